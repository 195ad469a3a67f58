/*
 * Response holding two lists, data and datas, both of
 * LuckyRankGoodsListBean.DataBean.DreamWordLuckyDrawGoodsDtosBean entries; it declares no types of
 * its own.
 */
package com.example.lifelibrary.bean;

import com.example.lifelibrary.bean.dreamworld.LuckyRankGoodsListBean;
import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class LifeDreamGoodsBean extends BaseBean implements Serializable {

   public List<LuckyRankGoodsListBean.DataBean.DreamWordLuckyDrawGoodsDtosBean> data;
    public List<LuckyRankGoodsListBean.DataBean.DreamWordLuckyDrawGoodsDtosBean> datas;
}

/*
 * Response wrapping one ranking: DataBean pairs a DreamWordRankDtoBean holding a rankId and a name
 * with a comment count and goods entries whose type,
 * LuckyRankGoodsListBean.DataBean.DreamWordRankGoodsDtosBean, is reused from the dreamworld
 * package.
 */
package com.example.lifelibrary.bean;

import com.example.lifelibrary.bean.dreamworld.LuckyRankGoodsListBean;
import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class DreamRankGoods extends BaseBean implements Serializable {

    public DataBean data;

    public static class DataBean implements Serializable {

        public DreamWordRankDtoBean dreamWordRankDto;
        public int rankCommentNum;
        public List<LuckyRankGoodsListBean.DataBean.DreamWordRankGoodsDtosBean> dreamWordRankGoodsDtos;

        public static class DreamWordRankDtoBean implements Serializable {
            /**
             * rankId : 9
             * name : 美容美发[10]
             */

            public int rankId;
            public String name;
        }
    }
}

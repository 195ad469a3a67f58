/*
 * Holds a response with one DataBean for a ranked item: banners, rank, state, votes, name, goods
 * id, content and rule.
 */
package com.example.lifelibrary.bean.dreamworld;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;

/**
 * 梦想宇宙物品详情 实体类
 */

public class RankGoodsDetailBean extends BaseBean implements Serializable {


    public DataBean data;

    public static class DataBean {

        public String banners;

        public int rank;

        public int state;

        public int votes;

        public String name;

        public int goodsId;

        public String goodsContent;

        /**
         * Starts as an empty string rather than null.
         */
        public String rule="";
    }
}

/*
 * Holds a response with one DataBean describing an item, with goods, lottery, participation, price
 * and content fields.
 */
package com.example.lifelibrary.bean.dreamworld;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;

public class DreamLuckDetail extends BaseBean implements Serializable {

    public DataBean data;
    public static  class DataBean implements Serializable{

        public int second;
        public int goodsId;
        public String originalImg;
        public int pageNumber;
        /**
         * The two Float fields are boxed, so they may be null, and unboxing a null would throw
         * NullPointerException.
         */
        public Float participateDreamAmount;
        public int pageSize;
        public String lotteryTime;
        public String goodsName;
        public String data;
        public int participateNum;
        /**
         * rule starts as an empty string rather than null.
         */
        public String rule="";
        public int storeCount;
        public int lotteryDreamAmount;
        public int status;
        public String banners;
        public int price;
        public Float totalParticipateDreamAmount;
        public String detailUrl;
        public String lotteryResult;
        public int isParticipateIn;
        public String goodsContent;
    }
}

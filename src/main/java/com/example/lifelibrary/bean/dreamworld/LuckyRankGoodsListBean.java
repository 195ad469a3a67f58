/*
 * Holds a response with one DataBean that groups several lists for a single screen: ranked goods,
 * a rank descriptor, lucky-draw goods, plain goods and combos. The last two lists reuse element
 * types from GoodsBean and LifeMainComboList instead of types nested here, so changes to those
 * classes change this structure too.
 */
package com.example.lifelibrary.bean.dreamworld;

import com.example.lifelibrary.bean.LifeMainComboList;
import com.jallerex.shoplibrary.bean.GoodsBean;
import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 梦想宇宙 物品列表 实体类
 */

public class LuckyRankGoodsListBean extends BaseBean implements Serializable {


    public DataBean data;
    public static class DataBean implements Serializable {


        /**
         * dREAM_UNIVERSE_TOP is kept under this exact name; like dreamAmount, it is a String.
         */
        public String dREAM_UNIVERSE_TOP;
        public String dreamAmount;
        public List<DreamWordRankGoodsDtosBean> dreamWordRankGoodsDtos;
        public DreamWordRankDtoBean dreamWordRankDto;
        public List<DreamWordLuckyDrawGoodsDtosBean> dreamWordLuckyDrawGoodsDtos;
        public List<GoodsBean.DataBean> dreamWordGoodsDtos;
        public List<LifeMainComboList.DataBean> comboDtos;

        public static class DreamWordLuckyDrawGoodsDtosBean implements Serializable {

            public String areaCode;
            public String goodsName;
            public int goodsId;
            public int participateNum;
            /**
             * lotteryDreamAmount and participateDreamAmount are boxed Float and may be null, while
             * totalParticipateDreamAmount is a plain int.
             */
            public Float lotteryDreamAmount;
            public int type;
            public int status;
            public String originalImg;
            public int second;
            public Object data;
            public int totalParticipateDreamAmount;
            public String lotteryTime;
            public int price;
            public Float participateDreamAmount;
            public int pageSize;
            public int pageNumber;

        }

        public static class DreamWordRankDtoBean implements Serializable {
            public String name;
            public int rankId;

        }

        /**
         * Each ranked entry carries its own rankId, ranking and votes along with paging fields.
         */
        public static class DreamWordRankGoodsDtosBean implements Serializable {

            public String areaCode;
            public String name;
            public int pageSize;
            public int state;
            public int goodsId;
            public int pageNumber;
            public int votes;
            public String originalImg;
            public int ranking;
            public int rankId;
            public Object data;

        }
    }
}

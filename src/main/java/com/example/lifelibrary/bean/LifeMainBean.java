/*
 * Response wrapping one DataBean with four lists: banners, categories, combos and advertisements.
 * The categories reuse LifeAllCategoryBean.DataBean, so they carry the same two-level children
 * tree, and ComboListBean adds two percentage helpers computed from its price fields.
 */
package com.example.lifelibrary.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class LifeMainBean extends BaseBean implements Serializable {

    public DataBean data;

    public static class DataBean implements Serializable {
        public List<BannerListBean> bannerList;
        public List<LifeAllCategoryBean.DataBean> categoryList;
        public List<ComboListBean> comboList;
        public List<AdvertiseList> advertiseList;

        public static class BannerListBean implements Serializable {

            public String photo;
            public int linkType;
            public String linkPath;
        }

        public static class ComboListBean implements Serializable {

            public int type=1;
            public int comboId;
            public double linePrice;
            public double price;
            public String comboName;
            public String comboBanner;
            public double integral;
            public double givingDreamAmount=0;
            public double givingForCash=0;
            public double maxForCash=0;
            public String distance;
            public int sales=0;

            // maxForCash as a percentage of price plus maxForCash
            public long vouchRatio(){
                // Worked: maxForCash 20 and price 80 give 20*100/100 = 20. If price and maxForCash
                // sum to 0, the division yields NaN and Math.round returns 0.
                return Math.round(maxForCash*100/(price+maxForCash));
            }
            // givingDreamAmount plus givingForCash as a percentage of price
            public long giveRatio(){
                // Worked: price 200 with givingDreamAmount 10 and givingForCash 6 gives 16*100/200
                // = 8. With price 0, the result is 0 when both amounts are 0 and Long.MAX_VALUE
                // when their sum is positive.
                return Math.round((givingDreamAmount+givingForCash)*100/price);
            }
           public String shopName;
        }

        public static class AdvertiseList implements Serializable {

            public String photo;
            public int shopId;
        }
    }
}

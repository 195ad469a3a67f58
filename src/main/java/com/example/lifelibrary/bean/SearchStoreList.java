/*
 * Response holding search results in two same-typed lists, data and datas. Each DataBean mixes
 * shop data (name, logo, address, hours, rank, and a shopExt of extra details) with combo data
 * (name, banner, prices, sales) and offline payment proportions. It offers the same distance
 * formatter and percentage helpers as LifeMainComboList.DataBean.
 */
package com.example.lifelibrary.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class SearchStoreList extends BaseBean implements Serializable {

    public List<DataBean> data;
    public List<DataBean> datas;
    public static class DataBean implements Serializable {

        public int shopId;
        public String shopName;
        public String shopLogo;
        public double linePrice;
        public double price;
        public String comboBanner;
        public String comboName;
        public int sales;
        public String shopAddress;
        public String businessHours;
        public int distance;
        public int localLifeCategoryId;
        public shopExt shopExt;
        public int offlineType;
        /**
         * These four proportions are ints here, while DetailForLocalLifeBean.DataBean declares the
         * same names as doubles, so this class can't hold fractional values.
         */
        public int offlineGivingDreamAmountProportion;
        public int offlineGivingForCashProportion;
        public int offlineUseDaProportion;
        public int offlineUseForCashProportion;
        public int isOpenOffLinePay;
        public double averagePriceForLocalLife;
        public String businessCircleName;
        public double maxForCash=0;
        public double givingDreamAmount=0;
        public double givingForCash=0;
        public int maxUseForCashProportion;
        public int type=1;
        /**
         * A boxed Float starting at 0.0f, so it can also be null, and unboxing a null value throws
         * a NullPointerException.
         */
        public Float shopRank=0.0f;

        public static class shopExt implements Serializable {

            public int shopId;
            public int hotelType;
            public int hasCarPark;
            public String feature;
            public String nearby;
            public int nearSubway;
        }

        public String showDistance() {
            if (distance > 1000) {
                return (distance / 1000f) + "km";
            } else {
                return distance + "m";
            }
        }

      // maxForCash as a percentage of price plus maxForCash
      public   long vouchRatio(){
          // Worked: maxForCash 30 and price 70 give 30*100/100 = 30.
          return Math.round(maxForCash*100/(price+maxForCash));
      }

       // givingDreamAmount plus givingForCash as a percentage of price
       public   long giveRatio(){
           // With price 0 this divides by zero: the result is 0 when both givings are 0 and
           // Long.MAX_VALUE when their sum is positive.
           return Math.round((givingDreamAmount+givingForCash)*100/price);
       }
    }
}

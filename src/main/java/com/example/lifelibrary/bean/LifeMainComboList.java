/*
 * Response holding combo entries in two same-typed lists, data and datas. Each DataBean carries
 * pricing, sales and distance fields, a shopComboExt with bed, breakfast, window and stay
 * settings, a distance formatter, and the same two percentage helpers as
 * LifeMainBean.ComboListBean.
 */
package com.example.lifelibrary.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class LifeMainComboList extends BaseBean implements Serializable {

    public List<DataBean> data;
    public List<DataBean> datas;

    public static class DataBean implements Serializable {

        /**
         * Starts at 0, whereas LifeMainBean.ComboListBean and SearchStoreList.DataBean start type
         * at 1.
         */
        public int type=0;
        public int comboId;
        public int shopId;
        public int distance;
        public String shopName;
        public String comboName;
        public String comboBanner;
        public double linePrice;
        public double price;
        public shopComboExt shopComboExt;
        public double givingDreamAmount=0;
        public double givingForCash=0;
        public double maxForCash=0;
        public boolean isCheck=false;
        public int sales;
        public int salesCount;
        public double totalPrice;
        public double integral;

        /**
         * 1500 metres gives "1.5km"; 1000 stays "1000m", since only values above 1000 switch
         * units.
         */
        public String showDistance() {
            if (distance>1000){
                return (distance / 1000f)+"km";
            }else {
                return distance+"m";
            }
        }

    // maxForCash as a percentage of price plus maxForCash
    public long vouchRatio() {
        // With price 0 and maxForCash 0 this is 0/0, which is NaN, and Math.round turns NaN into
        // 0.
        return Math.round(maxForCash * 100 / (price + maxForCash));
    }

    // givingDreamAmount plus givingForCash as a percentage of price
    public long giveRatio() {
        return Math.round((givingDreamAmount + givingForCash) * 100 / price);
    }


       public static class shopComboExt implements Serializable {
             public String bedSize;
             public int houseType;
             public int isBreakfast;
             public int isWindow;
             public int stayNum;
             public int isNotSmoking;
       }
    }
}

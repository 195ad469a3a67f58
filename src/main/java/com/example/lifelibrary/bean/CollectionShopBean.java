/*
 * Response holding favourite shop entries in two lists of the same DataBean type, data and datas;
 * nothing in this class links the two.
 */
package com.example.lifelibrary.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class CollectionShopBean extends BaseBean implements Serializable {

    public List<DataBean> data;
    public List<DataBean> datas;
    public static class DataBean implements Serializable {

        public String shopName;
        public int shopId;
        public String businessCircleName;
        public int distance;
        public double averagePriceForLocalLife;
        public String salesCount;
        public Float rank;
        public String shopLogo;
        public int focusOnId;
        public boolean isCheck = false;

        /**
         * Only distances above 1000 switch to kilometres, as a float: 1500 gives "1.5km" and 2000
         * gives "2.0km", while exactly 1000 stays "1000m".
         */
        public String showDistance() {
            if (distance > 1000) {
                return (distance / 1000f) + "km";
            } else {
                return distance + "m";
            }
        }
    }
}

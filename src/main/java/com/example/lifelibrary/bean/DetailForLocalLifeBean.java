/*
 * Response wrapping one shop's detail record. DataBean holds the shop's contact, location, pricing
 * and offline payment settings, a list of coupon entries in shop, and a shopExt object with
 * keywords, service team members and recommended products. Each nested type implements
 * Serializable.
 */
package com.example.lifelibrary.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class DetailForLocalLifeBean extends BaseBean implements Serializable {

    public DataBean data;

    public static class DataBean implements Serializable {

        public int shopId;
        public String shopName;
        public String shopLogo;
        public String contactMobile;
        public int salesCount;
        public String shopRank;
        public String province;
        public int provinceId;
        public String city;
        public int cityId;
        public String district;
        public int districtId;
        public String address;
        /**
         * Coordinates are Strings, not numbers, so any map or distance code must parse them first.
         */
        public String longitude;
        public String latitude;
        public double priceAvg;
        public int crossStatus;
        public String shareUrl;
        public int payEntranceStatus;
        public String payablePriceThreshold;
        public int sendGoodStatus;
        public String sendGoodRule;
        public String fullReduction;
        public String businessHours;
        public int isCollect;
        public int isPromote;
        public int sendGoodsId;
        public int crossId;
        public int offlineType;
        public double offlineGivingDreamAmountProportion;
        public double offlineGivingForCashProportion;
        public double offlineUseDaProportion;
        public double offlineUseForCashProportion;
        public int isOpenOffLinePay;
        public double offlineCashSettlementProportion;
        public double offlineDaSettlementProportion;
        public int isCashier;
        public int localLifeCategoryParentId;
        public double maxUseForCashProportion;
        public int paymentChannel;
        public double userDreamAmount;
        public double userForCash;
        /**
         * shopPhotoCount is a separate int; nothing in this class keeps it equal to the size of
         * shopPhotoAlbums.
         */
        public List<String> shopPhotoAlbums;
        public int shopPhotoCount;
        /**
         * Despite the name, the entries hold coupon data: the ShopBean sample lists money, a use
         * condition, coupon ids, start and end dates and isReceive.
         */
        public List<ShopBean> shop;
        /**
         * The field and its type share the name shopExt; where a simple name could mean either,
         * Java picks the field, so shopExt.keywords inside DataBean reads this field's list.
         */
        public shopExt shopExt;

        public static class ShopBean implements Serializable {
            /**
             * money : 5.0
             * useCondition : 满200元可用
             * couponId : 492
             * couponName : 11111
             * userCouponId : 63173
             * useStartTime : 2019.10.20
             * useEndTime : 2019.11.02
             * isReceive : 1
             */

            public double money;
            public String useCondition;
            public int couponId;
            public String couponName;
            public int userCouponId;
            public String useStartTime;
            public String useEndTime;
            public int isReceive;
        }

        /**
         * A lower-case nested type; its serviceTeams and recommendsProducts fields likewise share
         * their names with their own element types.
         */
        public static class shopExt implements Serializable {

            public List<String> keywords;
            public String feature;
            public List<serviceTeams> serviceTeams;
            public List<recommendsProducts> recommendsProducts;
            public int shopId;
            public int hotelType;
            public int isGiving;
            public String brand;
            public String shopTag;
            public int hasCarPark;
            public String nearby;
            public int nearSubway;
            public String activityDesc;

            public static class serviceTeams implements Serializable {

                public String header;
                public String name;
                public String station;
                public String position;
            }

            public static class recommendsProducts implements Serializable {
                public String picAddr;
                public String name;
                public String isSignboard;
                public String sort;
            }
        }
    }
}

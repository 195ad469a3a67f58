/*
 * Response wrapping one order's detail. DataBean holds the flat order fields, a children list of
 * coupon-code entries, and three nested order objects, firstOrder, exchangeOrder and
 * exchangeBillOrder, each with its own class. FirstOrder and ExchangeOrder declare the same 24
 * fields; ExchangeBillOrder declares all of them plus 11 more. Every class here implements
 * Serializable and has only public fields.
 */
package com.example.lifelibrary.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailBean extends BaseBean implements Serializable{

    public DataBean data;

    public static class DataBean implements Serializable{

        public int orderId;
        public String orderNo;
        public int userId;
        public int type;
        public int shopId;
        public int comboId;
        public String comboName;
        public String comboBanner;
        public String comboPeriodOfValidity;
        /**
         * Nothing here ties buyNumber to the size of the children list.
         */
        public int buyNumber;
        public double linePrice;
        public double price;
        public double settlementPrice;
        public double integral;
        public double givingDreamAmount;
        public double givingForCash;
        public double maxForCash;
        public String couponCode;
        public String couponCodeImage;
        public String contactMobile;
        public String phone;
        public String businesshours;
        public String createTime;
        public String updateTime;
        public String payTime;
        public int orderStatus;
        public int orderType;
        /**
         * expireTime is an int, unlike the String timestamps createTime, updateTime and payTime,
         * so it can't be formatted the same way.
         */
        public int expireTime;
        public String shopName;
        public String shopLogo;
        public String shopAddress;
        public String useRules;
        public List<ChildrenBean> children;
        public int rebateType;
        public double rebateAmount;
        public String payment;
        public String paymentName;
        public double totalPrice;
        public double realPayPrice;
        public double settlementCombination;
        public double combinedConsumption;
        public double payablePrice;
        public double exchangeBill;
        /**
         * platformCouponPrice is the only float among the amounts; in expressions with the double
         * fields it widens to double, which can show float rounding, for example 0.1f becomes
         * 0.10000000149011612.
         */
        public float platformCouponPrice;
        public int canApplyForReturn;
        public double shopCouponPrice;
        /**
         * These three nested objects are separate from the flat fields above, which repeat several
         * of their names (shopName, payment, realPayPrice, exchangeBill); nothing here keeps the
         * copies in step.
         */
        public FirstOrder firstOrder;
        public ExchangeOrder exchangeOrder;
        public ExchangeBillOrder exchangeBillOrder;

        /**
         * Carries every field of FirstOrder and ExchangeOrder plus parentNo, combination,
         * updateTime, orderCombination, totalPrice, orderTotalAmount, settlementCombination,
         * settlementShop, givingForCash, givingDreamAmount and combinedConsumption. It extends
         * neither of them, so a method written for FirstOrder won't accept it.
         */
        public static class  ExchangeBillOrder implements Serializable{
            public String shopName;
            public String addressInfo;
            public String combination;
            public String createTime;
            public String orderNo;
            public String parentNo;
            public String comboInfo;
            public String comboName;
            public String payment;
            public String paymentName;
            public String updateTime;
            public String comboBanner;
            public String userName;
            public String userMobile;
            public int orderId;
            public int orderCombination;
            public int dreamType;
            public int shopId;
            public int buyNumber;
            public int preferentialType;
            public int orderType;
            public int orderStatus;
            public double shopCouponPrice;
            public double totalPrice;
            public double exchangeBill;
            public double orderTotalAmount;
            public double realPayPrice;
            public double settlementPrice;
            public double settlementCombination;
            public double settlementShop;
            public double settlement;
            public double givingForCash;
            public double givingDreamAmount;
            public double payablePrice;
            public double combinedConsumption;
        }
        public static class ComboInfo implements Serializable{
            public String comboName;
            public String createTime;
            public String comboBanner;
            public double settlementPrice;
            public double totalPrice;
            public double integral;
            public int comboStatus;
        }

        /**
         * Has the same fields as ExchangeOrder in a different order; because the classes are
         * distinct, values copied between them must be moved field by field.
         */
        public static class  FirstOrder implements Serializable{
            public String comboName;
            public String comboInfo;
            public String paymentName;
            public String orderNo;
            public String createTime;
            public String shopName;
            public String comboBanner;
            public String payment;
            public String addressInfo;
            public String userName;
            public String userMobile;
            public int buyNumber;
            public int orderStatus;
            public int shopId;
            public int preferentialType;
            public int orderId;
            public int dreamType;
            public int orderType;
            public double shopCouponPrice;
            public double settlementPrice;
            public double settlement;
            public double realPayPrice;
            public double exchangeBill;
            public double payablePrice;
        }

        /**
         * Declared separately from FirstOrder even though the field sets match, so a field added
         * to one is not added to the other.
         */
        public static class  ExchangeOrder implements Serializable{
            public String comboName;
            public String comboInfo;
            public String paymentName;
            public String orderNo;
            public String createTime;
            public String shopName;
            public String comboBanner;
            public String payment;
            public String addressInfo;
            public String userName;
            public String userMobile;
            public int buyNumber;
            public int orderStatus;
            public int shopId;
            public int orderId;
            public int preferentialType;
            public int orderType;
            public int dreamType;
            public double shopCouponPrice;
            public double payablePrice;
            public double realPayPrice;
            public double settlementPrice;
            public double settlement;
            public double exchangeBill;
        }


        /**
         * Each entry pairs a coupon code and its image with its own couponCodeStatus, realPayPrice
         * and refund fields, so refunds are recorded per code rather than per order.
         */
        public static class ChildrenBean implements Serializable{

            public int codeId;
            public int orderId;
            public String couponCode;
            public String couponCodeImage;
            public double refundPrice;
            public String refundTime;
            public String refundReason;
            public int couponCodeStatus;
            public double realPayPrice;
            /**
             * Starts false; nothing in this class sets it.
             */
            public boolean check = false;

        }
    }
}

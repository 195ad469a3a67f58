/*
 * Holds a response made of the inherited BaseBean fields plus one nested DataBean with an order
 * id, price figures, channel and status codes; both levels are Serializable.
 */
package com.example.lifelibrary.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;

public class SubmitComboOrderBean extends BaseBean implements Serializable {


    public DataBean data;

    public static class DataBean implements Serializable{

        public double cumulativeCoupon;//已使用额外优惠

        public int expireTime;

        public int governmentStatus;

        public int integral;

        public int orderId;

        public int paymentChannel;

        public double realPayPrice;

        public double surplusAvailable;


    }

}

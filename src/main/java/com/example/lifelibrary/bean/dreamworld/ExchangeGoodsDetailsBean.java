/*
 * Holds a response with one DataBean record for an exchanged item: goods data, status and type
 * codes, the recipient's name, phone and address parts, and a tracking number.
 */
package com.example.lifelibrary.bean.dreamworld;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;

public class ExchangeGoodsDetailsBean extends BaseBean implements Serializable {

    public DataBean data;


    public static class DataBean implements Serializable {

        public String serviceCode;



        public int status;


        public String city;

        public int type;

        public String detail;

        /**
         * dreamAmount is kept as a String here, unlike the int fields of the same name in other
         * beans.
         */
        public String dreamAmount;

        public String area;

        public String serialNumber;

        public String goodsName;

        public String person;

        public String phone;

        public int goodsId;

        public String originalImg;

        public String createTime;

        public String province;
        public String logisticsNo;//快递单号

    }
}

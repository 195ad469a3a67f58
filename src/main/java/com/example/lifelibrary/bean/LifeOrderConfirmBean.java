/*
 * Response wrapping one DataBean that combines a combo's id, name, banner, price and line price
 * with the shop's id, name and logo, a paymentChannel code and a userForCash amount.
 */
package com.example.lifelibrary.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;

public class LifeOrderConfirmBean extends BaseBean implements Serializable {

    public DataBean data;

    public static class DataBean implements Serializable{

        public int comboId;
        public String comboName;
        public String shopLogo;
        public String comboBanner;
        public double price;
        public double linePrice;
        public int shopId;
        public String shopName;
        public int paymentChannel;
        public double userForCash;
    }
}

/*
 * Response wrapping one DataBean with a single double, refundPrice, which the sample shows as 200.
 */
package com.example.lifelibrary.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;

public class ReFundBean extends BaseBean implements Serializable {
    /**
     * data : {"refundPrice":"200"}
     */
    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * refundPrice : 200
         */
        public double refundPrice;
    }
}

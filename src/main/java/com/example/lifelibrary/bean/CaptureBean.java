/*
 * Response wrapper extending BaseBean whose data object carries a single int, sweep, shown as 0 in
 * the sample.
 */
package com.example.lifelibrary.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;

public class CaptureBean extends BaseBean implements Serializable {

    /**
     * data : {"sweep":0}
     */

    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * sweep : 0
         */

        public int sweep;
    }
}

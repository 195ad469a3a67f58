/*
 * Holds a response with one DataBean record carrying the same fields as the list element in
 * DeramAmoutList, but as a single object rather than a list.
 */
package com.example.lifelibrary.bean.dreamworld;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;

public class DreamAmountDetail extends BaseBean implements Serializable {

    public DataBean data;

    public static class DataBean implements Serializable {
        public int id;
        public String createTime;
        public int pageNumber;
        public int type;
        public int way;
        public String orderSn;
        public int pageSize;
        public String data;
        public int val;
        public int userId;

    }
}

/*
 * Holds a response whose records are the nested DataBean, each with an id, type, way, value, order
 * number, user and paging fields.
 */
package com.example.lifelibrary.bean.dreamworld;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 梦想值记录
 */
public class DeramAmoutList extends BaseBean implements Serializable {

    /**
     * datas and data share the element type; neither is initialised, so each is null until filled.
     */
    public List<DataBean> datas;
    public List<DataBean> data;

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

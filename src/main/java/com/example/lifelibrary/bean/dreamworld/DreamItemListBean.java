/*
 * Holds a response whose datas list carries item records with ids, name, image, amounts and paging
 * fields.
 */
package com.example.lifelibrary.bean.dreamworld;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 梦想商城物品列表 实体类
 */

public class DreamItemListBean extends BaseBean implements Serializable {

    public List<DataBean> datas;
    public static class DataBean implements Serializable {
        public int goodsId;
        public int categoryId;
        public String goodsName;
        /**
         * orderBy and data are typed Object, so their contents stay untyped after loading.
         */
        public Object orderBy;
        public String originalImg;
        /**
         * exchangeAmount is a String, while dreamAmount on the next line is an int.
         */
        public String exchangeAmount;
        public int dreamAmount;
        public int areaCode;

        public Object data;

        public int pageSize;

        public int pageNumber;

    }
}

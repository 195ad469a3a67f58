/*
 * Holds a response with two lists of DataBean records carrying user, goods, amount, time and
 * paging fields.
 */
package com.example.lifelibrary.bean.dreamworld;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class ExchangeGoodsListBean extends BaseBean implements Serializable {

    /**
     * datas and data are both left uninitialised, so either may be null.
     */
    public List<DataBean> datas;
    public List<DataBean> data;
    public static class DataBean {

      public int userId;

      public int pageNumber;

        public int type;

        public String goodsName;

        public int dreamAmount;

        public String createTime;

      public int pageSize;

        public int ids;

        public String data;

        public String originalImg;

        public int goodsId;

    }
}

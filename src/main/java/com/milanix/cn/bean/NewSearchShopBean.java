package com.milanix.cn.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索店铺结果
 */
public class NewSearchShopBean extends BaseBean implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public List<SearchShopInfo> searchShopInfo = new ArrayList<>();

        public static class SearchShopInfo implements Serializable {
            public String shopId;
            public String shopLogo;
            public String shopName;
            public Float rank;
        }
    }
}

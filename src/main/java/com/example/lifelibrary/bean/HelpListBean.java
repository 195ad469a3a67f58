/*
 * Response holding help article entries in two same-typed lists, data and datas; each entry is an
 * articleId, a title and an articleUrl, which the sample leaves empty.
 */
package com.example.lifelibrary.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class HelpListBean extends BaseBean implements Serializable {

    public List<DataBean> data;
    public List<DataBean> datas;

    public static class DataBean implements Serializable {
        /**
         * articleId : 3118
         * title : 我的业绩
         * articleUrl :
         */

        public int articleId;
        public String title;
        public String articleUrl;
    }
}

/*
 * Response holding review entries in two same-typed lists, data and datas; each entry has the
 * reviewer, the text, a boxed Float rating that can be null, and a list of image strings.
 */
package com.example.lifelibrary.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class ComboEvasluateBean extends BaseBean implements Serializable {

    public List<DataBean> data;
    public List<DataBean> datas;

    public static class DataBean implements Serializable {

        public int commentId;
        public String username;
        public String headPic;
        public String content;
        public String createTime;
        public Float goodsRank;
        public List<String> img;
    }
}

/*
 * Response holding comment entries in two same-typed lists, data and datas. Each top-level
 * DataBean carries its replies in children as ChildrenBeanX, which repeats the same fields but has
 * no children list, so nesting stops at two levels.
 */
package com.example.lifelibrary.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class CommentsListBean extends BaseBean implements Serializable {

    public List<DataBean> data;
    public List<DataBean> datas;

    public static class DataBean implements Serializable {

        public int commentId;
        public int userId;
        public String userName;
        public String headPic;
        public String content;
        public String createTime;
        public int level;
        public int parentId;
        public List<ChildrenBeanX> children;

        public static class ChildrenBeanX implements Serializable {

            public int commentId;
            public int userId;
            public String userName;
            public String headPic;
            public String content;
            public String createTime;
            public int level;
            public int parentId;
        }
    }
}

/*
 * Response holding category entries in two same-typed lists, data and datas. Each DataBean has an
 * id, an icon and a name plus its subcategories in children, declared as ArrayList rather than
 * List; ChildrenBean has only an id and a name, so the tree stops at two levels.
 */
package com.example.lifelibrary.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LifeAllCategoryBean extends BaseBean implements Serializable {

    public List<DataBean> data;
    public List<DataBean> datas;
    public static class DataBean implements Serializable {
        /**
         * categoryId : 193
         * categoryName : 哀悼悼
         * children : [{"categoryId":"60","categoryName":"那"}]
         */

        public int categoryId;
        public String categoryIcon;
        public String categoryName;
        public ArrayList<ChildrenBean> children;

        public static class ChildrenBean implements Serializable {
            /**
             * categoryId : 60
             * categoryName : 那
             */

            public int categoryId;
            public String categoryName;
        }
    }
}

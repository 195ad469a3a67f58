/*
 * Area records in two levels: AreaBean.list holds ListBean entries, and each ListBean holds its
 * child areas in s_list as SListBean entries. Only the two nested classes implement Serializable;
 * AreaBean itself does not.
 */
package com.example.lifelibrary.bean;

import java.io.Serializable;
import java.util.List;

public class AreaBean {
    /**
     * s_list:
     * id : 110101
     * fid : 1101
     * name : 东城区
     * sort :
     * type : 3
     */

    public List<ListBean> list;

    public static class ListBean implements Serializable {
        /**
         * s_list:
         * id : 1101
         * fid : 11
         * name : 市辖区
         * sort :
         * type : 2
         */

        public int id;
        public int fid;
        public String name;
        public int sort;
        public int type;
        /**
         * In the samples shown, a child's fid (1101) equals the id of the ListBean sample (1101),
         * which ties each s_list entry to its parent.
         */
        public List<SListBean> s_list;

        public static class SListBean implements Serializable{
            public int id;
            public int fid;
            public String name;
            public int sort;
            public int type;
        }
    }
}

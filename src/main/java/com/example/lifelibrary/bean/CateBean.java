/*
 * Holds a list of Cate entries, each with an id, a name, a photo and a desc; only Cate implements
 * Serializable, the CateBean wrapper does not.
 */
package com.example.lifelibrary.bean;

import java.io.Serializable;
import java.util.List;

public class CateBean {

    public List<Cate> list;

    public static class Cate implements Serializable {
        /**
         * cate_id : 4
         * cate_name : 哀悼悼
         * desc :
         */

        public int cate_id;
        public String cate_name;
        public String photo;
        public String desc;
    }
}

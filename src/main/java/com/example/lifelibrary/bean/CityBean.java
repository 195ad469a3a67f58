/*
 * A serializable city record with an id, a name and a sublist of id and name pairs; the sample
 * shows an empty sublist.
 */
package com.example.lifelibrary.bean;

import java.io.Serializable;
import java.util.List;

public class CityBean implements Serializable {
    /**
     * id : 1000
     * name : 北京市
     * sublist : []
     */

    public int id;
    public String name;
    public List<Sublist> sublist;

    public static class Sublist implements Serializable{
        public int id;
        public String name;
    }

}

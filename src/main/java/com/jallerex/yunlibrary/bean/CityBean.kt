/*
 * Holds a three-level region tree of province, city and county. At each level, toString returns
 * the name or an empty string, so a picker can show the objects directly.
 */
package com.jallerex.yunlibrary.bean

import java.io.Serializable

/**
 * 省市区（assets/city.json）：省 -> cities -> counties
 */
class CityBean : Serializable {
    var name: String? = null
    var cities: List<CitiesBean>? = null

    /** 选择器中显示的名称 */
    override fun toString(): String = name ?: ""

    class CitiesBean : Serializable {
        var name: String? = null
        /** 城市区号，如 010 */
        var cityCode: String? = null
        /** 拼音首字母，CityUtils.filledData 填写 */
        var sortLetters: String? = null
        /** 是否是该字母的第一个城市 */
        var letter: Boolean? = false
        val isLetter: Boolean?
            get() = letter
        var counties: List<CitiesBean_2>? = null

        override fun toString(): String = name ?: ""

        class CitiesBean_2 : Serializable {
            var name: String? = null

            override fun toString(): String = name ?: ""
        }
    }
}

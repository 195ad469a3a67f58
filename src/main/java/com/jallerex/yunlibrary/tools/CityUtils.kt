/*
 * Loads a province, city and county hierarchy from the city.json asset with Gson and exposes it as
 * flat and nested lists, several of them cached lazily on first access. Each loader reads the
 * whole asset into one string through getJson, parses it as a JSON array and converts each element
 * to a CityBean. list_city2 is built from list_city and list_city1 follows the same file order, so
 * the three levels share index positions for the picker in setCity. filledData gives every city in
 * listCityAll an uppercase pinyin first letter, sorts the list and marks the first entry of each
 * letter group. getAreaCode reads areacode.json into AreaCodeBean items.
 */
package com.jallerex.yunlibrary.tools

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.bean.AreaCodeBean
import com.jallerex.yunlibrary.bean.CityBean
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Collections
import java.util.Comparator
import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination
import org.json.JSONArray

object CityUtils {

    /**
     * Reads the asset line by line and joins the lines with no separators. On IOException it
     * prints the stack trace and returns whatever was read, which may be empty. A null fileName
     * fails at the !! with an exception that the IOException catch does not handle.
     */
    fun getJson(context: Context, fileName: String?): String {
        val stringBuilder = StringBuilder()
        try {
            val assetManager = context.assets
            val bf = BufferedReader(
                InputStreamReader(
                    assetManager.open(fileName!!)
                )
            )
            var line: String?
            while (bf.readLine().also { line = it } != null) {
                stringBuilder.append(line)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    /**
     * Parsed once per process. A parse failure is caught, so the cached list holds only the
     * provinces read before the error and may be empty.
     */
    val list_city: ArrayList<CityBean> by lazy { listCityInit() }
    private fun listCityInit(): ArrayList<CityBean> {
        var list = ArrayList<CityBean>()
        try {
            val jo = JSONArray(getJson(BaseApplication.context!!, "city.json"))
            for (i in 0 until jo.length()) {
                var cityBean = Gson().fromJson(jo.optJSONObject(i).toString(), CityBean::class.java)
                list.add(cityBean)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * Unlike listCityInit this has no try/catch, so a malformed asset throws on the first access.
     * Every province must have a non-null cities list for the cast to succeed.
     */
    val list_city1: ArrayList<ArrayList<CityBean.CitiesBean>> by lazy { list_city1Init() }
    private fun list_city1Init(): java.util.ArrayList<java.util.ArrayList<CityBean.CitiesBean>> {
        var list = java.util.ArrayList<java.util.ArrayList<CityBean.CitiesBean>>()
        val jo = JSONArray(getJson(BaseApplication.context!!, "city.json"))
        (0 until jo.length()).forEach {
            var cityBean = Gson().fromJson(jo.optJSONObject(it).toString(), CityBean::class.java)
            list.add(cityBean.cities as java.util.ArrayList<CityBean.CitiesBean>)
        }
        return list
    }

    /**
     * Indexed as [province][city] to give that city's county list; it is derived from list_city,
     * so its indexes match list_city.
     */
    val list_city2: ArrayList<ArrayList<ArrayList<CityBean.CitiesBean.CitiesBean_2>>> by lazy { getAreaData(list_city) }
    /**
     * Not cached: each call reads and parses the asset again.
     */
    fun getProvinceData(): ArrayList<CityBean> {
        var provinceList = ArrayList<CityBean>()
        try {
            val jo = JSONArray(BaseApplication.context?.let { getJson(it, "city.json") })
            (0 until jo.length()).forEach {
                var cityBean = Gson().fromJson(jo.optJSONObject(it).toString(), CityBean::class.java)
                provinceList.add(cityBean)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return provinceList
    }

    /**
     * Flattens all cities in province order and skips provinces whose cities list is null.
     */
    fun getCityData(provinceList: ArrayList<CityBean>): ArrayList<CityBean.CitiesBean> {
        var cityList = ArrayList<CityBean.CitiesBean>()
        for (i in 0 until provinceList.size) {
            if (provinceList[i].cities != null)
                cityList.addAll(provinceList[i].cities!!)
        }
        return cityList
    }

    /**
     * Unlike getCityData, this requires every province to have cities and every city to have a
     * non-null counties list.
     */
    fun getAreaData(provinceList: ArrayList<CityBean>): ArrayList<ArrayList<ArrayList<CityBean.CitiesBean.CitiesBean_2>>> {
        var areaList = ArrayList<ArrayList<ArrayList<CityBean.CitiesBean.CitiesBean_2>>>()
        for (i in 0 until provinceList.size) {
            var area1 = ArrayList<ArrayList<CityBean.CitiesBean.CitiesBean_2>>()
            for (value in provinceList[i].cities!!) {
                area1.add(value.counties as java.util.ArrayList<CityBean.CitiesBean.CitiesBean_2>)
            }
            areaList.add(area1)
        }
        return areaList
    }

    /**
     * Holds the same flattening as getCityData, but cached. filledData sorts and mutates this list
     * in place, so its order and its sortLetters and letter fields persist for every later reader.
     */
    val listCityAll by lazy { listCityAllInit() }

    private fun listCityAllInit(): ArrayList<CityBean.CitiesBean> {
        var list = ArrayList<CityBean.CitiesBean>()
        try {
            val jo = JSONArray(getJson(BaseApplication.context!!, "city.json"))

            (0 until jo.length()).forEach {
                var cityBean = Gson().fromJson(jo.optJSONObject(it).toString(), CityBean::class.java)
                var allList = cityBean.cities
                if (allList != null) {
                    list.addAll(allList)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }


    /**
     * The three indices reported back are resolved through list_city, so the picker lists must
     * keep its order. For example, options 0, 1, 2 give province 0, that province's city 1, and
     * that city's county 2.
     */
    fun setCity(context: Context, CallBack: (cityBean1: CityBean, cityBean2: CityBean.CitiesBean, cityBean3: CityBean.CitiesBean.CitiesBean_2) -> Unit) {
        ToolUtils.setThrid(context, list_city, list_city1, list_city2) { options1, options2, options3, v ->
            CallBack(
                list_city[options1],
                list_city[options1].cities!![options2],
                list_city[options1].cities!![options2].counties!![options3]
            )
        }
    }

    /**
     * Appends the first pinyin reading of each character. Characters with no reading, such as
     * digits or Latin letters, are copied unchanged. The result then goes through the city-name
     * corrections.
     */
    @Throws(BadHanyuPinyinOutputFormatCombination::class)
    fun getPingYin(chineseStr: String): String? {
        val zhongWenPinYin = java.lang.StringBuilder()
        val charArray = chineseStr.toCharArray()
        for (i in charArray.indices) {
            val pinyinsArray = PinyinHelper.toHanyuPinyinStringArray(
                charArray[i],
                getDefaultOutputFormat()
            )
            if (pinyinsArray != null) {
                zhongWenPinYin.append(pinyinsArray[0])
            } else {
                zhongWenPinYin.append(charArray[i])
            }
        }
        return getSpecialPinYin(chineseStr, zhongWenPinYin.toString())
    }

    /**
     * 修正多音字城市名（长春、长沙、长治、重庆）的拼音
     */
    private fun getSpecialPinYin(
        chineseStr: String,
        zhongWenPinYin: String
    ): String {
        var zhongWenPinYin = zhongWenPinYin
        if (TextUtils.isEmpty(zhongWenPinYin)) {
            return zhongWenPinYin
        }
        // replace changes every ZHANG in the whole string, not only the syllable for 长.
        if (chineseStr.contains("长春") || chineseStr.contains("长沙") || chineseStr.contains("长治")) {
            zhongWenPinYin = zhongWenPinYin.replace("ZHANG", "CHANG")
        } else if (chineseStr.contains("重庆")) {
            zhongWenPinYin = zhongWenPinYin.replace("ZHONG", "CHONG")
        }
        return zhongWenPinYin
    }

    private fun getDefaultOutputFormat(): HanyuPinyinOutputFormat? {
        val outputFormat =
            HanyuPinyinOutputFormat()
        outputFormat.caseType =
            HanyuPinyinCaseType.UPPERCASE
        outputFormat.toneType =
            HanyuPinyinToneType.WITHOUT_TONE
        // With this setting ü is written as "u:".
        outputFormat.vCharType =
            HanyuPinyinVCharType.WITH_U_AND_COLON
        return outputFormat
    }

    /**
     * Takes the first pinyin letter of each name, so "北京" gives "BEIJING" and the letter "B". Any
     * first character outside A–Z becomes "#". Each name must be non-null.
     */
    @Throws(BadHanyuPinyinOutputFormatCombination::class)
    fun filledData(): java.util.ArrayList<CityBean.CitiesBean> {
        var mList = listCityAll

        for (i in 0 until mList.size) {
            val preWord = getPingYin(mList[i].name!!).toString()
            var sortString = ""
            if (!TextUtils.isEmpty(preWord)) {
                sortString = preWord.substring(0, 1).uppercase()
            }
            if (sortString.matches("[A-Z]".toRegex())) {
                mList[i].sortLetters = sortString.uppercase()
            } else {
                mList[i].sortLetters = "#"
            }
        }

        // The list must be sorted before initLetter runs, because initLetter looks for the first
        // index of each letter.
        Collections.sort(mList, PinyinComparatorAdmin())
        initLetter(mList);
        return mList
    }

    /**
     * Sets letter to true only on the first item of each letter group, found by a linear scan per
     * item. Every sortLetters must be non-null and non-empty.
     */
    fun initLetter(mList: List<CityBean.CitiesBean>) {
        for (i in 0 until mList.size) {
            mList[i].letter = i == getPositionForSection(mList, mList[i].sortLetters!![0].code)
        }
    }

    /**
     * Returns the first index whose sortLetters begins with the given character code, or -1 if no
     * item does.
     */
    fun getPositionForSection(mList: List<CityBean.CitiesBean>, section: Int): Int {
        var i = 0
        while (i < mList.size) {
            val sortStr = mList[i].sortLetters.toString().uppercase()
            val firstChar = sortStr[0]
            if (firstChar.code == section) {
                return i
            }
            i++
        }
        return -1
    }

    fun getPositionForSection(mList: List<CityBean.CitiesBean>, section: Char): Int =
        getPositionForSection(mList, section.code)

    /**
     * Orders "@" before everything and "#" after everything; all other values compare as plain
     * strings.
     */
    class PinyinComparatorAdmin : Comparator<CityBean.CitiesBean> {
        override fun compare(o1: CityBean.CitiesBean?, o2: CityBean.CitiesBean?): Int {
            return if (o1!!.sortLetters.equals("@") || o2!!.sortLetters.equals("#")) {
                -1
            } else if (o1.sortLetters.equals("#") || o2.sortLetters.equals("@")) {
                1
            } else {
                o1.sortLetters!!.compareTo(o2.sortLetters.toString())
            }
        }

    }


    /**
     * Parses tolerantly like listCityInit, but nothing is cached and the caller's context is used.
     */
    fun getAreaCode(context: Context): ArrayList<AreaCodeBean> {
        var list = ArrayList<AreaCodeBean>()
        try {
            val jo = JSONArray(getJson(context, "areacode.json"))
            for (i in 0 until jo.length()) {
                var cityBean =
                    Gson().fromJson(jo.optJSONObject(i).toString(), AreaCodeBean::class.java)
                list.add(cityBean)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }
}

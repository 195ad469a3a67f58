/*
 * Builds a banner from four constructor values; the init block copies each argument over the
 * property defaults, nulls included.
 */
package com.example.lifelibrary.bean

import java.io.Serializable

class LifeBanner(bannerName: String?, bannerImg: Int?, num: Int?,url: String?) : Serializable{
    var bannerName:String? = ""
    var bannerImg:Int? = 0
    var url: String? = ""
    var num:Int? = 0

    init {
        num == 0
        this.bannerName = bannerName
        this.bannerImg = bannerImg
        this.url = url
        this.num = num
    }
}

/*
 * Serializable response model for a version check. The payload carries the version name and
 * number, release notes, download link, forced-update flag and approved markets, and each of these
 * is nullable.
 */
package com.jallerex.loginlibrary.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

/**
 * 版本更新
 */
class UpdateBean : BaseBean(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        //版本名称
        var versionNum: String? = null
        //版本号，与 BaseApplication.VerCode 比较
        var versionCode: Int? = null
        //更新内容
        var content: String? = null
        //下载地址
        var downloadUrl: String? = null
        //是否强制更新 1-强制
        var isForce: Int? = null
        //已上架的应用市场，逗号分隔（xiaomi,huawei,yingyongbao...）
        var approvedMarket: String? = null
    }
}

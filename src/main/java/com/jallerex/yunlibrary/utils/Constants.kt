/*
 * Shared constants: response codes, preference keys such as ISLOGIN read by the login helpers,
 * agreement URLs built from the API base URL, and app-market package names paired with market
 * names. ISRELOGIN is the only var.
 */
package com.jallerex.yunlibrary.utils

import com.jallerex.yunlibrary.change.ApiDefine

/**
 * 全局常量值
 */
object Constants {

    const val SUCCESS = 200
    const val RELOGIN = 401
    const val FAIL = 404

    /**
     * This is an ArrayList, so any caller can change its contents at runtime.
     */
    val IGNORE_ERROR_CODE = arrayListOf(1001, 1002, 1003)

    //国家
    const val SP_COUNTRY = "SP_COUNTRY"
    //语言
    const val SP_LANGUAGE = "SP_LANGUAGE"

    const val NICKNAME = "nickname"
    const val AREACODE = "areaCode"
    const val MOBILE = "mobile"
    const val HEADPIC = "headPic"
    const val USERID = "userId"
    const val ISLOGIN = "isLogin"
    const val Token: String = "token"
    const val RULE: String = "rule"
    const val CURRENT_ORDER_ID: String = "current_order_id"

    @JvmField
    var ISRELOGIN = false

    const val IGNORE_VERSION_CODE = "ignore_version_code"
    const val QUICK_LOGIN = "quick_login"
    const val IS_LKL = "is_lkl"

    /**
     * This is not const because it calls ApiDefine.getBaseUrl(). It is computed once, when
     * Constants is first initialized, and the two agreement URLs append page names after its
     * trailing slash.
     */
    val RULE_URL = ApiDefine.getBaseUrl() + "/cloud-account/api/text/common/agreement/"
    val MY_REBATE_RULE = ApiDefine.getBaseUrl() + "/cloud-account/api/text/ruleDescription"
    val PLATFORM_AGREEMENT = "${RULE_URL}userPrivacyPolicy"//平台协议
    val USER_AGREEMENT = "${RULE_URL}userUserAgreement"//用户协议

    const val MARKET_PACKAGE_XM = "com.xiaomi.market"
    const val MARKET_PACKAGE_OPPO = "com.heytap.market"
    const val MARKET_PACKAGE_VIVO = "com.bbk.appstore"
    const val MARKET_PACKAGE_HW = "com.huawei.appmarket"
    const val MARKET_PACKAGE_YYB = "com.tencent.android.qqdownloader"
    const val MARKET_PACKAGE_HONOR = "com.hihonor.appmarket"
    const val MARKET_PACKAGE_UNKNOWN = "unknown"

    const val MARKET_NAME_XM = "xiaomi"
    const val MARKET_NAME_OPPO = "oppo"
    const val MARKET_NAME_VIVO = "vivo"
    const val MARKET_NAME_HW = "huawei"
    const val MARKET_NAME_YYB = "yingyongbao"
    const val MARKET_NAME_HONOR = "honor"
}

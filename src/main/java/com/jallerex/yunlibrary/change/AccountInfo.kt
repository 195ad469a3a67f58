package com.jallerex.yunlibrary.change

/**
 * 各平台账号配置
 * The keys are placeholders: the SDKs here run without the product's accounts.
 */
object AccountInfo {
    const val APP_NAME = "milanix"
    const val UM_AppKey = "YOUR_UM_APP_KEY"

    @JvmField
    val WX_AppId = "YOUR_WX_APP_ID"
    private const val Mob_AppKey = "YOUR_MOB_APP_KEY"
    private const val Mob_AppSecret = "YOUR_MOB_APP_SECRET"

    @JvmStatic
    fun getWX_AppId(): String = WX_AppId

    @JvmStatic
    fun getMob_AppKey(): String = Mob_AppKey

    @JvmStatic
    fun getMob_AppSecret(): String = Mob_AppSecret

    @JvmStatic
    val isDebug: Boolean = System.getProperty("app.debug") == "true"
}

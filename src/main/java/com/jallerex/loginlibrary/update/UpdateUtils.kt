/*
 * Decides whether the server's version is newer than the running one and, if so, shows the update
 * dialog. Automatic checks stay silent when nothing is new and skip a version the user chose to
 * ignore, unless that update is forced. Manual checks always show a result. Confirming tries an
 * app market first and falls back to the download link.
 */
package com.jallerex.loginlibrary.update

import android.app.Activity
import com.jallerex.loginlibrary.bean.UpdateBean
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.DialogViews

/**
 * 版本更新
 */
object UpdateUtils {

    /**
     * 是否有新版本（服务端版本号大于当前 VerCode）
     */
    fun showUpdate(activity: Activity, data: UpdateBean.DataBean): Boolean {
        // A missing versionCode counts as 0, so it never reports an update; e.g. server 12 against
        // VerCode 11 gives true, and 11 against 11 gives false.
        return (data.versionCode ?: 0) > BaseApplication.VerCode
    }

    /**
     * @param isAuto true-启动时自动检查（忽略过的版本不再提示） false-用户手动检查
     */
    fun update(activity: Activity, data: UpdateBean.DataBean, isAuto: Boolean) {
        if (!showUpdate(activity, data)) {
            if (!isAuto) ToastUtil.showToast("当前已是最新版本")
            return
        }
        val isForce = data.isForce == 1
        // A forced update is shown even when its version code equals the one stored as ignored;
        // manual checks never consult the stored value.
        if (isAuto && !isForce && SpUtils.getInstance().getInt(Constants.IGNORE_VERSION_CODE, 0) == data.versionCode) {
            return
        }
        DialogViews.showDialogHint(
            activity,
            "发现新版本 ${data.versionNum ?: ""}",
            data.content ?: "",
            if (isForce) "" else "暂不更新",
            "立即更新",
            isForce
        ) {
            // Only 1 starts the download. Any other choice saves the version as ignored, and only
            // for automatic checks, so declining a manual check offers the same version again next
            // time.
            if (it == 1) {
                toDownload(activity, data)
                // 强制更新不能跳过，更新前不留在旧版本
                if (isForce) activity.finish()
            } else if (isAuto) {
                //忽略此版本
                SpUtils.getInstance().save(Constants.IGNORE_VERSION_CODE, data.versionCode ?: 0)
            }
        }
    }

    /**
     * 已上架且已安装的应用市场优先，否则打开下载地址
     */
    private fun toDownload(activity: Activity, data: UpdateBean.DataBean) {
        val market = ToolUtils.getUpdateMarket(activity, data.approvedMarket)
        // A market is used only when one was found, it is not the unknown marker, and toMarket
        // reports that it opened; otherwise control falls through to the download link.
        if (market != null && market != Constants.MARKET_PACKAGE_UNKNOWN && ToolUtils.toMarket(activity, market)) {
            return
        }
        // A blank or missing downloadUrl ends with a toast telling the user to update from a
        // market.
        if (!StringUtils.isSpace(data.downloadUrl)) {
            IntoUtils.intoChat(activity, data.downloadUrl!!)
        } else {
            ToastUtil.showToast("请前往应用市场更新")
        }
    }
}

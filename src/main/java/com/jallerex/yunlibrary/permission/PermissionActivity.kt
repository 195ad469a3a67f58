/*
 * A base activity that registers itself with ActivityController for its lifetime. It also blocks
 * opening two pages from quick repeated taps and wraps runtime permission requests. toActivity and
 * toActivityResult set isStartActivity, and onResume clears it when the page is shown again.
 * checkPermission calls back at once if every permission is held; otherwise it stores the callback
 * and tip and requests the missing ones. onRequestPermissionsResult then reports 1, 0 or 2, and
 * shows a settings dialog for permanent denial. Only one pending callback is kept, so a second
 * checkPermission made before the result replaces the first.
 */
package com.jallerex.yunlibrary.permission

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.view.DialogViews

/**
 * 权限申请和页面跳转的基类
 */
open class PermissionActivity : AppCompatActivity() {
    /**
     * 是否正在跳转：为 true 时不再打开新页面，onResume 时清除，防止连点打开两个页面
     */
    @JvmField
    var isStartActivity = false

    /**
     * startActivity回调，结果交给 activityResult
     */
    val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Results of pages opened through toActivityResult arrive here and go on to
            // activityResult for subclasses.
            activityResult(it)
        }

    /**
     * The pending permission callback; it is cleared as soon as a result arrives, so it fires
     * once.
     */
    private var permissionCallBack: ((Int) -> Unit)? = null
    /**
     * The string resource for the settings dialog; 0 suppresses the dialog.
     */
    private var permissionTip = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added here and removed in onDestroy, so ActivityController holds this page only while it
        // exists.
        ActivityController.addActivity(this)
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag here allows navigation again once this page is visible, including
        // after a launched page returns.
        isStartActivity = false
    }

    override fun onDestroy() {
        ActivityController.removeActivity(this)
        super.onDestroy()
    }

    /**
     * startActivity回调
     * @param result 返回值
     */
    protected open fun activityResult(result: ActivityResult) {}

    @Synchronized
    fun toActivity(clazz: Class<out Activity>, bundle: Bundle?) {
        // A second call before onResume is ignored, so a double tap opens one page.
        if (isStartActivity) return
        isStartActivity = true
        val intent = Intent(this, clazz)
        bundle?.let { intent.putExtras(it) }
        startActivity(intent)
    }

    /**
     * Uses the same guard as toActivity, but the result comes back through launcher to
     * activityResult.
     */
    fun toActivityResult(clazz: Class<out Activity>, bundle: Bundle?) {
        if (isStartActivity) return
        isStartActivity = true
        val intent = Intent(this, clazz)
        bundle?.let { intent.putExtras(it) }
        launcher.launch(intent)
    }

    /**
     * 申请权限
     * @param callBack 1 全部允许，0 拒绝，2 拒绝且不再询问（弹出说明，可去设置页开启）
     * @param tipRes 权限说明
     */
    fun checkPermission(callBack: (Int) -> Unit, @StringRes tipRes: Int, vararg permissions: String) {
        // Only permissions not yet granted are requested; for example, asking for camera and
        // storage while camera is held requests storage alone.
        val denied = permissions.filter {
            ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }
        if (denied.isEmpty()) {
            callBack(1)
            return
        }
        permissionCallBack = callBack
        permissionTip = tipRes
        // The result comes back in onRequestPermissionsResult under PERMISSION_REQUEST.
        ActivityCompat.requestPermissions(this, denied.toTypedArray(), PERMISSION_REQUEST)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Other request codes are left for subclasses.
        if (requestCode != PERMISSION_REQUEST) return
        val callBack = permissionCallBack ?: return
        permissionCallBack = null
        // A permission counts as denied if its result is missing or not granted; an interrupted
        // request gives empty arrays.
        val denied = permissions.filterIndexed { i, _ ->
            i >= grantResults.size || grantResults[i] != PackageManager.PERMISSION_GRANTED
        }
        when {
            // An empty permissions array is not a success: nothing is denied, so it falls through
            // to callBack(0).
            permissions.isNotEmpty() && denied.isEmpty() -> callBack(1)
            // shouldShowRequestPermissionRationale is false after a denial with "don't ask again",
            // so one such permission turns the whole result into 2.
            denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(this, it) } -> {
                callBack(2)
                showSettingDialog()
            }
            else -> callBack(0)
        }
    }

    /**
     * 权限被永久拒绝：说明用途，并可打开应用设置页
     */
    private fun showSettingDialog() {
        // Skipped when the page is closing or no tip was given.
        if (isFinishing || permissionTip == 0) return
        DialogViews.showDialogHint(this, "权限申请", getString(permissionTip), "取消", "去设置") {
            // When the dialog reports 1, the system settings page for this app's package is
            // opened.
            if (it == 1) {
                startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
                )
            }
        }
    }

    companion object {
        /**
         * The request code shared by checkPermission and onRequestPermissionsResult.
         */
        private const val PERMISSION_REQUEST = 0x7e1
    }
}

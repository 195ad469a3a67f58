/*
 * Starts driving navigation to a shop in one of three map apps by building that app's URI scheme
 * and sending a view intent pinned to its package. Gaode and Tencent get the coordinates as given,
 * while the Baidu entry converts them first. All three go through open(), which checks that the
 * app is installed before starting anything.
 */
package com.example.lifelibrary.tools

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 打开第三方地图导航到店铺（lat/lng 为高德/腾讯使用的 GCJ-02 坐标）
 */
object OpenMapUtil {
    /**
     * Each package name is used both for the install check and to pin the intent to that app.
     */
    private const val GAODE = "com.autonavi.minimap"
    private const val BAIDU = "com.baidu.BaiduMap"
    private const val TENCENT = "com.tencent.map"

    fun openGaoDeMap(context: Context, lat: Double, lng: Double, name: String) {
        // Coordinates go in unchanged, and only the name is URL-encoded, so lat 31.2 and lng 121.5
        // give dlat=31.2&dlon=121.5.
        open(context, GAODE, "高德地图", "amapuri://route/plan/?dlat=$lat&dlon=$lng&dname=${Uri.encode(name)}&dev=0&t=0")
    }

    fun openBaiduMap(context: Context, lat: Double, lng: Double, name: String) {
        // 百度地图使用 BD-09 坐标
        val x = lng
        // The pair is put in polar form, the radius and angle are nudged by small
        // position-dependent terms, and the result is shifted by fixed offsets.
        val y = lat
        val z = sqrt(x * x + y * y) + 0.00002 * sin(y * Math.PI * 3000.0 / 180.0)
        val theta = atan2(y, x) + 0.000003 * cos(x * Math.PI * 3000.0 / 180.0)
        val bdLng = z * cos(theta) + 0.0065
        val bdLat = z * sin(theta) + 0.006
        // The converted pair is sent latitude first, and coord_type states which system it is in.
        open(context, BAIDU, "百度地图", "baidumap://map/direction?destination=latlng:$bdLat,$bdLng|name:${Uri.encode(name)}&coord_type=bd09ll&mode=driving")
    }

    fun openTencent(context: Context, lat: Double, lng: Double, name: String) {
        // Routes from the current location, and tocoord takes lat,lng without conversion.
        open(context, TENCENT, "腾讯地图", "qqmap://map/routeplan?type=drive&from=我的位置&fromcoord=CurrentLocation&to=${Uri.encode(name)}&tocoord=$lat,$lng&referer=myapp")
    }

    private fun open(context: Context, pkg: String, appName: String, uri: String) {
        // A missing app ends in a toast naming it, and no intent is sent.
        if (!ToolUtils.isInstallApp(context, pkg)) {
            ToastUtil.showToast("未安装$appName")
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        // setPackage stops any other app that handles the same scheme from receiving the intent.
        intent.setPackage(pkg)
        context.startActivity(intent)
    }
}

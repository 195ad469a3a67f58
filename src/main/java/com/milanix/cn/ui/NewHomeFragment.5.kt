package com.milanix.cn.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.constraintlayout.utils.widget.ImageFilterView
import cn.bingoogolapple.bgabanner.BGABanner
import com.bumptech.glide.Glide
import com.example.lifelibrary.ui.LifeComboDetailActivity
import com.example.lifelibrary.ui.LifeStoreDetailActivity
import com.example.lifelibrary.ui.PayBillActivity
import com.example.lifelibrary.ui.StorePayActivity
import com.example.lifelibrary.ui.SubjectComboActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.jallerex.shoplibrary.bean.GoodsBean
import com.jallerex.shoplibrary.bean.HomeImgBean
import com.jallerex.shoplibrary.bean.SelectCubeBean
import com.jallerex.shoplibrary.ui.shop.GoodsDetailActivity
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.change.AccountInfo
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.intoLogin
import com.jallerex.yunlibrary.utils.Constants
import com.milanix.cn.R
import com.milanix.cn.presenter.NewHomePresenter

class NewHomeFragment : BaseFragment<NewHomeFragment, NewHomePresenter>() {

    var topImg: String = ""
    var contentImg: String = ""

    override fun onResume() {
        super.onResume()
        // Any value other than "off" or "on", including the empty default, leaves tv10's
        // visibility as it was.
        when (SpUtils.getInstance().getString("isShow", "")) {
            "off" -> {
                headerView!!.findViewById<TextView>(R.id.tv10).visibility = View.GONE
            }
            "on" -> {
                headerView!!.findViewById<TextView>(R.id.tv10).visibility = View.VISIBLE
            }
        }
        // Prefers "local", then "city", then 北京市 when neither is stored.
        requireView().findViewById<TextView>(R.id.tvHomeCity)!!.text =
            SpUtils.getInstance()
                .getString("local", SpUtils.getInstance().getString("city", "北京市"))
        // Restarts paging, so the next goods result replaces the list instead of appending.
        p = 1
        if (SpUtils.getInstance().getInt(Constants.ISLOGIN, 0) == 1 || isLoginCancel) {
            requireView().findViewById<LinearLayout>(R.id.llLogin)?.visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llLogin)?.visibility = View.VISIBLE
        }
        requestNumData()
        // activityResult runs before this onResume and has already handled the scan, so the flag
        // only makes this pass skip the deferred-scan handling.
        if (isScanQrCode) {
            isScanQrCode = false
        } else {
            // Set when a scan needed login first. Back here logged in, the stored scan is
            // replayed; still logged out, the scanner is opened again.
            if (scanned) {
                scanned = false
                if (SpUtils.getInstance().getInt(Constants.ISLOGIN, 0) == 1) {
                    analyzeQrCode(scanInfo)
                } else {
                    toActivityResult(CaptureActivity::class.java, null)
                }
            }
        }
    }

    private var isLoginCancel = false
    override fun onError() {
        super.onError()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshHome)!!.finishRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshHome)!!.finishLoadMore(false)
    }

    private fun analyzeQrCode(result: String?) {
        if (result.isNullOrEmpty()) {
            return
        }
        // A salesperson code is first checked through the presenter with its shop id, and opens
        // nothing unless the result is 1.
        if (result.contains("salespersonId=")) {
            val str = result.substringAfter("?")
            // A pair must split into exactly two parts, so a value containing "=" is skipped. If
            // shopId and deliverAndRedeemId both appear, the later one wins. With neither, the
            // field keeps the id from an earlier scan.
            str.split("&").forEach {
                val temp = it.split("=")
                if (temp.size == 2) {
                    when (temp[0]) {
                        "shopId", "deliverAndRedeemId" -> shopId = temp[1]
                    }
                }
            }
            var map = HashMap<String, String>()
            map["shopId"] = shopId
            mPresenter?.detailForLocalLife(map) {
                if (it == 1) {
                    jumpAfterQrCode(result)
                } else {
                    ToastUtil.showToast("二维码失效")
                }
            }
        } else {
            jumpAfterQrCode(result)
        }
    }

    private var isScanQrCode = false
    private var scanned = false
    private var scanInfo: String? = null

    /**
     * Branch order matters: "?id=" is tested first, so a code with "?id=" goes to the store page
     * whatever other keys it has.
     */
    private fun jumpAfterQrCode(info: String) {
        if (info.contains("?id=")) {
            // Without login the scan is kept in scanInfo and flagged, and onResume retries it
            // later.
            if (!intoLogin()) {
                scanned = true
                return
            }
            val intent = Intent(activity, LifeStoreDetailActivity::class.java)
            // Everything after "?id=" is parsed as the number, so the id must end the string.
            // "x?id=12" gives 12.
            intent.putExtra("shopId", Integer.parseInt(info.substringAfter("?id=")))
            startActivity(intent)
        } else if (info.contains("shopId=")) {
            if (!intoLogin()) {
                scanned = true
                return
            }
            val str = info.substringAfter("?")
            var shop = ""
            var give = ""
            var reach = ""
            var exchange = ""
            var salesPerson = ""
            // For "p?shopId=5&give=10&salespersonId=s1" this yields shop "5", give "10",
            // salesPerson "s1". Keys that are absent stay empty and are not put in the intent.
            str.split("&").forEach {
                val temp = it.split("=")
                if (temp.size == 2) {
                    when (temp[0]) {
                        "shopId" -> shop = temp[1]
                        "give" -> give = temp[1]
                        "reach" -> reach = temp[1]
                        "exchange" -> exchange = temp[1]
                        "salespersonId" -> salesPerson = temp[1]
                    }
                }
            }
            // A non-numeric give, reach or exchange makes parseInt throw and the exception is
            // swallowed, so no screen opens.
            try {
                val intent =
                    Intent(activity, PayBillActivity::class.java)
                intent.putExtra("shopId", shop)
                if (give.isNotEmpty()) {
                    intent.putExtra("give", Integer.parseInt(give))
                }
                if (reach.isNotEmpty()) {
                    intent.putExtra("reach", Integer.parseInt(reach))
                }
                if (exchange.isNotEmpty()) {
                    intent.putExtra("exchange", Integer.parseInt(exchange))
                }
                if (salesPerson.isNotEmpty()) {
                    intent.putExtra("salespersonId", salesPerson)
                }
                startActivity(intent)
            } catch (e: Exception) {
            }
        } else if (info.contains("deliverAndRedeemId=")) {
            if (!intoLogin()) {
                scanned = true
                return
            }
            val str = info.substringAfter("?")
            var shop = ""
            var salesPerson = ""
            str.split("&").forEach {
                val temp = it.split("=")
                if (temp.size == 2) {
                    when (temp[0]) {
                        "deliverAndRedeemId" -> shop = temp[1]
                        "salespersonId" -> salesPerson = temp[1]
                    }
                }
            }
            val intent =
                Intent(activity, StorePayActivity::class.java)
            if (shop.isNotEmpty()) {
                // Unlike the pay-bill branch, shopId here is passed as an Int, not a String.
                intent.putExtra("shopId", Integer.parseInt(shop))
            }
            if (salesPerson.isNotEmpty()) {
                intent.putExtra("salespersonId", salesPerson)
            }
            startActivity(intent)
        } else if (info.contains("specialTopicManagement=")) {
            val str = info.substringAfter("?")
            var subjectId = ""
            str.split("&").forEach {
                val temp = it.split("=")
                if (temp.size == 2) {
                    when (temp[0]) {
                        "specialTopicManagement" -> subjectId = temp[1]
                    }
                }
            }
            val intent =
                Intent(activity, SubjectComboActivity::class.java)
            if (subjectId.isNotEmpty()) {
                intent.putExtra("subjectId", Integer.parseInt(subjectId))
            }
            startActivity(intent)
        }
    }

    override fun activityResult(result: ActivityResult) {
        super.activityResult(result)
        // Only a successful scan is handled. A cancelled scanner leaves the flags untouched.
        if (result.resultCode == Activity.RESULT_OK) {
            isScanQrCode = true
            val info = result.data?.getStringExtra("info")
            scanInfo = info
            analyzeQrCode(info)
        }
    }

    fun getNewGoodsSuccess(p: Int, it: MutableList<GoodsBean.DataBean>) {
        // Page 1 replaces the list and later pages append. count is the size before appending, so
        // the adapter gets the offset where the new items start.
        if (p == 1) {
            list1.clear()
        }
        val count = list1.size
        list1.addAll(it)
        adapter.setData(list1, count)
        // An empty page reports no data and no more, which ends load-more.
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerKnow)
            .loadMoreFinish(it.isEmpty(), it.isNotEmpty())
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerKnow).adapter!!.notifyDataSetChanged()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshHome)!!.finishLoadMore(true)
    }

    fun getImgSuccess(data: HomeImgBean.DataBean) {
        // Both backgrounds depend on headBackground alone. contentBackground is used even if it is
        // null.
        if (data.headBackground != null) {
            //背景
            topImg = data.headBackground.toString()
            contentImg = data.contentBackground.toString()

            Glide.with(context).load(topImg)
                .centerCrop()
                .into(requireView().findViewById<ImageView>(R.id.iv_top))

            Glide.with(context).load(contentImg)
                .centerCrop()
                .into(requireView().findViewById<ImageView>(R.id.backgroundImage))
        }
    }

    private var headerView: View? = null
    private var p = 0
    private var list1 = ArrayList<GoodsBean.DataBean>()
    private var shopId = ""

    fun getCubeSuccess(cubes: SelectCubeBean.DataBean) {
        var banner1 = headerView!!.findViewById<BGABanner>(R.id.banner)
        if (cubes.cubeStyle==null){
            banner1.visibility = View.GONE
            return
        }
        // With one item there is nothing to rotate, so autoplay is turned off.
        if (cubes.cubeStyle!!.size < 2) {
            banner1.setAutoPlayAble(false)
        }
        banner1.setData(R.layout.item_home_banner_bg, cubes.cubeStyle, null)
        banner1.setAdapter { banner, itemView, model, position ->
            var url = (model as SelectCubeBean.DataBean.CubeStyle).image
            var pic = itemView.findViewById<ImageFilterView>(R.id.ivPhoto)
            GlideUtils.setValue1(
                requireContext(), url,
                pic
            )
        }
        banner1.setDelegate { _, _, _, position ->
            var style = cubes.cubeStyle!![position]
            var bundle = Bundle()
            when (style.linkType) {
                1 -> {
                    //商品
                    bundle.putString("goodsId", style.goodsId)
                    toActivity(GoodsDetailActivity::class.java, bundle)
                }
                2 -> {
                    //生活购
                    var bundle2 = Bundle()
                    // Both life-combo link types open the detail screen with comboId 0, not an id
                    // from the item.
                    bundle2.putInt("comboId", 0)
                    toActivity(LifeComboDetailActivity::class.java, bundle2)
                }
                3 -> {
                    //生活赏
                    var bundle2 = Bundle()
                    bundle2.putInt("comboId", 0)
                    toActivity(LifeComboDetailActivity::class.java, bundle2)
                }
                7 -> {
                    //小程序
                    var api = WXAPIFactory.createWXAPI(context, AccountInfo.WX_AppId); //传入你的appid
                    val req: WXLaunchMiniProgram.Req = WXLaunchMiniProgram.Req()
                    req.userName = style.originalId// 填小程序原始id
                    var url2 = style.url
                    // The mini program path is sent without a leading slash: "/pages/a" becomes
                    // "pages/a".
                    if (style.url?.startsWith("/") == true) {
                        url2 = style.url?.substring(1)!!
                    }
                    req.path = url2 //拉起小程序页面的路径，不填默认拉起小程序首页
                    req.miniprogramType = 0// 可选打开 开发版，体验版和正式版
                    api.sendReq(req)
                }
                9 -> {
                    //h5
                    var bundle2 = Bundle()
                    bundle2.putString("title", "详情")
                    bundle2.putString("url", style.url)
                    toActivity(WebviewActivity::class.java, bundle2)
                }

            }
        }
    }

}

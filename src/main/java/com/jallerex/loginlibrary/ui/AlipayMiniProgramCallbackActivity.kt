/*
 * Handles a payment app's deep-link return: it reads errCode from the launching Intent's data URI
 * and always clears the saved "current_order_id" entry. Only on code "0000" does it open the
 * pay-success route, with order details parsed from that saved string, and post a "paySuccess"
 * event. It then closes itself. onCreate fills the code table before showMsg runs, because
 * getResultMsg looks codes up in that table.
 */
package com.jallerex.loginlibrary.ui

import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.SpUtils
import java.util.HashMap
import org.greenrobot.eventbus.EventBus

class AlipayMiniProgramCallbackActivity : AppCompatActivity() {

    /**
     * Maps result codes to their messages. It stays empty until initPayResultCode runs.
     */
    var payResultCode: HashMap<String,String> = hashMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPayResultCode()
        showMsg()
    }

    fun showMsg(){
        if(intent!=null) {
            try {
                val uri = intent.data
                val str = uri.toString()
                val errCode = uri!!.getQueryParameter("errCode").toString()
                val errStr = uri.getQueryParameter("errStr").toString()
                getResultMsg(errCode)
                // The stored value is either "id" or "id,flag", for example "42,0".
                val orderId = SpUtils.getInstance().getString("current_order_id", "")
                if(!TextUtils.isEmpty(orderId)){
                    SpUtils.getInstance().remove("current_order_id")
                }
                // Only "0000" counts as success. Any other code skips navigation and just
                // finishes, and so does a missing errCode, which arrives as the text "null".
                if(errCode == "0000"){
                    val bundle = Bundle()
                    if(!TextUtils.isEmpty(orderId)){
                        // For "42,0" this puts orderId 42 and isCombo true, "42,3" gives isShop
                        // true, and "42" alone sets neither flag. A non-numeric part throws, so
                        // control jumps to the catch before finish() is reached.
                        val split = orderId!!.split(",")
                        bundle.putInt("orderId",split[0].toInt())
                        if(split.size>1){
                            if(split[1].toInt()==0){
                                bundle.putBoolean("isCombo",true)
                            }else{
                                bundle.putBoolean("isShop",true)
                            }
                        }
                    }

                    // 跳转到支付成功页面
                    RouteManager.getInstance().builder()
                        .setRoute("pay_success_new")
                        .setParms(bundle)
                        .start()

                    EventBus.getDefault().post(MessageEvent("paySuccess"))
                }
                finish()
            } catch (e: Exception) {
                e.stackTrace
            }
        }
    }

    /**
     * 获取回调状态信息
     */
    fun getResultMsg(code: String):String{
        // An empty code is looked up unchanged. Other codes lose leading and trailing spaces and
        // control characters, so " 1000 " matches "1000".
        val trimmedCode = if(TextUtils.isEmpty(code)) code else code.trim { it <= ' ' }
        val resultMsg = this.payResultCode[trimmedCode]
        // An unknown code gets a fixed not-found message instead of null.
        return if(TextUtils.isEmpty(resultMsg)){
            "状态不存在"
        }else{
            resultMsg!!
        }
    }

    fun initPayResultCode(){
        payResultCode["0000"] = "支付请求发送成功。商户订单是否成功支付应该以商户后台收到支付结果。"
        payResultCode["1000"] = "用户取消支付"
        payResultCode["1001"] = "参数错误"
        payResultCode["1002"] = "网络连接错误"
        payResultCode["1003"] = "支付客户端未安装"
        payResultCode["2001"] = "订单处理中，支付结果未知(有可能已经支付成功)，请通过后台接口查询订单状态"
        payResultCode["2002"] = "订单号重复"
        payResultCode["2003"] = "订单支付失败"
        payResultCode["9999"] = "其他支付错误"
    }
}

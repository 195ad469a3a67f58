/*
 * Handles JPush callbacks. Opening a notification starts MessageSystemActivity with extra "type" =
 * 1. When an alias operation fails, the receiver keeps the callback's context and posts message 0
 * to its handler with a 6-second delay. The handler then calls JPushUtils.setalias again with that
 * context. The next result comes back through onAliasOperatorResult, so the retry loop continues
 * until a success or until the retry cap stops it.
 */
package com.milanix.cn.jpush

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.milanix.cn.ui.MessageSystemActivity
import com.jallerex.yunlibrary.tools.LogUtil
import java.lang.ref.WeakReference

open class PushMessageReceiver : JPushMessageReceiver() {
    /**
     * Set on each alias result so that a delayed retry, which arrives without a context of its
     * own, can reuse it.
     */
    private var context: Context? = null
    private val mHandler: MyHandler?

    init {
        val myLooper = Looper.myLooper()
        // Looper.myLooper() is null on a thread without a looper; then mHandler is null, and
        // failures are only logged and never retried.
        mHandler = myLooper?.let { MyHandler(it, this) }
    }

    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        super.onMessage(context, customMessage)
    }

    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        try {
            val bundle = Bundle()
            val intent = Intent(context, MessageSystemActivity::class.java)
            bundle.putInt("type", 1)
            intent.putExtras(bundle)
            // NEW_TASK lets the activity start from the receiver's non-Activity context; CLEAR_TOP
            // brings an existing MessageSystemActivity to the top.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Starts at 1 and rises once per scheduled retry while below 5, so failures at counts 1, 2, 3
     * and 4 each schedule one retry, and later failures schedule none; success does not reset it.
     */
    var aliasRetryCount = 1
    override fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage)
        this.context = context
        if (jPushMessage.errorCode == 0) {
            LogUtil.e("设置极光别名成功")
        } else {
            if (aliasRetryCount < 5) {
                mHandler?.sendEmptyMessageDelayed(0, 6000L)
                aliasRetryCount++
            }
            LogUtil.e("设置极光别名失败" + jPushMessage.errorCode)
        }
    }

    class MyHandler(looper: Looper, receiver: PushMessageReceiver?) :
        Handler(looper) {
        /**
         * Weak, so a pending delayed message does not keep the receiver alive.
         */
        var receiverRef: WeakReference<PushMessageReceiver>
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // If the receiver was collected before the delay ended, the message is dropped.
            val receiver = receiverRef.get() ?: return
            when (msg.what) {
                0 -> {
                    receiver.context?.let {
                        JPushUtils.setalias(it)
                    }
                }
            }
        }

        init {
            receiverRef = WeakReference(receiver)
        }
    }

}

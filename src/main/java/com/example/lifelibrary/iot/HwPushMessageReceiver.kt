/*
 * Receives broadcasts and raw transport messages; for a broadcast it only writes the "msg" string
 * extra to the error log. Each instance also builds a MyHandler on the looper of the thread that
 * constructs it. That handler holds the receiver weakly and dispatches on the message's what code.
 */
package com.example.lifelibrary.iot

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.jallerex.yunlibrary.device.transport.RawMessage
import com.jallerex.yunlibrary.device.transport.RawMessageListener
import java.lang.ref.WeakReference

open class HwPushMessageReceiver : BroadcastReceiver(), RawMessageListener {
    private var context: Context? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        // If the intent or its "msg" extra is null, toString() on the null gives the text "null",
        // so a line is logged either way.
        Log.e("HwPushMessageReceiver:", intent?.getStringExtra("msg").toString())
    }

    override fun onMessageReceived(message: RawMessage?) {
    }

    class MyHandler(looper: Looper, receiver: HwPushMessageReceiver?) : Handler(looper) {
        var receiverRef = WeakReference(receiver)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val receiver = receiverRef.get()
            // The receiver is held only through a WeakReference, so once it has been collected,
            // handling stops here.
            if (receiver == null) {
                return
            }
            when (msg.what) {
                1 -> {

                }
                else -> {
                }
            }
        }
    }

    // Only created when the receiving thread has a looper
    private val mHandler: MyHandler? = Looper.myLooper()?.let { MyHandler(it, this) }
}

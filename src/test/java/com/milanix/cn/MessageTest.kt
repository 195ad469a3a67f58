/*
 * Follows the message screens from the home bell. MessageActivity shows the latest announcement
 * and its unread count, and its system row opens MessageSystemActivity. There, the first row opens
 * a web page and reports the message as read. The header's right button clears unread counts.
 * Last, a broadcast shaped like an opened push notification is sent to the app, and its receiver
 * must open the order notices.
 */
package com.milanix.cn

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jpush.android.service.JPushMessageReceiver
import com.jallerex.yunlibrary.R as YR
import com.jallerex.yunlibrary.base.WebviewActivity
import com.milanix.cn.ui.MessageActivity
import com.milanix.cn.ui.MessageSystemActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Messages: from the bell to the kinds with unread counts, the announcement list, marking read, the push receiver. */
@RunWith(RobolectricTestRunner::class)
class MessageTest : AppTestSupport() {

    @Test
    fun bellKindsListReadAndClear() {
        login()
        val main = main()
        main.findViewById<View>(R.id.clMessage).performClick()
        val message = follow(main, MessageActivity::class.java)
        // The view request is awaited before reading the texts its answer fills.
        waitRequest("center/messageView")
        assertEquals("平台升级公告", message.findViewById<TextView>(R.id.tvSysTitle).text.toString())
        assertEquals("1", message.findViewById<TextView>(R.id.tvSysNum).text.toString())

        message.findViewById<View>(R.id.llSystem).performClick()
        val list = follow(message, MessageSystemActivity::class.java)
        waitRequest("center/messageList")
        val recycler = list.findViewById<RecyclerView>(YR.id.recycler)
        // Laid out by hand so the first row's view holder exists to be clicked.
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val page = nextStarted(list)
        assertEquals(WebviewActivity::class.java.name, page.component?.className)
        // The message id 901 is carried in the path, not in the query.
        assertEquals("/cloud-account/api/center/readMessage/901", waitRequest("readMessage").path)

        // tvHeadRight sits in the base page's header layout, so it is found through getheadLayout,
        // not the page's own views.
        message.getheadLayout().findViewById<View>(YR.id.tvHeadRight).performClick()
        waitRequest("center/clearUnreadMessage")

        // a tapped order notification opens the order notices
        app.sendBroadcast(Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.packageName)
            .putExtra(JPushMessageReceiver.EXTRA_OPERATION, JPushMessageReceiver.OPERATION_NOTIFICATION_OPENED))
        idle()
        // The page is started outside any test page, so the Intent is read from the application's
        // shadow.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MessageSystemActivity::class.java.name, opened.component?.className)
        assertEquals(1, opened.getIntExtra("type", 0))
    }
}

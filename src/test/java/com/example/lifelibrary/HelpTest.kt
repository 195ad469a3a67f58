/*
 * Walks the help centre from its article list to one article and then to the feedback form. The
 * list waits for the stub's two articles and opens the second one as a WebviewActivity whose url
 * ends in article 2. The test then comes back and opens feedback from the header's right title. On
 * the form, the counter shows the typed length over 400, a short phone number is refused with a
 * toast, and a valid number sends createfeedback and closes the page.
 */
package com.example.lifelibrary

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.example.lifelibrary.ui.HelpActivity
import com.example.lifelibrary.ui.HelpListActivity
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.base.WebviewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

/** Help centre: articles open as pages, and feedback is checked and sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class HelpTest {
    private lateinit var backend: BackendStub

    @Before
    fun setUp() { backend = LifeTest.start() }

    @After
    fun tearDown() { backend.stop() }

    @Test
    fun articlesOpenAndFeedbackIsCheckedAndSent() {
        val help = LifeTest.open(HelpListActivity::class.java)
        LifeTest.waitUntil("articles") { help.helpList.size == 2 }
        LifeTest.tapRow(help.getRecycler(), 1)
        val article = LifeTest.next(help, WebviewActivity::class.java)
        assertTrue(article.intent.getStringExtra("url")!!.endsWith("/cloud-account/api/text/article/2"))

        LifeTest.comeBack(help)
        help.getheadLayout().tvRight!!.performClick()
        val feedback = LifeTest.next(help, HelpActivity::class.java)
        val send = feedback.findViewById<View>(R.id.btn_commit)
        feedback.findViewById<EditText>(R.id.content).setText("付款后没有券码")
        // Seven characters have been typed, so the counter reads 7 of 400.
        assertEquals("7/400", feedback.findViewById<TextView>(R.id.number).text.toString())
        feedback.findViewById<EditText>(R.id.tvPhone).setText("1380013")
        send.performClick()
        // The seven-digit number is refused on the page, before any request is sent.
        assertEquals("请输入正确的手机号!", LifeTest.toast())
        feedback.findViewById<EditText>(R.id.tvPhone).setText("13800138000")
        send.performClick()
        LifeTest.waitUntil("sent") { feedback.isFinishing }
        // feedbackType is sent as an empty string here.
        assertEquals(mapOf("feedbackContent" to "付款后没有券码", "feedbackMobile" to "13800138000", "feedbackType" to ""),
            backend.last("createfeedback").query)
    }
}

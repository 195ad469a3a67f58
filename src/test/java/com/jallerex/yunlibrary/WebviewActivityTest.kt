/*
 * Opens WebviewActivity twice with different Intent extras and checks what its WebView was asked
 * to load. The title extra goes to the head layout's title. By default the url extra is loaded as
 * a link; with isData true, the same extra is loaded as HTML data with a base URL instead. Each
 * open builds a fresh activity through setup(), so the two cases share no state.
 */
package com.jallerex.yunlibrary

import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.base.WebviewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The web page screen (IntoUtils.intoWeb, rules, help and message links). */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class WebviewActivityTest {

    /**
     * The extras lambda runs on the Intent before the activity is built, so onCreate already sees
     * them.
     */
    private fun open(extras: Intent.() -> Unit): WebviewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebviewActivity::class.java).apply(extras)
        return Robolectric.buildActivity(WebviewActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsTitleAndLoadsTheLinkOrTheHtml() {
        val page = open {
            putExtra("title", "用户服务协议")
            putExtra("url", "http://127.0.0.1:9/agreement")
        }
        assertEquals("用户服务协议", page.getheadLayout().tvTitle!!.text.toString())
        // the default page shows its content (show() in initView)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.flBaseContainer).visibility)
        val web = page.findViewById<WebView>(R.id.wvWeb)
        // The shadow WebView records the requested URL, so the link is compared exactly as given.
        assertEquals("http://127.0.0.1:9/agreement", shadowOf(web).lastLoadedUrl)

        // isData: the "url" extra is the page's html itself
        val html = open {
            putExtra("title", "团长权益说明")
            putExtra("url", "<p>权益</p>")
            putExtra("isData", true)
        }
        // lastLoadDataWithBaseURL records the arguments of loadDataWithBaseURL, so data and
        // mimeType show which branch isData chose.
        val data = shadowOf(html.findViewById<WebView>(R.id.wvWeb)).lastLoadDataWithBaseURL
        assertEquals("<p>权益</p>", data.data)
        assertEquals("text/html", data.mimeType)
    }
}

/*
 * Runs one request through the app's presenter stack. MottModel supplies a Retrofit Observable
 * through BaseModel's service, the mPresenter of a WebviewActivity runs it with requestData, and a
 * Callback reports back. request() wraps this in flags and pumps the paused main looper until
 * onCompleted or onError arrives. The tests check the token BackendStub saw, the thread the bean
 * arrived on, the toasts for an HTTP failure and for a failing status, and that status 401 clears
 * the login and posts "logout". Constants.ISRELOGIN is a static flag that is reset before each
 * test and again after the 401 case.
 */
package com.jallerex.yunlibrary

import android.content.Intent
import android.os.Looper
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.base.BaseModel
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.bean.UserMottBean
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import retrofit2.http.GET
import rx.Observable
import stubs.backend.BackendStub
import java.time.Duration

/**
 * A request the way every presenter makes it: BaseModel's service, BasePresenter.requestData and a Callback,
 * with a page (BaseActivity) as the view, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class BasePresenterTest {

    /** The app's userMott call (LifeApiService), in a model of its own. */
    interface MottService {
        @GET("cloud-account/api/center/userMott")
        fun userMott(): Observable<UserMottBean>

        /** a path the stand-in has no answer for: HTTP 404 */
        @GET("yun-test/not-served")
        fun notServed(): Observable<UserMottBean>
    }

    /**
     * A model whose service type is MottService; its two methods expose that service's calls
     * through mService.
     */
    class MottModel : BaseModel<MottService>() {
        override fun getServiceClass(): Class<MottService> = MottService::class.java
        fun userMott(): Observable<UserMottBean> = mService.userMott()
        fun notServed(): Observable<UserMottBean> = mService.notServed()
    }

    /**
     * Collects the message of each MessageEvent while it is registered.
     */
    class Events {
        val messages = ArrayList<String>()
        @Subscribe
        fun onEvent(e: MessageEvent) {
            messages.add(e.message)
        }
    }

    private lateinit var backend: BackendStub
    private lateinit var page: WebviewActivity
    /**
     * Built once per test instance, but each call to userMott or notServed returns a new
     * Observable.
     */
    private val model = MottModel()

    @Before
    fun setUp() {
        // Static flag, put back to false before each test.
        Constants.ISRELOGIN = false
        backend = BackendStub.start()
        val intent = Intent(RuntimeEnvironment.getApplication(), WebviewActivity::class.java)
        // Used here only as a page that owns a presenter; setup() creates it so that mPresenter
        // exists.
        page = Robolectric.buildActivity(WebviewActivity::class.java, intent).setup().get()
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    /** Runs one request through the page's presenter; returns the bean handed to onSuceess (null if none). */
    private fun request(
        call: Observable<UserMottBean> = model.userMott(),
        onError: () -> Unit = {}
    ): Pair<UserMottBean?, Boolean> {
        // Written by the callback on delivery and read after the polling loop below.
        var bean: UserMottBean? = null
        var onMain = false
        var done = false
        page.mPresenter!!.requestData(call, object : Callback<UserMottBean>() {
            override fun onSuceess(data: UserMottBean) {
                // Recorded at delivery time, so the test can tell whether the bean was handed over
                // on the main looper.
                onMain = Looper.myLooper() == Looper.getMainLooper()
                bean = data
            }

            override fun onCompleted() {
                // The super calls keep the base Callback's own completion and error handling in
                // the path, and the flags are set after them.
                super.onCompleted()
                done = true
            }

            override fun onError() {
                super.onError()
                onError()
                done = true
            }
        })
        // Ten-second limit. Delivery is posted to the main looper, which Robolectric only runs
        // when told, so the loop idles it every round.
        val end = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Fails when neither onCompleted nor onError arrived in time.
        assertTrue("no answer delivered", done)
        return bean to onMain
    }

    /**
     * Idles one second of looper time so a delayed toast has been shown before it is read.
     */
    private fun latestToast(): String? {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun requestReachesTheBackendWithTheTokenAndTheBeanArrivesOnTheMainThread() {
        SpUtils.getInstance().save(Constants.Token, "tok-1")
        backend.answer("GET", "cloud-account/api/center/userMott",
            """{"status":200,"message":"ok","data":{"mottUrl":"https://127.0.0.1","mottPort":"1883","mottId":"dev-9","mottSecret":"s"}}""")
        // Raised by hand so the last check can see that the request cycle put it down again.
        page.isRequest = true

        val (bean, onMain) = request()

        // backend.last gives the newest request whose path matches userMott, and its token must be
        // the one saved above.
        assertEquals("tok-1", backend.last("userMott").token)
        assertTrue(onMain)
        assertEquals(Constants.SUCCESS, bean!!.status)
        assertEquals("dev-9", bean.data!!.mottId)
        // onCompleted reached the page
        assertEquals(false, page.isRequest)
    }

    @Test
    fun failedAnswersTakeTheErrorPaths() {
        // HTTP 404: no bean, the page's onError tells of the network error
        var callbackError = false
        // The trailing lambda is the onError argument and runs when the Callback's onError does.
        val (none, _) = request(model.notServed()) { callbackError = true }
        assertNull(none)
        assertTrue(callbackError)
        assertEquals(page.getString(R.string.net_error), latestToast())

        // an answer with a failing status: the presenter still gets it, and its message is shown
        backend.answer("GET", "cloud-account/api/center/userMott", """{"status":500,"message":"服务繁忙"}""")
        // The same path now answers with status 500; the bean still arrives, so failing statuses
        // go through onSuceess.
        val (failed, _) = request()
        assertEquals(500, failed!!.status)
        assertEquals("服务繁忙", latestToast())

        // login expired: the login is dropped and the app told to log out
        SpUtils.getInstance().save(Constants.Token, "old")
        SpUtils.getInstance().save(Constants.ISLOGIN, 1)
        val events = Events()
        EventBus.getDefault().register(events)
        try {
            backend.answer("GET", "cloud-account/api/center/userMott", """{"status":401,"message":"请重新登录"}""")
            // The result is ignored; only the effects on SpUtils and the event bus are checked.
            request()
            assertEquals("", SpUtils.getInstance().getString(Constants.Token, ""))
            assertEquals(0, SpUtils.getInstance().getInt(Constants.ISLOGIN, 1))
            assertEquals(listOf("logout"), events.messages)
        } finally {
            EventBus.getDefault().unregister(events)
            // Reset here too, so whatever the 401 path left in the flag does not reach the next
            // test.
            Constants.ISRELOGIN = false
        }
    }
}

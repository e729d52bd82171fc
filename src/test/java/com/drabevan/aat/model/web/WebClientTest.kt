/*
 * Runs the app's WebClient against a local JDK HttpServer that records each request's url-encoded
 * form by path and answers with canned JSON. The client is built from AppModule's Retrofit
 * providers after the aat.server system property has been pointed at that server's port, with
 * AndroidPreferences holding the login state. The tests check three things: a login stores the
 * account, and later calls then send it. A failing status becomes an ApiException that
 * MySubscriber reports. A call made before login does not keep the empty account.
 */
package com.drabevan.aat.model.web

import android.arch.lifecycle.MutableLiveData
import com.drabevan.aat.common.MySubscriber
import com.drabevan.aat.di.module.AppModule
import com.drabevan.aat.model.api.ApiException
import com.drabevan.aat.model.bean.RepoState
import com.drabevan.aat.model.prefs.AndroidPreferences
import com.drabevan.aat.util.MD5
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's WebClient, built as AppModule builds it, talks to the server named by aat.server. */
@RunWith(RobolectricTestRunner::class)
class WebClientTest {

    /**
     * Replies are keyed by request path: status 1 carries the payload in data, status 0 carries
     * the error text in data. A request to a path missing here makes getValue throw inside the
     * handler.
     */
    private val replies = mapOf(
            "/aatapi/default/login.html" to """{"status":1,"data":{"userName":"13800000000","userID":"7","userCode":"c0de","isNeedField":false}}""",
            "/aatapi/default/ajax-doc.html" to """{"status":1,"data":{"list":[{"DocID":"d1","DocName":"期中数学"},{"DocID":"d2","DocName":"期末数学"}]}}""",
            "/aatapi/default/register.html" to """{"status":0,"data":"验证码错误"}""")
    /**
     * Only the latest form per path is kept, so a later request to the same path replaces an
     * earlier one.
     */
    private val forms = mutableMapOf<String, Map<String, String>>()
    /**
     * Port 0 lets the system choose a free port, which is read back through server.address to form
     * the base URL.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            // The body is split on & and then on the first =, and only values are URL-decoded; a
            // key repeated within one body keeps its last value.
            forms[path] = exchange.requestBody.reader().readText().split("&").associate {
                it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
            }
            val body = replies.getValue(path).toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    private val prefs = AndroidPreferences(RuntimeEnvironment.getApplication())
    private val webClient = AppModule().run {
        // The property is set before provideRetrofit is called, the order this test relies on for
        // requests to reach the local server.
        System.setProperty("aat.server", "http://127.0.0.1:${server.address.port}")
        val retrofit = provideRetrofit(provideClient())
        WebClient(provideWLNApi(retrofit), provideMJApi(retrofit), provideLoginApi(retrofit), prefs)
    }

    @After
    fun stop() {
        // Stops at once and clears the property, so the next test starts its own server on a new
        // port.
        server.stop(0)
        System.clearProperty("aat.server")
    }

    @Test
    fun afterLoginEveryCallCarriesTheAccountAndAPagedReplyBecomesTheListedBeans() {
        webClient.login("13800000000", "secret").blockingFirst()
        assertEquals("c0de", prefs.userCode)

        val papers = webClient.getPaperList(1, "2").blockingFirst()

        assertEquals(listOf("期中数学", "期末数学"), papers.map { it.docName })
        val form = forms.getValue("/aatapi/default/ajax-doc.html")
        // subjectID comes from the stored preferences, while the second argument of getPaperList
        // arrives as style.
        assertEquals(prefs.subjectId.toString(), form["subjectID"])
        assertEquals("2", form["style"])
        assertEquals("1", form["phone"])
        // The token is the MD5 of the fixed salt followed by the phoneSn sent in the same form, so
        // it is checked against that form's own phoneSn.
        assertEquals(MD5("YOUR_TOKEN_SALT" + form["phoneSn"]), form["token"])
        // The account fields match the data of the canned login reply, so they come from what
        // login stored.
        assertEquals(listOf("13800000000", "c0de", "7"), listOf(form["userName"], form["userCode"], form["userID"]))
    }

    @Test
    fun anErrorStatusFailsTheCallWithTheServersMessage() {
        val state = MutableLiveData<RepoState>()

        webClient.register("13800000000", "secret", "0000").subscribeWith(MySubscriber(state))

        // MySubscriber turns the failure into RepoState(false, message), and the message is the
        // data text of the status 0 reply.
        assertEquals(RepoState(false, "验证码错误"), state.value)
        val error = webClient.register("13800000000", "secret", "0000").test().errors().single()
        assertTrue(error is ApiException)
        // A failed register leaves userCode empty in the preferences.
        assertEquals("", prefs.userCode)
    }

    @Test
    fun aCallBeforeTheLoginDoesNotKeepTheEmptyAccountForLaterCalls() {
        // This request goes out before login with no account; the form checked below is from the
        // third call, which has to carry the account from the login in between.
        webClient.getPaperList(1, "2").blockingFirst()
        webClient.login("13800000000", "secret").blockingFirst()
        webClient.getPaperList(1, "2").blockingFirst()

        val form = forms.getValue("/aatapi/default/ajax-doc.html")
        assertEquals(listOf("13800000000", "c0de", "7"), listOf(form["userName"], form["userCode"], form["userID"]))
    }
}

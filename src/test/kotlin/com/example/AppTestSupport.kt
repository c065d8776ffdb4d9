package com.example

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import com.example.data.local.ValetDatabase
import com.example.data.repository.ValetRepository
import java.io.File
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URL
import java.util.concurrent.Executors
import org.json.JSONObject
import org.junit.After
import org.junit.Rule
import org.robolectric.Shadows.shadowOf

/** Starts the stand-in API server of stubs/ on a free loopback port for one test. */
class StubServer : AutoCloseable {
    val port = ServerSocket(0).use { it.localPort }
    val url = "http://127.0.0.1:$port/"
    private val process = ProcessBuilder("python3", File("stubs/api_server.py").absolutePath, port.toString())
        .redirectErrorStream(true).start()

    init {
        check(process.inputStream.bufferedReader().readLine().orEmpty().contains("listening")) { "stub server did not start" }
        Thread { process.inputStream.copyTo(java.io.OutputStream.nullOutputStream()) }.apply { isDaemon = true }.start()
    }

    /** Calls the server as another client would, to see what the app left there. */
    /** A body starting with "{" goes as JSON, any other as a form. */
    fun call(path: String, token: String? = null, form: String? = null): JSONObject {
        val connection = URL(url + path).openConnection() as HttpURLConnection
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        if (form != null) {
            connection.doOutput = true
            if (form.startsWith("{")) connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(form.toByteArray()) }
        }
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return JSONObject(stream.bufferedReader().readText())
    }

    fun token(email: String, password: String): String =
        call("api/login.php", form = "email=$email&password=$password").getString("token")

    override fun close() {
        process.destroy()
    }
}

/**
 * A server for replies the stand-in server never gives: each request gets 200 and the text that
 * reply makes of its path and query, on its own thread, so one reply may wait while others go.
 */
fun replyServer(reply: (String) -> String): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    createContext("/") { exchange ->
        val body = reply(exchange.requestURI.toString()).toByteArray()
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
    executor = Executors.newCachedThreadPool()
    start()
}

val HttpServer.url get() = "http://127.0.0.1:${address.port}/"

/** A test that drives MainActivity against its own stand-in server. */
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    protected val server = StubServer()

    @After
    fun tearDown() {
        server.close()
        resetSingletons()
    }
}

val appContext: Context get() = ApplicationProvider.getApplicationContext()

/** Points the app at the given server through its own saved base-URL setting. */
fun useServer(url: String) {
    appContext.getSharedPreferences(ValetRepository.SETTINGS, Context.MODE_PRIVATE).edit()
        .putString(ValetRepository.KEY_BASE_URL, url).commit()
}

/**
 * Drops the singletons that would otherwise outlive each test's Robolectric application: the
 * database and the view-model factory that holds the first application.
 */
fun resetSingletons() {
    val field = ValetDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (field.get(null) as ValetDatabase?)?.close()
    field.set(null, null)
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
}

fun launchApp(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

/** Waits for a condition outside the UI, running the main looper between checks. */
fun ComposeTestRule.eventually(condition: () -> Boolean) = waitUntil(15_000) {
    shadowOf(Looper.getMainLooper()).idle()
    condition()
}

/** Waits until an assertion on the screen holds. */
fun ComposeTestRule.waitToHold(assertion: () -> Unit) = waitUntil(15_000) { runCatching(assertion).isSuccess }

fun ComposeTestRule.waitForTag(tag: String, timeout: Long = 15_000) =
    waitUntil(timeout) { onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.waitForText(text: String, timeout: Long = 15_000) =
    waitUntil(timeout) { onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.signIn(email: String, password: String, rememberMe: Boolean = false) {
    waitForTag("login_email")
    onNodeWithTag("login_email").performTextReplacement(email)
    onNodeWithTag("login_password").performTextReplacement(password)
    if (rememberMe) onNodeWithTag("login_remember").performClick()
    onNodeWithTag("login_button").performClick()
}

/** Waits for a node, scrolling a lazy list to it when the list has not composed it yet. */
fun ComposeTestRule.scrollToTag(tag: String) = waitUntil(15_000) {
    onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty() ||
        runCatching { onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasTestTag(tag)) }.isSuccess
}

/** Brings a node of a scrolling screen into view, then clicks it as a finger would. */
fun ComposeTestRule.tap(tag: String) {
    scrollToTag(tag)
    onNodeWithTag(tag).apply { runCatching { performScrollTo() } }.performClick()
}

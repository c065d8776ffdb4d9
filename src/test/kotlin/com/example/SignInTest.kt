/*
 * Covers the sign-in screen end to end against StubServer. The tests cover a successful sign-in,
 * validation and refusal messages, remember-me across two launches, demo sign-in offline, the
 * connection test that saves the URL it checked, the registration web view, and the health check
 * logged at start-up. Each test saves a server URL before launching the activity.
 */
package com.example

import android.content.Context
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.TextLayoutResult
import com.example.data.repository.ValetRepository
import com.example.ui.theme.TextPrimary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SignInTest : AppTest() {
    @Test
    fun valeterSignsInToTodayTab() {
        useServer(server.url)
        launchApp()
        compose.signIn("valeter@northside.test", "valet123")
        compose.waitForTag("job_J1001")
        compose.onNodeWithTag("nav_today").assertExists()
    }

    @Test
    fun blankWrongPasswordAndRefusedRoleShowTheirMessages() {
        useServer(server.url)
        launchApp()
        // Three attempts run in sequence on the same screen, and each one is checked by the
        // message it shows.
        compose.signIn("", "")
        compose.waitForText("Please enter email and password.")
        compose.signIn("valeter@northside.test", "wrong")
        compose.waitForText("Incorrect email or password.")
        compose.signIn("sales@northside.test", "sales123")
        compose.waitForText("This app is only available for valeters")
        // A refused role never reaches the navigation bar.
        compose.onNodeWithTag("nav_today").assertDoesNotExist()
    }

    @Test
    fun rememberMeSignsInOnTheNextStart() {
        useServer(server.url)
        // use closes the first scenario, so the second launch is a fresh activity that must reach
        // the jobs without any typing.
        launchApp().use {
            compose.signIn("valeter@northside.test", "valet123", rememberMe = true)
            compose.waitForTag("job_J1001")
        }
        launchApp()
        compose.waitForTag("job_J1001")
    }

    @Test
    fun demoSignInWorksOffline() {
        useServer(server.url)
        launchApp()
        compose.waitForTag("offline_switch")
        // The switch is turned on before signing in; the demo account then accepts any password.
        compose.onNodeWithTag("offline_switch").performClick()
        compose.signIn("demo", "anything")
        compose.waitForTag("job_D101")
    }

    @Test
    fun connectionTestShowsResultAndAppliesUrl() {
        // The app starts with a URL where nothing listens, so only the typed URL can make the test
        // succeed.
        useServer("http://127.0.0.1:${java.net.ServerSocket(0).use { it.localPort }}/")
        launchApp()
        compose.waitForTag("server_url")
        compose.onNodeWithTag("server_url").performTextReplacement(server.url)
        compose.tap("test_connection_button")
        compose.waitForText("Connection OK")
        compose.waitForText("HTTP code: 200")
        compose.waitForText("${server.url}api/health.php")
        val saved = appContext.getSharedPreferences(ValetRepository.SETTINGS, Context.MODE_PRIVATE)
            .getString(ValetRepository.KEY_BASE_URL, null)
        // The URL is saved without its trailing slash.
        assertEquals(server.url.trimEnd('/'), saved)
        compose.signIn("valeter@northside.test", "valet123")
        compose.waitForTag("job_J1001")
    }

    @Test
    fun registerOpensServerPageAndCancelReturns() {
        useServer(server.url)
        val scenario = launchApp()
        compose.tap("register_button")
        compose.waitForTag("registration_webview")
        // Walks the view tree one level at a time until a level has no children, then takes the
        // first WebView found.
        scenario.onActivity { activity ->
            val webView = generateSequence(listOf(activity.window.decorView)) { views ->
                views.flatMap { v -> if (v is android.view.ViewGroup) (0 until v.childCount).map(v::getChildAt) else emptyList() }.ifEmpty { null }
            }.flatten().filterIsInstance<WebView>().first()
            assertEquals("${server.url}register.php", shadowOf(webView).lastLoadedUrl)
        }
        val titleLayouts = mutableListOf<TextLayoutResult>()
        // Calls the node's GetTextLayoutResult action to read the style actually used to lay out
        // the title.
        compose.onNodeWithText("Register").fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(titleLayouts)
        assertEquals(TextPrimary, titleLayouts.single().layoutInput.style.color)
        compose.onNodeWithTag("registration_cancel").performClick()
        compose.waitForTag("login_button")
    }

    @Test
    fun startUpHealthCheckIsLogged() {
        useServer(server.url)
        launchApp()
        // eventually keeps the main looper running so the start-up health check can finish and log
        // its result.
        compose.eventually { ShadowLog.getLogsForTag("ValetViewModel").any { it.msg == "API Health check: ok" } }
        assertTrue(ShadowLog.getLogsForTag("ValetViewModel").none { it.msg.contains("failed") })
    }
}

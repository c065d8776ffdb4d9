/*
 * Drives the signed-in app through the damage map, job messages, notifications, timesheet and
 * account screens. Each test checks both what the screen shows and what the server holds
 * afterwards, read through StubServer.call with a freshly issued token. Every test signs in
 * through the UI first and waits for the navigation bar. Server-side checks run inside eventually,
 * which keeps the main looper turning until the app's requests have landed.
 */
package com.example

import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import com.example.data.security.SecureTokenStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MapMessagesTimesheetAccountTest : AppTest() {
    /**
     * Saves the server URL before launching, so the app starts against this test's own StubServer.
     */
    private fun signIn(email: String = "valeter@northside.test") {
        useServer(server.url)
        launchApp()
        compose.signIn(email, "valet123")
        compose.waitForTag("nav_today")
    }

    /**
     * Logs in anew on each call, so the result reflects the server's stored markers rather than
     * anything the app holds.
     */
    private fun serverMarkers() =
        server.call("api/damage_map.php?job_id=J1001", server.token("valeter@northside.test", "valet123")).getJSONArray("markers")

    @Test
    fun damageMarkersAreAddedRemovedAndSaved() {
        signIn()
        compose.tap("job_J1001")
        compose.tap("open_damage_map")
        compose.tap("damage_type_Dent")
        compose.onNodeWithTag("damage_notes").performTextReplacement("Door ding")
        // Tapping the diagram with a damage type chosen places a marker. The check below expects
        // it on the server straight away, before any save.
        compose.onNodeWithTag("damage_diagram").performTouchInput { click(center) }
        compose.eventually { serverMarkers().length() == 1 }
        compose.waitForText("dent Door ding")
        compose.tap("remove_marker_0")
        compose.eventually { serverMarkers().length() == 0 }
        // topCenter has the same x as center, so the marker saved later still has an x_ratio of
        // 0.5.
        compose.onNodeWithTag("damage_diagram").performTouchInput { click(topCenter) }
        compose.eventually { serverMarkers().length() == 1 }
        compose.waitForText("dent Door ding")
        val uploadedId = serverMarkers().getJSONObject(0).getString("id")
        // Saving the map replaces the job's markers on the server with the app's list.
        compose.tap("save_damage_map")
        // Still one marker, but with a new id, shows that the save replaced the uploaded marker
        // instead of adding a second one.
        compose.eventually { serverMarkers().let { it.length() == 1 && it.getJSONObject(0).getString("id") != uploadedId } }
        val saved = serverMarkers().getJSONObject(0)
        assertEquals("dent", saved.getString("damage_type"))
        // The server stores the type in lower case, along with the colour the app assigns to a
        // dent.
        assertEquals("#F59E0B", saved.getString("color"))
        assertEquals(0.5, saved.getDouble("x_ratio"), 0.01)
    }

    @Test
    fun messagesAreSentToThreadButBlankIsNot() {
        signIn()
        compose.tap("job_J1001")
        compose.tap("open_messages")
        compose.waitForText("Customer is waiting in the lounge.")
        // This first tap happens while the input is empty and must send nothing. That is why the
        // thread below holds exactly 2 messages: the seeded one and the typed one.
        compose.tap("send_message")
        compose.onNodeWithTag("message_input").performTextReplacement("Keys left at reception")
        compose.tap("send_message")
        // The test treats the input no longer containing the text as the sign that sending has
        // finished.
        compose.waitUntil(15_000) { runCatching { compose.onNodeWithTag("message_input").assertTextContains("Keys", substring = true) }.isFailure }
        compose.waitForText("Keys left at reception")
        val token = server.token("valeter@northside.test", "valet123")
        val thread = server.call("api/messages.php?job_id=J1001", token).getJSONArray("messages")
        assertEquals(2, thread.length())
        assertEquals("Keys left at reception", thread.getJSONObject(1).getString("message"))
    }

    @Test
    fun refusedMessagingShowsItsText() {
        // This account's messaging is refused by the server.
        signIn("jo@harbour.test")
        compose.onNodeWithTag("nav_messages").performClick()
        compose.waitForText("Messaging is not available for this valeter or dealership.")
        // The refusal must not sign the user out, so the navigation bar is still there.
        compose.onNodeWithTag("nav_today").assertExists()
    }

    @Test
    fun expiredSessionOnMessagesSignsOut() {
        signIn()
        // Logging the app's own token out on the server makes the app's next request come back as
        // an expired session.
        server.call("api/logout.php", SecureTokenStore.getToken(appContext))
        compose.onNodeWithTag("nav_messages").performClick()
        compose.waitForTag("login_button")
    }

    @Test
    fun newNotificationToastsAndMessagesMarksItRead() {
        signIn()
        compose.eventually { ShadowToast.getTextOfLatestToast()?.contains("New job assigned") == true }
        compose.onNodeWithTag("nav_messages").performClick()
        val token = server.token("valeter@northside.test", "valet123")
        // Opening Messages should leave the first notification marked read on the server.
        compose.eventually { server.call("api/notifications.php", token).getJSONArray("data").getJSONObject(0).getBoolean("isRead") }
    }

    @Test
    fun clockingInBreakAndOutChangesStatusAndHistory() {
        signIn()
        compose.tap("timesheet_button")
        compose.waitForText("Status: Clocked Out")
        compose.tap("clock_in")
        compose.waitForText("Status: Clocked In")
        compose.tap("break_start")
        compose.waitForText("Status: On Break")
        compose.tap("break_end")
        compose.waitForText("Status: Clocked In")
        // Notes typed before clocking out are expected to appear in the history afterwards.
        compose.onNodeWithTag("timesheet_notes").performTextReplacement("Short day")
        compose.tap("clock_out")
        compose.waitForText("Status: Clocked Out")
        compose.waitForText("Short day")
    }

    @Test
    fun accountShowsSessionAndSignOutReturnsToSignIn() {
        signIn()
        compose.onNodeWithTag("nav_account").performClick()
        compose.waitForText("Sam Carter")
        compose.waitForText("Dealership: Northside Motors (DS-100)")
        // Live mode is shown because the app was signed in against a server without the offline
        // switch.
        compose.onNodeWithTag("account_mode").assertTextContains("Live API mode")
        compose.tap("sign_out")
        compose.waitForTag("login_button")
        // Signing out clears the stored token and removes the navigation bar.
        assertNull(SecureTokenStore.getToken(appContext))
        assertTrue(compose.onAllNodes(androidx.compose.ui.test.hasTestTag("nav_today")).fetchSemanticsNodes().isEmpty())
    }
}

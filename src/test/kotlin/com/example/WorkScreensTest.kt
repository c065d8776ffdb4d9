/*
 * UI tests run under Robolectric and drive the app's Compose screens through helpers inherited
 * from AppTest, against that class's test server. Most tests sign in through signInAsValeter, tap
 * nodes by test tag and wait for tags, text or held assertions. One test builds ValetViewModel
 * directly against a reply server that blocks one job's messages on a latch, so that two job loads
 * overlap. Another works offline with the demo sign-in and answers the camera request through the
 * Robolectric activity shadow.
 */
package com.example

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.viewModelScope
import com.example.data.local.PreValetCheckEntity
import com.example.data.security.SecureTokenStore
import com.example.ui.ValetViewModel
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WorkScreensTest : AppTest() {
    /**
     * Waiting for job_J1001 means every caller starts with the signed-in job list on screen.
     */
    private fun signInAsValeter() {
        useServer(server.url)
        launchApp()
        compose.signIn("valeter@northside.test", "valet123")
        compose.waitForTag("job_J1001")
    }

    @Test
    fun todayShowsCountsRefreshesAndLeadsOn() {
        signInAsValeter()
        // The seeded jobs give 2 active, 1 available and 1 finished.
        compose.waitToHold {
            compose.onNodeWithTag("count_active").assertTextContains("2")
            compose.onNodeWithTag("count_available").assertTextContains("1")
            compose.onNodeWithTag("count_finished").assertTextContains("1")
        }
        // Another device takes the available job; Refresh brings the server's change in.
        val token = server.token("valeter@northside.test", "valet123")
        server.call("api/update_job_status.php", token, """{"job_id":"J1003","status":"In progress","action":"start"}""")
        compose.tap("refresh_button")
        compose.waitToHold {
            // Starting J1003 moves one job from available to active, so 2 becomes 3 and 1 becomes
            // 0.
            compose.onNodeWithTag("count_active").assertTextContains("3")
            compose.onNodeWithTag("count_available").assertTextContains("0")
        }
        compose.tap("timesheet_button")
        compose.waitForTag("timesheet_status")
        compose.tap("timesheet_back")
        // The finished count opens the Finished tab, which lists J1004 but not the active J1001.
        compose.tap("count_finished")
        compose.waitForTag("tab_Finished")
        compose.onNodeWithTag("job_J1004").assertExists()
        compose.onNodeWithTag("job_J1001").assertDoesNotExist()
    }

    @Test
    fun myJobsTabsListTheirJobsAndOpenDetail() {
        signInAsValeter()
        compose.onNodeWithTag("nav_jobs").performClick()
        compose.waitForTag("job_J1004")
        // On the default tab J1001 to J1003 must each be reachable by scrolling, alongside J1004.
        listOf("J1001", "J1002", "J1003").forEach { compose.scrollToTag("job_$it") }
        compose.onNodeWithTag("tab_Available").performClick()
        // After the tab switch, this waits until no node is tagged job_J1001, since J1001 is not
        // an available job.
        compose.waitUntil { compose.onAllNodes(hasTestTag("job_J1001")).fetchSemanticsNodes().isEmpty() }
        compose.tap("job_J1003")
        compose.waitForTag("detail_status")
        compose.waitForText("BD19 QRS")
    }

    @Test
    fun jobDetailStatusActionUpdatesServerAndLog() {
        signInAsValeter()
        compose.tap("job_J1002")
        compose.waitForTag("status_start")
        compose.onNodeWithTag("detail_status").assertTextContains("Awaiting valet", substring = true)
        compose.tap("status_start")
        compose.waitForText("Job status updated to In progress by Valeter")
        compose.waitToHold { compose.onNodeWithTag("detail_status").assertTextContains("In progress", substring = true) }
        val token = server.token("valeter@northside.test", "valet123")
        // A new token and the job_detail endpoint confirm that the status change reached the
        // server.
        assertEquals("In progress", server.call("api/job_detail.php?job_id=J1002", token).getJSONObject("job").getString("status"))
    }

    @Test
    fun conditionCheckIsSentAndRestoredOnReopen() {
        signInAsValeter()
        compose.tap("job_J1001")
        // Selecting a job loads its saved check, or clears the form, once its messages are synced.
        compose.waitUntil(15_000) { compose.onAllNodes(hasTestTag("detail_loading")).fetchSemanticsNodes().isEmpty() }
        compose.tap("open_check")
        compose.tap("check_Scratches")
        compose.onNodeWithTag("check_notes").performTextReplacement("Kerb rash on rear wheel")
        // Scratches ticked plus the notes text are what the reopened form must show later.
        compose.tap("check_submit")
        compose.waitForText("Condition check submitted.")
        compose.waitForTag("check_saved")
        compose.tap("check_back")
        compose.tap("detail_back")
        compose.tap("job_J1001")
        compose.tap("open_check")
        // Reopening the job must restore the saved, sent check: Scratches stays on and the notes
        // come back.
        compose.waitForText("and sent")
        compose.waitToHold { compose.onNodeWithTag("check_Scratches").assertIsOn() }
        compose.onNodeWithTag("check_notes").assertTextContains("Kerb rash on rear wheel")
    }

    @Test
    fun anEarlierJobsSlowLoadLeavesTheLaterJobsCheckForm() {
        val release = CountDownLatch(1)
        // Any request for J1's messages blocks until release is counted down, which keeps J1's
        // load running while J2's completes.
        val slow = replyServer { path -> if ("messages.php?job_id=J1" in path) release.await(); """{"success":true}""" }
        useServer(slow.url)
        SecureTokenStore.saveToken(appContext, "t1")
        val model = ValetViewModel(appContext as Application)
        // J1 gets a stored check with scratches on and "J1 notes", so a late J1 load would have
        // something to put into the form.
        runBlocking { model.repository.dao.insertCheck(PreValetCheckEntity("J1", "d", "t", "V1", "D1", true, false, false, false, false, false, "J1 notes", "")) }
        val loads = model.viewModelScope.coroutineContext.job
        // Taking the scope's child jobs before selectJob lets the next step pick out the one job
        // started by selecting J1.
        val running = loads.children.toSet()
        model.selectJob("J1")
        val first = loads.children.single { it !in running }
        model.selectJob("J2")
        // J2's load finishes while J1's is still held by the latch.
        compose.eventually { !model.selectedJobLoading.value }
        // Only now may J1's load finish, after J2 is already selected.
        release.countDown()
        compose.eventually { first.isCompleted }
        slow.stop(0)
        // The form must keep J2's cleared values, false and "", and not take J1's saved scratches
        // and notes.
        assertEquals(false to "", model.checkFormScratches.value to model.checkFormOtherNotes.value)
    }

    @Test
    fun photoTakenForSelectedJobIsListed() {
        useServer(server.url)
        val scenario = launchApp()
        // The offline switch is set before signing in with the demo account, whose list shows job
        // D101.
        compose.tap("offline_switch")
        compose.signIn("demo", "demo")
        compose.waitForTag("job_D101")
        compose.onNodeWithTag("nav_photos").performClick()
        // With no job selected yet, the photos screen shows photos_no_job and not the camera
        // button.
        compose.waitForTag("photos_no_job")
        compose.onNodeWithTag("nav_today").performClick()
        compose.tap("job_D101")
        compose.waitUntil(15_000) { compose.onAllNodes(hasTestTag("detail_loading")).fetchSemanticsNodes().isEmpty() }
        compose.tap("detail_back")
        compose.onNodeWithTag("nav_photos").performClick()
        compose.tap("take_photo")
        // take_photo must start an IMAGE_CAPTURE activity for result; the shadow returns RESULT_OK
        // with an empty Intent, and the screen should then count one photo.
        scenario.onActivity { activity ->
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals("android.media.action.IMAGE_CAPTURE", started.intent.action)
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent())
        }
        compose.waitForText("1 photo(s)")
    }
}

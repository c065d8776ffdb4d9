/*
 * Exercises ValetRepository without the UI. It covers safeApiCallResult's parsing and error rules
 * on canned Retrofit responses, role gating at login with a demo fallback, offline status changes,
 * section moves after a sync, and normalising and saving damage markers. Tests that need a server
 * start a StubServer or a replyServer and save its URL before constructing the repository. The
 * other tests use offline mode or a port with nothing listening.
 */
package com.example

import com.example.data.local.DamageMarkerEntity
import com.example.data.local.SessionEntity
import com.example.data.remote.DamageMapContainerResponse
import com.example.data.remote.LoginResponse
import com.example.data.remote.MessagesContainerResponse
import com.example.data.remote.WorkResponse
import com.example.data.repository.ValetRepository
import com.example.data.repository.login
import com.example.data.repository.safeApiCallResult
import com.example.data.repository.safeRawApiCall
import com.example.data.repository.saveDamageMarker
import com.example.data.repository.saveDamageMarkersForJob
import com.example.data.security.SecureTokenStore
import java.net.ServerSocket
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class RepositoryRulesTest {
    @After
    fun tearDown() = resetSingletons()

    /**
     * Builds a success response when the code is below 300 and an error response otherwise, then
     * runs it through safeApiCallResult. For example, parse("{}", 401) goes through
     * Response.error. runCatching turns a thrown error into a failed Result so the assertions can
     * read its message. The reified T supplies the class the body is parsed into.
     */
    private suspend inline fun <reified T> ValetRepository.parse(body: String, code: Int = 200): Result<T> = runCatching {
        safeApiCallResult<T>(
            { if (code < 300) Response.success(body.toResponseBody()) else Response.error(code, body.toResponseBody()) },
            "http://host/api/x.php", T::class.java
        )
    }

    @Test
    fun safeApiCallResultChecksTheContractAndNormalises() = runBlocking {
        val repository = ValetRepository(appContext)
        assertTrue(repository.parse<LoginResponse>("<!doctype html><p>hi</p>").exceptionOrNull()!!.message!!.contains("HTML instead of JSON"))
        // A reply with success false fails with the server's message passed through unchanged.
        assertEquals("No such job", repository.parse<LoginResponse>("""{"success":false,"message":"No such job"}""").exceptionOrNull()?.message)
        // A 401 gives the session-expired message whatever the body says.
        assertEquals("session expired, please log in again.", repository.parse<LoginResponse>("{}", 401).exceptionOrNull()?.message)
        // The token may sit inside data, and resolvedToken finds it there.
        assertEquals("t1", repository.parse<LoginResponse>("""{"success":true,"data":{"token":"t1"}}""").getOrThrow().resolvedToken)
        // A bare JSON array is accepted as the job list; a grouped object is split into its named
        // lists.
        assertEquals(2, repository.parse<WorkResponse>("""[{"id":"A"},{"id":"B"}]""").getOrThrow().jobs?.size)
        val grouped = repository.parse<WorkResponse>("""{"success":true,"jobs":{"my_active_jobs":[{"id":"A"}],"available_jobs":[{"id":"B"}]}}""").getOrThrow()
        assertEquals(listOf("A"), grouped.myActiveJobs?.map { it.id })
        // x_percent 75 becomes a ratio of 0.75, while y_ratio 0.2 is kept as it is.
        val map = repository.parse<DamageMapContainerResponse>("""{"success":true,"damage_map":[{"id":"m1","type":"dent","x_percent":75,"y_ratio":0.2}]}""").getOrThrow()
        val marker = map.allMarkers().single()
        assertEquals(0.75f, marker.resolvedXRatio())
        assertEquals(0.2f, marker.resolvedYRatio())
        // Moshi reads untyped JSON numbers as Double; whole ones keep their integer text.
        val numbered = repository.parse<DamageMapContainerResponse>("""{"success":true,"markers":[{"id":12,"job_id":7,"type":"dent"}]}""").getOrThrow()
        // Numeric ids 12 and 7 come back as "12" and "7", not "12.0" and "7.0".
        assertEquals(listOf("12", "7"), numbered.allMarkers().single().run { listOf(resolvedId(), resolvedJobId()) })
        // Words in a successful reply's data are no sign of an expired session; a failed reply's message is.
        val parkingNote = """{"success":true,"messages":[{"message":"Unauthorised parking ticket on the windscreen"}]}"""
        assertEquals(1, repository.parse<MessagesContainerResponse>(parkingNote).getOrThrow().messages?.size)
        assertEquals(parkingNote, repository.safeRawApiCall({ Response.success(parkingNote.toResponseBody()) }, "http://host/api/x.php"))
        // A failed reply whose message says Invalid token is mapped to the session-expired
        // message.
        assertEquals("session expired, please log in again.", repository.parse<LoginResponse>("""{"success":false,"message":"Invalid token"}""").exceptionOrNull()?.message)
    }

    @Test
    fun loginGatesRolesAndFallsBackToDemoWithoutServer() = runBlocking {
        StubServer().use { server ->
            useServer(server.url)
            val repository = ValetRepository(appContext)
            assertEquals("super_admin", repository.login("admin@platform.test", "admin123", false).getOrThrow().role)
            // A sales_manager account is refused, and the error text names the refused role.
            assertTrue(repository.login("sales@northside.test", "sales123", false).exceptionOrNull()!!.message!!.contains("role: sales_manager"))
        }
        // ServerSocket(0) finds a free port and closes it at once, so connections to this URL are
        // refused.
        useServer("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        val repository = ValetRepository(appContext)
        // With no server, an unknown account fails, while the demo login still succeeds and loads
        // four demo jobs.
        assertTrue(repository.login("someone@example.test", "pw", false).isFailure)
        assertEquals("VAL-8012", repository.login("demo", "pw", false).getOrThrow().valeterId)
        assertEquals(4, repository.getJobsFlow().first().size)
    }

    @Test
    fun statusUpdatesMapActionsAndWorkOffline() = runBlocking {
        val repository = ValetRepository(appContext)
        // Offline mode is switched on before login, so the status changes below run on demo data.
        repository.toggleOfflineMode(true)
        repository.login("demo", "pw", false)
        // Each input word maps to a stored status: "pause" gives "Awaiting valet", "finish" gives
        // "Completed", "QC" gives "Quality check", and "On Hold" is kept as given. Each change
        // also adds a message to the job, and the last one is checked below.
        for ((input, expected) in listOf("pause" to "Awaiting valet", "finish" to "Completed", "QC" to "Quality check", "On Hold" to "On Hold")) {
            repository.updateJobStatus("D102", input)
            assertEquals(expected, repository.getJobById("D102")?.status)
        }
        assertEquals("Job status updated to On Hold by Valeter", repository.getMessagesFlow("D102").first().last().messageText)
        // An unknown job id makes the update fail.
        assertTrue(repository.updateJobStatus("missing", "start").isFailure)
    }

    @Test
    fun syncPutsServerGroupsIntoSectionsAndStatusChangesMoveJobs() = runBlocking {
        StubServer().use { server ->
            useServer(server.url)
            val repository = ValetRepository(appContext)
            repository.login("valeter@northside.test", "valet123", false).getOrThrow()
            repository.syncJobs()
            // Re-reads the sections on each call, so the assertions after the status changes see
            // where the jobs moved to.
            val sections = { runBlocking { repository.getJobsFlow().first().associate { it.id to it.section } } }
            assertEquals(mapOf("J1001" to "my_active", "J1002" to "my_active", "J1003" to "available", "J1004" to "finished_today"), sections())
            // "start" moves an available job into my_active, and "done" moves an active job into
            // finished_today.
            repository.updateJobStatus("J1003", "start")
            repository.updateJobStatus("J1001", "done")
            assertEquals("my_active", sections()["J1003"])
            assertEquals("finished_today", sections()["J1001"])
        }
    }

    @Test
    fun damageMarkersAreNormalisedBeforeSaving() = runBlocking {
        val repository = ValetRepository(appContext)
        repository.toggleOfflineMode(true)
        // Type "Scratches" and coordinates 1.3 and -0.2 are not in normal form. The saved marker
        // has type scratch, its colour replaced, and x and y clamped to 1 and 0.
        repository.saveDamageMarker(DamageMarkerEntity("m1", "D101", "", "Scratches", 1.3f, -0.2f, "#000000", "n", "me", "now"))
        val saved = repository.getDamageMarkers("D101").getOrThrow().single()
        assertEquals(listOf("scratch", "#EF4444"), listOf(saved.damageType, saved.color))
        assertEquals(1f to 0f, saved.xRatio to saved.yRatio)
    }

    @Test
    fun damageMapSavedWithoutServerMarkersKeepsLocalOnesForLaterUpload() = runBlocking {
        // This server reports success for every request but returns no markers in its reply.
        val server = replyServer { """{"success":true,"message":"Saved"}""" }
        useServer(server.url)
        val repository = ValetRepository(appContext)
        // A stored token plus a session row make the repository act as signed in.
        SecureTokenStore.saveToken(appContext, "t1")
        repository.dao.insertSession(SessionEntity(valeterId = "V1", valeterName = "Val", dealershipId = "D1", dealershipName = "North", token = "t1"))
        val saved = repository.saveDamageMarkersForJob(listOf(DamageMarkerEntity("m1", "J1", "", "dent", 0.5f, 0.5f, "", "n", "me", "now")), "J1").getOrThrow()
        server.stop(0)
        // Because the reply held no markers, the local marker stays unsynced so it can be uploaded
        // later.
        assertEquals(listOf("m1"), repository.dao.getDamageMarkersForJob("J1").filter { !it.isSynced }.map { it.id })
        assertFalse(saved.single().isSynced)
    }
}

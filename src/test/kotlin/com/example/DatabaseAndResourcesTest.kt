/*
 * Checks two things outside the UI. First, a job written through the Room DAO reads back equal to
 * what was inserted. Second, generated resource ids resolve to the expected string, colour,
 * drawables and entry names. resetSingletons after each test closes the shared database, so the
 * next Robolectric application gets a fresh one.
 */
package com.example

import androidx.core.content.ContextCompat
import com.example.data.local.JobEntity
import com.example.data.local.ValetDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatabaseAndResourcesTest {
    @After
    fun tearDown() = resetSingletons()

    @Test
    fun databaseStoresAndReadsJobs() = runBlocking {
        val dao = ValetDatabase.getDatabase(appContext).valetDao()
        val job = JobEntity(
            id = "J1", registration = "AB12 CDE", makeModel = "Ford Focus", reference = "R1", serviceRequired = "Full valet",
            priority = "High", isCustomerWaiting = true, dueTime = "10:00", parkingLocation = "Bay 1", status = "In progress",
            specialInstructions = "", dealershipName = "D", dealershipId = "DS", valeterId = "V", section = "my_active"
        )
        dao.insertJobs(listOf(job))
        // The comparison uses JobEntity's equals on the object read back by id.
        assertEquals(job, dao.getJobById("J1"))
    }

    @Test
    fun resourcesResolveAtTheHandWrittenIds() {
        assertEquals("ValetFlow", appContext.getString(R.string.app_name))
        // 0xFFFFFFFF is a Long literal; toInt turns it into the signed Int that getColor returns
        // for opaque white.
        assertEquals(0xFFFFFFFF.toInt(), ContextCompat.getColor(appContext, R.color.white))
        assertNotNull(ContextCompat.getDrawable(appContext, R.drawable.valet_logo))
        assertNotNull(ContextCompat.getDrawable(appContext, R.mipmap.ic_launcher_round))
        // Comparing entry names checks that each id points at the resource with that name, not
        // just that the id exists.
        assertEquals("Theme.MyApplication", appContext.resources.getResourceEntryName(R.style.Theme_MyApplication))
        assertEquals("file_paths", appContext.resources.getResourceEntryName(R.xml.file_paths))
    }
}

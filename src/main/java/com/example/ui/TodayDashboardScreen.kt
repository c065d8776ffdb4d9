/*
 * Renders the valeter's day as one scrolling list: a header with the connection line, three
 * tappable count cards, Refresh and Timesheet buttons, and then a titled section of job cards for
 * each of the active, available and finished-today lists. The screen reads the view model's state
 * flows and forwards taps. Job cards pass a job id to onJobClick, count cards pass a tab label to
 * onMyJobsTab, and Refresh calls the view model. jobSection adds items to the enclosing LazyColumn
 * instead of building its own list, so all sections scroll as one.
 */
package com.example.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.example.data.local.JobEntity

@Composable
fun TodayDashboardScreen(
    viewModel: ValetViewModel,
    onJobClick: (String) -> Unit,
    onTimesheet: () -> Unit,
    onMyJobsTab: (String) -> Unit
) {
    // Each collected flow recomposes the screen when it emits. The three job lists feed both the
    // sections below and the count cards' fallback values.
    val active by viewModel.myActiveJobs.collectAsState()
    val available by viewModel.availableJobs.collectAsState()
    val finished by viewModel.finishedTodayJobs.collectAsState()
    // serverCounts may be null. Each card then falls back to the size of its local list.
    val serverCounts by viewModel.serverTodayWorkCounts.collectAsState()
    val isOffline by viewModel.isOffline.collectAsState()
    val status by viewModel.connectionStatusMessage.collectAsState()

    LazyColumn(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item {
            Text("Today's work", style = MaterialTheme.typography.headlineSmall)
            // Offline mode overrides the status message, so the view model's message shows only
            // while online.
            Text(if (isOffline) "Offline demo mode" else status, style = MaterialTheme.typography.bodySmall)
        }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth()) {
                // A server count takes priority over the list size when present, even if they
                // disagree. For example, a server count of 5 with 3 local active jobs shows 5
                // above a list of 3. The label string passed in the lambda is exactly what
                // onMyJobsTab receives.
                CountCard("My active", serverCounts?.myActive ?: active.size, "count_active", Modifier.weight(1f)) { onMyJobsTab("My Active") }
                CountCard("Available", serverCounts?.available ?: available.size, "count_available", Modifier.weight(1f)) { onMyJobsTab("Available") }
                CountCard("Finished", serverCounts?.finishedToday ?: finished.size, "count_finished", Modifier.weight(1f)) { onMyJobsTab("Finished") }
            }
        }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = { viewModel.refreshDashboard() }, modifier = Modifier.testTag("refresh_button")) { Text("Refresh") }
                // UI tests find controls by these test tags; MapMessagesTimesheetAccountTest taps
                // timesheet_button, so renaming a tag breaks those lookups.
                OutlinedButton(onClick = onTimesheet, modifier = Modifier.testTag("timesheet_button")) { Text("Timesheet") }
            }
        }
        // Sections appear in a fixed order. A job that is in two lists still gets distinct item
        // keys, because jobSection puts the section title into each key.
        jobSection("My active jobs", active, onJobClick)
        jobSection("Available jobs", available, onJobClick)
        jobSection("Finished today", finished, onJobClick)
    }
}

@Composable
private fun CountCard(label: String, count: Int, tag: String, modifier: Modifier, onClick: () -> Unit) {
    // clickable and testTag are chained onto the caller's modifier, so the Row weight is kept and
    // the whole card is the tap target.
    Card(modifier = modifier.clickable(onClick = onClick).testTag(tag)) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(count.toString(), style = MaterialTheme.typography.headlineMedium)
            Text(label, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * Adds a title item, then a "No jobs" placeholder when the list is empty, then one item per job.
 */
internal fun LazyListScope.jobSection(title: String, jobs: List<JobEntity>, onJobClick: (String) -> Unit) {
    item { Text(title, style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(top = 8.dp)) }
    if (jobs.isEmpty()) item { Text("No jobs", style = MaterialTheme.typography.bodySmall) }
    // Keys are formed as title plus job id, for example "My active jobs-J1001". LazyColumn
    // requires keys to be unique across the whole list, so two jobs with the same id in one
    // section would produce the same key.
    items(jobs, key = { "$title-${it.id}" }) { job -> JobCard(job, onJobClick) }
}

@Composable
internal fun JobCard(job: JobEntity, onJobClick: (String) -> Unit) {
    // The tag job_<id> is what the tests wait for, for example job_J1001 after sign-in. The click
    // passes only the id, not the entity.
    Card(modifier = Modifier.fillMaxWidth().clickable { onJobClick(job.id) }.testTag("job_${job.id}")) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text("${job.registration}  ${job.makeModel}", style = MaterialTheme.typography.titleSmall)
            Text("${job.serviceRequired} - due ${job.dueTime}")
            Text("Status: ${job.status}", style = MaterialTheme.typography.bodySmall)
        }
    }
}

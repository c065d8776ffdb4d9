/*
 * Shows the selected job's details with loading and error states, a row of status buttons, links
 * to the condition check, damage map and messages screens, and the job's message log. All data
 * comes from view model flows, and the screen starts no fetch of its own. It shows whatever the
 * selected-job state currently holds. Each status button passes a lowercase status string to
 * updateJobStatus.
 */
package com.example.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/** Status actions offered on a job, as UpdateJobStatusAction reads them. */
private val statusActions = listOf("Start" to "start", "Pause" to "pause", "Quality check" to "quality check", "Complete" to "complete", "Reclean" to "reclean")

@Composable
fun JobDetailScreen(
    viewModel: ValetViewModel,
    onBack: () -> Unit,
    onDamageMap: () -> Unit,
    onMessages: () -> Unit,
    onConditionCheck: () -> Unit
) {
    val job by viewModel.selectedJob.collectAsState()
    val loading by viewModel.selectedJobLoading.collectAsState()
    val error by viewModel.selectedJobError.collectAsState()
    val messages by viewModel.selectedJobMessages.collectAsState()

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        TextButton(onClick = onBack, modifier = Modifier.testTag("detail_back")) { Text("< Back") }
        // The spinner and the error are rendered independently. Both can appear at once, and
        // neither hides a job that is still held.
        if (loading) CircularProgressIndicator(modifier = Modifier.testTag("detail_loading"))
        error?.let { Text(it, color = MaterialTheme.colorScheme.error, modifier = Modifier.testTag("detail_error")) }
        // With no job, the Column stops after the back button, spinner and error. Below this line,
        // current is non-null.
        val current = job ?: return@Column
        Text(current.registration, style = MaterialTheme.typography.headlineSmall)
        Text(current.makeModel)
        Text("Status: ${current.status}", modifier = Modifier.testTag("detail_status"))
        Text("Service: ${current.serviceRequired}")
        // trim removes the trailing space when dueTime is empty.
        Text("Due: ${current.bookingDate} ${current.dueTime}".trim())
        // A priority of "High" with a waiting customer gives "Priority: High - customer waiting".
        Text("Priority: ${current.priority}${if (current.isCustomerWaiting) " - customer waiting" else ""}")
        Text("Parking: ${current.parkingLocation}")
        Text("Customer: ${current.customerName}")
        // Blank instructions are not shown at all.
        if (current.specialInstructions.isNotBlank()) Text("Instructions: ${current.specialInstructions}")
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each pair is destructured into a button label and a status string. The status string
            // goes to updateJobStatus and into the test tag, for example "status_quality check".
            statusActions.forEach { (label, status) ->
                Button(onClick = { viewModel.updateJobStatus(status) }, modifier = Modifier.testTag("status_$status")) { Text(label) }
            }
        }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = onConditionCheck, modifier = Modifier.testTag("open_check")) { Text("Condition check") }
            OutlinedButton(onClick = onDamageMap, modifier = Modifier.testTag("open_damage_map")) { Text("Damage map") }
            OutlinedButton(onClick = onMessages, modifier = Modifier.testTag("open_messages")) { Text("Messages") }
        }
        Text("Job log", style = MaterialTheme.typography.titleMedium)
        // Log entries appear in the order the selectedJobMessages flow holds them.
        messages.forEach { Text("${it.senderName}: ${it.messageText}", style = MaterialTheme.typography.bodySmall) }
    }
}

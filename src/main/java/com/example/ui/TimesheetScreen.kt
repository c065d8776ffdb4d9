/*
 * Shows the current timesheet status, fetched when the screen enters composition. Four buttons
 * send clock action codes along with shared notes, and a history list is read from the same status
 * object. All data and actions go through the view model, whose timesheetStatus flow drives
 * everything shown.
 */
package com.example.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * Pairs of button label and action code. The code is sent to submitTimesheetAction and also used
 * as the button's test tag.
 */
private val timesheetActions = listOf("Clock in" to "clock_in", "Start break" to "break_start", "End break" to "break_end", "Clock out" to "clock_out")

@Composable
fun TimesheetScreen(viewModel: ValetViewModel, onBack: () -> Unit) {
    val status by viewModel.timesheetStatus.collectAsState()
    val loading by viewModel.isTimesheetLoading.collectAsState()
    var notes by remember { mutableStateOf("") }

    // Fetched once on entry. After an action, the screen relies on the view model updating
    // timesheetStatus.
    LaunchedEffect(Unit) { viewModel.fetchTimesheetStatus() }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        TextButton(onClick = onBack, modifier = Modifier.testTag("timesheet_back")) { Text("< Back") }
        Text("Timesheet", style = MaterialTheme.typography.headlineSmall)
        if (loading) CircularProgressIndicator()
        // The whole status block is hidden while the status is null.
        status?.let { s ->
            Text("Status: ${s.status}", style = MaterialTheme.typography.titleMedium, modifier = Modifier.testTag("timesheet_status"))
            // Missing times are shown as "-".
            Text("Clocked in: ${s.clockInTime ?: "-"}   Clocked out: ${s.clockOutTime ?: "-"}")
            Text("Break: ${s.breakStartTime ?: "-"} to ${s.breakEndTime ?: "-"}")
            // Null hours count as 0.0, so 7.5 and null give "Today: 7.50 h   This week: 0.00 h".
            // The format uses the default locale, so the decimal separator can differ.
            Text("Today: %.2f h   This week: %.2f h".format(s.totalWorkedHours ?: 0.0, s.weeklyHours ?: 0.0))
            s.message?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        }
        // The notes are shared by all four actions and are not cleared after sending.
        OutlinedTextField(value = notes, onValueChange = { notes = it }, label = { Text("Notes") }, modifier = Modifier.fillMaxWidth().testTag("timesheet_notes"))
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            timesheetActions.forEach { (label, action) ->
                Button(onClick = { viewModel.submitTimesheetAction(action, notes) }, enabled = !loading, modifier = Modifier.testTag(action)) { Text(label) }
            }
        }
        Text("History", style = MaterialTheme.typography.titleMedium)
        // The safe call plus orEmpty gives an empty history when either the status or its history
        // is null.
        status?.history.orEmpty().forEach { item ->
            Text(
                "${item.date}: ${item.clockIn ?: "-"} - ${item.clockOut ?: "-"}, break ${item.breakDuration ?: "-"}, %.2f h ${item.notes.orEmpty()}".format(item.totalHours ?: 0.0),
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.testTag("history_${item.date}")
            )
        }
    }
}

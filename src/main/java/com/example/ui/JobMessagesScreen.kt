/*
 * Shows the selected job's message thread with a compose box, and below it the user's inbox. Two
 * effects load data: the inbox once when the screen enters composition, and the thread whenever
 * the job id changes. Sending takes one of two view model paths, depending on the issue checkbox.
 * Only the plain path reports success back through a callback.
 */
package com.example.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.example.data.remote.MessageResponse

@Composable
fun JobMessagesScreen(viewModel: ValetViewModel) {
    val job by viewModel.selectedJob.collectAsState()
    val inbox by viewModel.inboxMessages.collectAsState()
    val inboxLoading by viewModel.isInboxLoading.collectAsState()
    val inboxError by viewModel.inboxError.collectAsState()
    val thread by viewModel.jobMessagesList.collectAsState()
    val threadLoading by viewModel.isMessagesLoading.collectAsState()
    val threadError by viewModel.messagesError.collectAsState()
    var text by remember { mutableStateOf("") }
    var flagged by remember { mutableStateOf(false) }
    val jobId = job?.id

    // The Unit key makes this run once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.fetchInboxMessages() }
    // The thread is fetched again when the selected job changes. A null id fetches nothing.
    LaunchedEffect(jobId) { jobId?.let { viewModel.fetchJobMessages(it) } }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Without a selected job, only the inbox section is shown.
        if (jobId != null) {
            Text("Messages for ${job?.registration}", style = MaterialTheme.typography.headlineSmall)
            if (threadLoading) CircularProgressIndicator()
            threadError?.let { Text(it, color = MaterialTheme.colorScheme.error, modifier = Modifier.testTag("thread_error")) }
            thread.forEach { MessageRow(it) }
            OutlinedTextField(value = text, onValueChange = { text = it }, label = { Text("Message") }, modifier = Modifier.fillMaxWidth().testTag("message_input"))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(checked = flagged, onCheckedChange = { flagged = it }, modifier = Modifier.testTag("flag_issue"))
                Text("Flag as issue")
            }
            Button(
                onClick = {
                    if (flagged) {
                        // Flagged messages go through sendJobMessage with the issue flag and the
                        // type "issue". The input is cleared at once, without waiting for any
                        // result.
                        viewModel.sendJobMessage(text, true, "issue")
                        if (text.isNotBlank()) text = ""
                    } else {
                        // Plain messages go through sendRemoteMessage with the job id. The text is
                        // cleared only when the callback reports sent = true, so a failed send
                        // keeps the typed text.
                        viewModel.sendRemoteMessage(jobId, text) { sent -> if (sent) text = "" }
                    }
                },
                modifier = Modifier.testTag("send_message")
            ) { Text("Send") }
        }
        Text("Inbox", style = MaterialTheme.typography.headlineSmall)
        if (inboxLoading) CircularProgressIndicator()
        inboxError?.let { Text(it, color = MaterialTheme.colorScheme.error, modifier = Modifier.testTag("inbox_error")) }
        // "No messages" appears only once loading has finished with an empty list, so it does not
        // flash during a fetch.
        if (inbox.isEmpty() && !inboxLoading) Text("No messages")
        inbox.forEach { MessageRow(it) }
    }
}

/**
 * Shared by the thread and the inbox lists.
 */
@Composable
private fun MessageRow(message: MessageResponse) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        // Builds a header line. A sender "Desk" with registration "AB12" on a flagged message
        // gives "Desk - AB12 [issue]"; a null registration adds nothing.
        Text(
            "${message.senderName}${message.registration?.let { " - $it" } ?: ""}${if (message.isFlaggedIssue) " [issue]" else ""}",
            style = MaterialTheme.typography.labelMedium
        )
        // Falls back to the message field when messageText is blank.
        Text(message.messageText.ifBlank { message.message })
    }
}

/*
 * Shows the signed-in valeter's details, the current mode, the repository's status text and a
 * sign-out button. It collects three StateFlows from the view model, so it recomposes whenever the
 * session, the offline flag or the status message changes. When there is no session, the detail
 * lines are left out and only the heading, mode, status and button appear.
 */
package com.example.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

@Composable
fun AccountScreen(viewModel: ValetViewModel) {
    val session by viewModel.session.collectAsState()
    val isOffline by viewModel.isOffline.collectAsState()
    val status by viewModel.connectionStatusMessage.collectAsState()

    Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Account", style = MaterialTheme.typography.headlineSmall)
        session?.let {
            Text(it.valeterName, style = MaterialTheme.typography.titleMedium, modifier = Modifier.testTag("account_name"))
            Text("Sign-in: ${it.username}")
            Text("Valeter ID: ${it.valeterId}")
            Text("Dealership: ${it.dealershipName} (${it.dealershipId})")
            Text("Role: ${it.role}")
        }
        // The mode line depends only on the flag, while the status line below can say something
        // else, such as a sync result or "Signed out".
        Text(if (isOffline) "Offline demo mode" else "Live API mode", modifier = Modifier.testTag("account_mode"))
        Text(status, style = MaterialTheme.typography.bodySmall)
        Button(onClick = { viewModel.logout() }, modifier = Modifier.testTag("sign_out")) { Text("Sign out") }
    }
}

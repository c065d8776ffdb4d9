/*
 * Provides a sign-in form with remember-me and an offline demo switch, a registration entry point,
 * and a server-connection test panel, plus a separate full-screen WebView for the server's
 * registration page. The fields start from what the view model has stored: email, password,
 * remember flag and base URL. After that, they live only in this screen's remembered state until
 * sign-in or the connection test passes them back. Login progress, offline mode and diagnostic
 * results come from view model flows.
 */
package com.example.ui

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.example.R

@Composable
fun LoginScreen(viewModel: ValetViewModel, modifier: Modifier = Modifier) {
    val loginState by viewModel.loginState.collectAsState()
    val isOffline by viewModel.isOffline.collectAsState()
    val connectionStatus by viewModel.connectionStatusMessage.collectAsState()
    val diagnosticLoading by viewModel.diagnosticLoading.collectAsState()
    val diagnosticResult by viewModel.diagnosticResult.collectAsState()
    // The stored values are read once on first composition. Because remember keeps them, later
    // changes in storage do not overwrite what the user typed.
    var email by remember { mutableStateOf(viewModel.getSavedEmail()) }
    var password by remember { mutableStateOf(viewModel.getSavedPassword()) }
    var rememberMe by remember { mutableStateOf(viewModel.getRememberMe()) }
    var serverUrl by remember { mutableStateOf(viewModel.getBaseUrl()) }

    Surface(modifier = modifier, color = MaterialTheme.colorScheme.background) {
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Image(painter = painterResource(R.drawable.valet_logo), contentDescription = "Logo", modifier = Modifier.size(80.dp))
            Text("ValetFlow", style = MaterialTheme.typography.headlineMedium)
            OutlinedTextField(
                value = email, onValueChange = { email = it }, label = { Text("Email") }, singleLine = true,
                modifier = Modifier.fillMaxWidth().testTag("login_email")
            )
            OutlinedTextField(
                value = password, onValueChange = { password = it }, label = { Text("Password") }, singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                modifier = Modifier.fillMaxWidth().testTag("login_password")
            )
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                Checkbox(checked = rememberMe, onCheckedChange = { rememberMe = it }, modifier = Modifier.testTag("login_remember"))
                Text("Remember me")
            }
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                // The switch reflects the isOffline flow. Toggling calls the view model instead of
                // changing local state, so the switch moves only when the flow changes.
                Switch(checked = isOffline, onCheckedChange = { viewModel.toggleOfflineMode(it) }, modifier = Modifier.testTag("offline_switch"))
                Text("  Offline demo mode")
            }
            // Disabled while the state is Loading, so a second login call cannot start while one
            // is running.
            Button(
                onClick = { viewModel.login(email, password, rememberMe) },
                enabled = loginState != LoginState.Loading,
                modifier = Modifier.fillMaxWidth().testTag("login_button")
            ) { Text("Sign in") }
            // Matching on a local val lets the Error branch smart-cast to read message. Idle and
            // Success show nothing here.
            when (val state = loginState) {
                LoginState.Loading -> CircularProgressIndicator()
                is LoginState.Error -> Text(state.message, color = MaterialTheme.colorScheme.error, modifier = Modifier.testTag("login_error"))
                else -> {}
            }
            // This only sets a flag in the view model. Whatever reads that flag decides when
            // RegistrationWebViewScreen appears.
            TextButton(onClick = { viewModel.setShowRegistrationWebView(true) }, modifier = Modifier.testTag("register_button")) {
                Text("Register")
            }

            Text("Server connection", style = MaterialTheme.typography.titleMedium)
            // The typed URL is passed only to the diagnostic test. This screen does not store it.
            OutlinedTextField(
                value = serverUrl, onValueChange = { serverUrl = it }, label = { Text("Server URL") }, singleLine = true,
                modifier = Modifier.fillMaxWidth().testTag("server_url")
            )
            // Disabled while a diagnostic run is in progress.
            OutlinedButton(
                onClick = { viewModel.runDiagnosticTest(serverUrl) },
                enabled = !diagnosticLoading,
                modifier = Modifier.fillMaxWidth().testTag("test_connection_button")
            ) { Text("Test connection") }
            if (diagnosticLoading) CircularProgressIndicator()
            // The card stays until Dismiss clears the result in the view model.
            diagnosticResult?.let { result ->
                Card(modifier = Modifier.fillMaxWidth().testTag("diagnostic_result")) {
                    Column(modifier = Modifier.padding(12.dp)) {
                        Text(if (result.success) "Connection OK" else "Connection failed", style = MaterialTheme.typography.titleSmall)
                        Text("URL: ${result.url}")
                        // A null code shows as "none".
                        Text("HTTP code: ${result.code ?: "none"}")
                        Text("Diagnosis: ${result.errorType}")
                        Text(result.suggestion)
                        // The response snippet is shown only when it is not blank.
                        if (result.bodySnippet.isNotBlank()) Text("Response: ${result.bodySnippet}", style = MaterialTheme.typography.bodySmall)
                        TextButton(onClick = { viewModel.clearDiagnosticResult() }) { Text("Dismiss") }
                    }
                }
            }
            Text(connectionStatus, style = MaterialTheme.typography.bodySmall, modifier = Modifier.testTag("connection_status"))
        }
    }
}

/**
 * Suppresses the lint warning about enabling JavaScript in the WebView.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun RegistrationWebViewScreen(viewModel: ValetViewModel, onCancel: () -> Unit) {
    // This is plain string concatenation, so the base URL must end with a slash to form a path
    // ending in "/register.php".
    val url = viewModel.getBaseUrl() + "register.php"
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(modifier = Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text("Register", style = MaterialTheme.typography.titleLarge)
                TextButton(onClick = onCancel, modifier = Modifier.testTag("registration_cancel")) { Text("Cancel") }
            }
            // The factory runs once when the view is created, and the url is captured then. A
            // later base URL change does not reload the page.
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        settings.javaScriptEnabled = true
                        // A plain WebViewClient keeps link navigation inside this WebView instead
                        // of handing it to an external browser.
                        webViewClient = WebViewClient()
                        loadUrl(url)
                    }
                },
                modifier = Modifier.fillMaxSize().testTag("registration_webview")
            )
        }
    }
}

package com.example

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.example.ui.LoginScreen
import com.example.ui.RegistrationWebViewScreen
import com.example.ui.ValetViewModel
import com.example.ui.theme.ValetFlowTheme

class MainActivity : ComponentActivity() {
  /**
   * Scoped to the activity, so session and flag state survive configuration changes such as
   * rotation.
   */
  private val viewModel: ValetViewModel by viewModels()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    enableEdgeToEdge()
    setContent {
      ValetFlowTheme {
        val session by viewModel.session.collectAsState()
        val showRegistration by viewModel.showRegistrationWebView.collectAsState()

        // Registration is checked first, so its web view replaces both login and the main app
        // whenever the flag is set, with or without a session.
        if (showRegistration) {
          RegistrationWebViewScreen(
            viewModel = viewModel,
            onCancel = { viewModel.setShowRegistrationWebView(false) }
          )
        } else if (session == null) {
          LoginScreen(viewModel = viewModel, modifier = Modifier.fillMaxSize())
        } else {
          MainAppContainer(viewModel = viewModel)
        }
      }
    }
  }
}

/*
 * Chooses the top-level screen from the shared ValetViewModel's state flows: the registration web
 * view, then login when there is no session, and otherwise the tabbed main app. The main container
 * keeps the selected tab and an optional subscreen in local Compose state. A non-null subscreen
 * replaces the tab content and hides the bottom bar, and each subscreen's back callback sets where
 * navigation goes next. The same ViewModel is passed to every screen, so they all share job
 * selection, session and notification state. Notification changes are watched to show a toast for
 * each newly arrived unread item, and entering the messages tab marks everything read.
 */
package com.example

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Mail
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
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
import com.example.ui.AccountScreen
import com.example.ui.DamageMapScreen
import com.example.ui.JobDetailScreen
import com.example.ui.JobMessagesScreen
import com.example.ui.LoginScreen
import com.example.ui.MyJobsScreen
import com.example.ui.PhotosScreen
import com.example.ui.PreValetCheckScreen
import com.example.ui.RegistrationWebViewScreen
import com.example.ui.TimesheetScreen
import com.example.ui.TodayDashboardScreen
import com.example.ui.ValetViewModel
import com.example.ui.theme.ValetFlowTheme

class MainActivity : ComponentActivity() {
  /**
   * The viewModels() delegate scopes the ViewModel to this activity, so it outlives configuration
   * changes, and this one instance is handed to every composable below.
   */
  private val viewModel: ValetViewModel by viewModels()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    enableEdgeToEdge()
    setContent {
      ValetFlowTheme {
        val session by viewModel.session.collectAsState()
        val showRegistration by viewModel.showRegistrationWebView.collectAsState()

        // The registration flag is checked before the session, so the web view wins even when
        // session is null, and cancelling only clears the flag, which falls back to login or the
        // app.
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

@Composable
fun MainAppContainer(viewModel: ValetViewModel) {
    // Tabs are keyed by plain strings that must match both the NavigationBarItem comparisons and
    // the when branches below; a value with no branch renders an empty content area.
    var selectedTab by remember { mutableStateOf("today") }
    // Subscreen state: null (used in tabs), or specific subscreen string
    var currentSubScreen by remember { mutableStateOf<String?>(null) }

    val notifications by viewModel.notifications.collectAsState()

    val context = androidx.compose.ui.platform.LocalContext.current
    // These two values hold the diff baseline between emissions, and because they use remember
    // rather than rememberSaveable they reset whenever MainAppContainer leaves and re-enters
    // composition.
    var previousNotificationIds by remember { mutableStateOf(setOf<Int>()) }
    // The first effect run only records ids, so notifications that already exist when the
    // container appears do not raise toasts.
    var isInitialized by remember { mutableStateOf(false) }

    // The effect restarts whenever the notifications key changes by equality. For example, a first
    // list with ids {1,2} is only stored; a later list {1,2,3} where 3 is unread toasts only
    // notification 3, and the baseline becomes {1,2,3}.
    LaunchedEffect(notifications) {
        val currentIds = notifications.map { it.id }.toSet()
        if (isInitialized) {
            // New ids that arrive already read are skipped, but they still go into the baseline,
            // so they never toast later.
            val newMsgs = notifications.filter { it.id !in previousNotificationIds && !it.isRead }
            newMsgs.forEach { notif ->
                android.widget.Toast.makeText(context, "${notif.title}\n${notif.body}", android.widget.Toast.LENGTH_LONG).show()
            }
        } else {
            isInitialized = true
        }
        previousNotificationIds = currentIds
    }

    // Clear unread status automatically whenever the user enters the messages tab
    LaunchedEffect(selectedTab) {
        // Keying on selectedTab also covers switching to messages from the job detail callback,
        // which never goes through the nav item's onClick.
        if (selectedTab == "messages") {
            viewModel.markAllNotificationsAsRead()
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        bottomBar = {
            if (currentSubScreen == null) {
                // The bar is only composed while no subscreen is open, so subscreens fill the
                // screen and can only be left through their own onBack callbacks.
                NavigationBar(
                    modifier = Modifier.testTag("bottom_nav_bar"),
                    containerColor = MaterialTheme.colorScheme.surface,
                    tonalElevation = 8.dp
                ) {
                    NavigationBarItem(
                        selected = selectedTab == "today",
                        onClick = { selectedTab = "today" },
                        icon = { Icon(Icons.Default.Home, contentDescription = "Today") },
                        label = { Text(text = "Today") },
                        modifier = Modifier.testTag("nav_today")
                    )
                    NavigationBarItem(
                        selected = selectedTab == "jobs",
                        onClick = { selectedTab = "jobs" },
                        icon = { Icon(Icons.Default.DirectionsCar, contentDescription = "My Jobs") },
                        label = { Text(text = "My Jobs") },
                        modifier = Modifier.testTag("nav_jobs")
                    )
                    // Computed from the same notifications list as the toast logic; the badge is a
                    // bare dot with no count.
                    val hasUnread = notifications.any { !it.isRead }
                    NavigationBarItem(
                        selected = selectedTab == "messages",
                        onClick = {
                            selectedTab = "messages"
                            viewModel.markAllNotificationsAsRead()
                        },
                        icon = {
                            BadgedBox(
                                badge = {
                                    if (hasUnread) {
                                        Badge(
                                            containerColor = MaterialTheme.colorScheme.error
                                        )
                                    }
                                }
                            ) {
                                Icon(Icons.Default.Mail, contentDescription = "Messages")
                            }
                        },
                        label = { Text(text = "Messages") },
                        modifier = Modifier.testTag("nav_messages")
                    )
                    NavigationBarItem(
                        selected = selectedTab == "photos",
                        onClick = { selectedTab = "photos" },
                        icon = { Icon(Icons.Default.PhotoCamera, contentDescription = "Photos") },
                        label = { Text(text = "Photos") },
                        modifier = Modifier.testTag("nav_photos")
                    )
                    NavigationBarItem(
                        selected = selectedTab == "account",
                        onClick = { selectedTab = "account" },
                        icon = { Icon(Icons.Default.Person, contentDescription = "Account") },
                        label = { Text(text = "Account") },
                        modifier = Modifier.testTag("nav_account")
                    )
                }
            }
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
        // Handle subscreens first
        when (currentSubScreen) {
            "check" -> {
                // The condition check and damage map return to the job detail rather than to the
                // tabs, so they behave as children of the detail screen.
                PreValetCheckScreen(
                    viewModel = viewModel,
                    onBack = { currentSubScreen = "detail" }
                )
            }
            "damage_map" -> {
                DamageMapScreen(
                    viewModel = viewModel,
                    onBack = { currentSubScreen = "detail" }
                )
            }
            "timesheet" -> {
                // Clearing the subscreen brings back whichever tab was selected, because
                // selectedTab is left unchanged while a subscreen is open.
                TimesheetScreen(
                    viewModel = viewModel,
                    onBack = { currentSubScreen = null }
                )
            }
            "detail" -> {
                // The detail screen gets no job id; it relies on the tabs' onJobClick having
                // called selectJob before setting "detail". Its messages callback changes the tab
                // and clears the subscreen together, so the messages tab shows at once and the tab
                // effect marks notifications read.
                JobDetailScreen(
                    viewModel = viewModel,
                    onBack = { currentSubScreen = null },
                    onDamageMap = { currentSubScreen = "damage_map" },
                    onConditionCheck = { currentSubScreen = "check" },
                    onMessages = {
                        selectedTab = "messages"
                        currentSubScreen = null
                    }
                )
            }
            else -> {
                // Tabbed Content
                when (selectedTab) {
                    "today" -> TodayDashboardScreen(
                        viewModel = viewModel,
                        onJobClick = { jobId ->
                            viewModel.selectJob(jobId)
                            currentSubScreen = "detail"
                        },
                        onTimesheet = { currentSubScreen = "timesheet" },
                        onMyJobsTab = { tab ->
                            selectedTab = "jobs"
                            viewModel.setSelectedMyJobsTab(tab)
                        }
                    )
                    "jobs" -> MyJobsScreen(
                        viewModel = viewModel,
                        onJobClick = { jobId ->
                            viewModel.selectJob(jobId)
                            currentSubScreen = "detail"
                        }
                    )
                    "messages" -> JobMessagesScreen(
                        viewModel = viewModel
                    )
                    "photos" -> PhotosScreen(
                        viewModel = viewModel
                    )
                    "account" -> AccountScreen(
                        viewModel = viewModel
                    )
                }
            }
        }
        }
    }
}

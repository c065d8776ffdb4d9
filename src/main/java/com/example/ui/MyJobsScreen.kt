/*
 * Shows a tabbed job list. The selected tab is held in the view model and picks one of four job
 * flows, and the rows are built by jobSection, which also receives the tab name.
 */
package com.example.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * The labels double as keys: they are matched in the when below and stored by
 * setSelectedMyJobsTab, so renaming one means changing both places.
 */
private val myJobsTabs = listOf("All", "My Active", "Available", "Finished")

@Composable
fun MyJobsScreen(viewModel: ValetViewModel, onJobClick: (String) -> Unit) {
    val selectedTab by viewModel.selectedMyJobsTab.collectAsState()
    val all by viewModel.jobs.collectAsState()
    val active by viewModel.myActiveJobs.collectAsState()
    val available by viewModel.availableJobs.collectAsState()
    val finished by viewModel.finishedTodayJobs.collectAsState()
    // Any unmatched tab value, including "All", shows the full job list.
    val jobs = when (selectedTab) {
        "My Active" -> active
        "Available" -> available
        "Finished" -> finished
        else -> all
    }

    Column(modifier = Modifier.fillMaxSize()) {
        // indexOf returns -1 for an unknown tab. Coercing it to 0 highlights "All", which matches
        // the else branch above.
        TabRow(selectedTabIndex = myJobsTabs.indexOf(selectedTab).coerceAtLeast(0)) {
            myJobsTabs.forEach { tab ->
                Tab(
                    selected = tab == selectedTab,
                    onClick = { viewModel.setSelectedMyJobsTab(tab) },
                    text = { Text(tab) },
                    modifier = Modifier.testTag("tab_$tab")
                )
            }
        }
        LazyColumn(modifier = Modifier.fillMaxSize().padding(16.dp)) {
            // The rows are built inside a LazyColumn, so only the visible rows are composed.
            jobSection(selectedTab, jobs, onJobClick)
        }
    }
}

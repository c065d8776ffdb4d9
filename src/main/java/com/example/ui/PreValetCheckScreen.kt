/*
 * Provides a condition-check form whose fields all live in view model MutableStateFlows. The
 * screen writes straight into those flows, so the values persist after leaving the screen for as
 * long as the view model holds them. Six boolean flows are shown through FlagRow, and photos share
 * checkFormPhotos with PhotosScreen. Submit shows a local message chosen from the boolean that
 * submitConditionCheck returns.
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun PreValetCheckScreen(viewModel: ValetViewModel, onBack: () -> Unit) {
    val check by viewModel.preValetCheck.collectAsState()
    val notes by viewModel.checkFormOtherNotes.collectAsState()
    val photos by viewModel.checkFormPhotos.collectAsState()
    val takePhoto = rememberTakePhoto(viewModel)
    var result by remember { mutableStateOf<String?>(null) }
    // This list is rebuilt on each recomposition. The labels also become test tags, for example
    // "check_Missing mats".
    val flags = listOf(
        "Scratches" to viewModel.checkFormScratches,
        "Dents" to viewModel.checkFormDents,
        "Stains" to viewModel.checkFormStains,
        "Missing mats" to viewModel.checkFormMissingMats,
        "Warning lights" to viewModel.checkFormWarningLights,
        "Existing damage" to viewModel.checkFormExistingDamage
    )

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        TextButton(onClick = onBack, modifier = Modifier.testTag("check_back")) { Text("< Back") }
        Text("Condition check", style = MaterialTheme.typography.headlineSmall)
        // Shows the saved check's date and time, with " and sent" appended when isSynced is true.
        check?.let { Text("Saved ${it.date} ${it.time}${if (it.isSynced) " and sent" else ""}", modifier = Modifier.testTag("check_saved")) }
        flags.forEach { (label, state) -> FlagRow(label, state) }
        OutlinedTextField(
            value = notes, onValueChange = { viewModel.checkFormOtherNotes.value = it }, label = { Text("Other notes") },
            modifier = Modifier.fillMaxWidth().testTag("check_notes")
        )
        OutlinedButton(onClick = takePhoto, modifier = Modifier.testTag("check_take_photo")) { Text("Add photo (${photos.size})") }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = { viewModel.clearCheckForm() }, modifier = Modifier.testTag("check_clear")) { Text("Clear") }
            Button(
                onClick = { result = if (viewModel.submitConditionCheck()) "Condition check submitted." else "Select a job and sign in before submitting." },
                modifier = Modifier.testTag("check_submit")
            ) { Text("Submit") }
        }
        result?.let { Text(it, modifier = Modifier.testTag("check_result")) }
    }
}

/**
 * Each row collects its own flow, so ticking one box recomposes only that row.
 */
@Composable
private fun FlagRow(label: String, state: MutableStateFlow<Boolean>) {
    val checked by state.collectAsState()
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked, onCheckedChange = { state.value = it }, modifier = Modifier.testTag("check_$label"))
        Text(label)
    }
}

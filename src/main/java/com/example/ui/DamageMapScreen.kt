/*
 * Draws a top-down vehicle diagram for the selected job, lets the user tap it to place damage
 * markers of a chosen type with optional notes, and lists the markers with remove buttons and a
 * save action. Marker positions are stored as fractions of the canvas width and height, so a tap
 * and its later drawing land in the same relative spot at any canvas size. Markers come from the
 * view model's flow and are fetched when the job id changes. Adding, removing and saving all go
 * back through the view model, and the screen redraws from the updated flow.
 */
package com.example.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.example.data.repository.damageColorForType

/**
 * Chip labels in display order. The first one is the initial selection, and each label is passed
 * to damageColorForType and stored as the marker's damage type.
 */
private val damageTypes = listOf("Scratch", "Dent", "Chip", "Scuff", "Crack", "Other")

/**
 * Parses a stored color string with the Android color parser. If parsing throws, for example on a
 * malformed string, runCatching falls back to red, so one bad marker cannot break the drawing or
 * the list.
 */
private fun markerColor(hex: String): Color =
    runCatching { Color(android.graphics.Color.parseColor(hex)) }.getOrDefault(Color.Red)

@Composable
fun DamageMapScreen(viewModel: ValetViewModel, onBack: () -> Unit) {
    val job by viewModel.selectedJob.collectAsState()
    val markers by viewModel.damageMarkers.collectAsState()
    var damageType by remember { mutableStateOf(damageTypes.first()) }
    var notes by remember { mutableStateOf("") }
    val jobId = job?.id

    // Keyed on jobId, so markers are fetched again whenever a different job is selected. A null id
    // skips the fetch.
    LaunchedEffect(jobId) { jobId?.let { viewModel.fetchDamageMarkers(it) } }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        TextButton(onClick = onBack, modifier = Modifier.testTag("damage_back")) { Text("< Back") }
        Text("Damage map ${job?.registration.orEmpty()}", style = MaterialTheme.typography.headlineSmall)
        // Returning early from the Column lambda leaves only the back button and heading. Every
        // later use of jobId therefore sees it as non-null through a smart cast.
        if (jobId == null) {
            Text("Select a job first.")
            return@Column
        }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            damageTypes.forEach { type ->
                FilterChip(selected = type == damageType, onClick = { damageType = type }, label = { Text(type) }, modifier = Modifier.testTag("damage_type_$type"))
            }
        }
        OutlinedTextField(value = notes, onValueChange = { notes = it }, label = { Text("Notes") }, modifier = Modifier.fillMaxWidth().testTag("damage_notes"))
        Text("Tap the vehicle to mark damage", style = MaterialTheme.typography.bodySmall)
        // The pointerInput keys restart the tap handler when jobId, damageType or notes change.
        // Without them, the lambda would keep the values captured when it was first started.
        Canvas(
            modifier = Modifier.fillMaxWidth().height(220.dp).testTag("damage_diagram").pointerInput(jobId, damageType, notes) {
                // Dividing the tap offset by the scope's pixel size gives 0..1 ratios. For
                // example, a tap at (150, 110) on a 300×220 canvas stores 0.5 and 0.5.
                detectTapGestures { offset ->
                    viewModel.addDamageMarker(jobId, damageType, offset.x / size.width, offset.y / size.height, damageColorForType(damageType), notes)
                }
            }
        ) {
            // Placeholder vehicle outline: body and cabin seen from above.
            drawRoundRect(Color(0xFF475569), Offset(size.width * 0.2f, size.height * 0.05f), Size(size.width * 0.6f, size.height * 0.9f), CornerRadius(60f, 60f))
            // The cabin is drawn after the body, so it sits on top of it.
            drawRoundRect(Color(0xFF94A3B8), Offset(size.width * 0.28f, size.height * 0.3f), Size(size.width * 0.44f, size.height * 0.35f), CornerRadius(24f, 24f))
            // Ratios are multiplied back by the current canvas size, and each marker is drawn as a
            // circle with a fixed 14 px radius.
            markers.forEach { drawCircle(markerColor(it.color), 14f, Offset(it.xRatio * size.width, it.yRatio * size.height)) }
        }
        markers.forEachIndexed { index, marker ->
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                // trim drops the trailing space when the notes are empty, so "Dent " shows as
                // "Dent".
                Text("${marker.damageType} ${marker.notes}".trim(), color = markerColor(marker.color), modifier = Modifier.weight(1f).testTag("marker_$index"))
                // Removal goes by marker id. The index is used only to build test tags.
                TextButton(onClick = { viewModel.removeDamageMarker(marker.id, jobId) }, modifier = Modifier.testTag("remove_marker_$index")) { Text("Remove") }
            }
        }
        // Sends the whole map for this job to the view model. This screen shows no result for the
        // save.
        Button(onClick = { viewModel.saveDamageMapToServer(jobId) }, modifier = Modifier.testTag("save_damage_map")) { Text("Save damage map") }
    }
}

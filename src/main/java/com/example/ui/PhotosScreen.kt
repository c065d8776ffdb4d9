/*
 * Handles camera capture for the check form. rememberTakePhoto creates a target file, launches the
 * system camera with a content URI for it, and on success adds the file path to the view model's
 * form photos. Both PhotosScreen and PreValetCheckScreen use this action. The pending file is held
 * in remembered state between the launch and the result.
 */
package com.example.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import java.io.File
import java.util.UUID

/**
 * Returns an action that opens the camera on a new file under files/photos (shared through the
 * FileProvider of res/xml/file_paths.xml) and adds the photo to the form once it is saved.
 */
@Composable
internal fun rememberTakePhoto(viewModel: ValetViewModel): () -> Unit {
    val context = LocalContext.current
    // Holds the target file between the launch and the result callback, because the TakePicture
    // result reports only a boolean.
    var pending by remember { mutableStateOf<File?>(null) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        val file = pending
        // The path is added only when the camera reports a saved photo. pending is cleared in
        // either case, so a later result cannot reuse an old file.
        if (saved && file != null) viewModel.addPhotoToForm(file.absolutePath)
        pending = null
    }
    return {
        // mkdirs makes sure the photos directory exists before each shot. A random UUID name keeps
        // each capture in its own file.
        val file = File(File(context.filesDir, "photos").apply { mkdirs() }, "${UUID.randomUUID()}.jpg")
        pending = file
        // The authority string must match the FileProvider declared by the app. The camera app
        // writes through this URI rather than a raw file path.
        launcher.launch(FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file))
    }
}

@Composable
fun PhotosScreen(viewModel: ValetViewModel) {
    val job by viewModel.selectedJob.collectAsState()
    val photos by viewModel.checkFormPhotos.collectAsState()
    // Called before the early return below, so the launcher is registered on every composition
    // whether or not a job is selected.
    val takePhoto = rememberTakePhoto(viewModel)

    Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Photos", style = MaterialTheme.typography.headlineSmall)
        val current = job
        if (current == null) {
            Text("Select a job first to take photos.", modifier = Modifier.testTag("photos_no_job"))
            return@Column
        }
        Text("${current.registration} ${current.makeModel}")
        Button(onClick = takePhoto, modifier = Modifier.testTag("take_photo")) { Text("Take photo") }
        // Counts every photo held by the form flow, not just those for this job.
        Text("${photos.size} photo(s)", modifier = Modifier.testTag("photo_count"))
        // Shows only the file name of each stored path.
        photos.forEach { Text(File(it).name, style = MaterialTheme.typography.bodySmall) }
    }
}

/*
 * Streams the repository's message lists for a job into a collector. With no job, it emits one
 * empty list instead.
 */
package com.example.ui

import com.example.data.local.JobMessageEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend inline fun ValetViewModel.emitMessagesFor(collector: FlowCollector<List<JobMessageEntity>>, jobId: String?) {
    // A null jobId gives the collector a single empty list, so it always receives at least one
    // emission.
    val msgs = if (jobId != null) {
        repository.getMessagesFlow(jobId)
    } else {
        flowOf(emptyList())
    }
    collector.emitAll(msgs)
}

package com.example.ui

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend inline fun ValetViewModel.emitMessagesFor(collector: FlowCollector<Any?>, it: String?) {
    // A null id emits a single empty list instead of emitting nothing.
    val msgs = if (it != null) {
        repository.getMessagesFlow(it)
    } else {
        flowOf(emptyList<Any>())
    }
    collector.emitAll(msgs)
}

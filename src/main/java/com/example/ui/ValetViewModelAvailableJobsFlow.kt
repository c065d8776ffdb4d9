/*
 * Returns a cold flow that passes every source emission through
 * ValetViewModelAvailableJobsCollector.
 */
package com.example.ui

import com.example.data.local.JobEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal fun getAvailableJobsFlow(source: Flow<List<JobEntity>>): Flow<List<JobEntity>> {
    return object : Flow<List<JobEntity>> {
        override suspend fun collect(collector: FlowCollector<List<JobEntity>>) {
            // The filter runs inside the collector's own coroutine, so no extra buffering or
            // context switch is added.
            source.collect(ValetViewModelAvailableJobsCollector(collector))
        }
    }
}

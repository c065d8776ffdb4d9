/*
 * Builds a cold flow that applies the active-jobs filter to whatever the source flow emits.
 */
package com.example.ui

import com.example.data.local.JobEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal fun getActiveJobsFlow(source: Flow<List<JobEntity>>): Flow<List<JobEntity>> {
    return object : Flow<List<JobEntity>> {
        override suspend fun collect(collector: FlowCollector<List<JobEntity>>) {
            // Each collect call starts its own collection of the source, with a fresh filtering
            // wrapper around the caller's collector.
            source.collect(ValetViewModelActiveJobsCollector(collector))
        }
    }
}

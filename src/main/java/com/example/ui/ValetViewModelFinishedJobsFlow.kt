/*
 * Wraps the source in a cold flow whose collection applies the finished-jobs filter to each
 * emitted list.
 */
package com.example.ui

import com.example.data.local.JobEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal fun getFinishedJobsFlow(source: Flow<List<JobEntity>>): Flow<List<JobEntity>> {
    return object : Flow<List<JobEntity>> {
        override suspend fun collect(collector: FlowCollector<List<JobEntity>>) {
            source.collect(ValetViewModelFinishedJobsCollector(collector))
        }
    }
}

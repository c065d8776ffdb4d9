/*
 * Narrows each emitted job list to jobs that pass isVmToday and are available, then forwards the
 * result to the wrapped collector.
 */
package com.example.ui

import com.example.data.local.JobEntity

import kotlinx.coroutines.flow.FlowCollector

internal class ValetViewModelAvailableJobsCollector(
    private val collector: FlowCollector<List<JobEntity>>
) : FlowCollector<List<JobEntity>> {

    override suspend fun emit(value: List<JobEntity>) {
        val filtered = value.filter { 
            // A job in the available section needs only isVmToday. A job in the jobs section is
            // dropped if any one of the four status checks returns true.
            it.isVmToday() && (it.section == "available" || (it.section == "jobs" && !it.isVmInProgress() && !it.isVmQualityCheck() && !it.isVmCompleteReady() && !it.isVmReclean()))
        }
        collector.emit(filtered)
    }
}

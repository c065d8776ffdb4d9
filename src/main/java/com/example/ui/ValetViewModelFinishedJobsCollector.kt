/*
 * Forwards only finished jobs from each emitted list to the wrapped collector.
 */
package com.example.ui

import com.example.data.local.JobEntity

import kotlinx.coroutines.flow.FlowCollector

internal class ValetViewModelFinishedJobsCollector(
    private val collector: FlowCollector<List<JobEntity>>
) : FlowCollector<List<JobEntity>> {

    override suspend fun emit(value: List<JobEntity>) {
        val filtered = value.filter { 
            // A job in the finished_today section is kept even when isVmToday is false. A job in
            // any other section needs both isVmToday and isVmCompleteReady to return true.
            it.section == "finished_today" || (it.isVmToday() && it.isVmCompleteReady())
        }
        collector.emit(filtered)
    }
}

/*
 * Filters each job list before passing it on to the wrapped collector. It keeps jobs in the
 * my_active section and jobs for which isVmInProgress or isVmQualityCheck returns true.
 */
package com.example.ui

import com.example.data.local.JobEntity

import kotlinx.coroutines.flow.FlowCollector

internal class ValetViewModelActiveJobsCollector(
    private val collector: FlowCollector<List<JobEntity>>
) : FlowCollector<List<JobEntity>> {

    override suspend fun emit(value: List<JobEntity>) {
        collector.emit(value.filter { it.section == "my_active" || it.isVmInProgress() || it.isVmQualityCheck() })
    }
}

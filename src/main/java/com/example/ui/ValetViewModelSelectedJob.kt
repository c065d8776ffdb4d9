/*
 * Returns the first job whose id equals jobId, or null when none matches.
 */
package com.example.ui

import com.example.data.local.JobEntity

internal fun findSelectedJob(jobsList: List<JobEntity>, jobId: String?): JobEntity? {
    return jobsList.find { it.id == jobId }
}

package com.example.ui

import com.example.data.local.JobEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Folds case and the separators _, - and / into single spaces, so "Complete_Ready" and
 * "complete-ready" both become "complete ready" and the checks below only list the spaced form.
 */
private fun String.cleanDashboardStatus(): String {
    return trim()
        .lowercase()
        .replace("_", " ")
        .replace("-", " ")
        .replace("/", " ")
        .replace(Regex("\\s+"), " ")
}

private fun String.parseVmDateOnly(): Date? {
    val cleanValue = trim()
    if (cleanValue.isBlank()) return null

    // Keeps only the part before the first T or space, so a date-time value is parsed as its date
    // alone.
    val datePart = cleanValue
        .replace("T", " ")
        .split(" ")
        .firstOrNull()
        ?.trim()
        ?: cleanValue

    val formats = listOf(
        "yyyy-MM-dd",
        "dd/MM/yyyy",
        "d/M/yyyy",
        "dd-MM-yyyy",
        "d-M-yyyy",
        "yyyy/MM/dd",
        "yyyyMMdd"
    )

    // Formats are tried in order and the first that parses wins. Non-lenient parsing rejects
    // impossible fields such as a thirteenth month. Returns null when nothing matches.
    for (format in formats) {
        try {
            // A new formatter on each attempt, because SimpleDateFormat is not thread-safe and is
            // never shared here.
            val formatter = SimpleDateFormat(format, Locale.UK)
            formatter.isLenient = false
            return formatter.parse(datePart)
        } catch (e: Exception) {
            // Try the next date format.
        }
    }

    return null
}

private fun JobEntity.isVmToday(): Boolean {
    val rawDate = bookingDate.trim()
    // A job with no booking date counts as today.
    if (rawDate.isBlank()) return true

    // Both sides are formatted to yyyy-MM-dd in the default time zone, so only the calendar day is
    // compared.
    val parsedDate = rawDate.parseVmDateOnly()
    if (parsedDate != null) {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(Date())
        val jobDate = SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(parsedDate)
        return today == jobDate
    }

    // Unparseable dates: match today's date as a prefix in the common formats.
    val today = SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(Date())
    val todayUk = SimpleDateFormat("dd/MM/yyyy", Locale.UK).format(Date())
    val todayShortUk = SimpleDateFormat("d/M/yyyy", Locale.UK).format(Date())
    val todayDash = SimpleDateFormat("dd-MM-yyyy", Locale.UK).format(Date())
    val todayShortDash = SimpleDateFormat("d-M-yyyy", Locale.UK).format(Date())
    val todayCompact = SimpleDateFormat("yyyyMMdd", Locale.UK).format(Date())

    // Strips separators for the compact check, so a value like yyyy.MM.dd still matches yyyyMMdd.
    val cleanRawDate = rawDate
        .replace("-", "")
        .replace("/", "")
        .replace(".", "")
        .replace(" ", "")

    return rawDate.startsWith(today) ||
        rawDate.startsWith(todayUk) ||
        rawDate.startsWith(todayShortUk) ||
        rawDate.startsWith(todayDash) ||
        rawDate.startsWith(todayShortDash) ||
        cleanRawDate.startsWith(todayCompact)
}

private fun JobEntity.vmSearchText(): String {
    return listOf(
        status,
        priority,
        priorityLabel,
        serviceRequired,
        specialInstructions,
        internalNotes
    ).joinToString(" ")
}

private fun JobEntity.isVmReclean(): Boolean {
    // Searches every text field, not only status, so a note such as "re-wash" marks the job.
    val value = vmSearchText().cleanDashboardStatus()
    return value.contains("reclean") ||
        value.contains("re clean") ||
        value.contains("re wash") ||
        value.contains("rewash") ||
        value.contains("redo")
}

private fun JobEntity.isVmCompleteReady(): Boolean {
    val value = status.cleanDashboardStatus()

    // Needed because "not ready for collection" would otherwise match the "ready for collection"
    // check below.
    if (value.contains("not ready")) return false

    return value == "complete ready" ||
        value == "complete" ||
        value == "completed" ||
        value == "ready" ||
        value == "ready for collection" ||
        value == "ready to collect" ||
        value == "finished" ||
        value == "finish" ||
        value == "done" ||
        value == "closed" ||
        value == "signed off" ||
        value == "signedoff" ||
        value.contains("complete ready") ||
        value.contains("completed ready") ||
        value.contains("ready for collection") ||
        value.contains("ready to collect") ||
        value.contains("signed off")
}

private fun JobEntity.isVmQualityCheck(): Boolean {
    val value = status.cleanDashboardStatus()
    // Complete wins, so a status matching both checks counts only as complete.
    if (isVmCompleteReady()) return false

    return value == "quality check" ||
        value == "qualitycheck" ||
        value == "qa" ||
        value == "qc" ||
        value == "quality control" ||
        value == "awaiting qa" ||
        value == "awaiting qc" ||
        value == "awaiting quality check" ||
        value == "pending quality check" ||
        value.contains("quality check") ||
        value.contains("quality control") ||
        value.contains("awaiting qa") ||
        value.contains("awaiting qc")
}

private fun JobEntity.isVmInProgress(): Boolean {
    val value = status.cleanDashboardStatus()
    // Precedence is complete, then quality check, then reclean. A reclean mention in any field
    // keeps a started job out of in progress.
    if (isVmCompleteReady()) return false
    if (isVmQualityCheck()) return false
    if (isVmReclean()) return false

    return value == "in progress" ||
        value == "inprogress" ||
        value == "started" ||
        value == "start" ||
        value == "active" ||
        value == "ongoing" ||
        value == "on site" ||
        value == "in service" ||
        value == "valeting" ||
        value == "being valeted" ||
        value.contains("in progress") ||
        value.contains("started") ||
        value.contains("valeting")
}

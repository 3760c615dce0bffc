package com.melteno.common.model.event

/**
 * An event to send: to each track platform named in [platform] (e.g. "firebase,reyun"), with a
 * chance of [reportRatio] percent, and to Adjust with the token [adjust].
 */
data class Event(
    val name: String? = null,
    val platform: String = "",
    val reportRatio: Double = 100.0,
    val adjust: String? = null,
    val needReportState: Boolean = false,
)

package com.melteno.common.model.config

/**
 * [firstLaunchTime] is in milliseconds; the time window of the statistics counts days from it.
 */
data class ToolKitConfig(
    val country: String,
    val isTestMode: Boolean,
    val firstLaunchTime: Long,
)

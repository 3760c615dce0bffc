/*
 * Lowercased, these names form the middle part of stateDict keys.
 */
package com.melteno.common.model.statistics

enum class AdLevel {
    HIGH,
    MEDIUM,
    LOW,
}

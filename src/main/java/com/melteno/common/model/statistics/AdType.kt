/*
 * Lowercased, these names begin stateDict keys such as rewarded_high_viewed.
 */
package com.melteno.common.model.statistics

enum class AdType {
    BANNER,
    INTERSTITIAL,
    REWARDED,
}

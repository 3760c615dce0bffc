/*
 * Country codes as an enum; CN is its only constant.
 */
package com.melteno.common.model.statistics

enum class Country {
    CN,
}

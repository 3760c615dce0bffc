/*
 * Exposes a version number as an Int.
 */
package com.melteno.external.core.i

interface IDVersion {
    fun getVersion():Int
}

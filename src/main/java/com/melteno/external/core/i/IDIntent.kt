/*
 * Actions that open the store, feedback, user policy and privacy pages.
 */
package com.melteno.external.core.i

interface IDIntent {
    fun openStore()
    fun openFeedback()
    fun openUserPolicy()
    fun openPrivacy()
}

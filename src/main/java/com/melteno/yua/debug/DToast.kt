/*
 * Forwards debug toast requests to a pluggable ToastImpl; while none is set, every show call is
 * dropped.
 */
package com.melteno.yua.debug

object DToast {
    var toastImpl: ToastImpl? = null
    @JvmStatic
    @JvmOverloads
    fun show(msg : String, detail : String = "") {
        toastImpl?.show(msg, detail)
    }

    @JvmStatic
    fun show(msg : String, error: Throwable) {
        show(msg, error.stackTraceToString())
    }

    interface ToastImpl{
        fun show(msg : String, detail : String)
    }
}

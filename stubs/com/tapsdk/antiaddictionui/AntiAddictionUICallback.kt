// Stand-in for the TapTap anti-addiction UI callback (see AntiAddictionUIKit.kt).
package com.tapsdk.antiaddictionui

interface AntiAddictionUICallback {
    fun onCallback(code: Int, extras: MutableMap<String, Any>?)
}

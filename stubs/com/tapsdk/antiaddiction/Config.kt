// Stand-in for the TapTap anti-addiction settings (see com/tapsdk/antiaddictionui/AntiAddictionUIKit.kt).
package com.tapsdk.antiaddiction

/**
 * AntiAddictionUIKit.init in these stubs reads none of these values.
 */
class Config private constructor(val showSwitchAccount: Boolean, val enableTapLogin: Boolean, val clientId: String?) {
    class Builder {
        private var showSwitchAccount = false
        private var enableTapLogin = false
        private var clientId: String? = null

        fun showSwitchAccount(on: Boolean) = apply { showSwitchAccount = on }
        fun enableTapLogin(on: Boolean) = apply { enableTapLogin = on }
        fun withClientId(id: String?) = apply { clientId = id }
        fun build() = Config(showSwitchAccount, enableTapLogin, clientId)
    }
}

// Stand-in for the Sigmob ads SDK (not rebuilt): only the debug switch the debug panel names.
package com.sigmob.windad

class WindAds private constructor() {
    private var debugEnable = false

    fun setDebugEnable(on: Boolean) {
        debugEnable = on
    }

    companion object {
        private val shared = WindAds()
        @JvmStatic fun sharedAds() = shared
    }
}

// Stand-in for the TapTap anti-addiction SDK (see com/tapsdk/antiaddictionui/AntiAddictionUIKit.kt): records
// whether the player is in the game.
package com.tapsdk.antiaddiction

object AntiAddictionKit {
    var inGame = false
        private set

    @JvmStatic fun enterGame() {
        inGame = true
    }

    @JvmStatic fun leaveGame() {
        inGame = false
    }
}

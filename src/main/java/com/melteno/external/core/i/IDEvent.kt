/*
 * Callbacks for game start, end, abort and readiness per level, plus user level changes.
 */
package com.melteno.external.core.i

interface IDEvent {
    fun onGameStart(level:Int)
    fun onGameEnd(level:Int)
    fun onGameAbort(level: Int)
    fun onGameReady()
    fun onUserLevelChanged(level:Int)
}

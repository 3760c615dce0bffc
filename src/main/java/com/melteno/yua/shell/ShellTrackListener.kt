/*
 * Receives Adjust attribution changes passed on by ShellTrackConfig.
 */
package com.melteno.yua.shell

interface ShellTrackListener {

    /**
     * Adjust 归因信息变化时回调
     */
    fun onAdjustAttributionChanged(attr: Any?)

}

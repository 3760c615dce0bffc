/*
 * Shell config implementation whose isTestOn returns false for every key.
 */
package com.melteno.game.bytedance

import com.melteno.yua.shell.ShellConfig

@ShellConfigVolunteer
class AppConfig : ShellConfig.Implement {

    override fun isTestOn(key: String): Boolean {
        return false
    }
}

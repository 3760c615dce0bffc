/*
 * Runs the main Cocos game activity and passes each lifecycle event on to ShellConfig after the
 * superclass has handled it. Every callback logs through a DLog bound to this activity. Activity
 * results and permission results are passed through with their request codes and data unchanged.
 * Back presses go to the shell first, and the default handling runs only when the shell declines
 * them.
 */
package com.melteno.game.launcher

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.cocos.game.CocosBasicActivity
import com.melteno.yua.debug.DLog
import com.melteno.yua.shell.ShellConfig

class GameMainActivity : CocosBasicActivity() {

    /**
     * Creates one logger for this activity instance, and every callback below reuses it.
     */
    private val log = DLog.withObject("DLog", this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        log.i("onCreate")
        ShellConfig.onActivityCreate(this)
    }

    override fun onStart() {
        super.onStart()

        log.i("onStart")
        ShellConfig.onActivityStart(this)
    }

    override fun onResume() {
        super.onResume()

        log.i("onResume")
        ShellConfig.onActivityResume(this)
    }

    override fun onPause() {
        super.onPause()

        log.i("onPause")
        ShellConfig.onActivityPause(this)
    }

    override fun onStop() {
        super.onStop()

        log.i("onStop")
        ShellConfig.onActivityStop(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        log.i("onDestroy")
        ShellConfig.onActivityDestroy(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        log.i("onActivityResult: $requestCode, $resultCode")
        ShellConfig.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        log.i("onRequestPermissionsResult: $requestCode")
        ShellConfig.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onBackPressed() {
        log.i("onBackPressed")
        // A true result means the shell handled the press, so super.onBackPressed is skipped and
        // the default back handling, which would normally finish the activity, does not run.
        if (ShellConfig.onActivityBackPressed(this)) {
            return
        }
        super.onBackPressed()
    }
}

// Stand-in for the Cocos script bridge: there is no script engine, so each script the game would
// have evaluated is kept in `scripts` (and logged under the tag "CocosBridge") for a run to read.
package com.cocos.lib

import android.util.Log
import java.util.Collections

object CocosJavascriptJavaBridge {

    @JvmField
    val scripts: MutableList<String> = Collections.synchronizedList(ArrayList())

    @JvmStatic
    fun evalString(value: String): Int {
        scripts.add(value)
        Log.i("CocosBridge", value)
        return 0
    }
}

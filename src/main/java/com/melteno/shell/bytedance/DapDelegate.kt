/*
 * Base for scene delegates: a numeric scene id string is wrapped into a JSON token holding the id
 * and the current game level, and tokenToScene reads the id back out. Every conversion catches its
 * own errors and logs them. It then returns a fallback (false, 0, "" or the caller's default)
 * instead of throwing.
 */
package com.melteno.shell.bytedance

import android.os.Handler
import android.os.Looper

import com.melteno.yua.debug.DLog

import org.json.JSONObject

abstract class DapDelegate {
    companion object {
        const val TOKEN_ID = "id"
        const val TOKEN_LEVEL = "level"
    }

    protected val log by lazy { DLog.withObject("DLog", this) }
    private val mainThread by lazy { Handler(Looper.getMainLooper()) }

    /**
     * This always posts, so even when called on the main thread the block runs later rather than
     * inline, and any exception it throws is only logged.
     */
    protected fun onUI(block: () -> Unit) {
        mainThread.post {
            try {
                block()
            } catch (e: Exception) {
                log.e("onUI", e)
            }
        }
    }

    /**
     * 判断场景 id 是否合法。
     */
    protected fun checkSceneId(sceneId: String): Boolean {
        // "12" gives true and "" gives false without parsing. "abc" fails toInt, is logged and
        // gives false.
        return try {
            if (sceneId.isNotEmpty()) {
                sceneId.toInt()
                true
            } else {
                false
            }
        } catch (e: Throwable) {
            log.e("checkSceneId", e)
            false
        }
    }

    /**
     * 把场景 id 转换为 int。
     */
    protected fun sceneIdToInt(sceneId: String): Int {
        return try {
            sceneId.toInt()
        } catch (e: Throwable) {
            log.e("sceneIdToInt", e)
            // A non-numeric id such as "abc" becomes 0, so the token carries id 0 rather than
            // failing.
            0
        }
    }

    /**
     * 根据场景 id 来获取场景的令牌。
     *
     * 令牌为 JSON 字符串，包含场景 id 和当前的游戏等级。
     */
    protected fun sceneToToken(sceneId: String): String {
        return try {
            JSONObject()
                .put(TOKEN_ID, sceneIdToInt(sceneId))
                // 当前用户的游戏等级
                .put(TOKEN_LEVEL, DEventDelegate.gameLevel)
                .toString()
        } catch (e: Throwable) {
            log.e("sceneToToken", e)
            ""
        }
    }

    /**
     * 从场景令牌中取出场景 id，令牌为空或解析失败时返回 [def]。
     */
    protected fun tokenToScene(token: String?, def: String): String {
        return if (token == null) {
            def
        } else {
            try {
                // optString turns the numeric id back into text, so {"id":12,"level":3} gives
                // "12". A token that parses but lacks "id" yields "" rather than def.
                JSONObject(token).optString(TOKEN_ID)
            } catch (e: Throwable) {
                log.e("tokenToScene", e)
                def
            }
        }
    }
}

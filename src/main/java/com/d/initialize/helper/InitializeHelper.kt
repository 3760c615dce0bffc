/*
 * Runs registered startup tasks in two passes over one shared list, preInit and then init. Each
 * task runs inside its own tryDo, so a task that fails is logged and the tasks after it still run.
 * After init the list is cleared when clearOnComplete is set.
 */
package com.d.initialize.helper

import android.app.Application
import android.util.Log

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 初始化任务管理器，依次执行已注册任务的预初始化和初始化
 */
object InitializeHelper {
    /**
     * Iteration works on a snapshot, so a task registered during a pass is not run in that pass.
     */
    private val taskList = CopyOnWriteArrayList<InitializeTask>()

    /**
     * 初始化完成后是否需要清空[taskList]列表，默认为true
     */
    @JvmStatic
    var clearOnComplete = true

    /**
     * 测试模式，异常时直接抛出
     */
    @JvmStatic
    var testMode = false

    interface ErrorLog {
        fun log(msg: String, e: Throwable)
    }

    /**
     * 自定义错误处理，默认输出错误堆栈信息
     */
    @JvmStatic
    var errorLog: ErrorLog? = null

    @JvmStatic
    fun registerTask(task: InitializeTask) {
        taskList.add(task)
    }

    @JvmStatic
    fun preInit(app: Application) {
        tryDo("preInit") {
            taskList.forEach {
                tryDo("preInit: ${it.javaClass.name}") {
                    it.preInit(app)
                }
            }
        }
    }

    @JvmStatic
    fun init(app: Application) {
        tryDo("init") {
            taskList.forEach {
                tryDo("init: ${it.javaClass.name}") {
                    it.init(app)
                }
            }
        }
        if (clearOnComplete) {
            taskList.clear()
        }
    }

    private inline fun tryDo(where: String, block: () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            logError(where, e)
        }
    }

    @JvmStatic
    fun logError(msg: String, e: Throwable) {
        (errorLog ?: DefaultErrorLog).log(msg, e)
        // A rethrow from a task's inner tryDo is caught and logged again by the outer tryDo. It is
        // then rethrown out of preInit or init, and the clear is skipped.
        if (testMode) {
            throw e
        }
    }

    private object DefaultErrorLog : ErrorLog {
        override fun log(msg: String, e: Throwable) {
            Log.e("InitializeHelper", msg, e)
        }
    }
}

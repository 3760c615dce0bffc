/*
 * Two hooks that do nothing by default; InitializeHelper calls every task's preInit, then every
 * task's init.
 */
package com.d.initialize.helper

import android.app.Application

interface InitializeTask {
    /**
     * 预初始化，默认不做任何操作
     */
    fun preInit(app: Application) {}

    /**
     * 初始化，默认不做任何操作
     */
    fun init(app: Application) {}
}

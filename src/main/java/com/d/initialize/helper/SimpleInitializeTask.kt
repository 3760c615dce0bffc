/*
 * Wraps up to two optional callbacks as an InitializeTask, so startup work can be registered
 * without writing a class. A callback left null makes that phase do nothing.
 */
package com.d.initialize.helper

import android.app.Application

/**
 * 提供简单的初始化注册，不需要额外的类
 */
class SimpleInitializeTask @JvmOverloads constructor(private val preInitCallback: SimplePreInit? = null, private val initCallback: SimpleInit? = null) : InitializeTask {
    override fun preInit(app: Application) {
        preInitCallback?.preInit(app)
    }

    override fun init(app: Application) {
        initCallback?.init(app)
    }


    fun interface SimplePreInit {
        fun preInit(app: Application)
    }

    fun interface SimpleInit {
        fun init(app: Application)
    }
}

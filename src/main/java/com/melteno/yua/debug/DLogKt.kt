/*
 * Kotlin extensions for logging: any object can get a LogDelegate prefixed with its class and
 * identity hash, and a delegate can be narrowed to a single-level message function.
 */
@file:JvmName("DLogKt")

package com.melteno.yua.debug

fun <T : Any> T.registerLog(tag: String = "DLog"): DLog.LogDelegate {
	return DLog.withObject(tag, this)
}

fun DLog.LogDelegate.infoOnly() = { msg: String -> this.i(msg) }

fun DLog.LogDelegate.warnOnly() = { msg: String -> this.w(msg) }

fun DLog.LogDelegate.errorOnly() = { msg: String -> this.e(msg) }

fun DLog.LogDelegate.infoOnlyOpt() = { msg: () -> String -> this.i(msg) }

fun DLog.LogDelegate.warnOnlyOpt() = { msg: () -> String -> this.w(msg) }

fun DLog.LogDelegate.errorOnlyOpt() = { msg: () -> String -> this.e(msg) }

/*
 * Routes log messages to a pluggable logImpl, and nothing is written while it is unset. The
 * top-level i, w and e log under TAG. LogDelegate instances from tagOf or withObject carry their
 * own tag, an optional prefix and key/value context that is appended to each message. Every path
 * ends in the private four-argument log, which joins prefix and message and reports any exception
 * thrown by logImpl through android Log instead of propagating it.
 */
package com.melteno.yua.debug

import android.util.Log

object DLog {

	const val TAG = "DLog"

	enum class Level(val levelCode: Int) {
		ERROR(100),
		WARN(10),
		INFO(1),
	}

	/**
	 * 日志适配接口
	 */
	interface LogImpl {

		/**
		 * 打印日志
		 */
		fun log(level: Level, tag: String, msg: String)
	}

	/**
	 * 日志适配实现
	 */
	var logImpl: LogImpl? = null

	class LogDelegate(
		private val tag: String,
		private val prefix: String
	) {

		private var isContextChanged = false
		private val context = HashMap<String, String>()
		/**
		 * Cached context text; it stays "" until the first addContext or removeContext and is then
		 * rebuilt lazily, e.g. a=1, b=2 gives "[a = 1, b = 2]" in HashMap order, while an emptied
		 * map gives "[]".
		 */
		private var contextListInfo = ""

		fun removeContext(key: String) {
			context.remove(key)
			isContextChanged = true
		}

		fun addContext(key: String, value: String) {
			context[key] = value
			isContextChanged = true
		}

		private val contextList: String
			get() {
				if (isContextChanged) {
					var isFirst = true
					val info = buildString {
						append("[")
						context.forEach { (key, value) ->
							if (isFirst)
								isFirst = false
							else {
								append(", ")
							}
							append(key)
							append(" = ")
							append(value)
						}
						append("]")
					}
					isContextChanged = false
					contextListInfo = info
				}
				return contextListInfo
			}

		private fun log(level: Level, msg: String) {
			DLog.log(level, tag, prefix) {
				if (contextList.isEmpty()) msg else "$msg $contextList"
			}
		}

		private fun log(level: Level, msg: () -> String) {
			DLog.log(level, tag, prefix) {
				if (contextList.isEmpty()) msg() else "${msg()} $contextList"
			}
		}

		fun i(msg: String) = log(Level.INFO, msg)

		fun i(msg: () -> String) = log(Level.INFO, msg)

		fun w(msg: String) = log(Level.WARN, msg)

		fun w(msg: () -> String) = log(Level.WARN, msg)

		@JvmOverloads
		fun e(msg: String, error: Throwable? = null) {
			if (error == null) {
				log(Level.ERROR, msg)
			} else {
				// The stack trace is folded into the message text, so logImpl receives one string.
				log(Level.ERROR, "$msg , ${error.stackTraceToString()}")
			}
		}

		@JvmOverloads
		fun e(msg: () -> String, error: Throwable? = null) {
			if (error == null) {
				log(Level.ERROR, msg)
			} else {
				log(Level.ERROR) { msg() + " , " + error.stackTraceToString() }
			}
		}
	}

	@JvmStatic
	fun tagOf(tag: String): LogDelegate {
		return LogDelegate(tag, "")
	}

	@JvmStatic
	fun withObject(tag: String, obj: Any): LogDelegate {
		// For example, an instance of class Foo gives "Foo@" followed by its decimal identity
		// hash, which then precedes " --> " in every message.
		val prefix = obj::class.java.simpleName + "@" + System.identityHashCode(obj).toString()
		return LogDelegate(tag, prefix)
	}


	private fun log(level: Level, tag: String, prefix: String, msg: String) {
		try {
			if (prefix.isEmpty()) {
				logImpl?.log(level, tag, msg)
			} else {
				logImpl?.log(level, tag, "$prefix --> $msg")
			}
		} catch (e: Throwable) {
			Log.e(TAG, "log.ERROR", e)
		}
	}


	private fun log(level: Level, tag: String, prefix: String, msg: () -> String) {
		// Returning before msg() means the message lambda is never evaluated while no logImpl is
		// installed.
		if (logImpl == null) {
			return
		}
		try {
			log(level, tag, prefix, msg())
		} catch (e: Throwable) {
			Log.e(TAG, "log.ERROR", e)
		}
	}

	@JvmStatic
	fun i(msg: String) = log(Level.INFO, TAG, "", msg)

	@JvmStatic
	fun i(msg: () -> String) = log(Level.INFO, TAG, "", msg)

	@JvmStatic
	fun w(msg: String) = log(Level.WARN, TAG, "", msg)

	@JvmStatic
	fun w(msg: () -> String) = log(Level.WARN, TAG, "", msg)

	@JvmStatic
	@JvmOverloads
	fun e(msg: String, error: Throwable? = null) {
		if (error == null) {
			log(Level.ERROR, TAG, "", msg)
		} else {
			log(Level.ERROR, TAG, "", "$msg , ${error.stackTraceToString()}")
		}
	}

	@JvmStatic
	@JvmOverloads
	fun e(msg: () -> String, error: Throwable? = null) {
		if (error == null) {
			log(Level.ERROR, TAG, "", msg)
		} else {
			log(Level.ERROR, TAG, "") { msg() + " , " + error.stackTraceToString() }
		}
	}
}

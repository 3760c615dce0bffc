/*
 * Queues tracking events, super properties and user properties in arrival order and hands them,
 * oldest first, to the registered TrackFlusher. Each post method appends to the shared list and
 * then flushes straight away only when isPending is false. While pending, or while no flusher is
 * set, items simply accumulate until a later post or an explicit flush() drains them.
 */
package com.melteno.sdk

import com.melteno.yua.debug.DLog
import java.util.LinkedList
import org.json.JSONObject

/**
 * 缓存待上报的埋点数据，在 isPending 为 false 时交给 TrackFlusher 发送
 */
object TAPending {
    sealed class TrackData {
        class Event(val event: String, val params: JSONObject) : TrackData()
        class SuperProperties(val properties: JSONObject) : TrackData()
        class UserProperties(val properties: JSONObject) : TrackData()
    }

    interface TrackFlusher {
        fun flushPending(data: TrackData)
    }

    private var trackFlusher: TrackFlusher? = null
    private val pendingList = LinkedList<TrackData>()
    private val log by lazy { DLog.LogDelegate("DLog", "TAPending") }
    @JvmStatic
    var isPending = true

    @JvmStatic
    fun setFlusher(flusher: TrackFlusher?) {
        // Setting null stops delivery but keeps every queued item for a later flusher.
        trackFlusher = flusher
        log.i("setFlusher: $flusher")
    }

    @JvmStatic
    fun postSuperProperties(properties: JSONObject) {
        log.i { "postSuperProperties: $properties" }
        pendingList.add(TrackData.SuperProperties(properties))
        tryFlush()

    }

    @JvmStatic
    fun postUserProperties(properties: JSONObject) {
        log.i { "postUserProperties: $properties" }
        pendingList.add(TrackData.UserProperties(properties))
        tryFlush()
    }

    @JvmStatic
    fun post(event: String, params: JSONObject) {
        log.i { "postEvent: $event $params" }
        pendingList.add(TrackData.Event(event, params))
        tryFlush()
    }

    private fun tryFlush() {
        if (!isPending) {
            flush()
        }
    }

    @JvmStatic
    fun flush() {
        log.i("flush, flusher = $trackFlusher, pendingList.size = ${pendingList.size}")
        // Without a flusher the queue is left untouched; items are removed one by one only as they
        // are handed over, keeping first-in, first-out order.
        val flusher = trackFlusher ?: return
        while (pendingList.isNotEmpty()) {
            flusher.flushPending(pendingList.removeFirst())
        }
    }
}

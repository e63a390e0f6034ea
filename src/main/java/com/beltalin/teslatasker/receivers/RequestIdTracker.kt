/*
 * Keeps a thread-safe set of live request ids. Callers register ids, the watchdog and
 * withRequestId remove them, and RetryingCall checks membership before each attempt.
 */
package com.beltalin.teslatasker.receivers

import java.util.Collections

/**
 * The ids of the requests that may still run. RetryingCall adds its id and checks it before every
 * attempt, so removing an id here stops that call at its next attempt.
 */
class RequestIdTracker {
    /**
     * Synchronized because timer threads and request threads change the set concurrently.
     */
    private val requestIds: MutableSet<Long> = Collections.synchronizedSet(HashSet())

    fun addRequestId(requestId: Long) {
        requestIds.add(requestId)
    }

    fun containsRequestId(requestId: Long): Boolean = requestIds.contains(requestId)

    fun removeRequestId(requestId: Long) {
        requestIds.remove(requestId)
    }
}

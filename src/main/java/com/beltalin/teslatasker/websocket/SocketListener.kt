/*
 * Receives parsed socket messages, errors and close events; isStopped lets senders skip it.
 */
package com.beltalin.teslatasker.websocket

import org.json.JSONObject

interface SocketListener {
    fun onMessage(message: JSONObject)
    fun onError(exception: Exception)
    fun onClosed()
    fun onEnd()

    fun isStopped(): Boolean
}

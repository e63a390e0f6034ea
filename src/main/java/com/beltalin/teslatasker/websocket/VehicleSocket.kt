/*
 * Opens an authenticated streaming websocket for one vehicle and passes each parsed message to
 * every listener not yet stopped. connect requests the socket and restarts a 30-second countdown;
 * once the socket is open, a heartbeat thread sends every 500 ms. Only send and connects on a
 * closed socket reset the countdown. When it runs out, reset closes the socket and clears the
 * autopark and homelink state that incoming messages keep current.
 */
package com.beltalin.teslatasker.websocket

import android.util.Base64
import android.util.Log
import com.crashlytics.android.Crashlytics
import com.koushikdutta.async.callback.CompletedCallback
import com.koushikdutta.async.callback.DataCallback
import com.koushikdutta.async.http.AsyncHttpClient
import com.koushikdutta.async.http.AsyncHttpGet
import com.koushikdutta.async.http.WebSocket
import com.teldatro.api.ApiClient
import com.teldatro.api.model.Vehicle
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

class VehicleSocket(private val vehicle: Vehicle, communicator: SocketListener, private val username: String) {
    /**
     * Null until the first connect succeeds; send before then silently does nothing.
     */
    private var socket: WebSocket? = null
    // Listeners are added from command threads while socket threads walk the list.
    private val communicators: MutableList<SocketListener> = CopyOnWriteArrayList(listOf(communicator))


    private val heartbeatTask = HeartbeatTask()
    private val timeoutTask = TimeoutTask()
    private var timeoutThread: Thread? = null

    /**
     * Caches autopark_state from autopark:status messages; reset sets it back to null.
     */
    var autoparkState: String? = null
    var homelinkNearby: Boolean = false
        private set

    fun addCommunicator(communicator: SocketListener) {
        Crashlytics.log(Log.ERROR, "WebSocket", "Adding communicator $communicator")
        communicators.add(communicator)
    }

    fun connect() {
        // Returning here also skips the countdown reset, so connecting an already open socket does
        // not extend its timeout.
        if(socket?.isOpen == true) {
            return
        }

        val request = AsyncHttpGet("${ApiClient.streamingUrl()}connect/${vehicle.vin}")
        // Credentials are the username and the vehicle's first token, Base64-encoded without line
        // breaks.
        val authString = "$username:${vehicle.tokens[0]}"
        request.addHeader("Authorization", "Basic ${Base64.encodeToString(authString.toByteArray(), Base64.NO_WRAP)}")

        AsyncHttpClient.getDefaultInstance().websocket(request, null, AsyncHttpClient.WebSocketConnectCallback { ex, webSocket ->
            if(ex != null) {
                // A failed connect stores no socket and starts no heartbeat; listeners only get
                // onError.
                communicators.forEach { if(!it.isStopped()) it.onError(ex) }
                ex.printStackTrace()
            } else {
                socket = webSocket
                // Started after socket is set, because the loop ends as soon as socket is null or
                // closed.
                Thread(heartbeatTask).start()

                webSocket.dataCallback = DataCallback { emitter, bufferList ->
                    val str = String(bufferList.allByteArray)
                    if(!str.contains("heartbeat_car")) Crashlytics.log(Log.ERROR, "WebSocketCommand", str)
                    try {
                        val json = JSONObject(str)
                        // A non-JSON message or one without msg_type throws JSONException, is
                        // caught below and reaches no listener.
                        if (json.getString("msg_type") == "autopark:status") {
                            autoparkState = json.getString("autopark_state")
                        } else if (json.getString("msg_type") == "homelink:status") {
                            homelinkNearby = json.getBoolean("homelink_nearby")
                        }

                        // Cached state is updated first, so listeners can read it for this very
                        // message.
                        communicators.forEach { if(!it.isStopped()) it.onMessage(json) }
                    } catch (ex: JSONException) {
                        ex.printStackTrace()
                    }
                    bufferList.recycle()
                }

                // A close with an exception goes to onError instead of onClosed; endCallback
                // splits the same way with onEnd.
                webSocket.closedCallback = CompletedCallback { exception ->
                    if (exception != null) {
                        communicators.forEach { if(!it.isStopped()) it.onError(exception) }
                        exception.printStackTrace()
                    } else {
                        Crashlytics.log(Log.ERROR, "WebSocket", "Calling onClosed on all communicators")
                        communicators.forEach { if(!it.isStopped()) it.onClosed() }
                    }
                }

                webSocket.endCallback = CompletedCallback { exception ->
                    if (exception != null) {
                        communicators.forEach { if(!it.isStopped()) it.onError(exception) }
                        exception.printStackTrace()
                    } else {
                        Crashlytics.log(Log.ERROR, "WebSocket", "Calling onEnd on all communicators")
                        communicators.forEach { if(!it.isStopped()) it.onEnd() }
                    }
                }
            }
        })

        // The countdown starts when the connection is requested, not when it opens. A call that
        // gets this far while the countdown still runs only resets it, so one thread counts down.
        timeoutTask.resetCountdown()
        if (timeoutThread?.isAlive != true) {
            timeoutThread = Thread(timeoutTask).apply { start() }
        }
    }

    fun send(message: String) {
        if(!message.contains("heartbeat_app")) Crashlytics.log(Log.ERROR, "WebSocketCommand", "SEND: $message")
        socket?.send(message)
        // Heartbeats call socket.send directly and skip this reset, so without calls here the
        // socket closes 30 seconds later despite the heartbeat.
        timeoutTask.resetCountdown()
    }

    /**
     * The field keeps the closed socket rather than null, so the next connect sees it closed and
     * opens a new one.
     */
    private fun reset() {
        socket?.close()
        autoparkState = null
        homelinkNearby = false
    }

    // Sends a heartbeat every 500 ms while the socket is open
    private inner class HeartbeatTask: Runnable {
        override fun run() {
            // Checked before each send, so the thread ends within about 500 ms of a close.
            while(socket?.isOpen == true) {
                try {
                    val json = JSONObject()
                    json.put("msg_type", "autopark:heartbeat_app")
                    json.put("timestamp", System.currentTimeMillis())
                    Crashlytics.log(Log.ERROR, "WebSocket", "Sending heartbeat")
                    socket?.send(json.toString())
                    Thread.sleep(500)
                } catch (ex: JSONException) {
                    ex.printStackTrace()
                    Crashlytics.logException(ex)
                } catch(ex: InterruptedException) {
                    ex.printStackTrace()
                }

            }
        }
    }

    // Closes the socket once the countdown runs out without a reset
    private inner class TimeoutTask: Runnable {
        private val timeoutSeconds: Int = 30
        private var remainingSeconds: Int = timeoutSeconds

        override fun run() {
            // Each tick removes one second: with no reset, 30 ticks take it from 30 to 0, the loop
            // exits and reset closes the socket.
            while (remainingSeconds > 0) {
                remainingSeconds--
                Crashlytics.log(Log.ERROR, "WebSocket", "Seconds remaining until timeout: $remainingSeconds")
                try {
                    Thread.sleep(1000)
                } catch (ex: InterruptedException) {
                    ex.printStackTrace()
                    // An interrupt counts as a timeout and closes the socket at once.
                    reset()
                    return
                }
            }
            reset()
        }

        /**
         * Only sets the count back to 30; the running loop continues from that value on its next
         * tick.
         */
        fun resetCountdown() {
            remainingSeconds = timeoutSeconds
        }
    }
}

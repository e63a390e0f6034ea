/*
 * Runs a vehicle command over a socket. Construction injects the preferences, the socket
 * repository and the notification helper, then reads the stored username. Subclasses assign
 * webSocket and send text through sendMessage. Socket errors and location failures call disable,
 * which sets the flag that isStopped reports to the listener. Closing, ending or disabling cancels
 * notification 5, and problems reach the user through NotificationHelper.
 */
package com.beltalin.teslatasker.commands

import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Location
import android.location.LocationManager
import android.support.v4.app.ActivityCompat
import android.util.Log
import com.crashlytics.android.Crashlytics
import com.beltalin.teslatasker.modules.TeslaTaskerApplication
import com.beltalin.teslatasker.notifications.NotificationHelper
import com.beltalin.teslatasker.websocket.SocketListener
import com.beltalin.teslatasker.websocket.SocketRepository
import com.beltalin.teslatasker.websocket.VehicleSocket
import javax.inject.Inject

abstract class BaseWebSocketCommand(private val context: Context) : SocketListener {
    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var webSocketRepository: SocketRepository

    @Inject
    lateinit var notifications: NotificationHelper

    /**
     * Null until a subclass assigns it. While it is null, sendMessage drops messages, and
     * deviceLocation skips disable when permission is missing.
     */
    var webSocket: VehicleSocket? = null

    abstract fun getTaskName(): String

    /**
     * Only disable sets this, and only to true, so once set, isStopped stays true for the life of
     * this command.
     */
    private var disabled = false
    protected val username: String
    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Injection must run before sharedPreferences is read, or the lateinit property throws on
     * access. A missing USERNAME key falls back to the default.
     */
    init {
        (context.applicationContext as TeslaTaskerApplication).applicationComponent.inject(this)

        username = sharedPreferences.getString("USERNAME", "")
    }

    override fun isStopped(): Boolean = disabled

    fun disable() {
        notificationManager.cancel(5)
        Crashlytics.log(Log.ERROR, "WebSocketCommand", "Cancelling and disabling communicator")
        disabled = true
    }

    fun sendMessage(string: String) {
        // Every outgoing message is logged except those containing heartbeat_app.
        if (!string.contains("heartbeat_app")) {
            Crashlytics.log(Log.ERROR, "WebSocketCommand", "SEND: $string")
        }
        webSocket?.send(string)
    }

    fun sendNotification(title: String, content: String, id: Int, indeterminate: Boolean = false) {
        notifications.showProgressNotification(title, content, id, indeterminate)
    }

    override fun onClosed() {
        Crashlytics.log(Log.ERROR, "WebSocketCommand", "Closed")
        notificationManager.cancel(5)
    }

    override fun onEnd() {
        Crashlytics.log(Log.ERROR, "WebSocketCommand", "Ended")
        notificationManager.cancel(5)
    }

    /**
     * Logs the exception, then stops the command through disable. Nothing here closes the socket
     * itself.
     */
    override fun onError(ex: Exception) {
        Crashlytics.logException(ex)
        ex.printStackTrace()
        Crashlytics.log(Log.ERROR, "WebSocketCommand", "Error")
        disable()
    }

    /**
     * Returns the last known GPS fix, or null. Without fine-location permission it posts
     * notification 4 and calls disable only when a socket is attached. With permission but no
     * cached fix it posts notification 3 and always calls disable. Each read repeats the lookup
     * and may post a notification.
     */
    protected val deviceLocation: Location? get() {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED) {
            val deviceLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)

            if (deviceLocation == null) {
                sendNotification("${getTaskName()} Error", "Location not available", 3)
                disable()
                return null
            }

            return deviceLocation
        } else {
            if (webSocket != null) {
                disable()
            }

            val locationErrorMessage = "Location permission not granted. Please edit your task"
            sendNotification("Task Error", locationErrorMessage, 4)
            return null
        }
    }
}

package com.beltalin.teslatasker.commands

import android.content.Context
import android.util.Log
import com.crashlytics.android.Crashlytics
import com.teldatro.api.model.Vehicle
import org.json.JSONException
import org.json.JSONObject

class AbortSummonCommand(
    private val vehicle: Vehicle,
    context: Context
) : BaseWebSocketCommand(context) {
    fun execute() {
        Crashlytics.log(
            Log.ERROR,
            "AbortSummonCommand",
            "Connecting to websocket"
        )
        // The connection is opened before the message is built. Passing this command in routes
        // replies to onMessage.
        webSocket =
            webSocketRepository.connectVehicle(vehicle, this, username)
        // A socket still opening drops what is sent, so the abort waits for "autopark:status" then,
        // as Summon does.
        if (webSocket?.autoparkState != null) sendAbort()
    }

    private fun sendAbort() {
        val socketMessage = JSONObject()
        try {
            socketMessage.put("msg_type", "autopark:cmd_abort")
        } catch (e: JSONException) {
            handleJsonError(e)
        }
        // Stops first, so the status that answers the abort doesn't send it again.
        disable()
        sendMessage(socketMessage.toString())
    }

    override fun getTaskName(): String = "Abort Summon"

    override fun onMessage(json: JSONObject) {

        // Only a status is used, to send an abort the opening socket couldn't take; the rest is
        // ignored.
        if (json.optString("msg_type") == "autopark:status") sendAbort()
    }

    /**
     * Failures are reported both to Crashlytics and to the user through a notification, and the
     * command is then disabled.
     */
    private fun handleJsonError(e: Exception) {
        Crashlytics.log(
            Log.ERROR,
            "AbortSummonCommand",
            "json exception"
        )
        sendNotification(
            "Summon Error",
            "There was a problem communicating with your vehicle",
            6
        )
        Crashlytics.logException(e)
        e.printStackTrace()
        disable()
    }
}

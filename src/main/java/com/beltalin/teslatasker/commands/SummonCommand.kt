/*
 * Runs a summon (autopark) command in a chosen direction over a vehicle websocket session.
 * connect() posts an in-progress notification, opens the socket with this object as listener, and
 * handles any autopark state the socket already holds; later autopark:status messages are handled
 * the same way. handleState uses one flag, readySent: the first "ready" sends the autopark command
 * and a later "ready" ends the session. Aborting, standby, a false command result, a goodbye or a
 * JSON error each call disable().
 */
package com.beltalin.teslatasker.commands

import android.content.Context
import android.location.Location
import android.util.Log
import com.crashlytics.android.Crashlytics
import com.teldatro.api.model.Vehicle
import org.json.JSONException
import org.json.JSONObject

class SummonCommand
constructor(private val vehicle: Vehicle, private val direction: String, context: Context): BaseWebSocketCommand(context) {
    // This is set once the autopark command is sent and never reset, so each instance sends the
    // command at most once.
    private var readySent = false

    override fun getTaskName(): String {
            return "Summon"
        }

    fun connect() {
        sendNotification(getTaskName(), getTaskName() + " in progress.", 5, true)

        Crashlytics.log(Log.ERROR,
                    TAG, "Connecting to websocket")

            webSocket = webSocketRepository.connectVehicle(vehicle, this, username)
            if (webSocket?.autoparkState != null) {
                val location = deviceLocation ?: return
                handleState(webSocket?.autoparkState, buildAutoparkMessage(location))
            }
    }

    private fun buildAutoparkMessage(location: Location): JSONObject {
            val message = JSONObject()

            try {
                // The direction is lower-cased into the message type, so "FORWARD" gives
                // "autopark:cmd_forward"; the lower-casing uses the default locale.
                message.put("msg_type", "autopark:cmd_" + direction.toLowerCase())
                message.put("latitude", location.latitude)
                message.put("longitude", location.longitude)
            } catch (e: JSONException) {
                handleError(e)
            }

            return message
        }

    override fun onMessage(jsonObject: JSONObject) {
            val location = deviceLocation ?: return
            try {
                when (jsonObject.getString("msg_type")) {
                    "autopark:status" -> handleState(webSocket?.autoparkState, buildAutoparkMessage(location))
                    "autopark:cmd_result" -> if (!jsonObject.getBoolean("result")) {
                        disable()
                    }
                    "control:goodbye" -> {
                        if (jsonObject.get("reason") == "vehicle_already_connected") {
                            sendNotification("Summon Error",
                                    "Another Summon or Homelink command is already running", 2)
                        }
                        disable()
                    }
                }
            } catch (e: JSONException) {
                handleError(e)
            }

    }

    private fun handleState(state: String?, autoparkMessage: JSONObject) {
            // A null state returns without any action, and states not listed below are only
            // logged.
            when (state ?: return) {
                "ready" -> if (readySent) {
                    disable()
                } else {
                    readySent = true
                    sendMessage(autoparkMessage.toString())
                }
                "aborting" -> disable()
                "standby" -> {
                    sendNotification("Summon Error",
                            "Summon unavailable. Check doors, charge cable.", 9)
                    disable()
                }
                else -> Crashlytics.log(Log.ERROR,
                        TAG, "Non actionable state: $state")
            }
        }

    private fun handleError(e: Exception) {
            Crashlytics.log(Log.ERROR, TAG, "json exception")
            sendNotification("Summon Error",
                    "There was a problem communicating with your vehicle", 6)
            Crashlytics.logException(e)
            e.printStackTrace()
            disable()
        }



        companion object {

            private const val TAG = "SummonCommand"
        }
    }

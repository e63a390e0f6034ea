/*
 * Runs one homelink trigger over a vehicle websocket session. connect() opens the socket through
 * webSocketRepository, with this object as the message listener. The trigger is sent right away if
 * the socket already reports a homelink nearby; otherwise it is sent when a homelink:status
 * message arrives. Each trigger carries the device's current latitude and longitude, and the
 * goodbye, command-result, not-nearby and JSON-error paths all end by calling disable().
 */
package com.beltalin.teslatasker.commands

import android.content.Context
import android.location.Location
import android.util.Log
import com.crashlytics.android.Crashlytics
import com.teldatro.api.model.Vehicle
import org.json.JSONException
import org.json.JSONObject

class HomelinkCommand
constructor(private val vehicle: Vehicle, context: Context): BaseWebSocketCommand(context) {
    override fun getTaskName(): String {
            return "Homelink"
        }

    fun connect() {
            Crashlytics.log(Log.ERROR,
                    TAG, "Connecting to websocket")
            webSocket= webSocketRepository.connectVehicle(vehicle, this, username)
            // When homelinkNearby is not yet true, nothing is sent here and the command waits for
            // a status message; a missing device location also returns without sending.
            if (webSocket?.homelinkNearby == true) {
                val location = deviceLocation ?: return
                sendTrigger(true, buildTriggerMessage(location))
            }
    }

    override fun onMessage(jsonObject: JSONObject) {
            // With no device location, each incoming message returns here before its type is read,
            // goodbye included.
            val location = deviceLocation ?: return
            try {
                when (jsonObject.getString("msg_type")) {
                    "homelink:status" -> sendTrigger(
                            webSocket?.homelinkNearby == true, buildTriggerMessage(location)
                    )
                    "control:goodbye" -> {
                        // org.json's get throws JSONException when reason is absent, which leads
                        // to handleError, and that path also disables.
                        if (jsonObject.get("reason") == "vehicle_already_connected") {
                            sendNotification("Summon Error",
                                    "Another Summon or Homelink command is already running", 2)
                        }
                        disable()
                    }
                    "homelink:cmd_result" -> {
                        // Any command result ends the session, and only a false result adds a
                        // notification with the vehicle's reason text.
                        disable()
                        if (!jsonObject.getBoolean("result")) {
                            sendNotification("Homelink Error",
                                    "Error: " + jsonObject.getString("reason"), 8)
                        }
                    }
                }
            } catch (e: JSONException) {
                handleError(e)
            }

    }

    private fun buildTriggerMessage(location: Location): JSONObject {
            val message = JSONObject()

            // put throws JSONException for NaN or infinite coordinates; handleError then disables,
            // but the partly filled message is still returned.
            try {
                message.put("msg_type", "homelink:cmd_trigger")
                message.put("latitude", location.latitude)
                message.put("longitude", location.longitude)
            } catch (e: JSONException) {
                handleError(e)
            }

            return message
        }

    private fun sendTrigger(homelinkNearby: Boolean, homelinkMessage: JSONObject) {
            if (homelinkNearby) {
                sendMessage(homelinkMessage.toString())
            } else {
                sendNotification("Homelink Error",
                        "Your vehicle is not near any Homelinks", 7)

                disable()
            }
        }

    private fun handleError(e: Exception) {
            Crashlytics.log(Log.ERROR, TAG, "json exception")
            sendNotification("Homelink Error",
                    "There was a problem communicating with your vehicle", 6)
            Crashlytics.logException(e)
            e.printStackTrace()
            disable()
        }



        companion object {

            private const val TAG = "HomelinkCommand"
        }
    }

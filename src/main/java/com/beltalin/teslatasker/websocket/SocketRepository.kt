/*
 * Keeps one VehicleSocket per vehicle id, so later connect calls for the same vehicle add their
 * listener to the existing socket.
 */
package com.beltalin.teslatasker.websocket

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.teldatro.api.model.Vehicle

class SocketRepository {
    /**
     * Entries are never removed here, so a timed-out socket is reused.
     */
    private val sockets: MutableMap<String, VehicleSocket> = LinkedHashMap()

    fun connectVehicle(vehicle: Vehicle, communicator: SocketListener, username: String): VehicleSocket? {
        val vehicleId = vehicle.id
        val socket: VehicleSocket?
        if(sockets.containsKey(vehicleId)) {
            Crashlytics.log(Log.ERROR, "WebSocketRepository", "$vehicleId has existing socket")
            socket = sockets[vehicleId]
            socket?.addCommunicator(communicator)
        } else {
            Crashlytics.log(Log.ERROR, "WebSocketRepository", "$vehicleId does NOT have existing socket")
            socket = VehicleSocket(vehicle, communicator, username)
            sockets[vehicleId] = socket
        }
        // Called on both paths; connect does nothing if the socket is already open.
        socket?.connect()

        return socket
    }
}

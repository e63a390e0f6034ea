/*
 * Fetches the drive state from the VehicleCommands client and maps speed, power, position and
 * heading into a "%"-keyed Bundle. It returns a failed CommandResult when the response or its
 * drive section is null.
 */
package com.beltalin.teslatasker.commands

import android.os.Bundle
import com.beltalin.teslatasker.api.VehicleCommands

class DriveStateQuery : CommandExecutor() {

    override fun execute(client: VehicleCommands, args: Array<String>): CommandResult {
        val vehicleResult = client.driveState
        val driveState = vehicleResult?.driveState ?: return CommandResult(false, "Error fetching Drive State")

        val extras = Bundle()
        extras.putString("%shift_state", driveState.shiftState?.toString())
        extras.putString("%speed", driveState.speed?.toString())
        extras.putString("%power", driveState.power?.toString())
        // The plain latitude and longitude keys come from latitude and longitude, while the gps_
        // keys take nativeLatitude and nativeLongitude, so the two pairs can hold different
        // values.
        extras.putString("%latitude", driveState.latitude?.toString())
        extras.putString("%longitude", driveState.longitude?.toString())
        extras.putString("%heading", driveState.heading?.toString())
        extras.putString("%gps_updated_at", driveState.gpsAsOf?.toString())
        extras.putString("%gps_latitude", driveState.nativeLatitude?.toString())
        extras.putString("%gps_longitude", driveState.nativeLongitude?.toString())
        extras.putString("%updated_at", driveState.timestamp?.toString())

        return CommandResult(true, "Drive State Fetched", extras)
    }
}

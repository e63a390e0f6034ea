/*
 * Reads the vehicle state from the VehicleCommands client and flattens lock, odometer, mode and
 * software update fields into a "%"-keyed Bundle. It fails with a message-only CommandResult when
 * the response or its vehicleState is null.
 */
package com.beltalin.teslatasker.commands

import android.os.Bundle
import com.beltalin.teslatasker.api.VehicleCommands

class VehicleStateQuery: CommandExecutor() {

    override fun execute(client: VehicleCommands, args: Array<String>): CommandResult {
        val vehicleResult = client.vehicleState

        val vehicleState = vehicleResult?.vehicleState ?: return CommandResult(false, "Error fetching Vehicle State")

        val extras = Bundle()
        extras.putString("%car_version", vehicleState.carVersion?.toString())
        extras.putString("%homelink_nearby", vehicleState.homelinkNearby?.toString())
        extras.putString("%locked", vehicleState.locked?.toString())
        // Nested sections are reached through chained safe calls, so when mediaState,
        // speedLimitMode or softwareUpdate is null, their keys are still put, with null values.
        extras.putString("%media_control_enabled", vehicleState.mediaState?.mediaControlEnabled?.toString())
        extras.putString("%odometer", vehicleState.odometer?.toString())
        extras.putString("%remote_start_enabled", vehicleState.remoteStart?.toString())
        extras.putString("%sentry_mode", vehicleState.sentryMode?.toString())
        extras.putString("%speed_limit_enabled", vehicleState.speedLimitMode?.active?.toString())
        // The limit is read from currentLimitMph and turned into text with toString() as it is,
        // with no unit conversion here.
        extras.putString("%speed_limit", vehicleState.speedLimitMode?.currentLimitMph?.toString())
        extras.putString("%software_update_expected_duration", vehicleState.softwareUpdate?.expectedDuration?.toString())
        extras.putString("%software_update_status", vehicleState.softwareUpdate?.status?.toString())
        extras.putString("%sun_roof_percent_open", vehicleState.sunRoofPercentOpen?.toString())
        extras.putString("%valet_mode_enabled", vehicleState.valetMode?.toString())
        extras.putString("%vehicle_name", vehicleState.vehicleName?.toString())
        extras.putString("%updated_at", vehicleState.timestamp?.toString())

        return CommandResult(true, "Vehicle State Fetched", extras)
    }
}

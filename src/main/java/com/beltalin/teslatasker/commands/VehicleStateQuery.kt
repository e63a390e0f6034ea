package com.beltalin.teslatasker.commands

import android.os.Bundle
import com.beltalin.teslatasker.api.VehicleCommands

class VehicleStateQuery: CommandExecutor() {

    override fun execute(client: VehicleCommands, args: Array<String>): CommandResult {
        val vehicleResult = client.vehicleState

        // A missing vehicle section fails the whole query. Missing nested objects further down do
        // not.
        val ve = vehicleResult?.vehicleState ?: return CommandResult(false, "Error fetching Vehicle State")

        // Every key is always written, even when its value is null, so a consumer sees the key
        // with no value.
        val extras = Bundle()
        extras.putString("%car_version", ve.carVersion?.toString())
        extras.putString("%homelink_nearby", ve.homelinkNearby?.toString())
        extras.putString("%locked", ve.locked?.toString())
        // The safe-call chain yields null when the media state object is absent, not an exception.
        extras.putString("%media_control_enabled", ve.mediaState?.mediaControlEnabled?.toString())
        extras.putString("%odometer", ve.odometer?.toString())
        extras.putString("%remote_start_enabled", ve.remoteStart?.toString())
        extras.putString("%sentry_mode", ve.sentryMode?.toString())
        extras.putString("%speed_limit_enabled", ve.speedLimitMode?.active?.toString())
        // The value is passed through unconverted from the mph-named field.
        extras.putString("%speed_limit", ve.speedLimitMode?.currentLimitMph?.toString())
        extras.putString("%software_update_expected_duration", ve.softwareUpdate?.expectedDuration?.toString())
        extras.putString("%software_update_status", ve.softwareUpdate?.status?.toString())
        extras.putString("%sun_roof_percent_open", ve.sunRoofPercentOpen?.toString())
        extras.putString("%valet_mode_enabled", ve.valetMode?.toString())
        extras.putString("%vehicle_name", ve.vehicleName?.toString())
        extras.putString("%updated_at", ve.timestamp?.toString())

        return CommandResult(true, "Vehicle State Fetched", extras)
    }
}

/*
 * Reads the climate state from the VehicleCommands client and copies temperatures, heater flags
 * and conditioning flags into a Bundle of string values whose keys start with "%". A null response
 * or null climate section gives a failed CommandResult with no bundle. A present one gives a
 * success result that carries the bundle.
 */
package com.beltalin.teslatasker.commands

import android.os.Bundle
import com.beltalin.teslatasker.api.VehicleCommands

class ClimateStateQuery: CommandExecutor() {

    override fun execute(client: VehicleCommands, args: Array<String>): CommandResult {
        val vehicleResult = client.climateState

        // If either the wrapper or its climateState is null, the call ends here with the failure
        // message, and no partial bundle is built.
        val climateState = vehicleResult?.climateState ?: return CommandResult(false, "Error fetching Climate State")

        val extras = Bundle()
        // Numeric and boolean fields go through ?.toString(), so an absent field is stored as a
        // null value under its key rather than being skipped.
        extras.putString("%inside_temp", climateState.insideTemp?.toString())
        extras.putString("%outside_temp", climateState.outsideTemp?.toString())
        extras.putString("%driver_temp", climateState.driverTempSetting?.toString())
        extras.putString("%passenger_temp", climateState.passengerTempSetting?.toString())
        extras.putString("%front_defroster_on", climateState.isFrontDefrosterOn?.toString())
        extras.putString("%rear_defroster_on", climateState.isRearDefrosterOn?.toString())
        extras.putString("%fan_status", climateState.fanStatus?.toString())
        extras.putString("%climate_on", climateState.isClimateOn?.toString())
        extras.putString("%min_temp", climateState.minAvailTemp?.toString())
        extras.putString("%max_temp", climateState.maxAvailTemp?.toString())
        // The seat heater fields are put directly without toString(), because they are already
        // nullable strings on the state object.
        extras.putString("%seat_heater_left", climateState.seatHeaterLeft)
        extras.putString("%seat_heater_right", climateState.seatHeaterRight)
        extras.putString("%seat_heater_rear_left", climateState.seatHeaterRearLeft)
        extras.putString("%seat_heater_rear_right", climateState.seatHeaterRearRight)
        extras.putString("%seat_heater_rear_back_right", climateState.seatHeaterRearRightBack)
        extras.putString("%seat_heater_rear_back_left", climateState.seatHeaterRearLeftBack)
        extras.putString("%battery_heater", climateState.batteryHeater?.toString())
        extras.putString("%battery_heater_no_power", climateState.batteryHeaterNoPower?.toString())
        extras.putString("%steering_wheel_heater", climateState.steeringWheelHeater?.toString())
        extras.putString("%wiper_blade_heater", climateState.wiperBladeHeater?.toString())
        extras.putString("%side_mirror_heaters", climateState.sideMirrorHeaters?.toString())
        extras.putString("%preconditioning", climateState.isPreconditioning?.toString())
        extras.putString("%smart_preconditioning", climateState.smartPreconditioning?.toString())
        extras.putString("%auto_conditioning", climateState.isAutoConditioningOn?.toString())
        extras.putString("%updated_at", climateState.timestamp?.toString())

        return CommandResult(true, "Climate State Fetched", extras)
    }
}

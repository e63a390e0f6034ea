/*
 * Reads the latest vehicle data snapshot from the client and flattens its climate, drive, vehicle
 * and charge sections into one Bundle of string values keyed by %-prefixed variable names. The
 * single execute override builds the whole key-to-value map in one expression, copies every entry
 * into the Bundle, and returns that Bundle inside a successful CommandResult. No state is kept
 * between calls: each run reads client.vehicleData afresh, and a null snapshot or response yields
 * a failure result with no Bundle.
 */
package com.beltalin.teslatasker.commands

import android.os.Bundle
import com.beltalin.teslatasker.api.VehicleCommands

/**
 * A CommandExecutor subclass that holds no fields, so each call builds its result from scratch and
 * nothing carries over between runs.
 */
class VehicleStateCommand: CommandExecutor() {
    /**
     * The args array is never read, so any arguments passed in are ignored and the output depends
     * only on the client's current vehicleData.
     */
    override fun execute(client: VehicleCommands, args: Array<String>):CommandResult {
        // A missing vehicleData or response ends the command here with a failure result, so the
        // lookups below never run without a response to read.
        val response = client.vehicleData?.response ?: return CommandResult(false,"Error fetching Vehicle State")
        // A new Bundle is created on each call, so values from an earlier run never appear in this
        // result.
        val vehicleBundle = Bundle()
        // Every value here must be a String? for putString below to accept it. Numeric and boolean
        // fields go through ?.toString(), while the seat heater fields and displayName are used as
        // they are, so their types must already be strings. A null field stays null rather than
        // becoming the text "null", because ?.toString() skips the call: an unset insideTemp maps
        // %inside_temp to null, while 21.5 maps to "21.5". Chains such as
        // mediaState?.mediaControlEnabled also give null when the inner section is absent.
        // climateState, driveState, vehicleState and chargeState are read without a null check.
        val mappings= mapOf(
            "%inside_temp" to response.climateState.insideTemp?.toString(),
            "%outside_temp" to response.climateState.outsideTemp?.toString(),
            "%driver_temp" to  response.climateState.driverTempSetting?.toString(),
            "%passenger_temp" to response.climateState.passengerTempSetting?.toString(),
            "%front_defroster_on" to response.climateState.isFrontDefrosterOn?.toString(),
            "%rear_defroster_on" to response.climateState.isRearDefrosterOn?.toString(),
            "%fan_status" to response.climateState.fanStatus?.toString(),
            "%climate_on" to response.climateState.isClimateOn?.toString(),
            "%min_temp" to response.climateState.minAvailTemp?.toString(),
            "%max_temp" to response.climateState.maxAvailTemp?.toString(),
            "%seat_heater_left" to response.climateState.seatHeaterLeft,
            "%seat_heater_right" to response.climateState.seatHeaterRight,
            "%seat_heater_rear_left" to response.climateState.seatHeaterRearLeft,
            "%seat_heater_rear_right" to response.climateState.seatHeaterRearRight,
            "%seat_heater_rear_back_right" to response.climateState.seatHeaterRearRightBack,
            "%seat_heater_rear_back_left" to response.climateState.seatHeaterRearLeftBack,
            "%battery_heater" to response.climateState.batteryHeater?.toString(),
            "%battery_heater_no_power" to response.climateState.batteryHeaterNoPower?.toString(),
            "%steering_wheel_heater" to response.climateState.steeringWheelHeater?.toString(),
            "%wiper_blade_heater" to response.climateState.wiperBladeHeater?.toString(),
            "%side_mirror_heaters" to response.climateState.sideMirrorHeaters?.toString(),
            "%preconditioning" to response.climateState.isPreconditioning?.toString(),
            "%smart_preconditioning" to response.climateState.smartPreconditioning?.toString(),
            "%auto_conditioning" to response.climateState.isAutoConditioningOn?.toString(),
            "%climate_updated_at" to response.climateState.timestamp?.toString(),
            "%shift_state" to response.driveState.shiftState?.toString(),
            "%speed" to response.driveState.speed?.toString(),
            "%power" to response.driveState.power?.toString(),
            "%latitude" to response.driveState.latitude?.toString(),
            "%longitude" to response.driveState.longitude?.toString(),
            "%heading" to response.driveState.heading?.toString(),
            "%gps_updated_at" to response.driveState.gpsAsOf?.toString(),
            "%gps_latitude" to response.driveState.nativeLatitude?.toString(),
            "%gps_longitude" to response.driveState.nativeLongitude?.toString(),
            "%drive_updated_at" to response.driveState.timestamp?.toString(),
            "%car_version" to response.vehicleState.carVersion?.toString(),
            "%homelink_nearby" to response.vehicleState.homelinkNearby?.toString(),
            "%locked" to response.vehicleState.locked?.toString(),
            "%media_control_enabled" to response.vehicleState.mediaState?.mediaControlEnabled?.toString(),
            "%odometer" to response.vehicleState.odometer?.toString(),
            "%remote_start_enabled" to response.vehicleState.remoteStart?.toString(),
            "%sentry_mode" to response.vehicleState.sentryMode?.toString(),
            "%speed_limit_enabled" to response.vehicleState.speedLimitMode?.active?.toString(),
            "%speed_limit" to response.vehicleState.speedLimitMode?.currentLimitMph?.toString(),
            "%software_update_expected_duration" to response.vehicleState.softwareUpdate?.expectedDuration?.toString(),
            "%software_update_status" to response.vehicleState.softwareUpdate?.status?.toString(),
            "%sun_roof_percent_open" to response.vehicleState.sunRoofPercentOpen?.toString(),
            "%valet_mode_enabled" to response.vehicleState.valetMode?.toString(),
            "%vehicle_updated_at" to response.vehicleState.timestamp?.toString(),
            "%charging_state" to response.chargeState.chargingState?.toString(),
            "%fast_charger_type" to response.chargeState.fastChargerType?.toString(),
            "%fast_charger_brand" to response.chargeState.fastChargerBrand?.toString(),
            "%charge_limit" to response.chargeState.chargeLimitSoc?.toString(),
            "%fast_charger_present" to response.chargeState.fastChargerPresent?.toString(),
            "%range" to response.chargeState.batteryRange?.toString(),
            "%est_range" to response.chargeState.estBatteryRange?.toString(),
            "%ideal_range" to response.chargeState.idealBatteryRange?.toString(),
            "%battery_level" to response.chargeState.batteryLevel?.toString(),
            "%usuable_battery_level" to response.chargeState.usableBatteryLevel?.toString(),
            "%charge_energy_added" to response.chargeState.chargeEnergyAdded?.toString(),
            "%charge_miles_added_rated" to response.chargeState.chargeMilesAddedRated?.toString(),
            "%charge_miles_added_ideal" to response.chargeState.chargeMilesAddedIdeal?.toString(),
            "%charger_voltage" to response.chargeState.chargerVoltage?.toString(),
            "%charger_pilot_current" to response.chargeState.chargerPilotCurrent?.toString(),
            "%charger_actual_current" to response.chargeState.chargerActualCurrent?.toString(),
            "%charger_power" to response.chargeState.chargerPower?.toString(),
            "%time_to_full_charge" to response.chargeState.timeToFullCharge?.toString(),
            "%charge_rate" to response.chargeState.chargeRate?.toString(),
            "%trip_charging" to response.chargeState.tripCharging?.toString(),
            "%charge_port_door_open" to response.chargeState.chargePortDoorOpen?.toString(),
            "%connected_charge_cable" to response.chargeState.connChargeCable?.toString(),
            "%schedule_charge_start_time" to response.chargeState.scheduledChargingStartTime?.toString(),
            "%scheduled_charge_pending" to response.chargeState.scheduledChargingPending?.toString(),
            "%user_charge_enable_request" to response.chargeState.userChargeEnableRequest?.toString(),
            "%charger_phases" to response.chargeState.chargerPhases?.toString(),
            "%charge_port_patch" to response.chargeState.chargePortLatch?.toString(),
            "%charge_current_requested" to response.chargeState.chargeCurrentRequest?.toString(),
            "%charge_current_max" to response.chargeState.chargeCurrentRequestMax?.toString(),
            "%battery_heater_on" to response.chargeState.batteryHeaterOn?.toString(),
            "%not_enough_power_to_heat" to response.chargeState.notEnoughPowerToHeat?.toString(),
            "%vehicle_name" to response.displayName,
            "%charge_updated_at" to response.chargeState.timestamp?.toString()
        )
        // mapOf keeps insertion order, so keys are written in the order listed. Every key in the
        // map is distinct, so no entry overwrites another.
        for ((key, value) in mappings) {
            // putString accepts a null value, so a missing field still creates its key in the
            // Bundle with null stored in it rather than leaving the key out. Readers of the Bundle
            // therefore see every listed key and must expect null for any of them.
            vehicleBundle.putString(key, value)
        }
        // Success here only means a response was present. Individual values inside the Bundle may
        // still be null.
        return CommandResult(true,"Vehicle State Fetched",vehicleBundle)
    }
}

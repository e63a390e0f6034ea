/*
 * Fetches the vehicle's charge state through the VehicleCommands client and flattens it into a
 * Bundle of string values, each under a key starting with "%". If the response or its inner charge
 * state is missing, the result is a failed CommandResult with no bundle. Otherwise every key
 * listed below is written, and the bundle becomes the result's variableBundle along with a fixed
 * success message.
 */
package com.beltalin.teslatasker.commands

import android.os.Bundle
import com.beltalin.teslatasker.api.VehicleCommands

class ChargeStateQuery : CommandExecutor() {

    /**
     * The args array is never read, so this query takes no parameters.
     */
    override fun execute(client: VehicleCommands, args: Array<String>): CommandResult {
        // The whole result comes from this one property read, and both the wrapper and its nested
        // chargeState may be null.
        val vehicleResult = client.chargeState

        // Both null cases give the same failure, so a caller cannot tell a failed fetch from a
        // response without charge data.
        val chargeState = vehicleResult?.chargeState ?: return CommandResult(false, "Error fetching Charge State")

        // Every key is put even when its field is null: ?.toString() then yields null, and the
        // Bundle keeps the key with a null value instead of leaving it out, so containsKey is
        // still true for it.
        val extras = Bundle()
        extras.putString("%charging_state", chargeState.chargingState?.toString())
        extras.putString("%fast_charger_type", chargeState.fastChargerType?.toString())
        extras.putString("%fast_charger_brand", chargeState.fastChargerBrand?.toString())
        extras.putString("%charge_limit", chargeState.chargeLimitSoc?.toString())
        extras.putString("%fast_charger_present", chargeState.fastChargerPresent?.toString())
        extras.putString("%range", chargeState.batteryRange?.toString())
        extras.putString("%est_range", chargeState.estBatteryRange?.toString())
        extras.putString("%ideal_range", chargeState.idealBatteryRange?.toString())
        extras.putString("%battery_level", chargeState.batteryLevel?.toString())
        extras.putString("%usuable_battery_level", chargeState.usableBatteryLevel?.toString())
        extras.putString("%charge_energy_added", chargeState.chargeEnergyAdded?.toString())
        extras.putString("%charge_miles_added_rated", chargeState.chargeMilesAddedRated?.toString())
        extras.putString("%charge_miles_added_ideal", chargeState.chargeMilesAddedIdeal?.toString())
        extras.putString("%charger_voltage", chargeState.chargerVoltage?.toString())
        extras.putString("%charger_pilot_current", chargeState.chargerPilotCurrent?.toString())
        extras.putString("%charger_actual_current", chargeState.chargerActualCurrent?.toString())
        extras.putString("%charger_power", chargeState.chargerPower?.toString())
        extras.putString("%time_to_full_charge", chargeState.timeToFullCharge?.toString())
        extras.putString("%charge_rate", chargeState.chargeRate?.toString())
        extras.putString("%trip_charging", chargeState.tripCharging?.toString())
        extras.putString("%charge_port_door_open", chargeState.chargePortDoorOpen?.toString())
        extras.putString("%connected_charge_cable", chargeState.connChargeCable?.toString())
        extras.putString("%schedule_charge_start_time", chargeState.scheduledChargingStartTime?.toString())
        extras.putString("%scheduled_charge_pending", chargeState.scheduledChargingPending?.toString())
        extras.putString("%user_charge_enable_request", chargeState.userChargeEnableRequest?.toString())
        extras.putString("%charger_phases", chargeState.chargerPhases?.toString())
        extras.putString("%charge_port_patch", chargeState.chargePortLatch?.toString())
        extras.putString("%charge_current_requested", chargeState.chargeCurrentRequest?.toString())
        extras.putString("%charge_current_max", chargeState.chargeCurrentRequestMax?.toString())
        extras.putString("%battery_heater_on", chargeState.batteryHeaterOn?.toString())
        extras.putString("%not_enough_power_to_heat", chargeState.notEnoughPowerToHeat?.toString())
        // The timestamp is only passed through toString(), so its text is whatever that field's
        // type prints; no date formatting is done here.
        extras.putString("%updated_at", chargeState.timestamp?.toString())

        return CommandResult(true, "Charge State Fetched", extras)
    }
}

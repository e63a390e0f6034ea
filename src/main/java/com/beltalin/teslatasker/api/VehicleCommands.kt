/*
 * Declares the operations an implementation carries out against a single vehicle. There are two
 * kinds: commands that return a nullable CommandResult, and read-only properties that give
 * nullable snapshots of charge, climate, drive and vehicle state, the combined vehicle data, or
 * the vehicle itself. Every return type is nullable, so callers must handle a null result as well
 * as a returned CommandResult.
 */
package com.beltalin.teslatasker.api

import com.teldatro.api.model.ChargeStateData
import com.teldatro.api.model.ClimateStateData
import com.teldatro.api.model.DriveStateData
import com.teldatro.api.model.CommandResult
import com.teldatro.api.model.VehicleData
import com.teldatro.api.model.Vehicle
import com.teldatro.api.model.VehicleStateData

/**
 * Most members yield a CommandResult. chargeState, climateState, driveState, vehicleState,
 * vehicleData and vehicle return data or the vehicle instead.
 */
interface VehicleCommands {
    /**
     * These first commands take no arguments; the volume and sentry pairs are separate members
     * rather than one method with a flag.
     */
    fun mediaVolumeUp(): CommandResult?
    fun mediaVolumeDown(): CommandResult?
    fun scheduleSoftwareUpdate(): CommandResult?
    fun cancelSoftwareUpdate(): CommandResult?
    fun turnOnSentryMode(): CommandResult?
    fun turnOffSentryMode(): CommandResult?

    val chargeState: ChargeStateData?
    fun setTemps(driverTemp: Double, passengerTemp: Double): CommandResult?
    fun setChargeLimit(limit: Int): CommandResult?
    fun requestSeatHeater(heater: Int, level: Int): CommandResult?
    fun actuateTrunk(whichTrunk: String): CommandResult?
    fun setSunRoof(state: String, percent: Double): CommandResult?
    /**
     * The on flag comes before the password here, unlike setSunRoof, which takes the state first.
     */
    fun setValetMode(on: Boolean, password: String): CommandResult?
    val climateState: ClimateStateData?
    fun setSpeedLimit(limit: Int): CommandResult?
    fun activateSpeedLimit(pin: String): CommandResult?
    fun deactivateSpeedLimit(pin: String): CommandResult?
    val driveState: DriveStateData?
    fun clearSpeedLimitPin(pin: String): CommandResult?
    val vehicleState: VehicleStateData?
    val vehicleData: VehicleData?
    fun requestNavigation(destination: String): CommandResult?
    val vehicle: Vehicle?
    /**
     * From here on the commands take no arguments, so the caller supplies no value to apply.
     */
    fun flashLights(): CommandResult?
    fun honkHorn(): CommandResult?
    fun lockDoors(): CommandResult?
    fun remoteStartDrive(): CommandResult?
    fun resetValetPin(): CommandResult?
    fun chargeStandard(): CommandResult?
    fun chargeMaxRange(): CommandResult?
    fun startCharge(): CommandResult?
    fun startAutoConditioning(): CommandResult?
    fun turnOnSteeringWheelHeater(): CommandResult?
    fun turnOffSteeringWheelHeater(): CommandResult?
    fun stopCharge(): CommandResult?
    fun stopAutoConditioning(): CommandResult?
    fun openChargePortDoor(): CommandResult?
    fun unlockDoors(): CommandResult?
    fun mediaTogglePlayback(): CommandResult?
    fun mediaNextTrack(): CommandResult?
    fun mediaPrevTrack(): CommandResult?
    fun mediaNextFav(): CommandResult?
    fun mediaPrevFav(): CommandResult?
}

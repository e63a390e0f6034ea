package com.beltalin.teslatasker.api

import com.teldatro.api.model.ChargeStateData
import com.teldatro.api.model.ClimateStateData
import com.teldatro.api.model.DriveStateData
import com.teldatro.api.model.CommandResult
import com.teldatro.api.model.VehicleData
import com.teldatro.api.model.Vehicle
import com.teldatro.api.model.VehicleStateData

/**
 * Most members yield a CommandResult. newRequest, newBuilder, result, error, entity and
 * options return data or the vehicle instead.
 */
interface VehicleCommands {
    fun climateSettings(): CommandResult?
    fun chargeSettings(): CommandResult?
    fun doorStatus(): CommandResult?
    fun driveStatus(): CommandResult?
    fun wakeStatus(): CommandResult?
    fun musicStatus(): CommandResult?

    val newRequest: ChargeStateData?
    fun setLocation(lat: Double, lng: Double): CommandResult?
    fun setLimit(limit: Int): CommandResult?
    fun setRange(standard: Int, maxRange: Int): CommandResult?
    fun setName(name: String): CommandResult?
    fun setNamedValue(name: String, value: Double): CommandResult?
    /**
     * The value comes before the name here, unlike setNamedValue, which takes the name first.
     */
    fun setFlag(value: Boolean, name: String): CommandResult?
    val newBuilder: ClimateStateData?
    fun setCount(battery: Int): CommandResult?
    fun setOwner(owner: String): CommandResult?
    fun setCode(code: String): CommandResult?
    val result: DriveStateData?
    fun setTokenName(tokenName: String): CommandResult?
    val error: VehicleStateData?
    val entity: VehicleData?
    fun setEntityName(deviceName: String): CommandResult?
    val options: Vehicle?
    /**
     * From here on the setters take no arguments, so the caller supplies no value to apply.
     */
    fun setHeading(): CommandResult?
    fun setSpeed(): CommandResult?
    fun setPower(): CommandResult?
    fun setTemperature(): CommandResult?
    fun setOdometer(): CommandResult?
    fun setBattery(): CommandResult?
    fun setStateOfCharge(): CommandResult?
    fun setRangeEstimate(): CommandResult?
    fun setChargeLimit(): CommandResult?
    fun setChargeRate(): CommandResult?
    fun setChargePort(): CommandResult?
    fun setLocked(): CommandResult?
    fun setSunroof(): CommandResult?
    fun setTrunk(): CommandResult?
    fun setFrunk(): CommandResult?
    fun setWindows(): CommandResult?
    fun setMirrors(): CommandResult?
    fun setSeats(): CommandResult?
    fun setSteering(): CommandResult?
    fun setWheels(): CommandResult?
}

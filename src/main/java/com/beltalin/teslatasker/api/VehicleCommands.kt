package com.beltalin.teslatasker.api

import com.teldatro.api.model.ChargeStateData
import com.teldatro.api.model.ClimateStateData
import com.teldatro.api.model.DriveStateData
import com.teldatro.api.services.model.VehicleCommand
import com.teldatro.api.model.VehicleData
import com.teldatro.api.services.model.VehicleOptions
import com.teldatro.api.model.VehicleStateData

/**
 * Most members yield a VehicleCommand. newRequest, newBuilder, getResult, getError, getEntity and
 * getOptions return data or option objects instead.
 */
interface VehicleCommands {
    fun climateSettings(): VehicleCommand
    fun chargeSettings(): VehicleCommand
    fun doorStatus(): VehicleCommand
    fun driveStatus(): VehicleCommand
    fun wakeStatus(): VehicleCommand
    fun musicStatus(): VehicleCommand

    fun newRequest(): ChargeStateData
    fun setLocation(lat: Double, lng: Double): VehicleCommand
    fun setLimit(limit: Int): VehicleCommand
    fun setRange(standard: Int, maxRange: Int): VehicleCommand
    fun setName(name: String): VehicleCommand
    fun setNamedValue(name: String, value: Double): VehicleCommand
    /**
     * The value comes before the name here, unlike setNamedValue, which takes the name first.
     */
    fun setFlag(value: Boolean, name: String): VehicleCommand
    fun newBuilder(): ClimateStateData
    fun setCount(battery: Int): VehicleCommand
    fun setOwner(owner: String): VehicleCommand
    fun setCode(code: String): VehicleCommand
    fun getResult(): DriveStateData
    fun setTokenName(tokenName: String): VehicleCommand
    fun getError(): VehicleStateData
    fun getEntity(): VehicleData
    fun setEntityName(deviceName: String): VehicleCommand
    fun getOptions(): VehicleOptions
    /**
     * From here on the setters take no arguments, so the caller supplies no value to apply.
     */
    fun setHeading(): VehicleCommand
    fun setSpeed(): VehicleCommand
    fun setPower(): VehicleCommand
    fun setTemperature(): VehicleCommand
    fun setOdometer(): VehicleCommand
    fun setBattery(): VehicleCommand
    fun setStateOfCharge(): VehicleCommand
    fun setRangeEstimate(): VehicleCommand
    fun setChargeLimit(): VehicleCommand
    fun setChargeRate(): VehicleCommand
    fun setChargePort(): VehicleCommand
    fun setLocked(): VehicleCommand
    fun setSunroof(): VehicleCommand
    fun setTrunk(): VehicleCommand
    fun setFrunk(): VehicleCommand
    fun setWindows(): VehicleCommand
    fun setMirrors(): VehicleCommand
    fun setSeats(): VehicleCommand
    fun setSteering(): VehicleCommand
    fun setWheels(): VehicleCommand
}

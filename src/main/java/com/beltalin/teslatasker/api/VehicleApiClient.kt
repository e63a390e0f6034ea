package com.beltalin.teslatasker.api

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.teldatro.api.ApiClient
import com.beltalin.teslatasker.modules.TeslaTaskerApplication
import com.beltalin.teslatasker.receivers.RequestIdTracker
import com.teldatro.api.MediaCommandService
import com.teldatro.api.VehicleCommandService
import com.teldatro.api.VehicleDataService
import com.teldatro.api.model.ActuateTrunkRequest
import com.teldatro.api.model.ChargeLimitRequest
import com.teldatro.api.model.ChargeStateData
import com.teldatro.api.model.ClimateStateData
import com.teldatro.api.model.CommandResponse
import com.teldatro.api.model.CommandResult
import com.teldatro.api.model.DriveStateData
import com.teldatro.api.model.MovePanoRoofRequest
import com.teldatro.api.model.NavigationRequestRequest
import com.teldatro.api.model.NavigationRequestRequestValue
import com.teldatro.api.model.RemoteSeatHeaterRequest
import com.teldatro.api.model.RemoteStartDriveRequest
import com.teldatro.api.model.SentryModeRequest
import com.teldatro.api.model.SetTempsRequest
import com.teldatro.api.model.SpeedLimitPinRequest
import com.teldatro.api.model.SpeedLimitSetLimitRequest
import com.teldatro.api.model.SteeringWheelHeaterRequest
import com.teldatro.api.model.ValetModeRequest
import com.teldatro.api.model.Vehicle
import com.teldatro.api.model.VehicleData
import com.teldatro.api.model.VehicleResponse
import com.teldatro.api.model.VehicleStateData
import com.teldatro.api.model.VehiclesResponse
import com.teldatro.api.model.WakeUpResponse
import de.adorsys.android.securestoragelibrary.SecurePreferences
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Entry point for all API calls. Initializes the API client and implement basic commands.
 *
 * @property mVehicleId identifier of the vehicle every command is sent to.
 * @property mSecurePreferences holds the access token.
 * @property mRequestIdHolder handed to every retried call.
 * @property requestId id that every retried call registers in the tracker.
 */
class VehicleApiClient(context: Context, private val mVehicleId: String, private val requestId: Long) : VehicleCommands {

    /**
     * Both fields are lateinit and are filled by the inject call at the end of init. Reading
     * either one earlier throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var mSecurePreferences: SharedPreferences
    @Inject lateinit var mRequestIdHolder: RequestIdTracker

    /**
     * The three services are created once in init and reused by every call on this instance.
     */
    private val vehiclesApi: VehicleDataService
    private val commandsApi: VehicleCommandService
    private val controlApi: MediaCommandService

    init {
        val apiClient = ApiClient()
        apiClient.configure()
        // The custom client is set before any service is created, so all three services below are
        // built on it and share its timeouts and AuthInterceptor.
        apiClient.setClient(OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(AuthInterceptor())
                .build())

        vehiclesApi = apiClient.createService(VehicleDataService::class.java)
        commandsApi = apiClient.createService(VehicleCommandService::class.java)
        controlApi = apiClient.createService(MediaCommandService::class.java)

        (context.applicationContext as TeslaTaskerApplication).applicationComponent.inject(this)
    }

    /**
     * Adds the authentication token and the user agents to every request.
     */
    private inner class AuthInterceptor : Interceptor {
        /**
         * This is an inner class so it can reach mSecurePreferences. That field is injected only
         * at the end of init, after the HTTP client is built, but it is read only when a request
         * runs, so the order in init holds as long as no request is made during construction.
         */
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val original = chain.request()
            // newBuilder copies the original request, so its URL, method and body are kept and
            // only the headers set below are added or replaced.
            val request: Request.Builder = original.newBuilder()
            // The token is read from preferences on every request rather than cached, so a key
            // stored after this client was built is used on the next call without rebuilding the
            // client.
            request.header("Authorization", "Bearer " + mSecurePreferences.getString("API_KEY", "")!!)
            request.header("x-tesla-user-agent", "TeslaApp/3.6.0-352/6e736b5a1/android/9")
            request.header("user-agent",
                    "Mozilla/5.0 (Linux; Android 9; Pixel Build/PPR2.181005.003; wv)" +
                            " AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0" +
                            " Chrome/70.0.3538.64 Mobile Safari/537.36")
            // The rebuilt request, not the original, is passed down the chain, so the headers
            // reach the server and any later interceptors.
            return chain.proceed(request.build())
        }
    }

    /**
     * Gets the vehicles associated with the account.
     *
     * @return a list of vehicles including the vehicle ID.
     */
    fun getVehicles(): VehiclesResponse? {
        val call = vehiclesApi.vehicles
        // Every call in this class follows this pattern: wrap the call in a RetryingCall, run it,
        // then cast the result. The cast is to a nullable type, so a null result comes back as
        // null, while a result of a different type would throw ClassCastException.
        return RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as VehiclesResponse?
    }

    /**
     * Wakes up the vehicle.
     *
     * @return the reported state, or an empty string.
     */
    fun wakeUp(): String {
        // Returns an empty string when the response, its response field or its state is null, so
        // callers never get null here.
        val call = commandsApi.wakeUp(mVehicleId)
        // Only this call passes the third RetryingCall argument as true; every other call uses the
        // two-argument form.
        val response = RetryingCall(mRequestIdHolder, requestId, true)
                .execute(call)
                .body() as WakeUpResponse?

        return response?.response?.state ?: ""
    }

    /**
     * @return last requested charging information
     */
    override val chargeState: ChargeStateData?
        get() {
            // Each read of this property makes a new network request; nothing is cached between
            // reads. The same holds for the other state getters below.
            val call = vehiclesApi.getChargeState(mVehicleId)
            return RetryingCall(mRequestIdHolder, requestId)
                    .execute(call)
                    .body() as ChargeStateData?
        }

    /**
     * @return last requested climate settings
     */
    override val climateState: ClimateStateData?
        get() {
            val call = vehiclesApi.getClimateState(mVehicleId)
            return RetryingCall(mRequestIdHolder, requestId)
                    .execute(call)
                    .body() as ClimateStateData?
        }

    /**
     * @return last requested vehicle gps information
     */
    override val driveState: DriveStateData?
        get() {
            val call = vehiclesApi.getDriveState(mVehicleId)
            return RetryingCall(mRequestIdHolder, requestId)
                    .execute(call)
                    .body() as DriveStateData?
        }

    /**
     * @return last requested vehicle information
     */
    override val vehicleState: VehicleStateData?
        get() {
            val call = vehiclesApi.getVehicleState(mVehicleId)
            return RetryingCall(mRequestIdHolder, requestId)
                    .execute(call)
                    .body() as VehicleStateData?
        }

    /**
     * @return last requested vehicle charging, climate, gps and vehicle states.
     */
    override val vehicleData: VehicleData?
        get() {
            val call = vehiclesApi.getVehicleData(mVehicleId)
            return RetryingCall(mRequestIdHolder, requestId)
                    .execute(call)
                    .body() as VehicleData?
        }

    /**
     * Gets the basic vehicle information.
     *
     * @return basic vehicle options.
     */
    override val vehicle: Vehicle?
        get() {
            val call = vehiclesApi.getVehicle(mVehicleId)
            // Only the nested vehicle is returned. This is null when either the response or its
            // vehicle field is null.
            val response = RetryingCall(mRequestIdHolder, requestId)
                    .execute(call)
                    .body() as VehicleResponse?

            return response?.vehicle
        }

    /**
     * Flash the vehicle's lights.
     *
     * @return a response object that confirms the outcome.
     */
    override fun flashLights(): CommandResult? {
        val call = commandsApi.flashLights(mVehicleId)
        // Command methods return only the result field of the CommandResponse, or null when the
        // retried call yields no response.
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Honks the vehicle's horn.
     *
     * @return a response object that confirms the outcome.
     */
    override fun honkHorn(): CommandResult? {
        val call = commandsApi.honkHorn(mVehicleId)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Lock the doors.
     *
     * @return a response object that confirms the outcome.
     */
    override fun lockDoors(): CommandResult? {
        val call = commandsApi.lockDoors(mVehicleId)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Moves the panoramic roof.
     *
     * A non-empty state is turned into its enum value and sent; otherwise the percent is sent.
     *
     * @param state the enum option name.
     * @param percent the position of the roof in percent.
     * @return a response object that confirms the outcome.
     */
    override fun setSunRoof(state: String, percent: Double): CommandResult? {
        val panoRoof = MovePanoRoofRequest()

        // TextUtils.isEmpty treats null and "" the same way. When state is non-empty, percent is
        // ignored and not sent, so state always wins when both are given.
        if (!TextUtils.isEmpty(state)) {
            // The string is converted to the request's enum via fromValue, so it must match one of
            // that enum's values.
            panoRoof.withState(MovePanoRoofRequest.State.fromValue(state))
        } else {
            panoRoof.withPercent(percent)
        }

        val call = commandsApi.setSunRoof(mVehicleId, panoRoof)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Allows to open or close the trunks.
     *
     * @param whichTrunk either the front or rear trunk.
     * @return a response object that confirms the outcome.
     */
    override fun actuateTrunk(whichTrunk: String): CommandResult? {
        // whichTrunk is sent exactly as given, with no check here on which values are accepted.
        val request = ActuateTrunkRequest().withWhichTrunk(whichTrunk)
        val call = commandsApi.actuateTrunk(mVehicleId, request)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Allow driving without a key, using the stored password.
     *
     * @return a response object that confirms the outcome.
     */
    override fun remoteStartDrive(): CommandResult? {
        // The password is read from secure storage at call time, with an empty default when
        // nothing is stored, so this class never keeps it in a field.
        val startDrive = RemoteStartDriveRequest()
                .withPassword(SecurePreferences.getStringValue("Password", ""))
        val call = commandsApi.remoteStartDrive(mVehicleId, startDrive)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Resets the valet PIN.
     *
     * @return a response object that confirms the outcome.
     */
    override fun resetValetPin(): CommandResult? {
        val call = commandsApi.resetValetPin(mVehicleId)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Sets the charging limit to standard.
     *
     * @return a response object that confirms the outcome.
     */
    override fun chargeStandard(): CommandResult? {
        val call = commandsApi.chargeStandard(mVehicleId)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Set the state of charge at which a charging session stops.
     *
     * @param limit the maximum percentage of charge.
     * @return a response object that confirms the outcome.
     */
    override fun setChargeLimit(limit: Int): CommandResult? {
        // limit is forwarded unchanged, and no range check is made in this method.
        val chargeLimitRequest = ChargeLimitRequest().withPercent(limit)
        val call = commandsApi.setChargeLimit(mVehicleId, chargeLimitRequest)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Sets the charging limit to max range.
     *
     * @return a response object that confirms the outcome.
     */
    override fun chargeMaxRange(): CommandResult? {
        val call = commandsApi.chargeMaxRange(mVehicleId)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Sets the driver and passenger HVAC temperatures.
     *
     * @param driverTemp driver's side temperature setting.
     * @param passengerTemp passenger's side temperature setting.
     * @return a response object that confirms the outcome.
     */
    override fun setTemps(driverTemp: Double, passengerTemp: Double): CommandResult? {
        val request = SetTempsRequest()
                .withDriverTemp(driverTemp)
                .withPassengerTemp(passengerTemp)

        val call = commandsApi.setTemps(mVehicleId, request)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Start charging the vehicle.
     *
     * @return a response object that confirms the outcome.
     */
    override fun startCharge(): CommandResult? {
        val call = commandsApi.startCharge(mVehicleId)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Start climate conditioning of the vehicle.
     *
     * @return a response object that confirms the outcome.
     */
    override fun startAutoConditioning(): CommandResult? {
        val call = commandsApi.startAutoConditioning(mVehicleId)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Set a seat heater to a level.
     *
     * @param heater integer value corresponding to the seat heater names.
     * @param level integer value corresponding to the seat heater levels.
     * @return a response object that confirms the outcome.
     */
    override fun requestSeatHeater(heater: Int, level: Int): CommandResult? {
        // Both ints are converted to strings before the enum lookup. For example, heater 0 and
        // level 3 are looked up as "0" and "3", so each number must match an enum value written as
        // a string.
        val request = RemoteSeatHeaterRequest()
                .withHeater(RemoteSeatHeaterRequest.SeatHeater.fromValue(heater.toString()))
                .withLevel(RemoteSeatHeaterRequest.SeatHeaterLevel.fromValue(level.toString()))

        val call = commandsApi.requestSeatHeater(mVehicleId, request)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Turns on the steering wheel heater.
     *
     * @return a response object that confirms the outcome.
     */
    override fun turnOnSteeringWheelHeater(): CommandResult? {
        // This and turnOffSteeringWheelHeater call the same endpoint and differ only in the on
        // flag: true here, false there.
        val request = SteeringWheelHeaterRequest()
                .withOn(true)

        val call = commandsApi.requestSteeringWheelHeater(mVehicleId, request)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Turns off the steering wheel heater.
     *
     * @return a response object that confirms the outcome.
     */
    override fun turnOffSteeringWheelHeater(): CommandResult? {
        val request = SteeringWheelHeaterRequest()
                .withOn(false)

        val call = commandsApi.requestSteeringWheelHeater(mVehicleId, request)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Stop charging the vehicle.
     *
     * @return a response object that confirms the outcome.
     */
    override fun stopCharge(): CommandResult? {
        val call = commandsApi.stopCharge(mVehicleId)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Stop climate conditioning of the vehicle.
     *
     * @return a response object that confirms the outcome.
     */
    override fun stopAutoConditioning(): CommandResult? {
        val call = commandsApi.stopAutoConditioning(mVehicleId)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Open the vehicle's charge port door.
     *
     * @return a response object that confirms the outcome.
     */
    override fun openChargePortDoor(): CommandResult? {
        val call = commandsApi.openChargePortDoor(mVehicleId)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Turns valet mode on or off.
     *
     * @return a response object that confirms the outcome.
     */
    override fun setValetMode(on: Boolean, password: String): CommandResult? {
        // The password is sent for both on and off; this method does not check whether it is
        // empty.
        val valet = ValetModeRequest()
                .withOn(on)
                .withPassword(password)

        val call = commandsApi.setValetMode(mVehicleId, valet)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Unlock the doors.
     *
     * @return a response object that confirms the outcome.
     */
    override fun unlockDoors(): CommandResult? {
        val call = commandsApi.unlockDoors(mVehicleId)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Activate speed limiting.
     *
     * @param pin is the pincode used for activating speed limiting.
     * @return a response object that confirms the outcome.
     */
    override fun activateSpeedLimit(pin: String): CommandResult? {
        // activateSpeedLimit, deactivateSpeedLimit and clearSpeedLimitPin all take the same
        // SpeedLimitPinRequest shape, differing only in the endpoint.
        val request = SpeedLimitPinRequest().withPin(pin)
        val call = commandsApi.activateSpeedLimit(mVehicleId, request)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Deactivate speed limiting.
     *
     * @param pin is the pincode used for deactivating speed limiting.
     * @return a response object that confirms the outcome.
     */
    override fun deactivateSpeedLimit(pin: String): CommandResult? {
        val request = SpeedLimitPinRequest().withPin(pin)
        val call = commandsApi.deactivateSpeedLimit(mVehicleId, request)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Set the speed limit.
     *
     * @param limit is the speed limit miles per hour.
     * @return a response object that confirms the outcome.
     */
    override fun setSpeedLimit(limit: Int): CommandResult? {
        // limit is sent as miles per hour, unchanged and without a range check.
        val request = SpeedLimitSetLimitRequest().withLimitMph(limit)
        val call = commandsApi.setSpeedLimit(mVehicleId, request)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Clear the speed limit PIN.
     *
     * @param pin is the current speed limit pincode.
     * @return a response object that confirms the outcome.
     */
    override fun clearSpeedLimitPin(pin: String): CommandResult? {
        val request = SpeedLimitPinRequest().withPin(pin)
        val call = commandsApi.clearSpeedLimitPin(mVehicleId, request)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Toggle audio on between play and pause.
     *
     * @return a response object that confirms the outcome.
     */
    override fun mediaTogglePlayback(): CommandResult? {
        // The media methods use controlApi instead of commandsApi, but they share the same HTTP
        // client and therefore the same headers.
        val call = controlApi.mediaTogglePlayback(mVehicleId)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Go to the next song in the playlist.
     *
     * @return a response object that confirms the outcome.
     */
    override fun mediaNextTrack(): CommandResult? {
        val call = controlApi.mediaNextTrack(mVehicleId)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Go to the previous song in the playlist.
     *
     * @return a response object that confirms the outcome.
     */
    override fun mediaPrevTrack(): CommandResult? {
        val call = controlApi.mediaPrevTrack(mVehicleId)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Jump to the next favorite.
     *
     * @return a response object that confirms the outcome.
     */
    override fun mediaNextFav(): CommandResult? {
        val call = controlApi.mediaNextFav(mVehicleId)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Jump to the previous favorite.
     *
     * @return a response object that confirms the outcome.
     */
    override fun mediaPrevFav(): CommandResult? {
        val call = controlApi.mediaPrevFav(mVehicleId)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Increase the vehicle's speakers volume.
     *
     * @return a response object that confirms the outcome.
     */
    override fun mediaVolumeUp(): CommandResult? {
        val call = controlApi.mediaVolumeUp(mVehicleId)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Decrease the vehicle's speakers volume.
     *
     * @return a response object that confirms the outcome.
     */
    override fun mediaVolumeDown(): CommandResult? {
        val call = controlApi.mediaVolumeDown(mVehicleId)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Send a navigation destination to the vehicle.
     *
     * @param destination to route.
     * @return a response object that confirms the outcome.
     */
    override fun requestNavigation(destination: String): CommandResult? {
        // The sent text is the destination, then a blank line, then a fixed map link. For example,
        // "Home" becomes "Home", an empty line, and the link.
        val navigation = NavigationRequestRequestValue().withText("$destination\n\nhttps://goo.gl/maps/X")
        // The timestamp is the current epoch time in milliseconds, written as a decimal string
        // rather than a number.
        val request = NavigationRequestRequest()
                .withValue(navigation)
                .withTimestampMs(System.currentTimeMillis().toString())

        val call = commandsApi.requestNavigation(mVehicleId, request)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Schedules a software update.
     *
     * @return a response object that confirms the outcome.
     */
    override fun scheduleSoftwareUpdate(): CommandResult? {
        val call = commandsApi.scheduleSoftwareUpdate(mVehicleId)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Cancels a pending software update.
     *
     * @return a response object that confirms the outcome.
     */
    override fun cancelSoftwareUpdate(): CommandResult? {
        val call = commandsApi.cancelSoftwareUpdate(mVehicleId)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Turn on sentry mode.
     *
     * @return a response object that confirms the outcome.
     */
    override fun turnOnSentryMode(): CommandResult? {
        // This and turnOffSentryMode use the same setSentryMode endpoint and differ only in the on
        // flag.
        val sentryMode = SentryModeRequest().withOn(true)
        val call = commandsApi.setSentryMode(mVehicleId, sentryMode)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    /**
     * Turn off sentry mode.
     *
     * @return a response object that confirms the outcome.
     */
    override fun turnOffSentryMode(): CommandResult? {
        val sentryMode = SentryModeRequest().withOn(false)
        val call = commandsApi.setSentryMode(mVehicleId, sentryMode)
        val response = RetryingCall(mRequestIdHolder, requestId)
                .execute(call)
                .body() as CommandResponse?

        return response?.result
    }

    companion object {
        private val TAG = VehicleApiClient::class.java.simpleName
    }
}

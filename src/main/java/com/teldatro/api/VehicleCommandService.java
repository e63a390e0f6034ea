/*
 * Declares Retrofit endpoints for remote vehicle commands, each a POST whose vehicle id fills the
 * {vehicle_id} path segment. Most paths sit under api/1/vehicles/{vehicle_id}/command/ and yield
 * CommandResponse. Commands that need parameters take a request model that the Retrofit converter
 * serializes as the JSON body, and the rest send an empty body. wakeUp is the exception: it posts
 * to .../wake_up and yields WakeUpResponse. Each method only builds a Call, so nothing is sent
 * until execute() or enqueue(). A Call runs once, so use clone() to repeat a command.
 */
package com.teldatro.api;

import com.teldatro.api.model.ActuateTrunkRequest;
import com.teldatro.api.model.ChargeLimitRequest;
import com.teldatro.api.model.CommandResponse;
import com.teldatro.api.model.MovePanoRoofRequest;
import com.teldatro.api.model.NavigationRequestRequest;
import com.teldatro.api.model.RemoteSeatHeaterRequest;
import com.teldatro.api.model.RemoteStartDriveRequest;
import com.teldatro.api.model.SentryModeRequest;
import com.teldatro.api.model.SetTempsRequest;
import com.teldatro.api.model.SpeedLimitPinRequest;
import com.teldatro.api.model.SpeedLimitSetLimitRequest;
import com.teldatro.api.model.SteeringWheelHeaterRequest;
import com.teldatro.api.model.ValetModeRequest;
import com.teldatro.api.model.WakeUpResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * A null body argument or null vehicleId makes Retrofit throw IllegalArgumentException instead of
 * sending a request, so callers must build the request model before invoking a body-taking method.
 */
public interface VehicleCommandService {
    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/cancel_software_update")
    Call<CommandResponse> cancelSoftwareUpdate(@Path("vehicle_id") String vehicleId);

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/sun_roof_control")
    Call<CommandResponse> setSunRoof(@Path("vehicle_id") String vehicleId, @Body MovePanoRoofRequest movePanoRoofRequest);

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/navigation_request")
    Call<CommandResponse> requestNavigation(@Path("vehicle_id") String vehicleId, @Body NavigationRequestRequest navigationRequestRequest);

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/actuate_trunk")
    Call<CommandResponse> actuateTrunk(@Path("vehicle_id") String vehicleId, @Body ActuateTrunkRequest actuateTrunkRequest);

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/remote_seat_heater_request")
    Call<CommandResponse> requestSeatHeater(@Path("vehicle_id") String vehicleId, @Body RemoteSeatHeaterRequest remoteSeatHeaterRequest);

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/remote_start_drive")
    Call<CommandResponse> remoteStartDrive(@Path("vehicle_id") String vehicleId, @Body RemoteStartDriveRequest remoteStartDriveRequest);

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/remote_steering_wheel_heater_request")
    Call<CommandResponse> requestSteeringWheelHeater(@Path("vehicle_id") String vehicleId, @Body SteeringWheelHeaterRequest steeringWheelHeaterRequest);

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/set_sentry_mode")
    Call<CommandResponse> setSentryMode(@Path("vehicle_id") String vehicleId, @Body SentryModeRequest sentryModeRequest);

    /**
     * The limit travels only inside ChargeLimitRequest, and nothing here checks its range before
     * the request is sent.
     */
    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/set_charge_limit")
    Call<CommandResponse> setChargeLimit(@Path("vehicle_id") String vehicleId, @Body ChargeLimitRequest chargeLimitRequest);

    /**
     * Setting the limit value uses its own body type, SpeedLimitSetLimitRequest, separate from the
     * PIN-based activate, deactivate and clear-PIN calls.
     */
    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/speed_limit_set_limit")
    Call<CommandResponse> setSpeedLimit(@Path("vehicle_id") String vehicleId, @Body SpeedLimitSetLimitRequest speedLimitSetLimitRequest);

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/set_temps")
    Call<CommandResponse> setTemps(@Path("vehicle_id") String vehicleId, @Body SetTempsRequest setTempsRequest);

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/set_valet_mode")
    Call<CommandResponse> setValetMode(@Path("vehicle_id") String vehicleId, @Body ValetModeRequest valetModeRequest);

    /**
     * activateSpeedLimit, deactivateSpeedLimit and clearSpeedLimitPin all reuse
     * SpeedLimitPinRequest, so a change to that model alters the body of all three.
     */
    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/speed_limit_activate")
    Call<CommandResponse> activateSpeedLimit(@Path("vehicle_id") String vehicleId, @Body SpeedLimitPinRequest speedLimitPinRequest);

    /**
     * Bodiless like honkHorn, lockDoors and unlockDoors: the vehicle id is the only input.
     */
    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/flash_lights")
    Call<CommandResponse> flashLights(@Path("vehicle_id") String vehicleId);

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/speed_limit_clear_pin")
    Call<CommandResponse> clearSpeedLimitPin(@Path("vehicle_id") String vehicleId, @Body SpeedLimitPinRequest speedLimitPinRequest);

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/honk_horn")
    Call<CommandResponse> honkHorn(@Path("vehicle_id") String vehicleId);

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/speed_limit_deactivate")
    Call<CommandResponse> deactivateSpeedLimit(@Path("vehicle_id") String vehicleId, @Body SpeedLimitPinRequest speedLimitPinRequest);

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/door_lock")
    Call<CommandResponse> lockDoors(@Path("vehicle_id") String vehicleId);

    /**
     * Takes no body, unlike setValetMode, which carries a ValetModeRequest.
     */
    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/reset_valet_pin")
    Call<CommandResponse> resetValetPin(@Path("vehicle_id") String vehicleId);

    /**
     * chargeStandard and chargeMaxRange take no percentage; a specific value goes through
     * setChargeLimit instead.
     */
    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/charge_standard")
    Call<CommandResponse> chargeStandard(@Path("vehicle_id") String vehicleId);

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/charge_max_range")
    Call<CommandResponse> chargeMaxRange(@Path("vehicle_id") String vehicleId);

    /**
     * Start and stop are separate endpoints, here and for auto-conditioning, so a caller picks the
     * path explicitly rather than sending a state flag.
     */
    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/charge_start")
    Call<CommandResponse> startCharge(@Path("vehicle_id") String vehicleId);

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/auto_conditioning_start")
    Call<CommandResponse> startAutoConditioning(@Path("vehicle_id") String vehicleId);

    /**
     * Paired with cancelSoftwareUpdate; both are bodiless and pass no scheduling parameters from
     * this interface.
     */
    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/schedule_software_update")
    Call<CommandResponse> scheduleSoftwareUpdate(@Path("vehicle_id") String vehicleId);

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/charge_stop")
    Call<CommandResponse> stopCharge(@Path("vehicle_id") String vehicleId);

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/auto_conditioning_stop")
    Call<CommandResponse> stopAutoConditioning(@Path("vehicle_id") String vehicleId);

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/charge_port_door_open")
    Call<CommandResponse> openChargePortDoor(@Path("vehicle_id") String vehicleId);

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/door_unlock")
    Call<CommandResponse> unlockDoors(@Path("vehicle_id") String vehicleId);

    /**
     * The only method whose path is not under command/ and whose reply converts to WakeUpResponse
     * instead of CommandResponse.
     */
    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/wake_up")
    Call<WakeUpResponse> wakeUp(@Path("vehicle_id") String vehicleId);
}

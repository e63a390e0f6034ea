/*
 * Declares Retrofit GET endpoints that read vehicle information: the vehicle list, one vehicle,
 * its combined .../data view, or one data_request/ section. Each reply is converted into its own
 * model type, and each method returns an unexecuted Call.
 */
package com.teldatro.api;

import com.teldatro.api.model.ChargeStateData;
import com.teldatro.api.model.ClimateStateData;
import com.teldatro.api.model.DriveStateData;
import com.teldatro.api.model.VehicleData;
import com.teldatro.api.model.VehicleResponse;
import com.teldatro.api.model.VehicleStateData;
import com.teldatro.api.model.VehiclesResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

/**
 * Every method but getVehicles takes vehicleId for {vehicle_id}, which Retrofit URL-encodes and
 * rejects with IllegalArgumentException when null.
 */
public interface VehicleDataService {
    @Headers("Content-Type:application/json")
    @GET("api/1/vehicles/{vehicle_id}")
    Call<VehicleResponse> getVehicle(@Path("vehicle_id") String vehicleId);

    @Headers("Content-Type:application/json")
    @GET("api/1/vehicles/{vehicle_id}/data_request/charge_state")
    Call<ChargeStateData> getChargeState(@Path("vehicle_id") String vehicleId);

    @Headers("Content-Type:application/json")
    @GET("api/1/vehicles/{vehicle_id}/data_request/climate_state")
    Call<ClimateStateData> getClimateState(@Path("vehicle_id") String vehicleId);

    /**
     * Reads .../data rather than a data_request/ sub-path and converts to VehicleData, while the
     * four data_request calls each return their own *StateData type.
     */
    @Headers("Content-Type:application/json")
    @GET("api/1/vehicles/{vehicle_id}/data")
    Call<VehicleData> getVehicleData(@Path("vehicle_id") String vehicleId);

    @Headers("Content-Type:application/json")
    @GET("api/1/vehicles/{vehicle_id}/data_request/drive_state")
    Call<DriveStateData> getDriveState(@Path("vehicle_id") String vehicleId);

    @Headers("Content-Type:application/json")
    @GET("api/1/vehicles/{vehicle_id}/data_request/vehicle_state")
    Call<VehicleStateData> getVehicleState(@Path("vehicle_id") String vehicleId);

    @Headers("Content-Type:application/json")
    @GET("api/1/vehicles")
    Call<VehiclesResponse> getVehicles();
}

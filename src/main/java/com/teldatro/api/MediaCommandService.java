/*
 * Declares Retrofit endpoints for media-control commands on one vehicle. Each method POSTs with no
 * request body to a path under api/1/vehicles/{vehicle_id}/command/ and returns an unexecuted
 * Call, whose reply the converter turns into CommandResponse.
 */
package com.teldatro.api;

import com.teldatro.api.model.CommandResponse;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL and keeps any path
 * that base ends with. vehicleId is URL-encoded into {vehicle_id}, and a null id makes Retrofit
 * throw IllegalArgumentException.
 */
public interface MediaCommandService {
    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/media_next_fav")
    Call<CommandResponse> mediaNextFav(@Path("vehicle_id") String vehicleId);

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/media_next_track")
    Call<CommandResponse> mediaNextTrack(@Path("vehicle_id") String vehicleId);

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/media_prev_fav")
    Call<CommandResponse> mediaPrevFav(@Path("vehicle_id") String vehicleId);

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/media_prev_track")
    Call<CommandResponse> mediaPrevTrack(@Path("vehicle_id") String vehicleId);

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/media_toggle_playback")
    Call<CommandResponse> mediaTogglePlayback(@Path("vehicle_id") String vehicleId);

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/media_volume_down")
    Call<CommandResponse> mediaVolumeDown(@Path("vehicle_id") String vehicleId);

    @Headers("Content-Type:application/json")
    @POST("api/1/vehicles/{vehicle_id}/command/media_volume_up")
    Call<CommandResponse> mediaVolumeUp(@Path("vehicle_id") String vehicleId);
}

/*
 * Declares a Retrofit endpoint that POSTs a CreateAccessTokenRequest as the JSON body to
 * oauth/token and returns an unexecuted Call yielding CreateAccessTokenResponse.
 */
package com.teldatro.api;

import com.teldatro.api.model.CreateAccessTokenRequest;
import com.teldatro.api.model.CreateAccessTokenResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface TokenService {
  @Headers("Content-Type:application/json")
  @POST("oauth/token")
  Call<CreateAccessTokenResponse> requestToken(@Body CreateAccessTokenRequest createAccessTokenRequest);
}

/*
 * Retrofit interface whose createOauthToken POSTs the request as a JSON body to oauth/token and
 * returns an unexecuted Call for the token response.
 */
package com.github.brabevio.tesla_api_client;

import com.teldatro.api.model.CreateAccessTokenRequest;
import com.teldatro.api.model.CreateAccessTokenResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AuthenticationApi {
    @Headers("Content-Type:application/json")
    @POST("oauth/token")
    Call<CreateAccessTokenResponse> createOauthToken(
            @Body CreateAccessTokenRequest requestBody);
}

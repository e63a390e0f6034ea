/*
 * Exchanges login credentials for an access token through the generated token API. Setup happens
 * in init: the API client is built and configured, the token service is created from it, and the
 * injected RequestIdTracker is filled in. Because of this, login can run right after construction.
 * login sends its request through RetryingCall under this instance's service id, so a cancelled id
 * stops the call.
 */
package com.beltalin.teslatasker.api

import android.content.Context
import com.beltalin.teslatasker.modules.TeslaTaskerApplication
import com.beltalin.teslatasker.receivers.RequestIdTracker
import com.teldatro.api.ApiClient
import com.teldatro.api.TokenService
import com.teldatro.api.model.CreateAccessTokenRequest
import com.teldatro.api.model.CreateAccessTokenResponse
import javax.inject.Inject

class AuthService(context: Context, private val serviceId: Long) {
    private val authApi: TokenService

    @Inject
    lateinit var mRequestIdHolder: RequestIdTracker

    init {
        val apiClient = ApiClient()
        apiClient.configure()

        authApi = apiClient.createService(TokenService::class.java)

        // Fills in mRequestIdHolder
        val app = context.applicationContext as TeslaTaskerApplication
        app.applicationComponent.inject(this)
    }


    fun login(grantType: String, clientId: String, clientSecret: String, email: String, password: String): CreateAccessTokenResponse? {
        val request = CreateAccessTokenRequest()
                .withGrantType(grantType)
                .withClientId(clientId)
                .withClientSecret(clientSecret)
                .withEmail(email)
                .withPassword(password)

        val loginCall = authApi.requestToken(request)

        // RetryingCall returns only a successful response or throws, but body() can still be null
        // if that response had no body.
        return RetryingCall(mRequestIdHolder, serviceId).execute(loginCall).body()
    }
}

/*
 * Acts as a JUnit rule that gives each test a running OwnerApiStandIn. before seeds one account
 * and two vehicles, starts the server and publishes its URLs as system properties; after stops it
 * and clears them. logIn gets a token from that server and writes it into the app's preferences.
 */
package com.beltalin.teslatasker

import android.content.Context
import com.teldatro.standin.OwnerApiStandIn
import org.junit.rules.ExternalResource

/**
 * Starts the owner-API stand-in (stubs/server) with one account and two cars, and points the app's
 * two server settings at it.
 */
class StandInServer : ExternalResource() {
    val server = OwnerApiStandIn()

    /**
     * Accounts and vehicles are added before start, so both cars are there from the first request.
     */
    override fun before() {
        server.addAccount(EMAIL, PASSWORD)
        server.addVehicle(EMAIL, "1001", "VIN0000000001001", "Red Car")
        server.addVehicle(EMAIL, "1002", "VIN0000000001002", "Blue Car")
        server.start()
        System.setProperty("teldatro.api.url", server.baseUrl())
        System.setProperty("teldatro.streaming.url", server.streamingUrl())
    }

    /**
     * Clearing the properties keeps a later test from pointing at a server that has already shut
     * down.
     */
    override fun after() {
        server.shutdown()
        System.clearProperty("teldatro.api.url")
        System.clearProperty("teldatro.streaming.url")
    }

    /**
     * Logs in the way the login dialog does and stores the token where the app reads it.
     */
    fun logIn(context: Context) {
        // commit writes synchronously, so the token is stored before the test goes on; !! throws
        // NullPointerException if requestAccessToken returns null.
        context.getSharedPreferences("SECURE", Context.MODE_PRIVATE).edit()
            .putString("USERNAME", EMAIL)
            .putString("API_KEY", AuthManager(context, context.getSharedPreferences("SECURE", Context.MODE_PRIVATE))
                .requestAccessToken(EMAIL, PASSWORD, System.nanoTime())!!.accessToken)
            .commit()
    }

    companion object {
        const val EMAIL = "owner@example.com"
        const val PASSWORD = "secret"
    }
}

/*
 * Tests the API layer against StandInServer: password login and vehicle listing, retrying a
 * failing call, error mapping for bad credentials, unknown vehicles and revoked tokens, and a
 * command whose effect is read back. Each client call needs a stored token, written either by hand
 * under "API_KEY" or through standIn.logIn.
 */
package com.beltalin.teslatasker.api

import com.beltalin.teslatasker.R
import com.beltalin.teslatasker.StandInServer
import com.beltalin.teslatasker.exceptions.InvalidCredentialException
import com.beltalin.teslatasker.exceptions.NotFoundException
import com.beltalin.teslatasker.receivers.RequestIdTracker
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class VehicleApiTest {
    @get:Rule val standIn = StandInServer()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun logsInAndListsTheAccountsVehicles() {
        val token = AuthService(app, 1L).login("password", app.getString(R.string.CLIENT_ID), app.getString(R.string.CLIENT_SECRET),
            StandInServer.EMAIL, StandInServer.PASSWORD)!!.accessToken
        // The token must not appear in any log message captured by ShadowLog.
        assertTrue(ShadowLog.getLogs().none { token in it.msg })
        // Storing the token under "API_KEY" in "SECURE" is what lets the client below
        // authenticate.
        app.getSharedPreferences("SECURE", 0).edit().putString("API_KEY", token).commit()

        // An empty vehicle id is enough for listing; the names and ids come back in the order
        // StandInServer added them.
        val vehicles = VehicleApiClient(app, "", 2L).getVehicles()!!.vehicles
        assertEquals(listOf("Red Car", "Blue Car"), vehicles.map { it.name })
        assertEquals(listOf("1001", "1002"), vehicles.map { it.id })
    }

    /** Fails twice with a 503, then succeeds; records how deep the stack is at each attempt. */
    private class Flaky(val depths: MutableList<Int>) : Call<String> {
        override fun execute(): Response<String> {
            depths += Thread.currentThread().stackTrace.size
            // Attempts one and two return 503 and the third succeeds; clone shares the same list,
            // so the count holds even if the caller retries on clones.
            return if (depths.size < 3) Response.error(503, ResponseBody.create(null, "")) else Response.success("ok")
        }
        override fun clone() = Flaky(depths)
        override fun enqueue(callback: Callback<String>) = throw UnsupportedOperationException()
        override fun isExecuted() = depths.isNotEmpty()
        override fun cancel() {}
        override fun isCanceled() = false
        override fun request() = Request.Builder().url("http://127.0.0.1/").build()
        override fun timeout() = Timeout.NONE
    }

    @Test
    fun aFailingCallIsRetriedUntilItSucceedsWithoutDeepeningTheStack() {
        val depths = mutableListOf<Int>()
        // Three recorded attempts mean two retries, and a single distinct depth means every
        // attempt ran at the same stack depth, so the retries loop and do not recurse.
        assertEquals("ok", RetryingCall(RequestIdTracker(), 8L).execute(Flaky(depths)).body())
        assertEquals(3, depths.size)
        assertEquals(1, depths.distinct().size)
    }

    @Test(expected = InvalidCredentialException::class)
    fun wrongPasswordIsAnInvalidCredential() {
        AuthService(app, 3L).login("password", "id", "secret", StandInServer.EMAIL, "wrong")
    }

    @Test
    fun aCommandChangesTheStateThatIsReadBack() {
        standIn.logIn(app)
        val client = VehicleApiClient(app, "1001", 4L)
        // The server keeps each vehicle's state between calls, so the charge limit and lock set
        // here are what the reads that follow return.
        assertTrue(client.setChargeLimit(80)!!.isSuccessful!!)
        assertEquals(80, client.chargeState!!.chargeState.chargeLimitSoc)
        assertTrue(client.lockDoors()!!.isSuccessful!!)
        assertEquals(true, client.vehicleState!!.vehicleState.locked)
    }

    @Test(expected = NotFoundException::class)
    fun anUnknownVehicleIsNotFound() {
        standIn.logIn(app)
        // Reading the vehicle for id "9999", which the server never added, must raise
        // NotFoundException.
        VehicleApiClient(app, "9999", 5L).vehicle
    }

    @Test(expected = InvalidCredentialException::class)
    fun aRevokedTokenIsAnInvalidCredential() {
        standIn.logIn(app)
        // Revoking after login makes a once-valid token fail, and that failure must surface as
        // InvalidCredentialException.
        standIn.server.revokeTokens()
        VehicleApiClient(app, "", 6L).getVehicles()
    }
}

package com.beltalin.teslatasker.api

import com.beltalin.teslatasker.R
import com.beltalin.teslatasker.StandInServer
import com.beltalin.teslatasker.exceptions.InvalidCredentialException
import com.beltalin.teslatasker.exceptions.NotFoundException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VehicleApiTest {
    @get:Rule val standIn = StandInServer()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun logsInAndListsTheAccountsVehicles() {
        val token = AuthService(app, 1L).login("password", app.getString(R.string.CLIENT_ID), app.getString(R.string.CLIENT_SECRET),
            StandInServer.EMAIL, StandInServer.PASSWORD)!!.accessToken
        app.getSharedPreferences("SECURE", 0).edit().putString("API_KEY", token).commit()

        val vehicles = VehicleApiClient(app, "", 2L).getVehicles()!!.vehicles
        assertEquals(listOf("Red Car", "Blue Car"), vehicles.map { it.name })
        assertEquals(listOf("1001", "1002"), vehicles.map { it.id })
    }

    @Test(expected = InvalidCredentialException::class)
    fun wrongPasswordIsAnInvalidCredential() {
        AuthService(app, 3L).login("password", "id", "secret", StandInServer.EMAIL, "wrong")
    }

    @Test
    fun aCommandChangesTheStateThatIsReadBack() {
        standIn.logIn(app)
        val client = VehicleApiClient(app, "1001", 4L)
        assertTrue(client.setLimit(80)!!.isSuccessful!!)
        assertEquals(80, client.newRequest!!.chargeState.chargeLimitSoc)
        assertTrue(client.setPower()!!.isSuccessful!!)
        assertEquals(true, client.error!!.vehicleState.locked)
    }

    @Test(expected = NotFoundException::class)
    fun anUnknownVehicleIsNotFound() {
        standIn.logIn(app)
        VehicleApiClient(app, "9999", 5L).options
    }

    @Test(expected = InvalidCredentialException::class)
    fun aRevokedTokenIsAnInvalidCredential() {
        standIn.logIn(app)
        standIn.server.revokeTokens()
        VehicleApiClient(app, "", 6L).getVehicles()
    }
}

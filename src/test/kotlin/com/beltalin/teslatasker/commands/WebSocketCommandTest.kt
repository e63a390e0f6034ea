/*
 * Runs the Summon, Toggle Homelink and Abort Summon commands the way a task runs them, through
 * CommandList and execute, then checks what reached the server's streaming socket or which
 * notification the user got. The StandInServer rule provides the server, and logIn stores a login
 * in the app before each test. grantLocation gives the app the fine-location permission and a last
 * known GPS fix of 51.5, -0.12, which the tests expect to find in the sent commands. Socket
 * replies and notifications arrive on other threads, so every check polls through await instead of
 * reading once.
 */
package com.beltalin.teslatasker.commands

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.beltalin.teslatasker.StandInServer
import com.beltalin.teslatasker.api.VehicleApiClient
import com.beltalin.teslatasker.websocket.SocketListener
import com.beltalin.teslatasker.websocket.VehicleSocket
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocketListener
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The websocket commands, run as CommandTask runs them, against the stand-in's streaming socket. */
@RunWith(RobolectricTestRunner::class)
class WebSocketCommandTest {
    @get:Rule val standIn = StandInServer()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Messages are looked up under this vin, so it has to be the vin the server gives car 1001;
     * with any other, received() finds nothing and single() fails.
     */
    private val vin = "VIN0000000001001"

    @Before fun logIn() = standIn.logIn(app)

    private fun grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 51.5; longitude = -0.12 }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
    }

    /**
     * Asserts isSuccessful for every call, so even the runs that end in a notification to the user
     * must report success; 1001 is the car id the commands address.
     */
    private fun run(name: String, vararg args: String) =
        assertTrue(CommandList(app).findCommand(name)!!.execute(app, "1001", arrayOf(*args), 7L).isSuccessful)

    /** Polls [what] until [ok] holds, for at most 10 s; the socket answers on its own thread. */
    private fun <T> await(what: () -> T, ok: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 10_000
        // Returns the last value read even when ok never held, leaving the caller's assertion to
        // fail; at 50 ms a round, that is about 200 reads.
        var value = what()
        while (!ok(value) && System.currentTimeMillis() < end) { Thread.sleep(50); value = what() }
        return value
    }

    /**
     * Waits until at least one message of this type is recorded, then keeps only those, so after a
     * timeout the list is empty and single() fails.
     */
    private fun received(type: String) = await({ standIn.server.streamMessages(vin).map(::JSONObject) }) {
        it.any { m -> m.getString("msg_type") == type }
    }.filter { it.getString("msg_type") == type }

    private fun assertNotified(text: String) = assertTrue(text in await({
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
            .map { shadowOf(it).contentText?.toString() }
    }) { text in it })

    @Test
    fun summonSendsTheDirectionWithTheDeviceLocation() {
        grantLocation()
        run("Summon", "Forward")
        val command = received("autopark:cmd_forward").single()
        assertEquals(51.5, command.getDouble("latitude"), 1e-9)
        assertEquals(-0.12, command.getDouble("longitude"), 1e-9)
    }

    @Test
    fun homelinkTriggersNearAHomelink() {
        grantLocation()
        run("Toggle Homelink")
        assertEquals(51.5, received("homelink:cmd_trigger").single().getDouble("latitude"), 1e-9)
    }

    @Test
    fun homelinkAwayFromOneTellsTheUser() {
        grantLocation()
        standIn.server.car("1001").homelinkNearby = false
        run("Toggle Homelink")
        assertNotified("Your vehicle is not near any Homelinks")
    }

    @Test
    fun abortSummonSendsTheAbortOnceTheSocketIsOpen() {
        run("Abort Summon")
        received("autopark:cmd_abort")
        Thread.sleep(500) // the stand-in answers with a status, which must not send it again
        // received() returns as soon as one abort is there, so a repeat is caught only if it
        // arrives within the 500 ms wait.
        assertEquals(1, received("autopark:cmd_abort").size)
    }

    @Test
    fun abortDuringASummonGoesOutOnItsOpenSocket() {
        grantLocation()
        run("Summon", "Forward")
        received("autopark:cmd_forward")
        run("Abort Summon")
        assertTrue(received("autopark:cmd_abort").isNotEmpty())
    }

    @Test
    fun connectingAgainBeforeTheSocketOpensKeepsOneThirtySecondCountdown() {
        // Ignores every callback, so the countdown is the only thing observed.
        val quiet = object : SocketListener {
            override fun onMessage(message: JSONObject) {}
            override fun onError(exception: Exception) {}
            override fun onClosed() {}
            override fun onEnd() {}
            override fun isStopped() = false
        }
        val socket = VehicleSocket(VehicleApiClient(app, "1001", 9L).vehicle!!, quiet, StandInServer.EMAIL)
        socket.connect()
        socket.connect()
        Thread.sleep(2500)
        // Reads the private timeoutTask and its remainingSeconds by reflection, so renaming either
        // in VehicleSocket breaks this test with NoSuchFieldException.
        val countdown = VehicleSocket::class.java.getDeclaredField("timeoutTask").apply { isAccessible = true }.get(socket)
        val left = countdown.javaClass.getDeclaredField("remainingSeconds").apply { isAccessible = true }.getInt(countdown)
        // From the thirty seconds in the test name, one countdown has 27 or 28 s left after 2.5 s;
        // the bound of 26 leaves a second of slack for thread timing.
        assertTrue("$left s left", left >= 26)
    }

    @Test
    fun summonWithoutLocationPermissionTellsTheUser() {
        run("Summon", "Forward")
        assertNotified("Location permission not granted. Please edit your task")
    }

    @Test
    fun summonWhileAnotherClientHoldsTheCarTellsTheUser() {
        grantLocation()
        // Connects with the account email and the car's first token in Basic auth, which the
        // server's connect check accepts.
        val other = OkHttpClient().newWebSocket(Request.Builder().url(standIn.server.streamingUrl() + "connect/$vin")
            .header("Authorization", okhttp3.Credentials.basic(StandInServer.EMAIL, standIn.server.car("1001").tokens[0]))
            .build(), object : WebSocketListener() {})
        try {
            other.send("{}") // recorded once the stand-in has given this client the car
            // Waiting for that recorded message makes sure this client holds the car before Summon
            // connects; otherwise Summon could get the car first and no refusal would follow.
            await({ standIn.server.streamMessages(vin) }) { it.isNotEmpty() }
            run("Summon", "Forward")
            assertNotified("Another Summon or Homelink command is already running")
        } finally {
            // Closes the other client even when an assertion fails, so its connection does not
            // outlive the test.
            other.cancel()
        }
    }
}

/*
 * Fires saved plugin actions end to end. fire() builds the command bundle and broadcasts it as the
 * host's FIRE_SETTING with a completion intent. It then lets the receiver start TeslaTaskerService
 * and runs that service under Robolectric until it stops itself. The tests check the server's car,
 * the posted notifications and the answer broadcast to the host. The state tests also call
 * CommandList directly to read variable bundles, and two tests follow the password dialog that a
 * refused token or a missing saved password leads to.
 */
package com.beltalin.teslatasker.receivers

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.widget.EditText
import com.beltalin.teslatasker.R
import com.beltalin.teslatasker.StandInServer
import com.beltalin.teslatasker.activities.PasswordDialogActivity
import com.beltalin.teslatasker.api.VehicleApiClient
import com.beltalin.teslatasker.bundles.CommandBundles
import com.beltalin.teslatasker.commands.CommandList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FireTest {
    @get:Rule val standIn = StandInServer()
    private val app: Application = RuntimeEnvironment.getApplication()
    private val car get() = standIn.server.car("1001")

    /** Fires the saved action as the host does and runs the service it starts until it stops. */
    private fun fire(command: String, vararg args: String, id: String = "1001", name: String = "Red Car") {
        val bundle = CommandBundles.createCommandBundle(app, command, id, name, arrayOf(*args), true)
        app.sendBroadcast(Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING").setPackage(app.packageName)
            .putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle)
            .putExtra("net.dinglisch.android.extras.COMPLETION_INTENT", Intent("test.DONE").toUri(Intent.URI_INTENT_SCHEME)))
        // The broadcast is delivered on the main looper, so until it is idled the receiver has not
        // run and no service has been started.
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedService
        // Robolectric only records started services; this builds the one the receiver started from
        // its intent and gives it start id 1.
        val service = Robolectric.buildService(TeslaTaskerService::class.java, started).create().startCommand(0, 1).get()
        waitFor { shadowOf(service).isStoppedBySelf }
    }

    private fun waitFor(condition: () -> Boolean) {
        // Gives up after 20 s, idling the main looper on every 20 ms round so work the service
        // posts back to it can run; the final assert then fails with "timed out".
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    /**
     * Joins title and text with a colon; a failure titled "Lock Doors - Error" therefore reads
     * "Lock Doors - Error: " followed by its message, the form the assertions match.
     */
    private fun texts() = notifications().map { "${it.extras.getString(Notification.EXTRA_TITLE)}: ${it.extras.getCharSequence(Notification.EXTRA_TEXT)}" }
    /**
     * Takes the latest completion broadcast, so after several fires it belongs to the last one; it
     * throws if none was sent.
     */
    private fun answer() = shadowOf(app).broadcastIntents.last { it.action == "test.DONE" }
    private fun taskError() = notifications().single { it.extras.getString(Notification.EXTRA_TITLE) == "Task Error" }

    @Test
    fun lockDoorsLocksTheCarNotifiesAndAnswersTheHost() {
        standIn.logIn(app)
        fire("Lock Doors")
        assertTrue(car.locked)
        assertTrue(texts().toString(), texts().contains("Lock Doors: Command Executed."))
        assertEquals(Activity.RESULT_OK, answer().getIntExtra("net.dinglisch.android.tasker.extras.RESULT_CODE", 0))
    }

    @Test
    fun argumentCommandsSendTheirValues() {
        standIn.logIn(app)
        fire("Set Temperature", "72", "72", "Fahrenheit")
        // 72 °F is (72 − 32) × 5 / 9 = 22.22 °C, stored rounded to one decimal, so 22.2 compares
        // exactly with a delta of 0.
        assertEquals(22.2, car.driverTemp, 0.0)
        assertEquals(22.2, car.passengerTemp, 0.0)
        fire("Set Charge Limit", "80")
        assertEquals(80, car.chargeLimitSoc)
    }

    @Test
    fun aVehicleGivenByNameIsFoundByName() {
        standIn.logIn(app)
        // An empty id leaves only the name to find the car; the still unlocked car 1001 shows the
        // command went only to Blue Car.
        fire("Lock Doors", id = "", name = "Blue Car")
        assertTrue(standIn.server.car("1002").locked)
        assertFalse(car.locked)
    }

    @Test
    fun badSettingsShowTheirErrorAndFailTheHost() {
        standIn.logIn(app)
        fire("Lock Doors", id = "9999")
        assertTrue(texts().toString(), texts().contains("Lock Doors - Error: Vehicle Not Found. Please update your task config."))
        val failed = answer()
        // RESULT_FIRST_USER + 1 is 2, the code a failed action hands the host, together with its
        // message in the %errmsg variable.
        assertEquals(Activity.RESULT_FIRST_USER + 1, failed.getIntExtra("net.dinglisch.android.tasker.extras.RESULT_CODE", 0))
        assertEquals("Vehicle Not Found. Please update your task config.",
            failed.getBundleExtra("net.dinglisch.android.tasker.extras.VARIABLES")!!.getString("%errmsg"))
        fire("Set Charge Limit", "20")
        assertTrue(texts().toString(), texts().contains("Set Charge Limit - Error: There was a problem with your command arguments. Please check your task config"))
        fire("Fly")
        assertTrue(texts().toString(), texts().contains("Fly - Error: Command not found. Please update your task config."))
        // The limit is still 90, so neither rejected fire reached the car.
        assertEquals(90, car.chargeLimitSoc)
    }

    @Test
    fun stateCommandsNeedThePurchaseAndHandBackTheVariables() {
        standIn.logIn(app)
        fire("Get Charge State")
        // The billing stubs never report a purchase, so the fired state command is refused.
        assertTrue(texts().toString(), texts().contains("Get Charge State - Error: In App Purchase required to get vehicle state."))

        car.locked = true
        car.seatHeaters[2] = 1
        car.seatHeaters[5] = 3
        // Calls execute directly and reads the variables it returns, without going through the
        // host broadcast.
        fun get(name: String): Bundle = CommandList(app).findCommand(name)!!.execute(app, "1001", arrayOf(), 42L).variableBundle!!
        assertEquals("90", get("Get Charge State").getString("%charge_limit"))
        assertEquals("true", get("Get Vehicle State").getString("%locked"))
        val drive = get("Get Drive State")
        // These are the server's native_latitude and native_longitude, the position 37.4, -122.1
        // plus 0.0001, so the app reads the native fields.
        assertEquals("37.4001", drive.getString("%gps_latitude"))
        assertEquals("-122.0999", drive.getString("%gps_longitude"))
        val climate = get("Get Climate State")
        // Heaters 2 and 5 appear as seat_heater_rear_left and seat_heater_rear_right in the
        // server's climate state, matching the levels set above.
        assertEquals("1", climate.getString("%seat_heater_rear_left"))
        assertEquals("3", climate.getString("%seat_heater_rear_right"))
        val all = get("Get All States")
        assertEquals(listOf("90", "true", "37.4001", "-122.0999", "1", "3", "Red Car"),
            listOf("%charge_limit", "%locked", "%gps_latitude", "%gps_longitude", "%seat_heater_rear_left", "%seat_heater_rear_right", "%vehicle_name").map { all.getString(it) })
    }

    @Test
    fun aRefusedTokenAsksForALoginThatStoresANewToken() {
        standIn.logIn(app)
        val secure = app.getSharedPreferences("SECURE", Context.MODE_PRIVATE)
        val oldToken = secure.getString("API_KEY", null)
        // With the server's tokens cleared, the key stored under API_KEY is refused and the fire
        // below fails.
        standIn.server.revokeTokens()
        fire("Lock Doors")
        val error = taskError()
        val dialogIntent = shadowOf(error.contentIntent).savedIntent
        assertEquals(PasswordDialogActivity::class.java.name, dialogIntent.component!!.className)
        // Android 12+ refuses a PendingIntent without a mutability flag from an app that targets 31+;
        // Robolectric does not.
        assertTrue(app.applicationInfo.targetSdkVersion < 31 ||
            shadowOf(error.contentIntent).flags and (PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_MUTABLE) != 0)
        assertFalse(car.locked)

        Robolectric.buildActivity(PasswordDialogActivity::class.java, dialogIntent).setup()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.password)!!.setText(StandInServer.PASSWORD)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The new login shows as a changed API_KEY; every server login issues a fresh random
        // token, so it differs from the old one.
        waitFor { secure.getString("API_KEY", null) != oldToken }
        assertEquals(2, VehicleApiClient(app, "", 7L).getVehicles()!!.vehicles.size)
    }

    @Test
    fun anUnreachableServerIsReported() {
        standIn.logIn(app)
        // Port 1 on the loopback address normally has no listener, so the connection is refused.
        System.setProperty("teldatro.api.url", "http://127.0.0.1:1/")
        fire("Lock Doors")
        assertTrue(texts().toString(), texts().contains("Lock Doors - Error: Unable to reach Tesla or Vehicle"))
    }

    @Test
    fun remoteStartWithoutASavedPasswordAsksToSaveIt() {
        standIn.logIn(app)
        fire("Remote Start")
        val dialogIntent = shadowOf(taskError().contentIntent).savedIntent
        assertEquals(PasswordDialogActivity::class.java.name, dialogIntent.component!!.className)
        // The dialog is asked to offer saving the password, and remote start never reached the
        // car.
        assertTrue(dialogIntent.getBooleanExtra("EXTRA_CHECK_SAVE_PASSWORD", false))
        assertFalse(car.remoteStartActive)
    }
}

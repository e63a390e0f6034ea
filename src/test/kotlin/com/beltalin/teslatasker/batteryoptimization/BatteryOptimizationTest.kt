/*
 * Checks the battery-optimization notice that the edit screen posts when the app is not exempt. It
 * verifies the notice's title and two actions, that "Don't Show Again" removes it for later
 * launches too, and that "Fix It" opens the system exemption request for this package. It also
 * checks that no notice appears when the app is already exempt. Actions are pressed by handing the
 * PendingIntent's saved intent straight to BatteryOptimizationBroadcastReceiver.
 */
package com.beltalin.teslatasker.batteryoptimization

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import com.beltalin.teslatasker.activities.EditActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BatteryOptimizationTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * The exemption flag is set on the PowerManager shadow before the activity is set up, since
     * the notice is already expected once setup returns.
     */
    private fun openEditScreen(exempt: Boolean) {
        val power = app.getSystemService(Context.POWER_SERVICE) as PowerManager
        shadowOf(power).setIgnoringBatteryOptimizations(app.packageName, exempt)
        Robolectric.buildActivity(EditActivity::class.java,
                Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING")).setup()
    }

    /**
     * Looks the notice up by the id it is posted under; null means it is not showing.
     */
    private fun notice(): Notification? = notifications.getNotification(25)

    // Delivers the notice's action to the receiver the way the system would.
    private fun press(title: String) {
        val action = notice()!!.actions.single { it.title == title }
        // The PendingIntent's saved intent goes straight to a new receiver instance, without
        // broadcast delivery.
        BatteryOptimizationBroadcastReceiver().onReceive(app, shadowOf(action.actionIntent).savedIntent)
    }

    @Test
    fun noticeOffersFixAndDontShowAgain() {
        openEditScreen(exempt = false)
        val notice = notice()!!
        assertEquals("Battery Optimization", notice.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(listOf("Fix It", "Don't Show Again"), notice.actions.map { it.title.toString() })
    }

    @Test
    fun dontShowAgainDismissesNoticeForGood() {
        openEditScreen(exempt = false)
        press("Don't Show Again")
        assertNull(notice())

        // The second launch posts nothing, so the choice lasts beyond the dismissed notice.
        openEditScreen(exempt = false)
        assertNull(notice())
    }

    @Test
    fun fixItRequestsExemptionAndDismissesNotice() {
        openEditScreen(exempt = false)
        press("Fix It")
        val request = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.action)
        assertEquals(Uri.parse("package:com.beltalin.teslatasker"), request.data)
        assertNull(notice())
    }

    @Test
    fun noNoticeWhenExempt() {
        openEditScreen(exempt = true)
        assertNull(notice())
    }
}

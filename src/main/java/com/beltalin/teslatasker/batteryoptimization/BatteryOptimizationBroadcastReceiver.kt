/*
 * Reacts to the two buttons on the battery optimization notice. "Never show" stores a flag in
 * SharedPreferences, and "disable" opens the system screen that asks to exempt this package. The
 * notice is dismissed after either action.
 */
package com.beltalin.teslatasker.batteryoptimization

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.beltalin.teslatasker.modules.TeslaTaskerApplication
import com.beltalin.teslatasker.notifications.NotificationHelper
import javax.inject.Inject

/**
 * Handles the two actions of the battery optimization notice that BatteryOptimizationHelper posts.
 */
class BatteryOptimizationBroadcastReceiver : BroadcastReceiver() {
    @Inject lateinit var sharedPreferences: SharedPreferences
    @Inject lateinit var notifications: NotificationHelper

    /**
     * The system creates this receiver, so its fields must be injected before anything in
     * onReceive uses them.
     */
    override fun onReceive(context: Context, intent: Intent) {
        (context.applicationContext as TeslaTaskerApplication).applicationComponent.inject(this)

        when (intent.action) {
            // Read by BatteryOptimizationHelper from the same "SECURE" file before it shows the notice.
            "ACTION_NEVER_SHOW" -> sharedPreferences.edit().putBoolean("BATTERY_OPTIMIZATION_IGNORE_PREF", true).apply()
            "ACTION_DISABLE_OPTIMIZATIONS" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The package: URI names this app as the one to exempt.
                val request = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + context.packageName))
                // The receiver's context is not an activity, so the new-task flag is needed to
                // start one from it.
                context.startActivity(request.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
        // Same id that NotificationHelper.showBatteryOptimization posts under.
        notifications.cancelNotification(25)
    }
}

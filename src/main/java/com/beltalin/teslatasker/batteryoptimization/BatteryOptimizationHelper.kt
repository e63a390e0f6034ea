/*
 * Reports whether the OS exempts the app from battery optimization. On Android 6.0 and later, it
 * can also post a notification offering two broadcast actions to
 * BatteryOptimizationBroadcastReceiver: disable optimization, or never show the prompt again. The
 * prompt is gated by a boolean in the private "SECURE" preferences, and NotificationHelper builds
 * the notification from the two PendingIntents.
 */
package com.beltalin.teslatasker.batteryoptimization

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import com.beltalin.teslatasker.notifications.NotificationHelper

class BatteryOptimizationHelper(
    private val context: Context,
    private val notifications: NotificationHelper
) {
    val isIgnoringBatteryOptimizations: Boolean
        get() {
            val powerManager =
                context.getSystemService(Context.POWER_SERVICE) as PowerManager
            // Before API 23 there is no Doze or per-app optimization list, so the app is reported
            // as already exempt.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                powerManager.isIgnoringBatteryOptimizations("com.beltalin.teslatasker")
            } else {
                true
            }
        }

    fun showOptimizationPrompt() {
        val sharedPref = context.getSharedPreferences(
            "SECURE", Context.MODE_PRIVATE
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A missing flag reads as false, so the prompt is posted on every call until the flag
            // is stored as true.
            if (!sharedPref.getBoolean("BATTERY_OPTIMIZATION_IGNORE_PREF", false)) {
                val ignoreForeverIntent = Intent(
                    context,
                    BatteryOptimizationBroadcastReceiver::class.java
                )
                ignoreForeverIntent.action = "ACTION_NEVER_SHOW"
                // Both PendingIntents use request code 0 but stay separate because their actions
                // differ, and FLAG_UPDATE_CURRENT reuses a matching one instead of creating
                // another.
                val ignoreForeverPendingIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    ignoreForeverIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                val disableOptimizationIntent = Intent(
                    context,
                    BatteryOptimizationBroadcastReceiver::class.java
                )
                disableOptimizationIntent.action = "ACTION_DISABLE_OPTIMIZATIONS"
                val disableOptimizationPendingIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    disableOptimizationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                notifications.showBatteryOptimization(
                    disableOptimizationPendingIntent,
                    ignoreForeverPendingIntent
                )
            }
        }
    }
}

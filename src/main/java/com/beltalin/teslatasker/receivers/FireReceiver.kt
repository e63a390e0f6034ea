/*
 * Handles the incoming broadcast: warns by notification when an installed package's versionCode is
 * below 5080, then hands the broadcast's extras to TeslaTaskerService, which does the work itself.
 */
package com.beltalin.teslatasker.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log

import com.crashlytics.android.Crashlytics
import com.beltalin.teslatasker.modules.TeslaTaskerApplication
import com.beltalin.teslatasker.notifications.NotificationHelper
import javax.inject.Inject

class FireReceiver : BroadcastReceiver() {

    @Inject lateinit var notifications: NotificationHelper


    companion object {
        private val TAG = FireReceiver::class.java.simpleName
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Crashlytics.log(Log.DEBUG, FireReceiver.TAG, "onReceive")

        (context?.applicationContext as TeslaTaskerApplication).applicationComponent.injectFireReceiver(this)

        // notifications is lateinit, so the injection just above must run before this block.
        try {
            // A missing package throws NameNotFoundException, which is caught below, so no warning
            // is shown; a versionCode of 5000 warns, 5080 does not.
            val taskerVersionCode = context?.packageManager?.getPackageInfo("net.dinglisch.android.taskerm", 0)?.versionCode
            if (taskerVersionCode != null && taskerVersionCode < 5080) {
                Crashlytics.log(Log.DEBUG, FireReceiver.TAG, "Tasker versionCode: $taskerVersionCode")
                notifications.showError("")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // Tasker not found.
        }

        if (intent != null) {
            val serviceIntent = Intent(context, TeslaTaskerService::class.java)
            serviceIntent.putExtras(intent)

            // From Android O, a background start needs startForegroundService, after which the
            // service must call startForeground, as TeslaTaskerService does.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context?.startForegroundService(serviceIntent)
            } else {
                context?.startService(serviceIntent)
            }

            // Only an ordered broadcast returns a result code to its sender.
            if (isOrderedBroadcast) {
                resultCode = 3
            }
        }
    }
}

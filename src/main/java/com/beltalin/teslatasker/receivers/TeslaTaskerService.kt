package com.beltalin.teslatasker.receivers

import android.content.Intent

import com.beltalin.teslatasker.batteryoptimization.BatteryOptimizationHelper
import com.beltalin.teslatasker.commands.CommandList
import com.beltalin.teslatasker.modules.TeslaTaskerApplication
import com.beltalin.teslatasker.notifications.NotificationHelper
import javax.inject.Inject

class TeslaTaskerService : android.app.IntentService(TeslaTaskerService::class.java.simpleName) {
    @Inject lateinit var commandRepository: CommandList
    @Inject lateinit var batteryOptimizationHelper: BatteryOptimizationHelper
    @Inject lateinit var notifications: NotificationHelper
    @Inject lateinit var requestIdHolder: RequestIdTracker

    override fun onHandleIntent(params: Intent) {
        val notificationId = kotlin.random.Random.nextInt()

        val applicationComponent = (applicationContext as TeslaTaskerApplication).applicationComponent
        // Field injection is used because the framework constructs the service.
        applicationComponent.injectTeslaTaskerService(this)

        // This runs before the command starts, so a service launched with startForegroundService
        // meets its foreground deadline.
        startForeground(notificationId, notifications.buildProgressNotification().build())

        try {
            // stopSelf() is the completion callback and is also called on any throw, so it is reached
            // whether the command finishes or fails.
            CommandTask(applicationContext, commandRepository, batteryOptimizationHelper, notifications, requestIdHolder, notificationId).execute(params) { stopSelf() }
        } catch (t: Throwable) {
            stopSelf()
            // Rethrown after stopSelf() so the failure still propagates.
            throw t
        }
    }
}

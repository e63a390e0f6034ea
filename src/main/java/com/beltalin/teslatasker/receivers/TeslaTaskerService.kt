package com.beltalin.teslatasker.receivers

import android.content.Intent

import com.beltalin.teslatasker.batteryoptimization.BatteryOptimizationHelper
import com.beltalin.teslatasker.commands.CommandList
import com.beltalin.teslatasker.modules.TeslaTaskerApplication
import com.beltalin.teslatasker.notifications.NotificationHelper
import javax.inject.Inject

class TeslaTaskerService : net.dinglisch.android.tasker.a_2(TeslaTaskerService::class.java.simpleName) {
    @Inject lateinit var commandRepository: CommandList
    @Inject lateinit var batteryOptimizationHelper: BatteryOptimizationHelper
    @Inject lateinit var notifications: NotificationHelper
    @Inject lateinit var requestIdHolder: RequestIdTracker

    override fun a(params: Intent) {
        val notificationId = kotlin.e.c.b_3.b()

        val applicationComponent = (applicationContext as TeslaTaskerApplication).applicationComponent
        // Field injection is used because the framework constructs the service.
        applicationComponent.injectTeslaTaskerService(this)

        // This runs before the command starts, so a service launched with startForegroundService
        // meets its foreground deadline.
        startForeground(notificationId, notifications.buildProgressNotification().b())

        try {
            // a() is the completion callback and is also called on any throw, so it is reached
            // whether the command finishes or fails.
            CommandTask(applicationContext, commandRepository, batteryOptimizationHelper, notifications, requestIdHolder, notificationId).execute(params) { a() }
        } catch (t: Throwable) {
            a()
            // Rethrown after a() so the failure still propagates.
            throw t
        }
    }
}

/*
 * Declares the Dagger graph's entry points: each method takes an already-created object and fills
 * its @Inject fields from the singletons that ApplicationModule provides. The generated
 * DaggerApplicationComponent is built once in TeslaTaskerApplication.onCreate, so every target
 * injected through it shares the same instances.
 */
package com.beltalin.teslatasker.modules

import com.beltalin.teslatasker.AuthManager
import com.beltalin.teslatasker.activities.EditActivity
import com.beltalin.teslatasker.activities.PasswordDialogActivity
import com.beltalin.teslatasker.api.AuthService
import com.beltalin.teslatasker.api.VehicleApiClient
import com.beltalin.teslatasker.batteryoptimization.BatteryOptimizationBroadcastReceiver
import com.beltalin.teslatasker.commands.BaseWebSocketCommand
import com.beltalin.teslatasker.receivers.FireReceiver
import com.beltalin.teslatasker.receivers.TeslaTaskerService
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(
        modules = arrayOf(
                ApplicationModule::class
        )
)
interface ApplicationComponent {
    fun inject(target: AuthManager)
    fun inject(target: EditActivity)
    fun inject(target: PasswordDialogActivity)
    fun inject(target: AuthService)
    fun inject(target: VehicleApiClient)
    fun inject(target: BatteryOptimizationBroadcastReceiver)
    fun inject(target: BaseWebSocketCommand)
    fun injectFireReceiver(target: FireReceiver)
    fun injectTeslaTaskerService(target: TeslaTaskerService)
}

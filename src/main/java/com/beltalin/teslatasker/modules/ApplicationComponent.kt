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
    fun injectSecureStore(target: AuthManager)
    fun injectEditActivity(target: EditActivity)
    fun injectPasswordDialogActivity(target: PasswordDialogActivity)
    fun injectAuthService(target: AuthService)
    fun injectVehicleApiClient(target: VehicleApiClient)
    fun injectBatteryOptimizationBroadcastReceiver(target: BatteryOptimizationBroadcastReceiver)
    fun injectBaseWebSocketCommand(target: BaseWebSocketCommand)
    fun injectFireReceiver(target: FireReceiver)
    fun injectTeslaTaskerService(target: TeslaTaskerService)
}

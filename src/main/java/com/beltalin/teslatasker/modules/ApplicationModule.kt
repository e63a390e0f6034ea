/*
 * Supplies the objects the component injects, each created at most once per component because
 * every provider is @Singleton. Bindings chain through parameters: the Application yields its
 * application Context, and that Context opens the preferences file and builds the command list and
 * the notification helper. AuthManager and BatteryOptimizationHelper are then built from those
 * already-provided values. Dagger works out this order itself, so a provider may ask for any other
 * bound type as a parameter.
 */
package com.beltalin.teslatasker.modules

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import com.beltalin.teslatasker.AuthManager
import com.beltalin.teslatasker.batteryoptimization.BatteryOptimizationHelper
import com.beltalin.teslatasker.commands.CommandList
import com.beltalin.teslatasker.websocket.SocketRepository
import com.beltalin.teslatasker.notifications.NotificationHelper
import com.beltalin.teslatasker.receivers.RequestIdTracker
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ApplicationModule(private val application: Application) {

    @Provides
    @Singleton
    fun provideApplication(): Application {
        return application
    }

    @Provides
    @Singleton
    fun provideApplicationContext(app: Application): Context {
        return app.applicationContext
    }

    @Singleton
    @Provides
    fun provideSharedPreferences(context: Context): SharedPreferences {
        // MODE_PRIVATE limits the file to this app, and every consumer of SharedPreferences
        // receives this same file.
        return context.getSharedPreferences("SECURE", Context.MODE_PRIVATE)
    }

    @Provides
    @Singleton
    fun provideAuthManager(context: Context,
                           securePreferences: SharedPreferences): AuthManager {
        return AuthManager(context, securePreferences)
    }

    @Provides
    @Singleton
    fun provideCommandRepository(applicationContext: Context): CommandList {
        return CommandList(applicationContext)
    }

    @Provides
    @Singleton
    fun provideSocketRepository(): SocketRepository {
        return SocketRepository()
    }

    @Provides
    @Singleton
    fun provideBatteryOptimizationHelper(context: Context,
                                         notifications: NotificationHelper): BatteryOptimizationHelper {
        return BatteryOptimizationHelper(context, notifications)
    }

    @Provides
    @Singleton
    fun provideNotifications(context: Context): NotificationHelper {
        return NotificationHelper(context)
    }

    @Provides
    @Singleton
    fun provideRequestIdHolder(): RequestIdTracker {
        return RequestIdTracker()
    }
}

/*
 * Dagger module that exposes the Application given to its constructor and builds app-wide services
 * from it. Every provider taking a Context receives the application's applicationContext, not an
 * activity. Providers marked @Singleton are created once per component; the others create a new
 * instance for each injection.
 */
package com.beltalin.teslatasker.modules

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.auth.AuthManager
import app.command.CommandRegistry
import app.notification.NotificationHelper
import app.websocket.SocketRepository
import com.beltalin.teslatasker.batteryoptimization.BatteryOptimizationHelper
import com.beltalin.teslatasker.receivers.RequestIdHolder
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule(private val application: Application) {

    @Provides
    fun provideAppContext(app: Application): Context = app.applicationContext

    @Provides
    fun provideApplication(): Application = application

    @Provides
    @Singleton
    fun provideSharedPreferences(context: Context): SharedPreferences = context.getSharedPreferences("SECURE", Context.MODE_PRIVATE)

    @Provides
    @Singleton
    fun provideCommandExecutor(context: Context, securePreferences: SharedPreferences) : AuthManager = AuthManager(context, securePreferences)

    @Provides
    fun provideCommandRepository(applicationContext: Context): CommandRegistry = CommandRegistry(applicationContext)

    @Provides
    @Singleton
    fun provideServerClient(): SocketRepository = SocketRepository()

    @Provides
    @Singleton
    fun provideBatteryOptimizationHelper(context: Context, notifications: NotificationHelper) = BatteryOptimizationHelper(context, notifications)

    @Provides
    @Singleton
    fun provideNotifications(context: Context) = NotificationHelper(context)

    @Provides
    fun provideRequestIdHolder(): RequestIdHolder = RequestIdHolder()
}

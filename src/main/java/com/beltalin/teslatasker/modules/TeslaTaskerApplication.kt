/*
 * Starts crash reporting, then builds the single dependency graph that every injected class draws
 * from.
 */
package com.beltalin.teslatasker.modules

import android.app.Application

import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import io.fabric.sdk.android.Fabric

class TeslaTaskerApplication : Application() {

    /**
     * Set only in onCreate, so reading it earlier throws; Android runs Application.onCreate before
     * it creates the receivers or services that read it.
     */
    lateinit var applicationComponent: ApplicationComponent

    override fun onCreate() {
        super.onCreate()

        val crashlyticsKit = Crashlytics.Builder()
                .core(CrashlyticsCore.Builder().disabled(false).build())
                .build()

        Fabric.with(this, crashlyticsKit)

        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(ApplicationModule(this))
                .build()
    }
}

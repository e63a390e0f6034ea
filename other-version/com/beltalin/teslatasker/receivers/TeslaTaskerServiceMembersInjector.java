/*
 * Static setters that assign the command registry, battery optimization helper, notification
 * helper and request-id holder to a TeslaTaskerService's fields; the component calls all four on
 * each service it injects. Each setter simply overwrites its field, without a null check.
 */
package com.beltalin.teslatasker.receivers;

import app.command.CommandRegistry;
import app.notification.NotificationHelper;

import com.beltalin.teslatasker.batteryoptimization.BatteryOptimizationHelper;

public final class TeslaTaskerServiceMembersInjector implements d.b_2<TeslaTaskerService> {

    public static void injectScheduler(TeslaTaskerService instance, CommandRegistry repository) {
        instance.commandRepository = repository;
    }

    public static void injectBatteryHelper(
            TeslaTaskerService instance, BatteryOptimizationHelper r) {
        instance.batteryOptimizationHelper = r;
    }

    public static void injectSettings(TeslaTaskerService instance, NotificationHelper prefs) {
        instance.notifications = prefs;
    }

    public static void injectReceiverHelper(TeslaTaskerService instance, RequestIdHolder helper) {
        instance.requestIdHolder = helper;
    }
}

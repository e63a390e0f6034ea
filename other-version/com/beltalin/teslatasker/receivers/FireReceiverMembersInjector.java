/*
 * Static setter that stores a NotificationHelper in a FireReceiver's notifications field.
 */
package com.beltalin.teslatasker.receivers;

import app.notification.NotificationHelper;

public final class FireReceiverMembersInjector implements d.b_2<FireReceiver> {

    public static void injectPreferences(FireReceiver instance, NotificationHelper prefs) {
        instance.notifications = prefs;
    }
}

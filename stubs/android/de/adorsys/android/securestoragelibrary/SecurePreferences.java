// Stand-in for de.adorsys.android.securestoragelibrary.SecurePreferences (closed library):
// keeps values in the app's private SharedPreferences file "SecureStorage" (MODE_PRIVATE).
// No encryption is done. The application Context is found by reflection on
// android.app.ActivityThread.currentApplication() (works on Android and under Robolectric).
package de.adorsys.android.securestoragelibrary;

import android.content.Context;
import android.content.SharedPreferences;

public final class SecurePreferences {
    private static final String PREFS_NAME = "SecureStorage";

    private SecurePreferences() {
    }

    private static SharedPreferences prefs() {
        Context context;
        try {
            context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication")
                    .invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("SecurePreferences: no application context", e);
        }
        if (context == null) {
            throw new IllegalStateException("SecurePreferences: no application context");
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getStringValue(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static boolean containsKey(String key) {
        return prefs().contains(key);
    }

    public static void removeValue(String key) {
        prefs().edit().remove(key).apply();
    }
}

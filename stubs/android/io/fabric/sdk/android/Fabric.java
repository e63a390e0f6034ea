// Stand-in for io.fabric.sdk.android.Fabric (closed Fabric SDK): with() only records the kits; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric instance;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits != null ? kits.clone() : new Kit[0];
    }

    /**
     * Every call replaces it; the SDK keeps its first.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        instance = new Fabric(kits);
        return instance;
    }
}

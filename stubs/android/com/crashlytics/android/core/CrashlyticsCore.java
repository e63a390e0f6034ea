// Stand-in for com.crashlytics.android.core.CrashlyticsCore (closed Crashlytics SDK): holds only the "disabled" flag.
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit {
    /**
     * Never read, so this stub reports no crashes, unlike the real kit, which reports them unless
     * built disabled.
     */
    private final boolean disabled;

    private CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}

package com.beltalin.teslatasker;

/**
 * Build constants (written by hand: this build has no Android Gradle plugin to generate them).
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.beltalin.teslatasker";
    public static final String VERSION_NAME = "2.11.1";

    /**
     * The in-app purchases that unlock the vehicle state commands; owning any one of them is enough.
     */
    public static final String[] STATE_IAPS = {"vehicle_state_commands", "vehicle_state_commands_supporter"};
}

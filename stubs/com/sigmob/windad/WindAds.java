package com.sigmob.windad;

/**
 * Stand-in for the Sigmob ad SDK's entry: its version.
 */
public class WindAds {
    private static final String VERSION = "0.1.0-standin";

    public static String getVersion() {
        return VERSION;
    }
}

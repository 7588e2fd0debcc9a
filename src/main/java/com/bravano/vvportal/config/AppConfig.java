package com.bravano.vvportal.config;

/** Settings of this build. Sharing is allowed unless the channel, edition or platform disables it. */
public class AppConfig {
    public static boolean shareDisabledByChannel = false;
    public static boolean shareDisabledByEdition = false;
    public static boolean shareDisabledByPlatform = false;

    public static boolean isShareDisabledByChannel() {
        return shareDisabledByChannel;
    }

    public static boolean isShareDisabledByEdition() {
        return shareDisabledByEdition;
    }

    public static boolean isShareDisabledByPlatform() {
        return shareDisabledByPlatform;
    }
}

/*
 * Publishes the running Application as instance, so code without a Context can reach it.
 */
package com.bravano.vvportal;

import android.app.Application;

public class VVPApplication extends Application {
    public static VVPApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}

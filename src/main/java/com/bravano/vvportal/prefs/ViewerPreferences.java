/*
 * Remembers the PDF menu's last tab in the private "viewer" preferences file. Reaching it through
 * VVPApplication.instance needs the application's onCreate to have run.
 */
package com.bravano.vvportal.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravano.vvportal.VVPApplication;

public class ViewerPreferences {
    private static final String MENU_TAB = "menu_tab";

    private static SharedPreferences prefs() {
        return VVPApplication.instance.getSharedPreferences("viewer", Context.MODE_PRIVATE);
    }

    public static int getMenuTab(int defaultTab) {
        return prefs().getInt(MENU_TAB, defaultTab);
    }

    public static void setMenuTab(int tab) {
        // apply writes to disk in the background, but the new value can be read at once.
        prefs().edit().putInt(MENU_TAB, tab).apply();
    }
}

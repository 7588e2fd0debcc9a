package com.bravano.vvportal.util;

import android.app.Activity;
import android.view.View;

public class SystemUiUtil {
    /** Hides the status and navigation bars; a swipe from the edge shows them for a moment. */
    public static void update(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}

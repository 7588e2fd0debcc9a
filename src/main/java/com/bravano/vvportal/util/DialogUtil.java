/*
 * Adjusts a dialog's window, either its fullscreen flag or its size; both methods do nothing while
 * the dialog has no window.
 */
package com.bravano.vvportal.util;

import android.app.Dialog;
import android.content.res.Resources;
import android.view.Window;
import android.view.WindowManager;

public class DialogUtil {
    public static void setFullscreen(Dialog dialog, boolean fullscreen) {
        Window window = dialog.getWindow();
        if (window != null) {
            int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // setFlags changes only the bits in the mask, so passing 0 clears FLAG_FULLSCREEN and
            // leaves every other window flag as it was.
            window.setFlags(fullscreen ? flag : 0, flag);
        }
    }

    /** Makes the dialog's window as large as the screen. */
    public static void setWindowSize(Dialog dialog, Resources res) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(res.getDisplayMetrics().widthPixels, res.getDisplayMetrics().heightPixels);
        }
    }
}

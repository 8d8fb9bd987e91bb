/*
 * Sets the colour of an activity's status bar on Lollipop and later; older versions are left as
 * they are. setColor darkens a colour toward black by the alpha given. The white variant adds dark
 * icons on Marshmallow and later. The transparent variant lets the layout extend under the bar.
 */
package com.app.bussiness.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Status bar colour: a plain colour, white with dark icons, or transparent under the content.
 */
public class StatusBarUtil {
    /**
     * alpha 0..255 darkens the colour by that much.
     */
    public static void setColor(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // a is the share of each channel that is kept: alpha 0 keeps the colour and 255 gives
            // black. For example, alpha 51 gives a = 0.8, so a red of 200 becomes 160.
            float a = 1 - alpha / 255f;
            int dark = Color.argb(255, (int) (Color.red(color) * a), (int) (Color.green(color) * a),
                    (int) (Color.blue(color) * a));
            // The window needs this flag to paint the bar background with the colour set on the
            // next line.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(dark);
        }
    }

    public static void setStatusBarColorWhite(Activity activity) {
        setColor(activity, Color.WHITE, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Replaces the whole system UI visibility with only the light-bar flag, so dark icons
            // show on the white bar and any layout flags set before are cleared.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setStatusBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
}

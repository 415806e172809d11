/*
 * Display measures: the screen size in pixels, dp converted to pixels, and server colour strings
 * brought to the #-prefixed form.
 */
package de.almelor.project.android.helper;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Display measures.
 */
public class DisplayUtils {
    public static Point getDisplaySize(WindowManager windowManager) {
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    public static int dpToPx(int dp, Context context) {
        // Rounded to the nearest pixel; 50 dp at density 2.75 gives 137.5, which rounds to 138.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A colour of the server ("FF0000" or "#FF0000") in the form Color.parseColor reads. */
    public static String formatColor(String color) {
        // color must not be null. Only the prefix is added; the digits are not checked.
        return color.startsWith("#") ? color : "#" + color;
    }
}

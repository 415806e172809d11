package de.almelor.project.android.helper;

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
}

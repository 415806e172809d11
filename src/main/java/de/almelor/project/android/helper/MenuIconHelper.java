/*
 * Gathers static UI helpers for the soft keyboard, colour blending and parsing, icon tinting, a
 * pressed-state background, contact names and theme dimensions. The tinting methods share tint,
 * which mutates each drawable before it filters it. No method keeps state between calls.
 */
package de.almelor.project.android.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;

/**
 * Colours of toolbar and menu icons, the soft keyboard and small view helpers.
 */
public class MenuIconHelper {

    public static void showKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED toggles the keyboard without needing a focused view, so a second call
            // hides it again.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view; when nothing has focus, the keyboard is
        // left as it is.
        View focus = activity.getCurrentFocus();
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** The colour ratio of the way from colorFrom to colorTo (0 gives colorFrom, 1 colorTo). */
    public static int blendColors(int colorFrom, int colorTo, float ratio) {
        // Each channel, alpha included, is mixed linearly and then truncated. Example: red 255 to
        // 0 at ratio 0.25 gives 255 * 0.75 = 191.25, so 191.
        float inverse = 1f - ratio;
        return Color.argb((int) (Color.alpha(colorFrom) * inverse + Color.alpha(colorTo) * ratio),
                (int) (Color.red(colorFrom) * inverse + Color.red(colorTo) * ratio),
                (int) (Color.green(colorFrom) * inverse + Color.green(colorTo) * ratio),
                (int) (Color.blue(colorFrom) * inverse + Color.blue(colorTo) * ratio));
    }

    /** "#RRGGBB" or "#AARRGGBB"; transparent when the text is no colour. */
    public static int getColorFromString(String color) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException | NullPointerException e) {
            return Color.TRANSPARENT;
        }
    }

    public static void colorizeToolbarIcons(Toolbar toolbar, int color) {
        tint(toolbar.getNavigationIcon(), color);
        tint(toolbar.getOverflowIcon(), color);
    }

    public static void colorizeMenuIcons(Menu menu, int color) {
        if (menu == null) {
            return;
        }
        for (int i = 0; i < menu.size(); i++) {
            tint(menu.getItem(i).getIcon(), color);
        }
    }

    /** A background of the normal colour that takes the pressed colour while pressed. */
    public static Drawable getStateListDrawable(int normalColor, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        // The empty state set matches every state, so it must come after the pressed entry,
        // because the first matching entry wins.
        drawable.addState(new int[]{}, new ColorDrawable(normalColor));
        return drawable;
    }

    /**
     * A person's name for display: format 0 "first middle last", 1 "last, first middle" (see
     * AppContext.getContactNameFormat()). Missing parts are left out.
     */
    public static String getContactDisplayName(String firstName, String lastName, String middleName, int format) {
        StringBuilder given = new StringBuilder();
        for (String part : new String[]{firstName, middleName}) {
            if (part != null && !part.isEmpty()) {
                // A space goes in only between parts, so a missing middle name leaves no double
                // space.
                given.append(given.length() > 0 ? " " : "").append(part);
            }
        }
        if (lastName == null || lastName.isEmpty()) {
            return given.toString();
        }
        if (given.length() == 0) {
            return lastName;
        }
        // Any format other than 1 puts the first name first. Example: first "F", last "L" and
        // middle "M" give "F M L" with format 0 and "L, F M" with format 1.
        return format == 1 ? lastName + ", " + given : given + " " + lastName;
    }

    /** The size an attribute of the theme gives (e.g. actionBarSize) in pixels, 0 if unset. */
    public static int getAttributeValueInPixels(Context context, int attribute) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attribute, value, true)) {
            // complexToDimensionPixelSize converts the attribute's unit through the display
            // metrics, so the attribute must resolve to a dimension.
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    private static void tint(Drawable drawable, int color) {
        if (drawable != null) {
            // mutate gives this drawable its own state, so the filter does not tint other users of
            // the same resource. SRC_ATOP keeps the icon's shape and replaces its colour.
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }
}

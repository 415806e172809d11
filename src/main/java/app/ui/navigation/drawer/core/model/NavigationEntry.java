/*
 * Abstract navigation entry. Subclasses supply its identity, display data and access rules, and
 * how to open it as an activity or as a page. The base class stores only a mutable position.
 */
package app.ui.navigation.drawer.core.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * An entry of the navigation as the drawer and the start screens use it.
 */
public abstract class NavigationEntry {
    /**
     * Stays 0 until setPosition is called; nothing here keeps it in step with any list.
     */
    private int position;

    public abstract long getId();

    public abstract String getTitle();

    public abstract String getImage();

    public abstract boolean isSelectable();

    public abstract boolean isClickable();

    /** 0 open to everyone; higher levels need a signed-in user. */
    public abstract int getSecurityLevel();

    public abstract int getAuthMode();

    /** The intent of the activity that shows this entry. */
    public abstract Intent createIntent(Context context);

    /** The page of this entry. */
    public abstract Fragment getPage(Activity activity);

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

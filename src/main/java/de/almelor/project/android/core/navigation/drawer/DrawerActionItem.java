/*
 * Drawer entry for one authentication screen, or for sign-out when its action is null.
 * SO_NavigationDrawerActivity builds a list of these in createActionItems. On a tap it either logs
 * out or starts the intent from createIntent. Id, security level and auth mode are fixed
 * constants, and the entry is clickable but not selectable. The activity returns before its
 * selection handling for this type, so tapping one never changes the selected page.
 */
package de.almelor.project.android.core.navigation.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.ui.navigation.drawer.core.model.NavigationEntry;

import de.almelor.project.android.core.auth.SO_AuthenticationActivity;

/**
 * An entry of the drawer's action list: one of the authentication screens (sign in, register,
 * profile, password, user name, identifier). The sign-out entry has no action.
 */
public class DrawerActionItem extends NavigationEntry {
    private final String title;
    private final String image;
    private final SO_AuthenticationActivity.AuthActivityAction action;

    public DrawerActionItem(String title, String image, SO_AuthenticationActivity.AuthActivityAction action) {
        this.title = title;
        this.image = image;
        this.action = action;
    }

    /** True for the sign-out entry. */
    public boolean isLogout() {
        return action == null;
    }

    @Override
    public long getId() {
        // Every action entry returns -1, so ids cannot tell them apart; the activity recognises
        // them by their type instead.
        return -1;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public int getSecurityLevel() {
        return 0;
    }

    @Override
    public int getAuthMode() {
        return 0;
    }

    @Override
    public Intent createIntent(Context context) {
        // The action goes under the same extra key the drawer activity uses when it starts
        // SO_AuthenticationActivity itself. The sign-out entry would put null, but the activity
        // logs out instead of calling this for it.
        return new Intent(context, SO_AuthenticationActivity.class).putExtra("AuthenticationActivitySelectedAction", action);
    }

    /** The entry opens an activity, not a page. */
    @Override
    public Fragment getPage(Activity activity) {
        return null;
    }
}

/*
 * Wraps a stored NavigationItem as a navigation entry. The getters turn the item's nullable
 * columns into the ints and flags the navigation expects, with null becoming 0 or meaning enabled.
 * parseType maps type names from outside to the TYPE_ constants through TYPE_NAMES, whose index is
 * the type number. createFragment and getPage ask the CoreApplication for a page for this entry
 * and add the item id and title as arguments, and createIntent starts the drawer activity with the
 * same id.
 */
package de.almelor.project.android.core.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.ui.navigation.drawer.core.model.NavigationEntry;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.navigation.drawer.SO_NavigationDrawerActivity;

/**
 * A navigation item as an entry of the navigation: its page comes from the application
 * (CoreApplication.createFragment, by the item's type) with the arguments the application builds,
 * and its intent opens the navigation activity on it.
 */
public class NavigationFragmentFactory extends NavigationEntry {
    public static final int TYPE_NEWS = 1;
    public static final int TYPE_AGENDA = 2;
    public static final int TYPE_TODO = 3;
    public static final int TYPE_WORKFLOW = 4;
    public static final int TYPE_WEB = 5;
    public static final int TYPE_SETTINGS = 6;
    public static final int TYPE_ABOUT = 7;
    public static final int TYPE_IMPRINT = 8;
    public static final int TYPE_CHANGE_APP = 9;
    public static final int TYPE_WEB_APP = 10;
    public static final int TYPE_DOCUMENTS = 11;
    public static final int TYPE_LOCATIONS = 12;
    public static final int TYPE_CONTENT = 13;
    public static final int TYPE_WEB_BASIC_AUTH = 14;
    public static final int TYPE_DASHBOARD = 47;

    /**
     * The index equals the type number, so the order must match the TYPE_ constants 1 to 14; slot
     * 0 is null and skipped by parseType, and dashboard (47) is handled separately because it lies
     * outside the array.
     */
    private static final String[] TYPE_NAMES = {null, "news", "agenda", "todo", "workflow", "web", "settings", "about",
            "imprint", "changeapp", "webapp", "documents", "locations", "content", "basicauthweb"};

    /**
     * The same key the list pages read their navigation item id from, so pages built here find
     * their item.
     */
    public static final String EXTRA_NAVIGATION_ITEM_ID = "SO_CoreBaseFragment_SelectedNavigationItemId";

    private final NavigationItem item;

    /**
     * Private: instances come only from from(item), which holds the item reference it is given.
     */
    private NavigationFragmentFactory(NavigationItem item) {
        this.item = item;
    }

    public static NavigationFragmentFactory from(NavigationItem item) {
        return new NavigationFragmentFactory(item);
    }

    /** The type number of a type name ("news", "web", "dashboard", ...); null when unknown. */
    public static Integer parseType(String name) {
        if (name == null) {
            return null;
        }
        // Checked first because 47 has no slot in TYPE_NAMES.
        if (name.equalsIgnoreCase("dashboard")) {
            return TYPE_DASHBOARD;
        }
        // Starts at 1 to skip the null slot, and matching ignores case: "Web" and "WEB" both give
        // 5, and "basicauthweb" gives 14.
        for (int type = 1; type < TYPE_NAMES.length; type++) {
            if (TYPE_NAMES[type].equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }

    /** Tablets use the same type names. */
    public static Integer parseTabletType(String name) {
        return parseType(name);
    }

    public NavigationItem getNavigationItem() {
        return item;
    }

    public int getType() {
        // A null type becomes 0, which matches no TYPE_ constant.
        return item.getType() != null ? item.getType() : 0;
    }

    @Override
    public long getId() {
        // A null id becomes 0, and that 0 is also what the intent and the page arguments carry.
        return item.getId() != null ? item.getId() : 0;
    }

    @Override
    public String getTitle() {
        return item.getTitle();
    }

    @Override
    public String getImage() {
        return item.getImage();
    }

    /** An entry that opens outside the app does not stay selected. */
    @Override
    public boolean isSelectable() {
        // Only the value 1 means external; null or any other value keeps the entry selectable.
        return item.getOpenexternal() == null || item.getOpenexternal() != 1;
    }

    @Override
    public boolean isClickable() {
        // Null counts as enabled; otherwise only 1 does, so 0 or 2 make the entry unclickable.
        return item.getEnabled() == null || item.getEnabled() == 1;
    }

    @Override
    public int getSecurityLevel() {
        return item.getSecuritytype() != null ? item.getSecuritytype() : 0;
    }

    /** 1 when the entry asks for a second factor, else 0. */
    @Override
    public int getAuthMode() {
        return item.getTwofactorrequired();
    }

    @Override
    public Intent createIntent(Context context) {
        // Only the id travels in the intent, under the same key as the page arguments.
        return new Intent(context, SO_NavigationDrawerActivity.class).putExtra(EXTRA_NAVIGATION_ITEM_ID, getId());
    }

    /** The page of the entry with its arguments; null for a type the app has no page for. */
    public Fragment createFragment(Context context) {
        // The cast needs the application object to be a CoreApplication; any other Application
        // class throws a ClassCastException here.
        CoreApplication application = (CoreApplication) context.getApplicationContext();
        Fragment fragment = application.createFragment(this);
        if (fragment != null) {
            // A fresh Bundle on each call. buildFragmentArguments gets it with the id and title
            // already set, and the Bundle it returns is the one used, so it may add to or replace
            // them.
            Bundle arguments = new Bundle();
            arguments.putLong(EXTRA_NAVIGATION_ITEM_ID, getId());
            arguments.putString("SO_BaseFragment_SelectedNavigationItemTitle", getTitle());
            fragment.setArguments(application.buildFragmentArguments(this, arguments));
        }
        return fragment;
    }

    @Override
    public Fragment getPage(Activity activity) {
        // The same page as createFragment, with the activity as the context.
        return createFragment(activity);
    }
}

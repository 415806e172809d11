package de.almelor.project.android.core.fcm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.database.SessionEventItem;

import app.core.AppContext;
import app.core.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class PushUtils {

    /**
     * Find recursive the menu item from the pathIds
     *
     * @param pathIds           List of parent ids of the menu item
     * @param navigationItems   Current menu item list
     * @param foundNavItems     Menu items found
     * @return              Found menu items and the remaining path ids
     */
    public static NavigationPath findNavigationItems(List<String> pathIds, List<NavigationItem> navigationItems,
                           List<NavigationItem> foundNavItems) {

        // Follows pathIds from the head. Each match removes the first id from the caller's list
        // and descends into that item's children. Example: path [3, 7, 9], where item 3 holds 7
        // and 7 has no children, gives found [3, 7] and remaining [9].
        if (navigationItems != null && pathIds != null && pathIds.size() > 0) {
            for (NavigationItem ni : navigationItems) {
                if (ni != null) {

                    // Search in menu item and subitems
                    if (pathIds.get(0).equals(Long.toString(ni.getId()))) {
                        // Add found navigation item
                        if (foundNavItems == null) {
                            // Created lazily; if nothing matched and the caller passed null, the
                            // result holds null.
                            foundNavItems = new ArrayList<>();
                        }

                        foundNavItems.add(ni);

                        // Remove parent id
                        pathIds.remove(0);

                        if (ni.getItems() != null) {
                            // Recursive search
                            return findNavigationItems(pathIds, ni.getItems(), foundNavItems);
                        }
                        // the next id belongs below this item, never to a sibling
                        break;
                    }
                }

            }
        }

        return new NavigationPath(foundNavItems, pathIds);
    }

    /**
     * Same walk as findNavigationItems, over session events. It returns the last event matched, or
     * the caller's current if the first id matches nothing, together with the ids not consumed.
     * Like findNavigationItems, it removes ids from the caller's list.
     */
    public static SessionPathResult findSessionEvents(List<String> pathIds, List<SessionEventItem> eventItems,
                           SessionEventItem current) {

        if (eventItems != null && pathIds != null && pathIds.size() > 0) {
            for (SessionEventItem ci : eventItems) {
                if (ci != null) {

                    // Search in event and subitems
                    if (pathIds.get(0).equals(Long.toString(ci.getId()))) {

                        // Remove parent id
                        pathIds.remove(0);

                        if (ci.getItems() != null) {
                            // Recursive search
                            return findSessionEvents(pathIds, ci.getItems(), ci);
                        } else {
                            current = ci;
                        }
                        // the next id belongs below this event, never to a sibling
                        break;
                    }
                }
            }
        }

        return new SessionPathResult(current, pathIds);
    }

    /**
     * Gets the current application version code
     */
    private static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing entry for the app's own package is rethrown unchecked.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Stores the registration id and app versionCode in the
     * application's {@code PreferenceStore}.
     *
     * @param context application's context.
     * @param registrationId registration id
     */
    public static void storeRegistrationId(Context context, String registrationId) {

        Log.d(PushUtils.class.getSimpleName(), "storeRegistrationId() called with: context = [" + context + "]");

        final PreferenceStore prefs = AppContext.getPreferences();
        int appVersion = getVersionCode(context);

        final PreferenceStore.PreferenceEditor editor = prefs.edit();

        editor.putString("so_registration_id", registrationId);
        editor.putInt("so_appVersion", appVersion);

        editor.commit();
    }
}

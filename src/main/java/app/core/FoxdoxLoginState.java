/*
 * Answers two questions for the drawer from stored state only: whether a document store session
 * token exists, and whether the selected app configuration offers an external login.
 */
package app.core;

import app.cloudstorage.auth.CloudStorageAuthPresenter;
import app.core.prefs.PreferenceStore;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.database.AppConfiguration;
import de.almelor.project.android.core.database.DaoSession;

/**
 * The document store's login state as the navigation drawer shows it.
 */
public class FoxdoxLoginState {

    /** True while the document store keeps a session token. */
    public static boolean isLoggedIn(PreferenceStore preferences, CloudStorageAuthPresenter authPresenter) {
        // Only the token's presence counts; a null presenter gives false whatever is stored.
        return authPresenter != null && preferences.getString(CloudStorageAuthPresenter.PREF_TOKEN, null) != null;
    }

    /**
     * True when the selected configuration (preference "selectedAppConfiguration") offers an
     * external login: the document store's login is the app's external login.
     */
    public static boolean isLoginAvailable(PreferenceStore preferences) {
        DaoSession session = CoreApplication.getDaoSession();
        // A null database session gives false rather than failing.
        if (session == null) {
            return false;
        }
        // A missing preference reads as id 0, so load finds nothing unless a row has key 0, and
        // the result is false.
        AppConfiguration configuration = session.getAppConfigurationDao().load(preferences.getLong("selectedAppConfiguration", 0));
        return configuration != null && !configuration.getExternalauthconfigurationitems().isEmpty();
    }
}

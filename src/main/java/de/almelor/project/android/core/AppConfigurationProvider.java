/*
 * Chains the start's steps through static helpers and event-bus listeners. loadFirstCall registers
 * a listener, sends the first-call and message requests, and hands on the stored first call.
 * showUpdateDialog may then go on to loadAppConfiguration, whose listener stores and applies the
 * configuration, and NavigationLoader builds the page sets from it. Each listener keeps its own
 * JsonRequest to recognise its answer and unregisters itself once it has handled it. Shared state
 * lives in the preferences (selectedAppConfiguration, selectedAppInstance, databaseVersion,
 * newIdentifier) and in CoreApplication's static settings, which applyConfiguration writes.
 */
package de.almelor.project.android.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.core.AppContext;
import app.framework.android.base.network.events.ConnectionTimeOutEvent;
import app.net.request.RequestParams;
import app.ui.navigation.drawer.core.model.NavigationEntry;

import de.almelor.project.android.core.auth.SO_AuthUserItem;
import de.almelor.project.android.core.connection.ConnectionInfoFactory;
import de.almelor.project.android.core.database.AppConfiguration;
import de.almelor.project.android.core.database.AppConfigurationDao;
import de.almelor.project.android.core.database.AppInstance;
import de.almelor.project.android.core.database.DaoSession;
import de.almelor.project.android.core.database.ExternalAuthConfigurationItem;
import de.almelor.project.android.core.database.FirstCall;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.database.SO_DatabaseInsertTask;
import de.almelor.project.android.core.events.DatabaseEvent;
import de.almelor.project.android.core.events.ResetDatabaseEvent;
import de.almelor.project.android.core.fcm.NavigationPath;
import de.almelor.project.android.core.fcm.PushUtils;
import de.almelor.project.android.core.navigation.NavigationFragmentFactory;
import de.almelor.project.android.core.stringresources.StringResources;
import de.almelor.project.android.helper.AppTypes;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.android.base.common.ui.theme.ThemeSet;
import org.greenrobot.eventbus.Subscribe;
import sdk.android.app.common.network.json.JsonRequest;

/**
 * The start's loads: the first call, the app configuration and the navigation built from it.
 * Results come back through LoadCallback on the main thread. The first call's answer is stored by
 * the start activity (DatabaseEvent 12), the configuration by this class (DatabaseEvent 3).
 */
public class AppConfigurationProvider {
    /**
     * Type of the DatabaseEvent that FirstCallListener waits for once the first call has been
     * stored.
     */
    public static final int DATABASE_EVENT_FIRST_CALL = 12;
    /**
     * Type of the DatabaseEvent announcing that the configuration was stored or, offline, that the
     * stored one is used; NavigationLoader waits for it.
     */
    public static final int DATABASE_EVENT_CONFIGURATION = 3;
    /**
     * Warning threshold in days for checkPasswordExpiry, inclusive.
     */
    private static final int PASSWORD_WARNING_DAYS = 7;

    /**
     * Outcome of a configuration or navigation load: (false, false) means nothing usable was
     * loaded, while (false, true) means a login is needed first.
     */
    public static class LoadResult {
        private final boolean success;
        private final boolean authRequired;

        public LoadResult(boolean success, boolean authRequired) {
            this.success = success;
            this.authRequired = authRequired;
        }

        public boolean isSuccess() {
            return success;
        }

        public boolean isAuthRequired() {
            return authRequired;
        }
    }

    /** The selected configuration (preference "selectedAppConfiguration"), else the first stored. */
    public static AppConfiguration getAppConfiguration() {
        DaoSession session = CoreApplication.openSession();
        // Without an open session there is nothing to read, and null is returned.
        if (session == null) {
            return null;
        }
        AppConfigurationDao dao = session.getAppConfigurationDao();
        // The preference defaults to 0 when nothing was ever selected. An id with no stored row
        // also falls back to the first row, and an empty table gives null.
        AppConfiguration configuration = dao.load(AppContext.getPreferences().getLong("selectedAppConfiguration", 0));
        return configuration != null ? configuration : dao.queryBuilder().limit(1).unique();
    }

    /**
     * Queues the request on the network client and returns the JsonRequest itself, which listeners
     * compare by identity with the answers posted on the event bus.
     */
    private static JsonRequest send(RequestParams params) {
        JsonRequest request = new JsonRequest();
        request.setJSONOperation(params);
        CoreApplication.getNetworkClient().add(new SO_ConnectionTask(request));
        return request;
    }

    /**
     * Asks the server for the first call (and its current message). The answer is stored by the
     * start activity; the stored first call is then handed to the callback. Without an answer the
     * last stored first call is used, null when there is none.
     */
    public static void loadFirstCall(Activity activity, String tag, LoadCallback<FirstCall> callback) {
        FirstCallListener listener = new FirstCallListener(tag, callback);
        // Registered before the requests go out; its request field is filled right after, and
        // answers are matched against that field.
        AppContext.getEventBus().register(listener);
        listener.request = send(ConnectionInfoFactory.createFirstCallInfo(activity));
        // The message request's answer is not matched here, because the listener only reacts to
        // its own request and to the first call's database event.
        send(ConnectionInfoFactory.createMessageInfo());
    }

    /**
     * Waits for the first call. An error answer to its own request falls back to the stored first
     * call. A good answer is stored elsewhere and picked up through DatabaseEvent 12.
     */
    public static class FirstCallListener {
        private final String tag;
        private final LoadCallback<FirstCall> callback;
        JsonRequest request;

        FirstCallListener(String tag, LoadCallback<FirstCall> callback) {
            this.tag = tag;
            this.callback = callback;
        }

        @Subscribe
        public void onJSONResponseEvent(JsonRequest event) {
            // Only an error is handled here; after a successful answer the listener stays
            // registered until the database event arrives.
            if (event == request && event.hasError()) {
                AppContext.getEventBus().unregister(this);
                new FirstCallLoader(tag, callback).load();
            }
        }

        @Subscribe
        public void onDatabaseEvent(DatabaseEvent event) {
            if (event.getType() != DATABASE_EVENT_FIRST_CALL) {
                return;
            }
            // Unregistered on any first-call event, so a failed store ends the wait without
            // calling the callback.
            AppContext.getEventBus().unregister(this);
            if (!event.isSuccess()) {
                return;
            }
            FirstCall firstCall = storedFirstCall();
            AppContext.getPreferences().edit().putBoolean("newIdentifier", false).apply();
            // The default is the new version, so on the first start the stored and served versions
            // are equal and no reset happens.
            int storedVersion = AppContext.getPreferences().getInt("databaseVersion", firstCall.getDatabaseversion());
            AppContext.getPreferences().edit().putInt("databaseVersion", firstCall.getDatabaseversion()).apply();
            // Example: stored 4 and served 5 posts ResetDatabaseEvent(4, 5, firstCall), and the
            // callback is not called here; served 4 or lower hands the first call on. The new
            // version is already saved, so the reset is posted once.
            if (firstCall.getDatabaseversion() > storedVersion) {
                AppContext.getEventBus().post(new ResetDatabaseEvent(storedVersion, firstCall.getDatabaseversion(), firstCall));
            } else {
                callback.onLoaded(firstCall);
            }
        }
    }

    private static FirstCall storedFirstCall() {
        DaoSession session = CoreApplication.openSession();
        if (session == null) {
            return null;
        }
        List<FirstCall> stored = session.getFirstCallDao().loadAll();
        // The last element of loadAll() is taken; an empty table gives null.
        return stored.isEmpty() ? null : stored.get(stored.size() - 1);
    }

    /** Hands the last stored first call to the callback (null when none is stored). */
    public static class FirstCallLoader {
        private final LoadCallback<FirstCall> callback;

        public FirstCallLoader(String tag, LoadCallback<FirstCall> callback) {
            this.callback = callback;
        }

        public void load() {
            callback.onLoaded(storedFirstCall());
        }
    }

    /**
     * Force close: only closing is offered. Force update: only the store. An available update or a
     * message: the store or going on, which loads the configuration.
     */
    public static void showUpdateDialog(Activity activity, String tag, FirstCall firstCall, List<String> entryPath,
                                        LoadCallback<LoadResult> callback) {
        // Not cancelable: only its buttons close it, and which buttons are present decides whether
        // the start goes on.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(false);
        // Blocking dialogs get no negative button, so neither of them can go on to the
        // configuration.
        boolean blocking = firstCall.getForceclose() == 1 || firstCall.getForceupdate() == 1;
        String message = firstCall.getMessage();
        // Force close wins over every other flag; an empty or missing message falls back to
        // STR_AppClosed.
        if (firstCall.getForceclose() == 1) {
            builder.setMessage(message != null && !message.isEmpty() ? message : StringResources.getString("STR_AppClosed", activity))
                    .setPositiveButton(StringResources.getString("STR_Close", activity), (dialog, which) -> activity.finish());
        } else {
            if (firstCall.getForceupdate() == 1) {
                builder.setMessage(StringResources.getString("STR_UpdateRequired", activity));
            } else if (firstCall.getUpdateavailable() == 1) {
                builder.setMessage(StringResources.getString("STR_UpdateAvailable", activity));
            } else {
                builder.setMessage(message);
            }
            // Trace: forceupdate 1 gives only Update; updateavailable 1 gives Update and Later;
            // neither flag gives the server message with OK, which loads the configuration.
            if (firstCall.getForceupdate() == 1 || firstCall.getUpdateavailable() == 1) {
                builder.setPositiveButton(StringResources.getString("STR_Update", activity), (dialog, which) -> {
                    openStore(activity, firstCall.getStoreurl());
                    // The activity finishes after the store is opened, or after the toast when no
                    // store app is found.
                    activity.finish();
                });
            }
            if (!blocking) {
                builder.setNegativeButton(StringResources.getString(firstCall.getUpdateavailable() == 1 ? "STR_Later" : "STR_OK", activity),
                        (dialog, which) -> loadAppConfiguration(activity, tag, firstCall, entryPath, callback));
            }
        }
        builder.show();
    }

    private static void openStore(Activity activity, String storeUrl) {
        // Without a store address, the market link is built from this package's name.
        String url = storeUrl != null ? storeUrl : "market://details?id=" + activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (android.content.ActivityNotFoundException e) {
            Toast.makeText(activity, StringResources.getString("STR_NoStore", activity), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the app configuration and stores it (DatabaseEvent 3). Without an answer the start goes
     * on with the stored configuration; with none stored, the callback gets a failed result.
     */
    public static void loadAppConfiguration(Activity activity, String tag, FirstCall firstCall, List<String> entryPath,
                                            LoadCallback<LoadResult> callback) {
        // Success is not reported through the callback but announced by DatabaseEvent 3; the
        // callback is only called when the request fails and nothing is stored.
        ConfigurationListener listener = new ConfigurationListener(activity, callback);
        AppContext.getEventBus().register(listener);
        listener.request = send(ConnectionInfoFactory.createConfigurationInfo());
    }

    public static class ConfigurationListener {
        private final Activity activity;
        private final LoadCallback<LoadResult> callback;
        JsonRequest request;

        ConfigurationListener(Activity activity, LoadCallback<LoadResult> callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Subscribe
        public void onJSONResponseEvent(JsonRequest event) {
            if (event != request) {
                return;
            }
            // A refused token is refreshed by the activity and the request sent again.
            if (event.getStatusCode() == 401 && AppContext.getPreferences().getString("password", null) != null) {
                return;
            }
            // Any other answer ends the wait; a 401 without a stored password is handled as an
            // error below.
            AppContext.getEventBus().unregister(this);
            if (!event.hasError()) {
                // the settings are applied before the stored configuration is announced (DatabaseEvent 3)
                new SO_DatabaseInsertTask(new String(event.getByteArray(), StandardCharsets.UTF_8),
                        AppConfiguration.class, DATABASE_EVENT_CONFIGURATION).executeContent();
                // Read back through getAppConfiguration, so what is applied is the stored
                // selection or the first row.
                AppConfiguration stored = getAppConfiguration();
                if (stored != null) {
                    applyConfiguration(stored);
                }
                return;
            }
            // Offline: the user is told, then the start goes on with the stored configuration if
            // there is one.
            Toast.makeText(activity, StringResources.getString("STR_Offline", activity), Toast.LENGTH_LONG).show();
            AppConfiguration stored = getAppConfiguration();
            if (stored != null) {
                applyConfiguration(stored);
                // The unsuccessful DatabaseEvent 3 lets listeners of the configuration event go on
                // with what is stored.
                AppContext.getEventBus().post(new DatabaseEvent(DATABASE_EVENT_CONFIGURATION, false));
            } else {
                // With nothing to fall back on, the callback gets (false, false).
                callback.onLoaded(new LoadResult(false, false));
            }
        }
    }

    /** Makes the configuration the selected one and hands its settings to the application. */
    private static void applyConfiguration(AppConfiguration configuration) {
        // Writing the id makes later getAppConfiguration calls return this configuration.
        AppContext.getPreferences().edit().putLong("selectedAppConfiguration", configuration.getId()).apply();
        CoreApplication.setDemoUsers(configuration.getDemousers());
        CoreApplication.setPasswordComplexity(configuration.getPasswordcomplexity());
        CoreApplication.setUrlEntries(configuration.getUrlentries());
        CoreApplication.setStartDialog(configuration.getStartdialog());
        // Without a domain list the setter is not called, so an earlier value stays.
        if (configuration.getTrusteddomains() != null) {
            CoreApplication.setTrustedSmingoDomains(configuration.getTrusteddomains());
        }
        // a company web app (the first external login): its address is the company id, its type how users sign in
        List<ExternalAuthConfigurationItem> companies = configuration.getExternalauthconfigurationitems();
        ExternalAuthConfigurationItem company = companies != null && !companies.isEmpty() ? companies.get(0) : null;
        CoreApplication.setCompanyId(company != null ? company.getUrl() : null);
        // With no external login, or one without a type, the company id is null and the auth type
        // is AppTypes.AUTH_TYPE_DEFAULT.
        CoreApplication.saveAuthType(company != null && company.getType() != null ? company.getType() : AppTypes.AUTH_TYPE_DEFAULT);
    }

    /**
     * For a user whose password expires: 1 expired, change it now; 2 expires soon and the user
     * chose to change it; 3 go on; 4 the user declined to change an expired password, so the
     * credentials are dropped.
     */
    public static void checkPasswordExpiry(Activity activity, LoadCallback<Integer> callback) {
        SO_AuthUserItem user = AppContext.getPreferences().getObject("currentAuthenticatedUser", SO_AuthUserItem.class);
        // No stored user or no expiry days means there is nothing to check.
        Integer days = user != null ? user.getPasswordexpirationdays() : null;
        // Example: null or 8 days gives 3 at once; 1 to 7 days asks, with the days in the message;
        // 0 or fewer days shows the expired dialog.
        if (days == null || days > PASSWORD_WARNING_DAYS) {
            callback.onLoaded(3);
        } else if (days <= 0) {
            new AlertDialog.Builder(activity).setCancelable(false)
                    .setMessage(StringResources.getString("STR_PasswordExpired", activity))
                    .setPositiveButton(StringResources.getString("STR_ChangePassword", activity), (dialog, which) -> callback.onLoaded(1))
                    .setNegativeButton(StringResources.getString("STR_Logout", activity), (dialog, which) -> callback.onLoaded(4))
                    .show();
        } else {
            new AlertDialog.Builder(activity).setCancelable(false)
                    .setMessage(String.format(StringResources.getString("STR_PasswordExpiresSoon", activity), days))
                    .setPositiveButton(StringResources.getString("STR_ChangePassword", activity), (dialog, which) -> callback.onLoaded(2))
                    .setNegativeButton(StringResources.getString("STR_Later", activity), (dialog, which) -> callback.onLoaded(3))
                    .show();
        }
    }

    /**
     * Only tells the user the app is offline; nothing else happens here.
     */
    public static void handleConnectionTimeOut(Activity activity, ConnectionTimeOutEvent event) {
        Toast.makeText(activity, StringResources.getString("STR_Offline", activity), Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the navigation from the stored configuration: the selected app instance's top-level
     * items become the entries of the page sets, the configuration's settings are applied, and an
     * entry path selects the item to open first (CoreApplication.getNavigationItem()). Without a
     * stored configuration it is loaded first.
     */
    public static class NavigationLoader {
        private final Activity activity;
        private final List<String> entryPath;
        private final LoadCallback<LoadResult> callback;

        public NavigationLoader(Activity activity, String tag, List<String> entryPath, LoadCallback<LoadResult> callback) {
            this.activity = activity;
            this.entryPath = entryPath;
            this.callback = callback;
        }

        /**
         * With a stored configuration, the callback runs at once inside load().
         */
        public void load() {
            AppConfiguration stored = getAppConfiguration();
            if (stored != null) {
                callback.onLoaded(build(stored));
            } else {
                // Registered for DatabaseEvent 3, which announces success; the lambda only sees a
                // failure with nothing stored, so it unregisters as well.
                AppContext.getEventBus().register(this);
                loadAppConfiguration(activity, null, null, entryPath, result -> {
                    AppContext.getEventBus().unregister(this);
                    callback.onLoaded(result);
                });
            }
        }

        @Subscribe
        public void onDatabaseEvent(DatabaseEvent event) {
            // Any configuration event, successful or not, ends the wait, and the navigation is
            // built from whatever is then stored.
            if (event.getType() == DATABASE_EVENT_CONFIGURATION) {
                AppContext.getEventBus().unregister(this);
                AppConfiguration configuration = getAppConfiguration();
                callback.onLoaded(configuration != null ? build(configuration) : new LoadResult(false, false));
            }
        }

        private LoadResult build(AppConfiguration configuration) {
            applyConfiguration(configuration);

            AppInstance instance = selectedInstance(configuration);
            List<NavigationItem> items = new ArrayList<>();
            if (instance != null) {
                for (NavigationItem item : instance.getItems()) {
                    // Only top-level items whose enabled flag is missing or 1 become entries.
                    if (item.getParentnavigationitemid() == null && (item.getEnabled() == null || item.getEnabled() == 1)) {
                        items.add(item);
                    }
                }
            }
            // Items without a sort id go last. Example: sort ids 2, null, 1 give 1, 2, null. Equal
            // ids keep the instance's order, because the sort is stable.
            Collections.sort(items, (a, b) -> Integer.compare(sortOf(a), sortOf(b)));
            ArrayList<NavigationEntry> entries = new ArrayList<>();
            for (NavigationItem item : items) {
                entries.add(NavigationFragmentFactory.from(item));
            }
            // All three page sets share the same entry list object.
            ThemeSet primary = new ThemeSet(), secondary = new ThemeSet(), tertiary = new ThemeSet();
            primary.setNavigationItems(entries);
            secondary.setNavigationItems(entries);
            tertiary.setNavigationItems(entries);
            CoreApplication.setThemePrimary(primary);
            CoreApplication.setThemeSecondary(secondary);
            CoreApplication.setThemeTertiary(tertiary);

            // Cleared first, so an earlier selection never outlives a missing or unmatched path.
            CoreApplication.setNavigationItem(null);
            if (entryPath != null && !entryPath.isEmpty()) {
                // A copy of the path is passed, so the caller's list is not the one handed over;
                // the last item found is the one opened first.
                NavigationPath path = PushUtils.findNavigationItems(new ArrayList<>(entryPath), items, null);
                if (path.getNavigationItems() != null && !path.getNavigationItems().isEmpty()) {
                    CoreApplication.setNavigationItem(path.getNavigationItems().get(path.getNavigationItems().size() - 1));
                }
            }

            // Example: login required and not signed in gives (false, true); no login needed but
            // no enabled top-level items gives (false, false).
            boolean authRequired = configuration.getLoginrequired() == 1 && !CoreApplication.isAuthenticated();
            return new LoadResult(!authRequired && !entries.isEmpty(), authRequired);
        }

        private static int sortOf(NavigationItem item) {
            return item.getSortid() != null ? item.getSortid() : Integer.MAX_VALUE;
        }

        /** The stored instance (preference "selectedAppInstance"), else the first by sort order. */
        private static AppInstance selectedInstance(AppConfiguration configuration) {
            // Copied so that sorting never reorders the configuration's own list; the order is
            // AppInstance's natural order.
            List<AppInstance> instances = new ArrayList<>(configuration.getItems());
            if (instances.isEmpty()) {
                return null;
            }
            Collections.sort(instances);
            // A missing preference (0), or an id no longer among the instances, falls back to the
            // first instance, which is then stored as the selection.
            long selected = AppContext.getPreferences().getLong("selectedAppInstance", 0);
            for (AppInstance instance : instances) {
                if (instance.getId() == selected) {
                    return instance;
                }
            }
            AppContext.getPreferences().edit().putLong("selectedAppInstance", instances.get(0).getId()).apply();
            return instances.get(0);
        }
    }

    /** Shows a server message over the visible activity. */
    public static class ServerMessageLoader {
        private final String title;
        private final String message;

        public ServerMessageLoader(String title, String message) {
            this.title = title;
            this.message = message;
        }

        public void load() {
            Activity activity = AppContext.getCurrentActivity();
            // Nothing shows without a visible activity or with a blank message; the OK button has
            // no listener and only closes the dialog.
            if (activity != null && message != null && !message.trim().isEmpty()) {
                new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                        .setPositiveButton(StringResources.getString("STR_OK", activity), null).show();
            }
        }
    }
}

/*
 * Holds the app's shared state in static fields and starts the app. onCreate sets up HTTP
 * networking, removes files that are no longer used, copies the subclass's configuration values,
 * derives an encrypted device id, opens the local database and requests the push token. The static
 * getters and setters can be called from anywhere once the process runs, and most of them return
 * null or false until the matching setter or onCreate has run. The database path runs initDatabase
 * and then migrateDatabase, which replaces an earlier database file with the current one and
 * records its name in the preferences; resetAndReopenDatabase repeats that path. One-time codes
 * come from a per-user JSON map in the preferences that storeOtpAuthUrl writes and generateOtpCode
 * reads.
 */
package de.almelor.project.android.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.androidnetworking.AndroidNetworking;
import com.firebase.jobdispatcher.JobService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import de.almelor.project.android.core.auth.SO_AuthUserItem;
import de.almelor.project.android.core.auth.SO_ConfigItem;
import de.almelor.project.android.core.connection.ConnectionInfoFactory;
import de.almelor.project.android.core.crypto.Crypto;
import de.almelor.project.android.core.database.AppConfiguration;
import de.almelor.project.android.core.database.AppConfigurationDao;
import de.almelor.project.android.core.database.AppStartDialog;
import de.almelor.project.android.core.database.AppTheme;
import de.almelor.project.android.core.database.Colors;
import de.almelor.project.android.core.database.DaoMaster;
import de.almelor.project.android.core.database.DaoSession;
import de.almelor.project.android.core.database.DemoLoginUser;
import de.almelor.project.android.core.database.ExternalAuthConfigurationItem;
import de.almelor.project.android.core.database.Images;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.database.PasswordComplexityItem;
import de.almelor.project.android.core.database.SO_SQLiteOpenHelper;
import de.almelor.project.android.core.database.URLEntryIDItem;
import de.almelor.project.android.core.fcm.PushUtils;
import de.almelor.project.android.core.jobs.CoreJobService;
import de.almelor.project.android.core.navigation.NavigationFragmentFactory;
import de.almelor.project.android.core.prequisites.SO_PrequisiteItem;
import de.almelor.project.android.core.stringresources.SO_StringsItem;
import de.almelor.project.android.core.tan.TanGenerator;
import de.almelor.project.android.helper.AppTypes;
import de.almelor.project.android.helper.CryptoHelper;
import de.almelor.project.android.helper.ImageLoader;
import de.almelor.project.android.helper.SO_OTPHelper;
import de.almelor.project.android.network.tape.NetworkClient;

import app.core.AppContext;
import lib.android.base.common.app.events.LogEvent;
import app.core.prefs.PreferenceStore;
import lib.android.base.common.network.http.HttpClientSetup;
import app.net.request.RequestParams;
import lib.android.base.common.network.images.ImageLoaderSetup;
import lib.android.base.common.ui.theme.ThemeSet;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import com.readystatesoftware.chuck.ChuckInterceptor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.database.Database;

/**
 * Die Hauptklasse der App - ähnlich einer Main Klasse.
 */
public abstract class CoreApplication extends BaseApplication {

    /**
     * Set by initDatabase and resetAndReopenDatabase. While it is null, openSession and
     * getDaoSession return null.
     */
    private static DaoMaster daoMaster;
    /**
     * The open writable database. resetAndReopenDatabase closes and replaces it, and onTerminate
     * closes it.
     */
    private static Database database;
    private static SO_SQLiteOpenHelper sqliteHelper;

    private static ThemeSet themePrimary;
    private static ThemeSet themeSecondary;
    private static ThemeSet themeTertiary;

    protected static boolean offlineMode;
    protected static boolean authenticated;
    protected static boolean sessionReady;
    /**
     * Starts false. setTokenAuth sets it to true only for the value 1.
     */
    private static boolean tokenAuth = false;
    /**
     * Starts true. applyStringsConfig sets it from the strings configuration.
     */
    private static boolean dataSyncEnabled = true;
    private static boolean appLocked;
    private static boolean autoLoginEnabled;
    private static boolean resourcesLoaded;
    private static boolean contentLoaded;

    public static boolean developerMode;

    private static boolean demoLogin;
    /**
     * Page counter that starts at 1 and is read and written through getCurrentPage and
     * setCurrentPage.
     */
    protected static int currentPage = 1;

    protected static String defaultLimit = "100000";
    protected static String maxLimit = "100000";

    private static String serverUrl;
    private static String loginName;
    private static String companyId;
    private static String domainName;
    /**
     * These fields and the two flags that follow are filled once per onCreate by initConfigValues
     * from the subclass's abstract value methods.
     */
    private static String appLanguage;
    private static String primaryColor;
    private static String secondaryColor;
    private static String buttonColor;
    /**
     * Holds the device id encrypted with the package name. onCreate chooses the plain id and sets
     * this field.
     */
    private static String deviceId;
    private static String defaultThemeName;
    private static boolean offlineAllowed;
    private static boolean maintenanceMode;
    private static AppStartDialog startDialog;
    private static SO_ConfigItem configItem;

    /**
     * onCreate sets this to a single domain, and getTrustedDomains returns it when no domains are
     * stored.
     */
    protected static List<String> defaultDomains;
    protected static List<SO_PrequisiteItem> prerequisites;
    protected static List<DemoLoginUser> demoUsers;
    protected static PasswordComplexityItem passwordComplexity;
    protected static List<String> trustedDomainList;
    protected static List<ExternalAuthConfigurationItem> externalAuthConfigs;
    protected static List<URLEntryIDItem> urlEntries;

    /**
     * Created on first use by getGson. onCreate parses with a separate plain Gson instance
     * instead.
     */
    protected static Gson gson;
    private static NavigationItem navigationItem;
    private static String apiKey;
    private static NavigationFragmentFactory navigationRouter;

    public static NetworkClient getNetworkClient() {
        // Looks up the client registered as a service in AppContext. initNetworkClient creates a
        // client and keeps it on AppContext.
        return AppContext.getService(NetworkClient.class);
    }

    public static boolean isTwoFactorEnabled() {
        try {
            // A missing configuration throws NullPointerException here. The catch turns that into
            // false, and any non-zero flag counts as enabled.
            return AppConfigurationProvider.getAppConfiguration().getTwoFactorEnabled() != 0;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    public static boolean isAutoLoginEnabled() {
        return autoLoginEnabled;
    }

    public static DaoSession openSession() {
        // Each call gives a new session over the shared DaoMaster. The result is null before
        // initDatabase has opened the database, or when opening failed.
        return daoMaster != null ? daoMaster.newSession() : null;
    }

    public static DaoSession getDaoSession() {
        return openSession();
    }

    /** Whether downloaded images are kept on the device. */
    public static boolean isCacheEnabled() {
        return AppContext.getInstance().getResources().getBoolean(R.bool.cc_enable_image_cache);
    }

    /** Marks whether the server-sent texts and contents of the current user are loaded. */
    public static void setResourcesLoaded(boolean resourcesLoaded) {
        CoreApplication.resourcesLoaded = resourcesLoaded;
    }

    public static void setContentLoaded(boolean contentLoaded) {
        CoreApplication.contentLoaded = contentLoaded;
    }

    /** The server the app talks to (see ConnectionInfoFactory). */
    public static String getConnectionInfo() {
        return ConnectionInfoFactory.getServerUrl();
    }

    /** How the signed-in user is kept (AppTypes), set per app. */
    public static int getAppType() {
        return AppContext.getInstance().getResources().getInteger(R.integer.cc_app_type);
    }

    /** Whether the login screen fills in the last user name. */
    public boolean isPredefinedUsernameEnabled() {
        return getResources().getBoolean(R.bool.cc_predefined_username_enabled);
    }

    /**
     * The name carries the app's versionCode. An update with a new versionCode therefore gets a
     * new file name, and migrateDatabase then removes the earlier file. For example, versionCode
     * 42 gives the prefix followed by "_42.db". If the package lookup fails, a fixed name without
     * a version is used instead.
     */
    private String getDatabaseName() {
        String databaseName = "";
        try {
            databaseName = String.format("smingo_%s.db", Integer.toString(
                    getApplicationContext().getPackageManager()
                            .getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            databaseName = "smingo2.db";
            Log.i("SO_Application", "appVersion couldn't be added to the post params because the name was not found");
        }

        return databaseName;
    }

    public static List<DemoLoginUser> getDemoUsers() {
        return demoUsers;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void clearWebCookies() {
        // On API 21 and up, only session cookies are removed, asynchronously and with no callback.
        // Older versions remove all cookies and session cookies between startSync and stopSync,
        // then call sync so the removal is written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeSessionCookies(null);
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(this);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    // Named apart from Context.getDeviceId() (API 34), which a static method may not hide.
    public static String getEncryptedDeviceId() {
        return deviceId;
    }

    /**
     * Each app builds the fragment that belongs to a navigation key.
     */
    public abstract Fragment createFragment(NavigationFragmentFactory routingKey);

    /**
     * Hook for subclasses to change request parameters. Here they pass through unchanged.
     */
    public RequestParams configureClient(RequestParams requestParams) {
        return requestParams;
    }

    public static void setStartDialog(AppStartDialog startDialog) {
        CoreApplication.startDialog = startDialog;
    }

    /**
     * migrateDatabase calls this with a session on the earlier database file before that file is
     * deleted, so a subclass can read data out of it. The session may be null.
     */
    protected void onOldDatabaseOpened(DaoSession session) {
    }

    public static List<ExternalAuthConfigurationItem> loadExternalAuthConfigs() {
        // A stored id of 0 means no selection, and the first stored configuration is loaded. A
        // stored id with no matching row falls back to the first one as well.
        long appConfigId = AppContext.getPreferences().getLong("selectedAppConfiguration", 0);
        DaoSession session = openSession();
        AppConfiguration appConfig;
        if (session != null) {
            AppConfigurationDao dao = session.getAppConfigurationDao();

            if (appConfigId == 0) {
                appConfig = dao.queryBuilder().limit(1).unique();
            } else {
                appConfig = dao.load(appConfigId);

                if (appConfig == null) {
                    appConfig = dao.queryBuilder().limit(1).unique();
                }
            }
            // Without a configuration row or a session, the previous list is returned unchanged,
            // and that list is null before the first successful load.
            if (appConfig != null) {
                externalAuthConfigs = appConfig.getExternalauthconfigurationitems();
            }
        }
        return externalAuthConfigs;
    }

    public static void setNavigationItem(NavigationItem navigationItem) {
        CoreApplication.navigationItem = navigationItem;
    }

    public static NavigationItem getNavigationItem() {
        return navigationItem;
    }

    /**
     * Built on first use with a custom deserializer for NavigationItem. Every later call shares
     * that configuration, including the calls in storeOtpAuthUrl and generateOtpCode.
     */
    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapter(NavigationItem.class, new NavigationItem.CustomDeserializer())
                    .create();
        }
        return gson;
    }

    public static void saveAuthType(Integer authType) {
        // Writes the value that getAuthType reads first.
        PreferenceStore.PreferenceEditor editor = AppContext.getPreferences().edit();
        editor.putInt("AuthType", authType);
        editor.apply();
    }

    /**
     * A stored "AuthType" wins. Without it, the "tokenAuth" preference decides: 1 gives the token
     * type, and any other value, or no value, gives the default type. For example, with no
     * "AuthType" and "tokenAuth" set to 1, the result is AppTypes.AUTH_TYPE_TOKEN.
     */
    public static int getAuthType() {
        return AppContext.getPreferences().getInt("AuthType",
                AppContext.getPreferences().getInt("tokenAuth", -1) == 1
                        ? AppTypes.AUTH_TYPE_TOKEN
                        : AppTypes.AUTH_TYPE_DEFAULT);
    }

    public static void setLoginName(String loginName) {
        CoreApplication.loginName = loginName;
    }

    public static String getLoginName() {
        return loginName;
    }

    public static void setDemoLogin(boolean demoLogin) {
        CoreApplication.demoLogin = demoLogin;
    }

    public static void setApiKey(String apiKey) {
        CoreApplication.apiKey = apiKey;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static void setDomainName(String domainName) {
        CoreApplication.domainName = domainName;
    }

    public static String getDomainName() {
        return domainName;
    }

    public static void setConfigItem(SO_ConfigItem configItem) {
        CoreApplication.configItem = configItem;
    }

    public static SO_ConfigItem getConfigItem() {
        return configItem;
    }

    public static void setCurrentPage(int currentPage) {
        CoreApplication.currentPage = currentPage;
    }

    public static void setDemoUsers(List<DemoLoginUser> demoUsers) {
        // Each non-null password is replaced in place by its decryption with the key and IV from
        // Crypto. The list must therefore hold encrypted passwords, and the caller's objects are
        // changed. A null list is stored as null.
        if (demoUsers != null) {
            for (DemoLoginUser user : demoUsers) {
                if (user != null && user.getPassword() != null) {
                    user.setPassword(CryptoHelper.decrypt(Crypto.getKey(), Crypto.getIv(), user.getPassword()));
                }
            }
        }

        CoreApplication.demoUsers = demoUsers;
    }

    public static ThemeSet getThemeTertiary() {
        return themeTertiary;
    }

    public static void setTokenAuth(Integer tokenAuth) {
        // Null and every value other than 1 give false.
        CoreApplication.tokenAuth = (tokenAuth != null && tokenAuth == 1);
    }

    public static ThemeSet getThemeSecondary() {
        return themeSecondary;
    }

    public static void setAppLocked(boolean appLocked) {
        CoreApplication.appLocked = appLocked;
    }

    public static ThemeSet getThemePrimary() {
        return themePrimary;
    }

    public static void setDataSyncEnabled(boolean dataSyncEnabled) {
        CoreApplication.dataSyncEnabled = dataSyncEnabled;
    }

    /**
     * Opens a separate helper and session for the given file name, apart from the shared fields.
     * migrateDatabase uses it for the earlier database file and closes the result itself.
     */
    private DaoSession openDatabase(String databaseName) {
        SO_SQLiteOpenHelper helper = new SO_SQLiteOpenHelper(this, databaseName);
        Database db = helper.getWritableDb();
        return db != null ? new DaoMaster(db).newSession() : null;
    }

    public static void setOfflineMode(boolean offlineMode) {
        CoreApplication.offlineMode = offlineMode;
    }

    public static boolean isOfflineMode() {
        return offlineMode;
    }

    /**
     * Keeps the signed-in user as "currentUserId" and that user's OTP URL (null: none) in the
     * "otpauthurl" map that generateOtpCode reads.
     */
    public static void storeOtpAuthUrl(String userId, String otpAuthUrl) {
        PreferenceStore prefs = AppContext.getPreferences();
        String stored = prefs.getString("otpauthurl", "");
        // For example, a stored {"u1":"A"} with userId "u2" and URL "B" becomes
        // {"u1":"A","u2":"B"}, and "currentUserId" becomes "u2". A null URL for "u1" instead
        // leaves {}.
        Map<String, String> urls = stored.isEmpty() ? new java.util.HashMap<>()
                : getGson().fromJson(stored, new TypeToken<java.util.HashMap<String, String>>(){}.getType());
        if (otpAuthUrl == null) {
            urls.remove(userId);
        } else {
            urls.put(userId, otpAuthUrl);
        }
        // The current user and the map are written in one apply, so generateOtpCode reads the user
        // id together with the map it belongs to.
        prefs.edit().putString("currentUserId", userId).putString("otpauthurl", getGson().toJson(urls)).apply();
    }

    /**
     * The "otpauthurl" preference holds a JSON map from user id to OTP URL. Every handled failure
     * returns an empty string: no entry, no current user, a parse result that is not a success,
     * malformed JSON, or a null dependency.
     */
    public static String generateOtpCode() {
        try {
            String currentUserId = AppContext.getPreferences().getString("currentUserId", "");
            Type type = new TypeToken<Map<String, String>>(){}.getType();
            String otpAuthUrl = AppContext.getPreferences().getString("otpauthurl", "");

            String url = null;

            // An empty preference skips parsing and leaves url null, which leads to the empty
            // string below.
            if(!otpAuthUrl.isEmpty())
                url = ((Map<String, String>) getGson().fromJson(otpAuthUrl, type)).get(currentUserId);

            if (null != url) {
                SO_OTPHelper.Result result = SO_OTPHelper.parse(url);

                if(result instanceof SO_OTPHelper.Result.Success) {
                    SO_OTPHelper.OTPResult otpResult = ((SO_OTPHelper.Result.Success) result).getResult();

                    TanGenerator tanGen = new TanGenerator();
                    // The algorithm name from the URL gets the prefix "HMAC", so "SHA1" becomes
                    // "HMACSHA1". Digits and period arrive as strings and are parsed here, for
                    // example "6" becomes 6 and "30" becomes 30L.
                    return tanGen.generate(otpResult.getSecret(), Integer.parseInt(otpResult.getDigits()), Long.parseLong(otpResult.getPeriod()), "HMAC" + otpResult.getAlgorithm());
                } else {
                    return "";
                }
            }

            return "";
        } catch(NullPointerException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static void setAuthenticated(boolean authenticated) {
        CoreApplication.authenticated = authenticated;
    }

    public static boolean isAuthenticated() {
        return authenticated;
    }

    public static boolean isSessionReady() {
        return sessionReady;
    }

    public static PasswordComplexityItem getPasswordComplexity() {
        return passwordComplexity;
    }

    public static void setThemeTertiary(ThemeSet themeTertiary) {
        CoreApplication.themeTertiary = themeTertiary;
    }

    public static List<SO_PrequisiteItem> getPrerequisites() {
        return prerequisites;
    }

    public static void setThemeSecondary(ThemeSet themeSecondary) {
        CoreApplication.themeSecondary = themeSecondary;
    }

    public static NavigationFragmentFactory getNavigationRouter() {
        return navigationRouter;
    }

    public static void setThemePrimary(ThemeSet themePrimary) {
        CoreApplication.themePrimary = themePrimary;
    }

    public static String getPrimaryColor() {
        return primaryColor;
    }

    public static void setPasswordComplexity(PasswordComplexityItem passwordComplexity) {
        CoreApplication.passwordComplexity = passwordComplexity;
    }

    public static String getSecondaryColor() {
        return secondaryColor;
    }

    public static void setPrerequisites(List<SO_PrequisiteItem> prerequisites) {
        CoreApplication.prerequisites = prerequisites;
    }

    public static String getAppLanguage() {
        return appLanguage;
    }

    public static void setNavigationRouter(NavigationFragmentFactory navRouter) {
        navigationRouter = navRouter;
    }

    public static List<String> getTrustedDomainList() {
        return trustedDomainList;
    }

    public static void setTrustedDomainList(List<String> trustedDomainList) {
        CoreApplication.trustedDomainList = trustedDomainList;
    }

    public static String getCompanyId() {
        return companyId;
    }

    public static void setCompanyId(String companyId) {
        CoreApplication.companyId = companyId;
    }

    public static boolean isOfflineAllowed() {
        return offlineAllowed;
    }

    public static void setRequestPasswordOnResume(boolean requestPasswordOnResume) {
        PreferenceStore.PreferenceEditor editor = AppContext.getPreferences().edit();
        editor.putBoolean("RequestPasswordOnResume", requestPasswordOnResume);
        editor.apply();
    }

    public static void setSendAuthEncrypted(boolean sendAuthEncrypted) {
        PreferenceStore.PreferenceEditor editor = AppContext.getPreferences().edit();
        editor.putBoolean("SendAuthEncrypted", sendAuthEncrypted);
        editor.apply();
    }

    public static void setTrustedSmingoDomains(List<String> domains) {
        PreferenceStore.PreferenceEditor editor = AppContext.getPreferences().edit();
        editor.putStringArray("trustedSmingoDomains", domains.toArray(new String[domains.size()]));
        editor.apply();
    }

    public static SO_SQLiteOpenHelper getSqliteHelper() {
        return sqliteHelper;
    }

    public static void applyStringsConfig(SO_StringsItem config) {
        // A forcestrings value of 1 turns data sync on, and any other value turns it off.
        setDataSyncEnabled(config.getForcestrings() == 1);

        // The default language is stored only when it is non-empty. Otherwise a value stored
        // earlier stays in place.
        if (config.getDefaultLanguage() != null && !config.getDefaultLanguage().isEmpty()) {
            PreferenceStore.PreferenceEditor editor = AppContext.getPreferences().edit();
            editor.putString("AppConfigurationDefaultLanguage", config.getDefaultLanguage());
            editor.apply();
        }
    }

    public static List<String> getTrustedDomains() {
        String[] domains = AppContext.getPreferences().getObject("trustedSmingoDomains", String[].class);
        // A stored array with at least one entry wins. Otherwise defaultDomains is returned, and
        // that is null until onCreate has set it.
        if (domains != null && domains.length != 0) {
            return Arrays.asList(domains);
        }
        return defaultDomains;
    }

    public static void setServerUrl(String serverUrl) {
        CoreApplication.serverUrl = serverUrl;
    }

    public static String getMaxLimit() {
        return maxLimit;
    }

    public static void setUrlEntries(List<URLEntryIDItem> urlEntries) {
        CoreApplication.urlEntries = urlEntries;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setMaintenanceMode(boolean maintenanceMode) {
        CoreApplication.maintenanceMode = maintenanceMode;
    }

    public static List<URLEntryIDItem> getUrlEntries() {
        return urlEntries;
    }

    /**
     * Opens the versioned database into the shared fields, then creates the DaoMaster and runs
     * migrateDatabase. If getWritableDb returns null, daoMaster is not set and openSession keeps
     * returning null.
     */
    private void initDatabase() {
        String databaseName = this.getDatabaseName();

        sqliteHelper = new SO_SQLiteOpenHelper(this.getApplicationContext(), databaseName);
        database = sqliteHelper.getWritableDb();

        if (database != null) {
            // The last known language defaults to the current locale's language, so without a
            // stored value no change is detected. When the stored language differs from the
            // current one, one app variant empties all tables before the DaoMaster is built.
            String langCode = AppContext.getPreferences()
                    .getString(
                            "Application_LastKnownLanguage",
                            Locale.getDefault().getLanguage());

            if (!langCode.equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                if(AppContext.getAppVariant().equals("success4YOU")) {
                    sqliteHelper.cleanAllTables(database);
                }
            }

            daoMaster = new DaoMaster(database);
            this.migrateDatabase(this.getApplicationContext(), databaseName);
        }
    }

    protected abstract String getPrimaryColorValue();

    protected abstract String getButtonColorValue();

    public abstract boolean isOfflineAllowedValue();

    public static boolean isMaintenanceMode() {
        return maintenanceMode;
    }

    public static String getButtonColor() {
        return buttonColor;
    }

    private void migrateDatabase(Context context, String newDatabase) {
        // The earlier name defaults to a fixed name when none is stored. When the names differ,
        // the old file, if it exists, is opened for onOldDatabaseOpened, closed and deleted. A
        // failure while doing so is logged, and the file is still deleted. The journal file is
        // removed even when the database file is already gone.
        String oldDatabase = AppContext.getPreferences().getString("Application_CurrentDatabase", "smingo.db");

        if (!oldDatabase.equalsIgnoreCase(newDatabase)) {
            File oldDbFile = context.getDatabasePath(oldDatabase);

            if (oldDbFile.exists()) {
                try {
                    DaoSession oldDaoSession = openDatabase(oldDatabase);
                    onOldDatabaseOpened(oldDaoSession);
                    if (oldDaoSession != null) {
                        oldDaoSession.getDatabase().close();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                oldDbFile.delete();
            }

            File journalFile = new File(oldDbFile.getAbsolutePath() + "-journal");
            if (journalFile.exists()) {
                journalFile.delete();
            }
        }

        // The current name is recorded in every case, so the next start finds equal names and
        // skips the removal.
        PreferenceStore.PreferenceEditor editor = AppContext.getPreferences().edit();

        editor.putString("Application_CurrentDatabase", newDatabase);
        editor.apply();
    }

    public static String getDefaultLimit() {
        return defaultLimit;
    }

    public static boolean isUserAuthenticated() {
        // Checks the stored user object, not the authenticated flag, so the result can differ from
        // isAuthenticated.
        return AppContext.getPreferences().getObject("currentAuthenticatedUser", SO_AuthUserItem.class) != null;
    }

    /**
     * Removes three fixed files if they exist: a database file, a shared-preferences XML file and
     * a file in the files directory. Each removal has its own try, so a failure on one does not
     * stop the others.
     */
    private void deleteOldFiles() {
        // delete old db file
        String filename = "companyinfo.db";
        String sourceString = getDatabasePath(filename).getPath();

        try {
            File sourceFile = new File(sourceString);
            if (sourceFile.exists()) {
                sourceFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // delete old prefs file
        filename = "ApplicationPreferences.xml";
        sourceString = new File(new File(getApplicationInfo().dataDir, "shared_prefs"), filename).getPath();

        try {
            File sourceFile = new File(sourceString);

            if (sourceFile.exists()) {
                sourceFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // delete old company info configuration file
        filename = "CompanyInfoConfiguration";
        sourceString = new File(getFilesDir(), filename).getPath();

        try {
            File sourceFile = new File(sourceString);

            if (sourceFile.exists()) {
                sourceFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isDemoLogin() {
        return demoLogin;
    }

    public static boolean isTokenAuth() {
        return tokenAuth;
    }

    public static String getDefaultThemeName() {
        return defaultThemeName;
    }

    public static boolean isAppLocked() {
        return appLocked;
    }

    public static AppStartDialog getStartDialog() {
        return startDialog;
    }

    @Override
    protected void initNetworkClient(Context context) {
        AppContext.networkClient = NetworkClient.create(context, AppContext.getEventBus());
    }

    @Override
    protected void initImageLoader(Context context) {
        ImageLoaderSetup.initialize(context);
    }

    public static boolean isDataSyncEnabled() {
        return dataSyncEnabled;
    }

    /**
     * Resets the current database through the helper with the two versions, closes the database
     * and the helper, then opens the same versioned file again and rebuilds the DaoMaster. The
     * name is unchanged, so migrateDatabase only records it again. Sessions opened before this
     * call still refer to the closed database. The method returns true in every case.
     */
    public boolean resetAndReopenDatabase(int oldVersion, int newVersion, Context context) {
        String databaseName = this.getDatabaseName();

        if (database != null && sqliteHelper != null) {
            sqliteHelper.resetDatabase(database, oldVersion, newVersion);
        }
        if (database != null) {
            database.close();
        }
        if (sqliteHelper != null) {
            sqliteHelper.close();
        }

        sqliteHelper = new SO_SQLiteOpenHelper(context, databaseName);
        database = sqliteHelper.getWritableDb();

        if (database != null) {
            daoMaster = new DaoMaster(database);
            this.migrateDatabase(this.getApplicationContext(), databaseName);
        }

        return true;
    }

    /**
     * Copies the configured theme's colors and images into the themeColors and themeImages maps
     * under their keys. Nothing happens without a configuration or a theme, and a later entry with
     * the same key overwrites an earlier one.
     */
    public void applyThemeColors() {
        AppConfiguration appConfiguration = AppConfigurationProvider.getAppConfiguration();
        if (appConfiguration != null) {
            AppTheme theme = appConfiguration.getTheme();
            if (theme != null) {
                List<Colors> colors = theme.getColors();

                if (colors != null) {
                    for (Colors color : colors) {
                        try {
                            // A value that Color.parseColor rejects is logged and skipped, and the
                            // loop goes on with the next color.
                            int parsedColor = Color.parseColor(color.getValue());

                            // Color.parseColor returns ARGB, the form views take, and it is stored
                            // as is: "#FF336699" is stored as 0xFF336699.
                            themeColors.put(color.getKey(), parsedColor);
                        } catch (Exception e) {
                            Log.e("CWDS", "Color parse exception");
                        }
                    }
                }

                List<Images> imageList = theme.getImages();
                if (imageList != null) {
                    for (Images image : imageList) {
                        try {
                            themeImages.put(image.getKey(), image.getValue());
                        } catch (Exception e) {
                            Log.e("CWDS", "Dynamic image parse exception");
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public static boolean isTestMode() {
        return false;
    }

    protected abstract boolean isAutoLoginEnabledValue();

    protected abstract String getSecondaryColorValue();

    protected abstract String getAppLanguageValue();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The stored last known language defaults to the new locale's language, so without a
        // stored value nothing happens. A different language ends the process with System.exit
        // before super is called. The next start runs onCreate again, and there initDatabase
        // compares the languages.
        String langCode = AppContext.getPreferences().getString("Application_LastKnownLanguage", newConfig.locale.getLanguage());
        if (!langCode.equalsIgnoreCase(newConfig.locale.getLanguage())) {
            System.exit(0);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The check keeps the same instance from being registered twice, and onTerminate
        // unregisters it. Registration is what lets onLogEvent receive posted LogEvent objects.
        if (!AppContext.getEventBus().isRegistered(this)) {
            AppContext.getEventBus().register(this);
        }

        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

        // Both the connect and read timeouts are 30 seconds. The debugging interceptor is added
        // only when isDebuggingEnabled returns true.
        builder.connectTimeout(30000, TimeUnit.MILLISECONDS)
               .readTimeout(30000, TimeUnit.MILLISECONDS);

        if(isDebuggingEnabled())
            builder.addInterceptor(new ChuckInterceptor(getApplicationContext()));

        Context applicationContext = this.getApplicationContext();
        // HttpClientSetup receives the builder before build, so whatever it sets is part of the
        // client that AndroidNetworking uses.
        HttpClientSetup.configure(builder);
        AndroidNetworking.initialize(applicationContext, builder.build());

        // Old files are removed and the configuration values are copied before the device id and
        // database steps below.
        this.deleteOldFiles();
        this.initConfigValues();

        defaultDomains = Collections.singletonList("app.example");

        AppContext.isTablet = getResources().getBoolean(R.bool.isTablet);

        Log.d("DEBUG", "onCreate() called");

        PreferenceStore prefs = AppContext.getPreferences();

        String androidId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        String currentUserId = prefs.getString("currentUserId", "");
        String androidUUID = prefs.getString("DEVICE_UUID", "");
        String otpAuthUrl = prefs.getString("otpauthurl", "");
        Type type = new TypeToken<Map<String, String>>(){}.getType();
        String passwordGeneratedAndroidUUID = null;

        // The OTP map is parsed with a plain Gson. A malformed value is logged and treated as
        // having no entry for the current user.
        try {
            if(!otpAuthUrl.isEmpty()) {
                passwordGeneratedAndroidUUID = ((Map<String, String>) new Gson().fromJson(otpAuthUrl, type)).get(currentUserId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Prefer the stored device UUID; use the Android ID when an OTP entry exists for the
        // current user, otherwise create and store a new UUID.
        if (!androidUUID.isEmpty()) {
            // For example, a stored UUID equal to the Android ID plus an OTP entry for the current
            // user gives the encrypted Android ID. A stored UUID that differs gives the encrypted
            // stored UUID, whatever the OTP map holds.
            if (passwordGeneratedAndroidUUID != null && !passwordGeneratedAndroidUUID.isEmpty() && androidUUID.equalsIgnoreCase(androidId)) {
                deviceId = CryptoHelper.encrypt(androidId, getPackageName());
            } else {
                deviceId = CryptoHelper.encrypt(androidUUID, getPackageName());
            }
        } else if (passwordGeneratedAndroidUUID != null && !passwordGeneratedAndroidUUID.isEmpty()) {
            deviceId = CryptoHelper.encrypt(androidId, getPackageName());
        } else {
            // The new random UUID is stored under "DEVICE_UUID", so later starts take the first
            // branch and keep using the same id.
            String newGeneratedDeviceId = UUID.randomUUID().toString();
            deviceId = CryptoHelper.encrypt(newGeneratedDeviceId, getPackageName());

            PreferenceStore.PreferenceEditor editor = prefs.edit();
            editor.putString("DEVICE_UUID", newGeneratedDeviceId);
            editor.commit();
        }

        AppContext.initialized = true;

        initDatabase();

        // The push token is fetched asynchronously, and onCreate does not wait for it. A failed
        // task is only logged, and a successful one is stored through PushUtils.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Log.w(CoreApplication.class.getSimpleName(), "getInstanceId failed", task.getException());
                return;
            }

            try {
                String token = task.getResult();
                PushUtils.storeRegistrationId(AppContext.getContext(), token);
            } catch(NullPointerException e) {
                Log.w(CoreApplication.class.getSimpleName(), "getInstanceId failed", e);
            }
        });

        // The check holds on API 19 and up, which meets the KITKAT target declared on
        // clearWebCookies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            clearWebCookies();
        }
    }

    public abstract boolean isSecondaryFeatureEnabled();

    @Override
    public void onTerminate() {
        // Closes the database before its helper, then unregisters from the event bus.
        if (database != null) {
            database.close();
        }

        if (sqliteHelper != null) {
            sqliteHelper.close();
        }

        AppContext.getEventBus().unregister(this);

        super.onTerminate();
    }

    /**
     * Subclass values are read only here. A later change in what the subclass methods return is
     * not seen until the next onCreate.
     */
    protected void initConfigValues() {
        appLanguage = this.getAppLanguageValue();
        primaryColor = this.getPrimaryColorValue();
        secondaryColor = this.getSecondaryColorValue();
        buttonColor = this.getButtonColorValue();
        autoLoginEnabled = this.isAutoLoginEnabledValue();
        offlineAllowed = this.isOfflineAllowedValue();
        defaultThemeName = this.getDefaultThemeNameValue();
    }

    public abstract String getDefaultThemeNameValue();

    public abstract boolean isPrimaryFeatureEnabled();

    @Override
    protected Class<? extends JobService> getJobServiceClass() {
        // The job dispatcher runs CoreJobService unless a subclass overrides this.
        return CoreJobService.class;
    }

    public static boolean isDebugBuild() {
        return false;
    }

    public abstract Bundle buildFragmentArguments(NavigationFragmentFactory factory, Bundle arguments);

    @Subscribe
    public void onLogEvent(LogEvent logEvent) {
        // Subclasses may react to log events.
    }

    /**
     * Empty hook: subclasses that show a background image override it.
     */
    public void loadBackgroundImage(ImageView imageView) {
    }

    /** The drawer header's image of the signed-in user: the configured "drawerHeader" image. */
    public void loadHeaderImage(ImageView imageView) {
        ImageLoader.loadImage(this, getConfigString("drawerHeader"), R.drawable.default_navigation_drawer_user_icon, imageView);
    }
}

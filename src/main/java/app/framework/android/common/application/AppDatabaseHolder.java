/*
 * Serves as the app-wide holder of shared objects: the static getInstance casts the application,
 * and lazy getters create the document store component, DmsManager and the media DAO on first
 * call. Subclasses supply the service, the network client and the image loader, which onCreate
 * sets up after the base context. The nested Session, Account, Profile, AuthSession and
 * UserDatabase classes keep no state; each getter reads AppContext's SharedPreferences when
 * called, so it returns what is stored at that moment.
 */
package app.framework.android.common.application;

import android.content.Context;

import app.cloudstorage.CloudStorageComponent;
import app.core.AppContext;
import app.dms.DmsManager;
import app.dms.api.ApiService;

import com.firebase.jobdispatcher.JobService;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.smingo_dms.database.DmsMediaEntityDao;

import java.util.Map;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application base that sets up the services in order (service, network client, image loader)
 * and keeps the signed-in account of the company web app and the local login user.
 */
public abstract class AppDatabaseHolder extends AppContext {

    /**
     * Returned by getApiService; this class never assigns it, so it stays null until a subclass
     * does.
     */
    protected ApiService service;
    private CloudStorageComponent component;
    private DmsManager dmsManager;
    private DmsMediaEntityDao mediaEntityDao;

    @Override
    public void onCreate() {
        super.onCreate();
        // The three setup steps run in this fixed order, each after AppContext's own onCreate.
        initService();
        initNetworkClient(this);
        initImageLoader(this);
    }

    protected abstract void initService();

    protected abstract void initNetworkClient(Context context);

    protected abstract void initImageLoader(Context context);

    protected abstract Class<? extends JobService> getJobServiceClass();

    /** The debuggable flag of the installed app. */
    public boolean isDebuggingEnabled() {
        // True only when FLAG_DEBUGGABLE is set in the application info flags.
        return (getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static AppDatabaseHolder getInstance() {
        // Casts the shared AppContext instance; a ClassCastException follows if the running
        // application is not an AppDatabaseHolder.
        return (AppDatabaseHolder) AppContext.getInstance();
    }

    /** The document store's parts (its login presenter), made on first use. */
    public CloudStorageComponent getComponent() {
        // Made on the first call and then kept; getDmsManager works the same way.
        if (component == null) {
            component = new CloudStorageComponent();
        }
        return component;
    }

    /** The document store's account requests, made on first use. */
    public DmsManager getDmsManager() {
        if (dmsManager == null) {
            dmsManager = new DmsManager();
        }
        return dmsManager;
    }

    public ApiService getApiService() {
        return service;
    }

    /** The document store's documents on the device, in the app's database. */
    public DmsMediaEntityDao getMediaEntityDao() {
        if (mediaEntityDao == null) {
            Database database = CoreApplication.getDaoSession().getDatabase();
            // The true flag makes greenDAO create the table only if it does not exist yet, so an
            // existing table and its rows are left in place.
            DmsMediaEntityDao.createTable(database, true);
            // The DAO is built directly from a DaoConfig on the shared session's database.
            mediaEntityDao = new DmsMediaEntityDao(new DaoConfig(database, DmsMediaEntityDao.class));
        }
        return mediaEntityDao;
    }

    public static Session getSession() {
        // Returns a new object on each call; it holds nothing, so nothing read through it is
        // stale.
        return new Session();
    }

    public static UserDatabase getDatabase() {
        return new UserDatabase();
    }

    /** The stored profile key whose value is the given one; the value itself when none is. */
    public static String getKeyForValue(String value) {
        // Example: with the stored profile {"role":"admin"}, getKeyForValue("admin") gives "role"
        // and getKeyForValue("guest") gives "guest"; a null value never matches and comes back
        // null. When several keys match, the first one the iterator yields wins.
        JSONObject profile = new Profile().toJson();
        for (java.util.Iterator<String> keys = profile.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (value != null && value.equals(profile.optString(key))) {
                return key;
            }
        }
        return value;
    }

    /** Merges the entries into the stored profile. */
    public static void saveProfileData(Map<String, String> data) throws JSONException {
        // Reads, changes and writes back, so existing keys keep their values unless the map
        // overwrites them. Example: stored {"a":"1"} plus {"a":"2","b":"3"} becomes
        // {"a":"2","b":"3"}. A null map value removes the key (org.json put), a null key throws
        // JSONException, and apply writes asynchronously.
        JSONObject profile = new Profile().toJson();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            profile.put(entry.getKey(), entry.getValue());
        }
        getPreferences().edit().putString("profileData", profile.toString()).apply();
    }

    /** The signed-in session; its parts read the stored token and profile. */
    public static class Session {
        public Account getAccount() {
            return new Account();
        }
    }

    public static class Account {
        public Profile getProfile() {
            return new Profile();
        }

        public AuthSession getAuthSession() {
            return new AuthSession();
        }
    }

    public static class Profile {
        public String getJson() {
            return getPreferences().getString("profileData", null);
        }

        JSONObject toJson() {
            try {
                // Missing or unreadable stored text gives an empty object, so callers never see
                // null or an exception.
                return getJson() == null ? new JSONObject() : new JSONObject(getJson());
            } catch (JSONException e) {
                return new JSONObject();
            }
        }
    }

    public static class AuthSession {
        public String getToken() {
            return getPreferences().getString("token", null);
        }

        public void logout() {
            // Removes only the token and its lifetime; the username and password stay stored,
            // unlike in BaseActivity.clearCredentials.
            getPreferences().edit().remove("token").remove("token_ttl").apply();
            CoreApplication.setAuthenticated(false);
        }
    }

    /** The user kept on the device for the lock screen. */
    public static class UserDatabase {
        public LoginUser getLoginUser() {
            String password = getPreferences().getString("password", null);
            // Null when no password is stored.
            return password == null ? null : new LoginUser(password);
        }
    }

    public static class LoginUser {
        private final String password;

        /**
         * Package-private, so only code in this package can build one; here that is getLoginUser.
         */
        LoginUser(String password) {
            this.password = password;
        }

        public String getPassword() {
            return password;
        }
    }
}

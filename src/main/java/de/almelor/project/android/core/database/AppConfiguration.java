/*
 * Carries the backend's app configuration as one row. Scalars are plain columns, and the
 * structured parts are held as objects that the nested GsonConverter subclasses turn into JSON
 * text. Three relations are loaded lazily through the DaoSession that greenDAO attaches with
 * __setDaoSession: the credential navigation item by credentialnavigationitemid, and the app
 * instances and external auth configurations queried by this row's id. Every relation getter
 * throws DaoException on an object that was never attached, such as one created with new.
 */
package de.almelor.project.android.core.database;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * greenDAO entity for the app configuration sent by the backend. Theme, demo users, password rules,
 * URL entries, start dialog and trusted domains are stored as JSON text, one column each. Its app
 * instances and external auth configurations are rows of their own tables.
 */
public class AppConfiguration {

    private Long id;
    private String name;
    /**
     * Primitive, like loginrequired: the columns are NOT NULL and 0 means off.
     */
    private int twoFactorEnabled;
    private int loginrequired;
    /**
     * Key of the credential navigation item. Changing it makes the next
     * getCredentialnavigationitem call load again.
     */
    private Long credentialnavigationitemid;
    /**
     * These structured values are kept as objects in memory and stored as JSON text, each through
     * the nested converter of its type.
     */
    private AppTheme theme;
    private List<DemoLoginUser> demousers;
    private PasswordComplexityItem passwordcomplexity;
    private List<URLEntryIDItem> urlentries;
    private AppStartDialog startdialog;
    private List<String> trusteddomains;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Cached target; valid only while credentialnavigationitem__resolvedKey equals
     * credentialnavigationitemid.
     */
    private NavigationItem credentialnavigationitem;

    /**
     * The key the cache was loaded for; null means nothing is resolved yet.
     */
    private transient Long credentialnavigationitem__resolvedKey;

    /**
     * Null until first access. After that the list is kept for this object's lifetime, so rows
     * added later are not seen through it.
     */
    private List<ExternalAuthConfigurationItem> externalauthconfigurationitems;

    private List<AppInstance> items;

    public AppConfiguration() {
    }

    /**
     * Relations are not parameters; their getters load them.
     */
    public AppConfiguration(Long id, String name, int twoFactorEnabled, int loginrequired, Long credentialnavigationitemid,
            AppTheme theme, List<DemoLoginUser> demousers, PasswordComplexityItem passwordcomplexity,
            List<URLEntryIDItem> urlentries, AppStartDialog startdialog, List<String> trusteddomains) {
        this.id = id;
        this.name = name;
        this.twoFactorEnabled = twoFactorEnabled;
        this.loginrequired = loginrequired;
        this.credentialnavigationitemid = credentialnavigationitemid;
        this.theme = theme;
        this.demousers = demousers;
        this.passwordcomplexity = passwordcomplexity;
        this.urlentries = urlentries;
        this.startdialog = startdialog;
        this.trusteddomains = trusteddomains;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTwoFactorEnabled() {
        return twoFactorEnabled;
    }

    public void setTwoFactorEnabled(int twoFactorEnabled) {
        this.twoFactorEnabled = twoFactorEnabled;
    }

    public int getLoginrequired() {
        return loginrequired;
    }

    public void setLoginrequired(int loginrequired) {
        this.loginrequired = loginrequired;
    }

    public Long getCredentialnavigationitemid() {
        return credentialnavigationitemid;
    }

    public void setCredentialnavigationitemid(Long credentialnavigationitemid) {
        this.credentialnavigationitemid = credentialnavigationitemid;
    }

    public AppTheme getTheme() {
        return theme;
    }

    public void setTheme(AppTheme theme) {
        this.theme = theme;
    }

    public List<DemoLoginUser> getDemousers() {
        return demousers;
    }

    public void setDemousers(List<DemoLoginUser> demousers) {
        this.demousers = demousers;
    }

    public PasswordComplexityItem getPasswordcomplexity() {
        return passwordcomplexity;
    }

    public void setPasswordcomplexity(PasswordComplexityItem passwordcomplexity) {
        this.passwordcomplexity = passwordcomplexity;
    }

    public List<URLEntryIDItem> getUrlentries() {
        return urlentries;
    }

    public void setUrlentries(List<URLEntryIDItem> urlentries) {
        this.urlentries = urlentries;
    }

    public AppStartDialog getStartdialog() {
        return startdialog;
    }

    public void setStartdialog(AppStartDialog startdialog) {
        this.startdialog = startdialog;
    }

    public List<String> getTrusteddomains() {
        return trusteddomains;
    }

    public void setTrusteddomains(List<String> trusteddomains) {
        this.trusteddomains = trusteddomains;
    }

    /** To-one relationship, resolved on first access. */
    public NavigationItem getCredentialnavigationitem() {
        Long __key = this.credentialnavigationitemid;
        // Reloads whenever the key differs from the cached one: after a load for 3, a call to
        // setCredentialnavigationitemid(5) makes the next call query 5. A null key leaves
        // resolvedKey null, so every call asks the DAO again.
        if (credentialnavigationitem__resolvedKey == null || !credentialnavigationitem__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NavigationItemDao targetDao = daoSession.getNavigationItemDao();
            NavigationItem credentialnavigationitemNew = targetDao.load(__key);
            // The query runs outside the lock, which only ensures the target and its key are
            // written together.
            synchronized (this) {
                credentialnavigationitem = credentialnavigationitemNew;
                credentialnavigationitem__resolvedKey = __key;
            }
        }
        return credentialnavigationitem;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ExternalAuthConfigurationItem> getExternalauthconfigurationitems() {
        if (externalauthconfigurationitems == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExternalAuthConfigurationItemDao targetDao = daoSession.getExternalAuthConfigurationItemDao();
            List<ExternalAuthConfigurationItem> externalauthconfigurationitemsNew = targetDao._queryAppConfiguration_Externalauthconfigurationitems(id);
            synchronized (this) {
                // Checked again under the lock: if two threads both queried, the first stored list
                // wins and both callers return it.
                if (externalauthconfigurationitems == null) {
                    externalauthconfigurationitems = externalauthconfigurationitemsNew;
                }
            }
        }
        return externalauthconfigurationitems;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<AppInstance> getItems() {
        if (items == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AppInstanceDao targetDao = daoSession.getAppInstanceDao();
            List<AppInstance> itemsNew = targetDao._queryAppConfiguration_Items(id);
            synchronized (this) {
                // Same double check as for the external auth list.
                if (items == null) {
                    items = itemsNew;
                }
            }
        }
        return items;
    }

    /**
     * Stores a value as its JSON text. A null value is stored as NULL and NULL reads back as null.
     */
    public static class GsonConverter<P> implements PropertyConverter<P, String> {

        /**
         * One instance shared by every converter.
         */
        private static final Gson GSON = new Gson();

        /**
         * The full generic type, so lists come back with typed elements rather than Gson's default
         * maps.
         */
        private final Type type;

        /**
         * Package-private, so only the nested subclasses create converters, each fixing its own
         * type.
         */
        GsonConverter(Type type) {
            this.type = type;
        }

        @Override
        public P convertToEntityProperty(String databaseValue) {
            // With TrustedDomainsConverter, the text ["a"] gives a list holding the one string a,
            // and NULL gives null.
            return databaseValue == null ? null : GSON.<P>fromJson(databaseValue, type);
        }

        @Override
        public String convertToDatabaseValue(P entityProperty) {
            // Without the null check Gson would write the text null; the check stores NULL
            // instead, so the value reads back as null.
            return entityProperty == null ? null : GSON.toJson(entityProperty, type);
        }
    }

    public static class ThemeConverter extends GsonConverter<AppTheme> {
        public ThemeConverter() {
            super(AppTheme.class);
        }
    }

    public static class DemoUsersConverter extends GsonConverter<List<DemoLoginUser>> {
        public DemoUsersConverter() {
            // The anonymous TypeToken keeps List<DemoLoginUser>, which a plain class literal
            // cannot express.
            super(new TypeToken<List<DemoLoginUser>>() {}.getType());
        }
    }

    public static class PasswordComplexityConverter extends GsonConverter<PasswordComplexityItem> {
        public PasswordComplexityConverter() {
            super(PasswordComplexityItem.class);
        }
    }

    public static class UrlEntriesConverter extends GsonConverter<List<URLEntryIDItem>> {
        public UrlEntriesConverter() {
            super(new TypeToken<List<URLEntryIDItem>>() {}.getType());
        }
    }

    public static class StartDialogConverter extends GsonConverter<AppStartDialog> {
        public StartDialogConverter() {
            super(AppStartDialog.class);
        }
    }

    public static class TrustedDomainsConverter extends GsonConverter<List<String>> {
        public TrustedDomainsConverter() {
            super(new TypeToken<List<String>>() {}.getType());
        }
    }
}

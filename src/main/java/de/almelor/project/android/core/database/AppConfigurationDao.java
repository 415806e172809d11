/*
 * Maps AppConfiguration objects to rows of the APP_CONFIGURATION table and back. Writes go through
 * bindValues, which puts each field into a statement by position and turns the six structured
 * fields into text with the converter fields. Reads go through readEntity, which rebuilds the
 * object from cursor columns with the same converters. Property ordinals, the CREATE TABLE column
 * order, bind positions (ordinal plus one) and cursor offsets all follow one order, so adding or
 * moving a column means changing all four together. Entities this DAO attaches receive its
 * session, so their relation getters can run queries.
 */
package de.almelor.project.android.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APP_CONFIGURATION".
 */
public class AppConfigurationDao extends AbstractDao<AppConfiguration, Long> {

    /**
     * Must stay equal to the literal quoted in createTable and dropTable, which spell the name out
     * and do not read this constant.
     */
    public static final String TABLENAME = "APP_CONFIGURATION";

    /**
     * Properties of entity AppConfiguration.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal: the column's index in a cursor row, counted from the
         * entity's offset, and one less than its bind position. Id is the only primary-key
         * property and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Stored in int columns declared NOT NULL, so the value is always written and read without
         * a null check.
         */
        public final static Property TwoFactorEnabled = new Property(2, int.class, "twoFactorEnabled", false, "TWO_FACTOR_ENABLED");
        public final static Property Loginrequired = new Property(3, int.class, "loginrequired", false, "LOGINREQUIRED");
        /**
         * A Long, unlike the two int flags before it, so it may be null and its column allows
         * NULL.
         */
        public final static Property Credentialnavigationitemid = new Property(4, Long.class, "credentialnavigationitemid", false, "CREDENTIALNAVIGATIONITEMID");
        public final static Property Theme = new Property(5, String.class, "theme", false, "THEME");
        public final static Property Demousers = new Property(6, String.class, "demousers", false, "DEMOUSERS");
        public final static Property Passwordcomplexity = new Property(7, String.class, "passwordcomplexity", false, "PASSWORDCOMPLEXITY");
        public final static Property Urlentries = new Property(8, String.class, "urlentries", false, "URLENTRIES");
        public final static Property Startdialog = new Property(9, String.class, "startdialog", false, "STARTDIALOG");
        public final static Property Trusteddomains = new Property(10, String.class, "trusteddomains", false, "TRUSTEDDOMAINS");
    }

    /**
     * There is one converter per structured column, shared by writes and reads. Text produced by a
     * converter's convertToDatabaseValue must be accepted back by the same converter's
     * convertToEntityProperty.
     */
    private final AppConfiguration.ThemeConverter themeConverter = new AppConfiguration.ThemeConverter();
    private final AppConfiguration.DemoUsersConverter demousersConverter = new AppConfiguration.DemoUsersConverter();
    private final AppConfiguration.PasswordComplexityConverter passwordcomplexityConverter = new AppConfiguration.PasswordComplexityConverter();
    private final AppConfiguration.UrlEntriesConverter urlentriesConverter = new AppConfiguration.UrlEntriesConverter();
    private final AppConfiguration.StartDialogConverter startdialogConverter = new AppConfiguration.StartDialogConverter();
    private final AppConfiguration.TrustedDomainsConverter trusteddomainsConverter = new AppConfiguration.TrustedDomainsConverter();

    /**
     * Null when the one-argument constructor is used; attachEntity then passes null to every
     * entity.
     */
    private DaoSession daoSession;

    public AppConfigurationDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps the session so attachEntity can hand it to each entity.
     */
    public AppConfigurationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so inserting a NULL id
        // lets SQLite choose the key, which updateKeyAfterInsert then writes back.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_CONFIGURATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TWO_FACTOR_ENABLED\" INTEGER NOT NULL ," + // 2: twoFactorEnabled
                "\"LOGINREQUIRED\" INTEGER NOT NULL ," + // 3: loginrequired
                "\"CREDENTIALNAVIGATIONITEMID\" INTEGER," + // 4: credentialnavigationitemid
                "\"THEME\" TEXT," + // 5: theme
                "\"DEMOUSERS\" TEXT," + // 6: demousers
                "\"PASSWORDCOMPLEXITY\" TEXT," + // 7: passwordcomplexity
                "\"URLENTRIES\" TEXT," + // 8: urlentries
                "\"STARTDIALOG\" TEXT," + // 9: startdialog
                "\"TRUSTEDDOMAINS\" TEXT);"); // 10: trusteddomains
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_CONFIGURATION\"";
        db.execSQL(sql);
    }

    /**
     * Writes the entity into a statement whose parameters follow the column order, at position n+1
     * for ordinal n. The SQLiteStatement overload below repeats the same steps for the platform
     * statement type and must be changed along with this one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AppConfiguration entity) {
        // Clearing first matters when a statement is reused: a position skipped for a null field
        // would otherwise keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound and so inserted as NULL, which lets SQLite assign the rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Bound with no null check because both values are ints; widening to long keeps the value
        // unchanged.
        stmt.bindLong(3, entity.getTwoFactorEnabled());
        stmt.bindLong(4, entity.getLoginrequired());

        Long credentialnavigationitemid = entity.getCredentialnavigationitemid();
        if (credentialnavigationitemid != null) {
            stmt.bindLong(5, credentialnavigationitemid);
        }

        AppTheme theme = entity.getTheme();
        if (theme != null) {
            // Example: a non-null theme is turned into a string by themeConverter and bound at
            // position 6, the THEME column. A null theme binds nothing, so that column is stored
            // as NULL.
            stmt.bindString(6, themeConverter.convertToDatabaseValue(theme));
        }

        List<DemoLoginUser> demousers = entity.getDemousers();
        if (demousers != null) {
            stmt.bindString(7, demousersConverter.convertToDatabaseValue(demousers));
        }

        PasswordComplexityItem passwordcomplexity = entity.getPasswordcomplexity();
        if (passwordcomplexity != null) {
            stmt.bindString(8, passwordcomplexityConverter.convertToDatabaseValue(passwordcomplexity));
        }

        List<URLEntryIDItem> urlentries = entity.getUrlentries();
        if (urlentries != null) {
            stmt.bindString(9, urlentriesConverter.convertToDatabaseValue(urlentries));
        }

        AppStartDialog startdialog = entity.getStartdialog();
        if (startdialog != null) {
            stmt.bindString(10, startdialogConverter.convertToDatabaseValue(startdialog));
        }

        List<String> trusteddomains = entity.getTrusteddomains();
        if (trusteddomains != null) {
            stmt.bindString(11, trusteddomainsConverter.convertToDatabaseValue(trusteddomains));
        }
    }

    /**
     * Same positions, conversions and null rules as the DatabaseStatement overload above, applied
     * to the platform SQLiteStatement; the two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppConfiguration entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getTwoFactorEnabled());
        stmt.bindLong(4, entity.getLoginrequired());

        Long credentialnavigationitemid = entity.getCredentialnavigationitemid();
        if (credentialnavigationitemid != null) {
            stmt.bindLong(5, credentialnavigationitemid);
        }

        AppTheme theme = entity.getTheme();
        if (theme != null) {
            stmt.bindString(6, themeConverter.convertToDatabaseValue(theme));
        }

        List<DemoLoginUser> demousers = entity.getDemousers();
        if (demousers != null) {
            stmt.bindString(7, demousersConverter.convertToDatabaseValue(demousers));
        }

        PasswordComplexityItem passwordcomplexity = entity.getPasswordcomplexity();
        if (passwordcomplexity != null) {
            stmt.bindString(8, passwordcomplexityConverter.convertToDatabaseValue(passwordcomplexity));
        }

        List<URLEntryIDItem> urlentries = entity.getUrlentries();
        if (urlentries != null) {
            stmt.bindString(9, urlentriesConverter.convertToDatabaseValue(urlentries));
        }

        AppStartDialog startdialog = entity.getStartdialog();
        if (startdialog != null) {
            stmt.bindString(10, startdialogConverter.convertToDatabaseValue(startdialog));
        }

        List<String> trusteddomains = entity.getTrusteddomains();
        if (trusteddomains != null) {
            stmt.bindString(11, trusteddomainsConverter.convertToDatabaseValue(trusteddomains));
        }
    }

    @Override
    protected final void attachEntity(AppConfiguration entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity and gives it this DAO's session for
        // its relation getters. With the one-argument constructor the session passed is null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. The offset marks where this entity's columns start in the
        // cursor row, so table column i is read at offset + i.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppConfiguration readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset+10 in property order. Each
        // nullable column is checked with isNull before reading, so a NULL becomes a null field
        // rather than a number or a converter input. Example: with offset 0, a NULL in cursor
        // column 5 gives a null theme.
        AppConfiguration entity = new AppConfiguration( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // twoFactorEnabled
            cursor.getInt(offset + 3), // loginrequired
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // credentialnavigationitemid
            cursor.isNull(offset + 5) ? null : themeConverter.convertToEntityProperty(cursor.getString(offset + 5)), // theme
            cursor.isNull(offset + 6) ? null : demousersConverter.convertToEntityProperty(cursor.getString(offset + 6)), // demousers
            cursor.isNull(offset + 7) ? null : passwordcomplexityConverter.convertToEntityProperty(cursor.getString(offset + 7)), // passwordcomplexity
            cursor.isNull(offset + 8) ? null : urlentriesConverter.convertToEntityProperty(cursor.getString(offset + 8)), // urlentries
            cursor.isNull(offset + 9) ? null : startdialogConverter.convertToEntityProperty(cursor.getString(offset + 9)), // startdialog
            cursor.isNull(offset + 10) ? null : trusteddomainsConverter.convertToEntityProperty(cursor.getString(offset + 10)) // trusteddomains
        );
        return entity;
    }

    /**
     * Refills an existing object using the same column mapping as the constructor path above; the
     * two paths must change together.
     */
    @Override
    public void readEntity(Cursor cursor, AppConfiguration entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // The int columns are read with getInt and no isNull check, which matches their NOT NULL
        // declaration.
        entity.setTwoFactorEnabled(cursor.getInt(offset + 2));
        entity.setLoginrequired(cursor.getInt(offset + 3));
        entity.setCredentialnavigationitemid(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTheme(cursor.isNull(offset + 5) ? null : themeConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setDemousers(cursor.isNull(offset + 6) ? null : demousersConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setPasswordcomplexity(cursor.isNull(offset + 7) ? null : passwordcomplexityConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setUrlentries(cursor.isNull(offset + 8) ? null : urlentriesConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setStartdialog(cursor.isNull(offset + 9) ? null : startdialogConverter.convertToEntityProperty(cursor.getString(offset + 9)));
        entity.setTrusteddomains(cursor.isNull(offset + 10) ? null : trusteddomainsConverter.convertToEntityProperty(cursor.getString(offset + 10)));
    }

    /**
     * After an insert, stores the rowid SQLite gave the row as the entity's id. Example: an entity
     * inserted with a null id that lands at rowid 7 then returns 7 from getId.
     */
    @Override
    protected final Long updateKeyAfterInsert(AppConfiguration entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppConfiguration entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppConfiguration entity) {
        // Unlike getKey, this dereferences the entity, so a null argument throws. An entity whose
        // id is still null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type may be updated and
        // refreshed in place.
        return true;
    }

}

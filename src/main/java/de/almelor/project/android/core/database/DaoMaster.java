/*
 * Builds the schema and opens sessions over one database. The 29 entity tables are created and
 * dropped in a fixed order. The constructor registers each DAO class, which builds the DaoConfig
 * map that every new DaoSession clones. OpenHelper runs createAllTables when the platform creates
 * a fresh database file. Adding an entity means adding its DAO to createAllTables, dropAllTables
 * and the constructor list, and adding a matching block to DaoSession.
 */
package de.almelor.project.android.core.database;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * A new version makes SO_SQLiteOpenHelper.onUpgrade drop and recreate every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // When ifNotExists is false, a table that already exists makes its CREATE statement fail,
        // and the tables after it in this list are not created.
        NavigationItemDao.createTable(db, ifNotExists);
        ExternalAuthConfigurationItemDao.createTable(db, ifNotExists);
        AppConfigurationDao.createTable(db, ifNotExists);
        AppInstanceDao.createTable(db, ifNotExists);
        HeaderItemDao.createTable(db, ifNotExists);
        DashboardConfigurationDao.createTable(db, ifNotExists);
        DashboardContentItemDao.createTable(db, ifNotExists);
        DashboardItemAssignmentDao.createTable(db, ifNotExists);
        ContentActionAssignmentDao.createTable(db, ifNotExists);
        NavigationContentAssignmentDao.createTable(db, ifNotExists);
        ContentMenuAssignmentDao.createTable(db, ifNotExists);
        ContentOptionAssignmentDao.createTable(db, ifNotExists);
        NavigationFormAssignmentDao.createTable(db, ifNotExists);
        OrganizationActionAssignmentDao.createTable(db, ifNotExists);
        NavigationOrganizationAssignmentDao.createTable(db, ifNotExists);
        OrganizationMenuAssignmentDao.createTable(db, ifNotExists);
        OrganizationOptionAssignmentDao.createTable(db, ifNotExists);
        NavigationSessionEventAssignmentDao.createTable(db, ifNotExists);
        SessionEventFeedbackAssignmentDao.createTable(db, ifNotExists);
        SessionEventOptionAssignmentDao.createTable(db, ifNotExists);
        NavigationTodoAssignmentDao.createTable(db, ifNotExists);
        TodoContentItemDao.createTable(db, ifNotExists);
        NavigationUserAssignmentDao.createTable(db, ifNotExists);
        NavigationUserGroupAssignmentDao.createTable(db, ifNotExists);
        FirstCallDao.createTable(db, ifNotExists);
        StringResourceItemDao.createTable(db, ifNotExists);
        StringContentItemDao.createTable(db, ifNotExists);
        OrganizationItemDao.createTable(db, ifNotExists);
        AddressItemDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Uses the same table list as createAllTables. A table left out here would survive a
        // drop-and-recreate cycle with its old rows.
        NavigationItemDao.dropTable(db, ifExists);
        ExternalAuthConfigurationItemDao.dropTable(db, ifExists);
        AppConfigurationDao.dropTable(db, ifExists);
        AppInstanceDao.dropTable(db, ifExists);
        HeaderItemDao.dropTable(db, ifExists);
        DashboardConfigurationDao.dropTable(db, ifExists);
        DashboardContentItemDao.dropTable(db, ifExists);
        DashboardItemAssignmentDao.dropTable(db, ifExists);
        ContentActionAssignmentDao.dropTable(db, ifExists);
        NavigationContentAssignmentDao.dropTable(db, ifExists);
        ContentMenuAssignmentDao.dropTable(db, ifExists);
        ContentOptionAssignmentDao.dropTable(db, ifExists);
        NavigationFormAssignmentDao.dropTable(db, ifExists);
        OrganizationActionAssignmentDao.dropTable(db, ifExists);
        NavigationOrganizationAssignmentDao.dropTable(db, ifExists);
        OrganizationMenuAssignmentDao.dropTable(db, ifExists);
        OrganizationOptionAssignmentDao.dropTable(db, ifExists);
        NavigationSessionEventAssignmentDao.dropTable(db, ifExists);
        SessionEventFeedbackAssignmentDao.dropTable(db, ifExists);
        SessionEventOptionAssignmentDao.dropTable(db, ifExists);
        NavigationTodoAssignmentDao.dropTable(db, ifExists);
        TodoContentItemDao.dropTable(db, ifExists);
        NavigationUserAssignmentDao.dropTable(db, ifExists);
        NavigationUserGroupAssignmentDao.dropTable(db, ifExists);
        FirstCallDao.dropTable(db, ifExists);
        StringResourceItemDao.dropTable(db, ifExists);
        StringContentItemDao.dropTable(db, ifExists);
        OrganizationItemDao.dropTable(db, ifExists);
        AddressItemDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        // The version is handed to the library base class along with the database, so the master
        // and the open helper agree on one number.
        super(db, SCHEMA_VERSION);
        // Each registerDaoClass call puts a DaoConfig for that class into daoConfigMap. DaoSession
        // calls daoConfigMap.get(...).clone() for every DAO, so a class missing here makes get
        // return null and session construction throw a NullPointerException.
        registerDaoClass(NavigationItemDao.class);
        registerDaoClass(ExternalAuthConfigurationItemDao.class);
        registerDaoClass(AppConfigurationDao.class);
        registerDaoClass(AppInstanceDao.class);
        registerDaoClass(HeaderItemDao.class);
        registerDaoClass(DashboardConfigurationDao.class);
        registerDaoClass(DashboardContentItemDao.class);
        registerDaoClass(DashboardItemAssignmentDao.class);
        registerDaoClass(ContentActionAssignmentDao.class);
        registerDaoClass(NavigationContentAssignmentDao.class);
        registerDaoClass(ContentMenuAssignmentDao.class);
        registerDaoClass(ContentOptionAssignmentDao.class);
        registerDaoClass(NavigationFormAssignmentDao.class);
        registerDaoClass(OrganizationActionAssignmentDao.class);
        registerDaoClass(NavigationOrganizationAssignmentDao.class);
        registerDaoClass(OrganizationMenuAssignmentDao.class);
        registerDaoClass(OrganizationOptionAssignmentDao.class);
        registerDaoClass(NavigationSessionEventAssignmentDao.class);
        registerDaoClass(SessionEventFeedbackAssignmentDao.class);
        registerDaoClass(SessionEventOptionAssignmentDao.class);
        registerDaoClass(NavigationTodoAssignmentDao.class);
        registerDaoClass(TodoContentItemDao.class);
        registerDaoClass(NavigationUserAssignmentDao.class);
        registerDaoClass(NavigationUserGroupAssignmentDao.class);
        registerDaoClass(FirstCallDao.class);
        registerDaoClass(StringResourceItemDao.class);
        registerDaoClass(StringContentItemDao.class);
        registerDaoClass(OrganizationItemDao.class);
        registerDaoClass(AddressItemDao.class);
    }

    public DaoSession newSession() {
        // Uses session-wide identity caching by default: within the returned session, loading the
        // same id twice gives back the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the caching mode. For example, IdentityScopeType.None builds a
        // session whose loads are not cached.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * Passing SCHEMA_VERSION lets the platform helper call onCreate for a new file and
         * onUpgrade when the stored version differs. The class is abstract, so a subclass must
         * provide the upgrade handling.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is used because a freshly created file holds no tables yet. A table that
            // already existed would signal an inconsistent file, and the failing CREATE makes that
            // visible.
            createAllTables(db, false);
        }
    }
}

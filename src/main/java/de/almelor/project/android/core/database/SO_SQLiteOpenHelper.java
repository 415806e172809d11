/*
 * Opens the app database and clears it in three ways: a full rebuild, a row delete of every table,
 * or a delete on user change. onUpgrade goes through resetDatabase, which drops and recreates all
 * tables. cleanAllTables and deleteTablesForUserChange keep the tables and issue one DELETE per
 * table name from the three lists. The user-change path always empties USER_TABLES and adds
 * CONFIGURATION_TABLES only on request. The organization and address tables are emptied only by
 * cleanAllTables and resetDatabase.
 */
package de.almelor.project.android.core.database;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

/**
 * Open helper of the app database. An upgrade drops and recreates every table, so nothing stored
 * survives a schema change; the data is loaded from the backend again.
 */
public class SO_SQLiteOpenHelper extends DaoMaster.OpenHelper {

    /**
     * Tables holding data of the signed-in user. They are emptied on every user change.
     */
    private static final String[] USER_TABLES = {
            FirstCallDao.TABLENAME,
            StringResourceItemDao.TABLENAME,
            StringContentItemDao.TABLENAME,
            TodoContentItemDao.TABLENAME
    };

    /**
     * Tables holding the app configuration and its navigation. They are emptied on a user change
     * only when asked for.
     */
    private static final String[] CONFIGURATION_TABLES = {
            AppConfigurationDao.TABLENAME,
            AppInstanceDao.TABLENAME,
            NavigationItemDao.TABLENAME,
            HeaderItemDao.TABLENAME,
            ExternalAuthConfigurationItemDao.TABLENAME,
            DashboardConfigurationDao.TABLENAME,
            DashboardContentItemDao.TABLENAME,
            DashboardItemAssignmentDao.TABLENAME,
            ContentActionAssignmentDao.TABLENAME,
            NavigationContentAssignmentDao.TABLENAME,
            ContentMenuAssignmentDao.TABLENAME,
            ContentOptionAssignmentDao.TABLENAME,
            NavigationFormAssignmentDao.TABLENAME,
            OrganizationActionAssignmentDao.TABLENAME,
            NavigationOrganizationAssignmentDao.TABLENAME,
            OrganizationMenuAssignmentDao.TABLENAME,
            OrganizationOptionAssignmentDao.TABLENAME,
            NavigationSessionEventAssignmentDao.TABLENAME,
            SessionEventFeedbackAssignmentDao.TABLENAME,
            SessionEventOptionAssignmentDao.TABLENAME,
            NavigationTodoAssignmentDao.TABLENAME,
            NavigationUserAssignmentDao.TABLENAME,
            NavigationUserGroupAssignmentDao.TABLENAME
    };

    /**
     * Tables in neither list above.
     */
    private static final String[] OTHER_TABLES = {
            OrganizationItemDao.TABLENAME,
            AddressItemDao.TABLENAME
    };

    /**
     * name is the database file name, handed to greenDAO's OpenHelper, which creates all tables
     * when the file is new.
     */
    public SO_SQLiteOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Every version step, in either direction, takes the same path, so no data is migrated.
        resetDatabase(db, oldVersion, newVersion);
    }

    /** Deletes all rows of every table; the tables stay. */
    public void cleanAllTables(Database db) {
        deleteRows(db, USER_TABLES);
        deleteRows(db, CONFIGURATION_TABLES);
        // OTHER_TABLES is emptied only here, among the row-deleting paths;
        // deleteTablesForUserChange leaves it untouched.
        deleteRows(db, OTHER_TABLES);
    }

    /** Drops every table and creates it again, empty. */
    public void resetDatabase(Database db, int oldVersion, int newVersion) {
        // Dropping with IF EXISTS tolerates tables missing from an older schema. Creating without
        // IF NOT EXISTS is enough because everything was just dropped.
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);
    }

    /**
     * Empties the tables of the previous user on this helper's writable database. With
     * deleteConfiguration the app configuration, its app instances, navigation items and their
     * assignment tables are emptied as well.
     */
    public void deleteTablesForUserChange(boolean deleteConfiguration) {
        // Getting the writable database opens or creates the file, and may run onUpgrade first.
        Database db = getWritableDb();
        deleteRows(db, USER_TABLES);
        if (deleteConfiguration) {
            deleteRows(db, CONFIGURATION_TABLES);
        }
    }

    private static void deleteRows(Database db, String[] tables) {
        for (String table : tables) {
            // The names come only from the TABLENAME constants and are quoted, in the same way the
            // tables are created.
            db.execSQL("DELETE FROM \"" + table + "\"");
        }
    }
}

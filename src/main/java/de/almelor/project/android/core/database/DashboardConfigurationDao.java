/*
 * Converts DashboardConfiguration objects to and from rows of the DASHBOARD_CONFIGURATION table,
 * which has an integer key and a text title. Writes bind the two fields in column order, and reads
 * take them back from the cursor at a given offset. After an insert, the generated row id is
 * written back into the object. DaoMaster calls the static table methods, and DaoSession builds
 * one instance per session.
 */
package de.almelor.project.android.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DASHBOARD_CONFIGURATION".
 */
public class DashboardConfigurationDao extends AbstractDao<DashboardConfiguration, Long> {

    public static final String TABLENAME = "DASHBOARD_CONFIGURATION";

    /**
     * Properties of entity DashboardConfiguration.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The indexes 0 and 1 match both the bind positions minus one and the cursor offsets used
         * below, so the column order must stay id, then title.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
    }

    public DashboardConfigurationDao(DaoConfig config) {
        super(config);
    }

    public DashboardConfigurationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads "CREATE TABLE IF NOT EXISTS ...", which lets
        // it run against an existing table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DASHBOARD_CONFIGURATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT);"); // 1: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DASHBOARD_CONFIGURATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DashboardConfiguration entity) {
        // Null fields are skipped rather than bound, so bindings are cleared first. On a reused
        // statement, a skipped parameter then becomes NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving a null id unbound inserts NULL into an INTEGER PRIMARY KEY column, which makes
        // SQLite assign the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DashboardConfiguration entity) {
        // Mirrors the DatabaseStatement version step for step, for the plain Android statement
        // type. The two must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first of this entity's columns. With offset 3 it is read from cursor
        // column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DashboardConfiguration readEntity(Cursor cursor, int offset) {
        // The offset lets this reader work on result rows where this entity's columns do not start
        // at 0. For example, offset 2 reads the id from column 2 and the title from column 3.
        DashboardConfiguration entity = new DashboardConfiguration( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // title
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DashboardConfiguration entity, int offset) {
        // Refreshes an existing object in place, using the same column positions as the
        // constructor-based reader.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(DashboardConfiguration entity, long rowId) {
        // Writes the generated key back, so an object inserted without an id (for example, one
        // that receives row id 42) afterwards reports getId() == 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DashboardConfiguration entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DashboardConfiguration entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update() write changed fields back to the existing row.
        return true;
    }

}

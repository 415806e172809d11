/*
 * Persists DashboardItemAssignment rows in the DASHBOARD_ITEM_ASSIGNMENT table through greenDAO's
 * AbstractDao, which calls bindValues to write an entity and calls readEntity or readKey to
 * rebuild one from a cursor. The four columns keep one order everywhere: Property ordinal n,
 * CREATE TABLE position n, bind index n+1 and cursor offset+n. Unlike the content item and auth
 * item DAOs, it declares no cached relationship query of its own.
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
 * DAO for table "DASHBOARD_ITEM_ASSIGNMENT".
 */
public class DashboardItemAssignmentDao extends AbstractDao<DashboardItemAssignment, Long> {

    public static final String TABLENAME = "DASHBOARD_ITEM_ASSIGNMENT";

    /**
     * Properties of entity DashboardItemAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark _id as the primary key; each ordinal must equal the
         * bind index minus one and the cursor offset used below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Dashboardgroupitemid = new Property(1, Long.class, "dashboardgroupitemid", false, "DASHBOARDGROUPITEMID");
        public final static Property Dashboardcontentitemitemid = new Property(2, Long.class, "dashboardcontentitemitemid", false, "DASHBOARDCONTENTITEMITEMID");
        public final static Property Sortid = new Property(3, Integer.class, "sortid", false, "SORTID");
    }

    public DashboardItemAssignmentDao(DaoConfig config) {
        super(config);
    }

    public DashboardItemAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared NOT NULL, so any field may be stored as NULL and is read back as a
        // Java null.
        db.execSQL("CREATE TABLE " + constraint + "\"DASHBOARD_ITEM_ASSIGNMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DASHBOARDGROUPITEMID\" INTEGER," + // 1: dashboardgroupitemid
                "\"DASHBOARDCONTENTITEMITEMID\" INTEGER," + // 2: dashboardcontentitemitemid
                "\"SORTID\" INTEGER);"); // 3: sortid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DASHBOARD_ITEM_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DashboardItemAssignment entity) {
        // Null fields are skipped below, so clearing first makes an unbound parameter NULL instead
        // of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long dashboardgroupitemid = entity.getDashboardgroupitemid();
        if (dashboardgroupitemid != null) {
            stmt.bindLong(2, dashboardgroupitemid);
        }

        Long dashboardcontentitemitemid = entity.getDashboardcontentitemitemid();
        if (dashboardcontentitemitemid != null) {
            stmt.bindLong(3, dashboardcontentitemitemid);
        }

        Integer sortid = entity.getSortid();
        if (sortid != null) {
            // sortid is an Integer bound as a long, so 3 binds as 3L; readEntity reads it back
            // with getInt.
            stmt.bindLong(4, sortid);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for android.database.sqlite.SQLiteStatement; both
     * overloads must bind the same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DashboardItemAssignment entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long dashboardgroupitemid = entity.getDashboardgroupitemid();
        if (dashboardgroupitemid != null) {
            stmt.bindLong(2, dashboardgroupitemid);
        }

        Long dashboardcontentitemitemid = entity.getDashboardcontentitemitemid();
        if (dashboardcontentitemitemid != null) {
            stmt.bindLong(3, dashboardcontentitemitemid);
        }

        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(4, sortid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, starting at offset because this entity's columns may begin
        // later in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DashboardItemAssignment readEntity(Cursor cursor, int offset) {
        // isNull is checked before each getter because getLong and getInt return primitives and
        // could not carry NULL.
        DashboardItemAssignment entity = new DashboardItemAssignment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // dashboardgroupitemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // dashboardcontentitemitemid
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // sortid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DashboardItemAssignment entity, int offset) {
        // Refreshes an existing instance by overwriting all four fields, including those that are
        // now NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDashboardgroupitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDashboardcontentitemitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSortid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(DashboardItemAssignment entity, long rowId) {
        // Stores the insert's row id in the entity, so hasKey then returns true and later updates
        // target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DashboardItemAssignment entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DashboardItemAssignment entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

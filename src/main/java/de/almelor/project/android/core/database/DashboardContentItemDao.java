/*
 * Maps DashboardContentItem objects to the DASHBOARD_CONTENT_ITEM SQLite table through greenDAO's
 * AbstractDao. The Properties ordinals, the CREATE TABLE column order, the bind positions (ordinal
 * plus one) and the cursor offsets all refer to the same six columns, so they must change
 * together. Writes go through bindValues, reads go through readEntity and readKey, and the key is
 * the _id column held in the entity's id. The relationship method builds one cached query on first
 * use and reuses it per thread to list the items with a given navigationitemid.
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
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "DASHBOARD_CONTENT_ITEM".
 */
public class DashboardContentItemDao extends AbstractDao<DashboardContentItem, Long> {

    public static final String TABLENAME = "DASHBOARD_CONTENT_ITEM";

    /**
     * Properties of entity DashboardContentItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal, which matches bind position 1 and
         * cursor offset+0; true marks the primary key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        public final static Property Dashboardgroupid = new Property(2, Long.class, "dashboardgroupid", false, "DASHBOARDGROUPID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Image = new Property(4, String.class, "image", false, "IMAGE");
        public final static Property Sortid = new Property(5, Integer.class, "sortid", false, "SORTID");
    }

    /**
     * Null until the relationship query method first builds it, then kept for the DAO's lifetime
     * and shared by all callers; it is assigned under synchronized(this).
     */
    private Query<DashboardContentItem> navigationItem_DashboardcontentitemassignmentQuery;

    public DashboardContentItemDao(DaoConfig config) {
        super(config);
    }

    public DashboardContentItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix makes createTable(db, true) do nothing on an existing table, while false
        // makes a second call fail in SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes the column an alias of SQLite's rowid, so an insert that
        // leaves id NULL gets a key chosen by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"DASHBOARD_CONTENT_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAVIGATIONITEMID\" INTEGER," + // 1: navigationitemid
                "\"DASHBOARDGROUPID\" INTEGER," + // 2: dashboardgroupid
                "\"TITLE\" TEXT," + // 3: title
                "\"IMAGE\" TEXT," + // 4: image
                "\"SORTID\" INTEGER);"); // 5: sortid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes the statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DASHBOARD_CONTENT_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DashboardContentItem entity) {
        // The statement is reused across entities and null fields skip their bind, so without this
        // clear a previous entity's value would stay at that position; after the clear an unbound
        // parameter is NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // The key is bound like any other column; when id is null the position stays NULL and
            // SQLite assigns the row id.
            stmt.bindLong(1, id);
        }

        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }

        Long dashboardgroupid = entity.getDashboardgroupid();
        if (dashboardgroupid != null) {
            stmt.bindLong(3, dashboardgroupid);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }

        Integer sortid = entity.getSortid();
        if (sortid != null) {
            // The Integer is widened to long for bindLong, so 3 binds as 3L; readEntity reads it
            // back with getInt.
            stmt.bindLong(6, sortid);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload above, but for the plain Android
     * SQLiteStatement; a change to one must be repeated in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DashboardContentItem entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }

        Long dashboardgroupid = entity.getDashboardgroupid();
        if (dashboardgroupid != null) {
            stmt.bindLong(3, dashboardgroupid);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }

        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(6, sortid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position where this entity's columns begin in the cursor row; relative to
        // it, column 0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DashboardContentItem readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first because getLong, getInt and friends return
        // primitives that cannot represent NULL.
        DashboardContentItem entity = new DashboardContentItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // navigationitemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // dashboardgroupid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // image
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // sortid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DashboardContentItem entity, int offset) {
        // Overwrites every field of an existing instance, including fields whose column is now
        // NULL, so no value from its earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNavigationitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDashboardgroupid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSortid(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(DashboardContentItem entity, long rowId) {
        // Called after an insert with the row id SQLite assigned. For example, inserting an entity
        // with a null id into an empty table gives rowId 1, which is stored here and returned as
        // the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DashboardContentItem entity) {
        // Returns null both for a null entity and for one that has not been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DashboardContentItem entity) {
        // False means no row exists for this entity yet; the argument must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "dashboardcontentitemassignment" to-many relationship of NavigationItem. */
    public List<DashboardContentItem> _queryNavigationItem_Dashboardcontentitemassignment(Long navigationitemid) {
        // The lock covers only the lazy build, so two first callers cannot both create and assign
        // the shared query; running the query happens outside the lock.
        synchronized (this) {
            if (navigationItem_DashboardcontentitemassignmentQuery == null) {
                QueryBuilder<DashboardContentItem> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the built query; setParameter supplies the
                // real id on each call.
                queryBuilder.where(Properties.Navigationitemid.eq(null));
                navigationItem_DashboardcontentitemassignmentQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own Query instance, so setting the
        // parameter here does not disturb a call running on another thread.
        Query<DashboardContentItem> query = navigationItem_DashboardcontentitemassignmentQuery.forCurrentThread();
        query.setParameter(0, navigationitemid);
        // Reads the current table contents on every call and returns them as a list, which is
        // empty when no row has this navigationitemid; only the compiled query is cached.
        return query.list();
    }

}

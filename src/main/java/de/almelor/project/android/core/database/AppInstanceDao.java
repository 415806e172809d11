/*
 * Maps AppInstance objects to rows of APP_INSTANCE and back, and answers the query that lists the
 * instances belonging to one app configuration. Writes bind the four columns by position, reads
 * rebuild the entity from cursor columns in the same order, and attached entities get this DAO's
 * session so that AppInstance.getItems can load navigation items. The list query is built once and
 * kept in a field guarded by this DAO's lock. Each calling thread gets its own copy of it before
 * its parameter is set.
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
 * DAO for table "APP_INSTANCE".
 */
public class AppInstanceDao extends AbstractDao<AppInstance, Long> {

    public static final String TABLENAME = "APP_INSTANCE";

    /**
     * Properties of entity AppInstance.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Integer rather than int, so SORTID may be NULL; AppInstance.compareTo places such rows
         * last.
         */
        public final static Property Sortid = new Property(2, Integer.class, "sortid", false, "SORTID");
        public final static Property Appconfigurationid = new Property(3, Long.class, "appconfigurationid", false, "APPCONFIGURATIONID");
    }

    /**
     * Built on the first _queryAppConfiguration_Items call and reused after that; guarded by
     * synchronized(this).
     */
    private Query<AppInstance> appConfiguration_ItemsQuery;

    /**
     * Null with the one-argument constructor; instances attached by such a DAO have no session,
     * and their getItems throws.
     */
    private DaoSession daoSession;

    public AppInstanceDao(DaoConfig config) {
        super(config);
    }

    public AppInstanceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id allows NULL, and nothing in the table ties APPCONFIGURATIONID to
        // a row of APP_CONFIGURATION.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_INSTANCE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"SORTID\" INTEGER," + // 2: sortid
                "\"APPCONFIGURATIONID\" INTEGER);"); // 3: appconfigurationid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_INSTANCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppInstance entity) {
        // Clearing first keeps a reused statement from carrying the previous instance's values
        // into positions skipped for null fields.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Integer sortid = entity.getSortid();
        if (sortid != null) {
            // The Integer sortid widens to long for binding. A null sortid leaves position 3
            // unbound, so the column becomes NULL.
            stmt.bindLong(3, sortid);
        }

        Long appconfigurationid = entity.getAppconfigurationid();
        if (appconfigurationid != null) {
            stmt.bindLong(4, appconfigurationid);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform statement type; keep the
     * two in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppInstance entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(3, sortid);
        }

        Long appconfigurationid = entity.getAppconfigurationid();
        if (appconfigurationid != null) {
            stmt.bindLong(4, appconfigurationid);
        }
    }

    @Override
    protected final void attachEntity(AppInstance entity) {
        super.attachEntity(entity);
        // Gives the instance the session that getItems needs; without it, getItems throws a
        // DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppInstance readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL sortid or configuration id becomes
        // null rather than a number. Column i is read at offset + i; for example, with offset 4,
        // sortid comes from cursor column 6.
        AppInstance entity = new AppInstance( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // sortid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // appconfigurationid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppInstance entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSortid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setAppconfigurationid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(AppInstance entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppInstance entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppInstance entity) {
        // Throws on a null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "items" to-many relationship of AppConfiguration. */
    public List<AppInstance> _queryAppConfiguration_Items(Long appconfigurationid) {
        // The lock covers only the building of the shared query, so concurrent first calls still
        // build it just once.
        synchronized (this) {
            if (appConfiguration_ItemsQuery == null) {
                QueryBuilder<AppInstance> queryBuilder = queryBuilder();
                // The condition compares APPCONFIGURATIONID with the query's first parameter,
                // which setParameter replaces on every call.
                queryBuilder.where(Properties.Appconfigurationid.eq(null));
                appConfiguration_ItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query object for the calling thread, so setting its parameter
        // does not disturb other threads using the same built query.
        Query<AppInstance> query = appConfiguration_ItemsQuery.forCurrentThread();
        // Example: passing 3 lists the instances whose APPCONFIGURATIONID is 3. Passing null
        // compares against NULL, which SQL equality never matches, so the list comes back empty.
        query.setParameter(0, appconfigurationid);
        return query.list();
    }

}

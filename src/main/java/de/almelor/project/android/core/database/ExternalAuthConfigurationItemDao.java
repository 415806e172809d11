/*
 * Connects ExternalAuthConfigurationItem to the EXTERNAL_AUTH_CONFIGURATION_ITEM table through
 * greenDAO's AbstractDao. bindValues writes an entity into an insert or update statement,
 * readEntity and readKey rebuild it from a cursor, and updateKeyAfterInsert records the assigned
 * row id. The five columns keep one order throughout: Property ordinal n is bind index n+1 and
 * cursor offset+n. The relationship method lists every item with a given appconfigurationid,
 * building its query once and reusing it per thread.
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
 * DAO for table "EXTERNAL_AUTH_CONFIGURATION_ITEM".
 */
public class ExternalAuthConfigurationItemDao extends AbstractDao<ExternalAuthConfigurationItem, Long> {

    public static final String TABLENAME = "EXTERNAL_AUTH_CONFIGURATION_ITEM";

    /**
     * Properties of entity ExternalAuthConfigurationItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks _id as the primary key; ordinals 0 to 4 must stay in step with the CREATE
         * TABLE columns and with the bind and cursor positions.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property Appconfigurationid = new Property(4, Long.class, "appconfigurationid", false, "APPCONFIGURATIONID");
    }

    /**
     * Null until the first relationship lookup builds it, then kept for the DAO's lifetime.
     */
    private Query<ExternalAuthConfigurationItem> appConfiguration_ExternalauthconfigurationitemsQuery;

    public ExternalAuthConfigurationItemDao(DaoConfig config) {
        super(config);
    }

    public ExternalAuthConfigurationItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix makes CREATE TABLE fail if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert without an id gets a fresh
        // key.
        db.execSQL("CREATE TABLE " + constraint + "\"EXTERNAL_AUTH_CONFIGURATION_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"URL\" TEXT," + // 2: url
                "\"TYPE\" INTEGER," + // 3: type
                "\"APPCONFIGURATIONID\" INTEGER);"); // 4: appconfigurationid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXTERNAL_AUTH_CONFIGURATION_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExternalAuthConfigurationItem entity) {
        // Because null fields are skipped below, clearing first leaves their positions NULL
        // instead of holding the previous entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        Integer type = entity.getType();
        if (type != null) {
            // type is an Integer bound with bindLong, so 2 becomes 2L; getInt restores it on read.
            stmt.bindLong(4, type);
        }

        Long appconfigurationid = entity.getAppconfigurationid();
        if (appconfigurationid != null) {
            stmt.bindLong(5, appconfigurationid);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the raw Android SQLiteStatement; both overloads
     * must bind identical positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExternalAuthConfigurationItem entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }

        Long appconfigurationid = entity.getAppconfigurationid();
        if (appconfigurationid != null) {
            stmt.bindLong(5, appconfigurationid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, since this entity's columns may start later in the
        // cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ExternalAuthConfigurationItem readEntity(Cursor cursor, int offset) {
        // Each getter is guarded by isNull because getLong, getInt and getString cannot report
        // NULL as a boxed null.
        ExternalAuthConfigurationItem entity = new ExternalAuthConfigurationItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // appconfigurationid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExternalAuthConfigurationItem entity, int offset) {
        // Overwrites all five fields of an existing instance, clearing those whose column is now
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setAppconfigurationid(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(ExternalAuthConfigurationItem entity, long rowId) {
        // For example, inserting an item with a null id into a table whose highest _id is 4
        // usually yields rowId 5, which is stored here and returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExternalAuthConfigurationItem entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExternalAuthConfigurationItem entity) {
        // False means the item has no row yet; a null argument is not accepted here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "externalauthconfigurationitems" to-many relationship of AppConfiguration. */
    public List<ExternalAuthConfigurationItem> _queryAppConfiguration_Externalauthconfigurationitems(Long appconfigurationid) {
        // Synchronizing on the DAO ensures only one caller builds and assigns the shared query;
        // running it happens outside the lock.
        synchronized (this) {
            if (appConfiguration_ExternalauthconfigurationitemsQuery == null) {
                QueryBuilder<ExternalAuthConfigurationItem> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the compiled query; each call sets the
                // real value below.
                queryBuilder.where(Properties.Appconfigurationid.eq(null));
                appConfiguration_ExternalauthconfigurationitemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands each thread its own Query instance, so setParameter here cannot
        // race with another thread's call.
        Query<ExternalAuthConfigurationItem> query = appConfiguration_ExternalauthconfigurationitemsQuery.forCurrentThread();
        query.setParameter(0, appconfigurationid);
        // Queries the current table contents on every call; an appconfigurationid with no rows
        // gives an empty list.
        return query.list();
    }

}

/*
 * Maps FirstCall to the FIRST_CALL table through greenDAO's AbstractDao, keeping one column order
 * in Properties, CREATE TABLE, bindValues (index n+1) and readEntity (offset+n). forceclose,
 * forceupdate, updateavailable and databaseversion are primitive ints, so they are always bound
 * and always read without a NULL check, matching their NOT NULL columns. Only id, message and
 * storeurl go through null checks. No relationship query is declared.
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
 * DAO for table "FIRST_CALL".
 */
public class FirstCallDao extends AbstractDao<FirstCall, Long> {

    public static final String TABLENAME = "FIRST_CALL";

    /**
     * Properties of entity FirstCall.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * int.class rather than Integer.class records that this property is primitive and cannot
         * be null.
         */
        public final static Property Forceclose = new Property(1, int.class, "forceclose", false, "FORCECLOSE");
        public final static Property Forceupdate = new Property(2, int.class, "forceupdate", false, "FORCEUPDATE");
        public final static Property Updateavailable = new Property(3, int.class, "updateavailable", false, "UPDATEAVAILABLE");
        public final static Property Message = new Property(4, String.class, "message", false, "MESSAGE");
        public final static Property Storeurl = new Property(5, String.class, "storeurl", false, "STOREURL");
        public final static Property Databaseversion = new Property(6, int.class, "databaseversion", false, "DATABASEVERSION");
    }

    public FirstCallDao(DaoConfig config) {
        super(config);
    }

    public FirstCallDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL columns are exactly the primitive int fields, and bindValues binds those
        // fields unconditionally, so an insert always supplies them.
        db.execSQL("CREATE TABLE " + constraint + "\"FIRST_CALL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FORCECLOSE\" INTEGER NOT NULL ," + // 1: forceclose
                "\"FORCEUPDATE\" INTEGER NOT NULL ," + // 2: forceupdate
                "\"UPDATEAVAILABLE\" INTEGER NOT NULL ," + // 3: updateavailable
                "\"MESSAGE\" TEXT," + // 4: message
                "\"STOREURL\" TEXT," + // 5: storeurl
                "\"DATABASEVERSION\" INTEGER NOT NULL );"); // 6: databaseversion
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FIRST_CALL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FirstCall entity) {
        // Only id, message and storeurl can skip their bind, and clearing first makes those
        // positions NULL instead of the previous entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check because an int cannot be null; for example, forceclose 1
        // binds 1L at position 2.
        stmt.bindLong(2, entity.getForceclose());
        stmt.bindLong(3, entity.getForceupdate());
        stmt.bindLong(4, entity.getUpdateavailable());

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(5, message);
        }

        String storeurl = entity.getStoreurl();
        if (storeurl != null) {
            stmt.bindString(6, storeurl);
        }
        // The last column, position 7, matches Property ordinal 6.
        stmt.bindLong(7, entity.getDatabaseversion());
    }

    /**
     * Mirrors the DatabaseStatement overload for the raw Android SQLiteStatement; both overloads
     * must bind the same seven positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FirstCall entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getForceclose());
        stmt.bindLong(3, entity.getForceupdate());
        stmt.bindLong(4, entity.getUpdateavailable());

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(5, message);
        }

        String storeurl = entity.getStoreurl();
        if (storeurl != null) {
            stmt.bindString(6, storeurl);
        }
        stmt.bindLong(7, entity.getDatabaseversion());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, which is where this entity's columns begin in the
        // cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FirstCall readEntity(Cursor cursor, int offset) {
        // The int columns are read with getInt directly because the table forbids NULL there; only
        // id, message and storeurl are tested with isNull.
        FirstCall entity = new FirstCall( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // forceclose
            cursor.getInt(offset + 2), // forceupdate
            cursor.getInt(offset + 3), // updateavailable
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // message
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // storeurl
            cursor.getInt(offset + 6) // databaseversion
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FirstCall entity, int offset) {
        // Refreshes an existing instance, overwriting all seven fields, including message and
        // storeurl when they are now NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setForceclose(cursor.getInt(offset + 1));
        entity.setForceupdate(cursor.getInt(offset + 2));
        entity.setUpdateavailable(cursor.getInt(offset + 3));
        entity.setMessage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStoreurl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDatabaseversion(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(FirstCall entity, long rowId) {
        // Stores the row id SQLite assigned; for example, the first insert into an empty table
        // gives rowId 1, which is stored here and returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FirstCall entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FirstCall entity) {
        // False means the FirstCall has no row yet; the argument must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

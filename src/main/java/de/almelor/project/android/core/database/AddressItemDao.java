/*
 * Maps AddressItem objects to rows of ADDRESS_ITEM for greenDAO. The Properties indices, the
 * column order in createTable, the bind positions and the cursor offsets must agree: property n is
 * bound at n + 1 and read at offset + n. Nullable fields are left unbound when null, so SQLite
 * stores NULL, while latitude and longitude are always bound. The key is the _id column, which is
 * copied back into the entity after an insert.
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
 * DAO for table "ADDRESS_ITEM".
 */
public class AddressItemDao extends AbstractDao<AddressItem, Long> {

    public static final String TABLENAME = "ADDRESS_ITEM";

    /**
     * Properties of entity AddressItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument true marks the primary key; all other properties are plain columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Organizationitemid = new Property(1, Long.class, "organizationitemid", false, "ORGANIZATIONITEMID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        /**
         * double.class matches the NOT NULL REAL columns, so these fields never hold null.
         */
        public final static Property Latitude = new Property(3, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(4, double.class, "longitude", false, "LONGITUDE");
        public final static Property Sortid = new Property(5, Integer.class, "sortid", false, "SORTID");
    }

    public AddressItemDao(DaoConfig config) {
        super(config);
    }

    public AddressItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists an existing table and its rows stay unchanged.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias of the SQLite rowid, so a row inserted without an
        // id gets a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ORGANIZATIONITEMID\" INTEGER," + // 1: organizationitemid
                "\"TITLE\" TEXT," + // 2: title
                "\"LATITUDE\" REAL NOT NULL ," + // 3: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 4: longitude
                "\"SORTID\" INTEGER);"); // 5: sortid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddressItem entity) {
        // Statements are reused, so bindings are cleared first; otherwise a field skipped below as
        // null would keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so SQLite assigns one, and updateKeyAfterInsert stores
            // it in the entity.
            stmt.bindLong(1, id);
        }

        Long organizationitemid = entity.getOrganizationitemid();
        if (organizationitemid != null) {
            stmt.bindLong(2, organizationitemid);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        // Primitive doubles are always bound, as 0 when never set.
        stmt.bindDouble(4, entity.getLatitude());
        stmt.bindDouble(5, entity.getLongitude());

        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(6, sortid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AddressItem entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long organizationitemid = entity.getOrganizationitemid();
        if (organizationitemid != null) {
            stmt.bindLong(2, organizationitemid);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindDouble(4, entity.getLatitude());
        stmt.bindDouble(5, entity.getLongitude());

        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(6, sortid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AddressItem readEntity(Cursor cursor, int offset) {
        // offset lets the entity start later in a joined row. With offset 6, id is read from
        // column 6 and sortid from column 11.
        AddressItem entity = new AddressItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // organizationitemid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.getDouble(offset + 3), // latitude
            cursor.getDouble(offset + 4), // longitude
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // sortid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AddressItem entity, int offset) {
        // Refreshes an existing object in place with the same column layout, id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrganizationitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLatitude(cursor.getDouble(offset + 3));
        entity.setLongitude(cursor.getDouble(offset + 4));
        entity.setSortid(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(AddressItem entity, long rowId) {
        // After an insert, getId equals the row's _id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AddressItem entity) {
        // A null entity has no key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AddressItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

/*
 * Reads and writes OrganizationItem rows in ORGANIZATION_ITEM with greenDAO. createTable builds
 * the two columns, the two bindValues methods copy an entity into an insert or update statement,
 * and the readers turn a cursor row back into an entity. The _id column is the key; after an
 * insert with no id, the row id SQLite assigns is written back into the entity. All of them share
 * one column order: 0 is _id and 1 is SORTID, shifted by the cursor offset.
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
 * DAO for table "ORGANIZATION_ITEM".
 */
public class OrganizationItemDao extends AbstractDao<OrganizationItem, Long> {

    public static final String TABLENAME = "ORGANIZATION_ITEM";

    /**
     * Properties of entity OrganizationItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sortid = new Property(1, Integer.class, "sortid", false, "SORTID");
    }

    public OrganizationItemDao(DaoConfig config) {
        super(config);
    }

    public OrganizationItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ORGANIZATION_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SORTID\" INTEGER);"); // 1: sortid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORGANIZATION_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrganizationItem entity) {
        // Clearing first makes a null field go in as NULL. Otherwise a reused statement would keep
        // the previous entity's value in that slot.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Slots are 1-based and follow the column order of createTable. An entity with id null
            // and sortid 3 leaves slot 1 unbound, so SQLite assigns the next row id to the INTEGER
            // PRIMARY KEY.
            stmt.bindLong(1, id);
        }

        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(2, sortid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrganizationItem entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(2, sortid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OrganizationItem readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column. Each column is checked with
        // isNull so that a NULL stays null instead of being read as a number.
        OrganizationItem entity = new OrganizationItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1) // sortid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OrganizationItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSortid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(OrganizationItem entity, long rowId) {
        // Writes the row id back so that a later update or delete of this instance finds its row.
        // In the example above, the entity ends up with the newly assigned id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OrganizationItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrganizationItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

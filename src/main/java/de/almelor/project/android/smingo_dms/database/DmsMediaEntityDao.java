/*
 * Maps DmsMediaEntity to the DMS_MEDIA_ENTITY table for greenDAO. createTable defines the columns,
 * bindValues writes an entity's fields into a prepared statement in column order, and readEntity
 * reads them back from a cursor starting at a given offset. Properties, the CREATE statement,
 * values() and the cursor reads all share that column order, so all four must change together.
 * greenDAO calls updateKeyAfterInsert to copy the new row id into the entity.
 */
package de.almelor.project.android.smingo_dms.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DMS_MEDIA_ENTITY".
 */
public class DmsMediaEntityDao extends AbstractDao<DmsMediaEntity, Long> {

    public static final String TABLENAME = "DMS_MEDIA_ENTITY";

    /**
     * Properties of entity DmsMediaEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the table and in values(); _id is the primary
         * key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DocumentId = new Property(1, String.class, "documentId", false, "DOCUMENT_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property FileName = new Property(3, String.class, "fileName", false, "FILE_NAME");
        public final static Property Mimetype = new Property(4, String.class, "mimetype", false, "MIMETYPE");
        public final static Property Type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property UploadState = new Property(6, Integer.class, "uploadState", false, "UPLOAD_STATE");
    }

    public DmsMediaEntityDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DMS_MEDIA_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DOCUMENT_ID\" TEXT UNIQUE ," + // 1: documentId
                "\"TITLE\" TEXT," + // 2: title
                "\"FILE_NAME\" TEXT," + // 3: fileName
                "\"MIMETYPE\" TEXT," + // 4: mimetype
                "\"TYPE\" INTEGER," + // 5: type
                "\"UPLOAD_STATE\" INTEGER);"); // 6: uploadState
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DmsMediaEntity entity) {
        // Bindings are cleared first because skipped nulls would otherwise leave the previous
        // entity's values bound to the reused statement.
        stmt.clearBindings();
        Object[] values = values(entity);
        // Statement parameters start at 1, so value i binds to parameter i + 1; for example
        // documentId, at index 1, binds to parameter 2.
        for (int i = 0; i < values.length; i++) {
            // Long and Integer both bind as SQLite integers, and any other non-null value is cast
            // to String. A null is left unbound, which after clearBindings means SQL NULL.
            if (values[i] instanceof Long) {
                stmt.bindLong(i + 1, (Long) values[i]);
            } else if (values[i] instanceof Integer) {
                stmt.bindLong(i + 1, (Integer) values[i]);
            } else if (values[i] != null) {
                stmt.bindString(i + 1, (String) values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DmsMediaEntity entity) {
        // The plain SQLite statement is wrapped so that both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    private static Object[] values(DmsMediaEntity entity) {
        return new Object[]{entity.getKey(), entity.getDocumentId(), entity.getTitle(), entity.getFileName(),
                entity.getMimetype(), entity.getType(), entity.getUploadState()};
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, and the id is always the
        // first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DmsMediaEntity readEntity(Cursor cursor, int offset) {
        DmsMediaEntity entity = new DmsMediaEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DmsMediaEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDocumentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMimetype(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setUploadState(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(DmsMediaEntity entity, long rowId) {
        // An entity inserted with a null id that becomes row 12 afterwards answers getKey with 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DmsMediaEntity entity) {
        return entity != null ? entity.getKey() : null;
    }

    @Override
    public boolean hasKey(DmsMediaEntity entity) {
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

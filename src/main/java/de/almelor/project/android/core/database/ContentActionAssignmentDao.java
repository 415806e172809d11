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
 * DAO for table "CONTENT_ACTION_ASSIGNMENT".
 */
public class ContentActionAssignmentDao extends AbstractDao<ContentActionAssignment, Long> {

    public static final String TABLENAME = "CONTENT_ACTION_ASSIGNMENT";

    /**
     * Properties of entity ContentActionAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        public final static Property Contentactionitemid = new Property(2, Long.class, "contentactionitemid", false, "CONTENTACTIONITEMID");
        public final static Property Sortid = new Property(3, Integer.class, "sortid", false, "SORTID");
    }

    private Query<ContentActionAssignment> navigationItem_ContentactionassignmentQuery;

    public ContentActionAssignmentDao(DaoConfig config) {
        super(config);
    }

    public ContentActionAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTENT_ACTION_ASSIGNMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAVIGATIONITEMID\" INTEGER," + // 1: navigationitemid
                "\"CONTENTACTIONITEMID\" INTEGER," + // 2: contentactionitemid
                "\"SORTID\" INTEGER);"); // 3: sortid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTENT_ACTION_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContentActionAssignment entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }

        Long contentactionitemid = entity.getContentactionitemid();
        if (contentactionitemid != null) {
            stmt.bindLong(3, contentactionitemid);
        }

        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(4, sortid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContentActionAssignment entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }

        Long contentactionitemid = entity.getContentactionitemid();
        if (contentactionitemid != null) {
            stmt.bindLong(3, contentactionitemid);
        }

        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(4, sortid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ContentActionAssignment readEntity(Cursor cursor, int offset) {
        ContentActionAssignment entity = new ContentActionAssignment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // navigationitemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // contentactionitemid
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // sortid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContentActionAssignment entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNavigationitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContentactionitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSortid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ContentActionAssignment entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ContentActionAssignment entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContentActionAssignment entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "contentactionassignment" to-many relationship of NavigationItem. */
    public List<ContentActionAssignment> _queryNavigationItem_Contentactionassignment(Long navigationitemid) {
        synchronized (this) {
            if (navigationItem_ContentactionassignmentQuery == null) {
                QueryBuilder<ContentActionAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Navigationitemid.eq(null));
                navigationItem_ContentactionassignmentQuery = queryBuilder.build();
            }
        }
        Query<ContentActionAssignment> query = navigationItem_ContentactionassignmentQuery.forCurrentThread();
        query.setParameter(0, navigationitemid);
        return query.list();
    }

}

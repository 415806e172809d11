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
 * DAO for table "CONTENT_MENU_ASSIGNMENT".
 */
public class ContentMenuAssignmentDao extends AbstractDao<ContentMenuAssignment, Long> {

    public static final String TABLENAME = "CONTENT_MENU_ASSIGNMENT";

    /**
     * Properties of entity ContentMenuAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        public final static Property Contentmenuitemid = new Property(2, Long.class, "contentmenuitemid", false, "CONTENTMENUITEMID");
        public final static Property Sortid = new Property(3, Integer.class, "sortid", false, "SORTID");
    }

    private Query<ContentMenuAssignment> navigationItem_ContentmenuassignmentQuery;

    public ContentMenuAssignmentDao(DaoConfig config) {
        super(config);
    }

    public ContentMenuAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTENT_MENU_ASSIGNMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAVIGATIONITEMID\" INTEGER," + // 1: navigationitemid
                "\"CONTENTMENUITEMID\" INTEGER," + // 2: contentmenuitemid
                "\"SORTID\" INTEGER);"); // 3: sortid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTENT_MENU_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContentMenuAssignment entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }

        Long contentmenuitemid = entity.getContentmenuitemid();
        if (contentmenuitemid != null) {
            stmt.bindLong(3, contentmenuitemid);
        }

        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(4, sortid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContentMenuAssignment entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }

        Long contentmenuitemid = entity.getContentmenuitemid();
        if (contentmenuitemid != null) {
            stmt.bindLong(3, contentmenuitemid);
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
    public ContentMenuAssignment readEntity(Cursor cursor, int offset) {
        ContentMenuAssignment entity = new ContentMenuAssignment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // navigationitemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // contentmenuitemid
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // sortid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContentMenuAssignment entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNavigationitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContentmenuitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSortid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ContentMenuAssignment entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ContentMenuAssignment entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContentMenuAssignment entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "contentmenuassignment" to-many relationship of NavigationItem. */
    public List<ContentMenuAssignment> _queryNavigationItem_Contentmenuassignment(Long navigationitemid) {
        synchronized (this) {
            if (navigationItem_ContentmenuassignmentQuery == null) {
                QueryBuilder<ContentMenuAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Navigationitemid.eq(null));
                navigationItem_ContentmenuassignmentQuery = queryBuilder.build();
            }
        }
        Query<ContentMenuAssignment> query = navigationItem_ContentmenuassignmentQuery.forCurrentThread();
        query.setParameter(0, navigationitemid);
        return query.list();
    }

}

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
 * DAO for table "NAVIGATION_CONTENT_ASSIGNMENT".
 */
public class NavigationContentAssignmentDao extends AbstractDao<NavigationContentAssignment, Long> {

    public static final String TABLENAME = "NAVIGATION_CONTENT_ASSIGNMENT";

    /**
     * Properties of entity NavigationContentAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        public final static Property Contentitemid = new Property(2, Long.class, "contentitemid", false, "CONTENTITEMID");
        public final static Property Sortid = new Property(3, Integer.class, "sortid", false, "SORTID");
    }

    private Query<NavigationContentAssignment> navigationItem_ContentassignmentQuery;

    public NavigationContentAssignmentDao(DaoConfig config) {
        super(config);
    }

    public NavigationContentAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NAVIGATION_CONTENT_ASSIGNMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAVIGATIONITEMID\" INTEGER," + // 1: navigationitemid
                "\"CONTENTITEMID\" INTEGER," + // 2: contentitemid
                "\"SORTID\" INTEGER);"); // 3: sortid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NAVIGATION_CONTENT_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NavigationContentAssignment entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }

        Long contentitemid = entity.getContentitemid();
        if (contentitemid != null) {
            stmt.bindLong(3, contentitemid);
        }

        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(4, sortid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NavigationContentAssignment entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }

        Long contentitemid = entity.getContentitemid();
        if (contentitemid != null) {
            stmt.bindLong(3, contentitemid);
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
    public NavigationContentAssignment readEntity(Cursor cursor, int offset) {
        NavigationContentAssignment entity = new NavigationContentAssignment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // navigationitemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // contentitemid
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // sortid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NavigationContentAssignment entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNavigationitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContentitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSortid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(NavigationContentAssignment entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NavigationContentAssignment entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NavigationContentAssignment entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "contentassignment" to-many relationship of NavigationItem. */
    public List<NavigationContentAssignment> _queryNavigationItem_Contentassignment(Long navigationitemid) {
        synchronized (this) {
            if (navigationItem_ContentassignmentQuery == null) {
                QueryBuilder<NavigationContentAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Navigationitemid.eq(null));
                navigationItem_ContentassignmentQuery = queryBuilder.build();
            }
        }
        Query<NavigationContentAssignment> query = navigationItem_ContentassignmentQuery.forCurrentThread();
        query.setParameter(0, navigationitemid);
        return query.list();
    }

}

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
 * DAO for table "NAVIGATION_ORGANIZATION_ASSIGNMENT".
 */
public class NavigationOrganizationAssignmentDao extends AbstractDao<NavigationOrganizationAssignment, Long> {

    public static final String TABLENAME = "NAVIGATION_ORGANIZATION_ASSIGNMENT";

    /**
     * Properties of entity NavigationOrganizationAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        public final static Property Organizationitemid = new Property(2, Long.class, "organizationitemid", false, "ORGANIZATIONITEMID");
        public final static Property Sortid = new Property(3, Integer.class, "sortid", false, "SORTID");
    }

    private Query<NavigationOrganizationAssignment> navigationItem_OrganizationassignmentQuery;

    public NavigationOrganizationAssignmentDao(DaoConfig config) {
        super(config);
    }

    public NavigationOrganizationAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NAVIGATION_ORGANIZATION_ASSIGNMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAVIGATIONITEMID\" INTEGER," + // 1: navigationitemid
                "\"ORGANIZATIONITEMID\" INTEGER," + // 2: organizationitemid
                "\"SORTID\" INTEGER);"); // 3: sortid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NAVIGATION_ORGANIZATION_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NavigationOrganizationAssignment entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }

        Long organizationitemid = entity.getOrganizationitemid();
        if (organizationitemid != null) {
            stmt.bindLong(3, organizationitemid);
        }

        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(4, sortid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NavigationOrganizationAssignment entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }

        Long organizationitemid = entity.getOrganizationitemid();
        if (organizationitemid != null) {
            stmt.bindLong(3, organizationitemid);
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
    public NavigationOrganizationAssignment readEntity(Cursor cursor, int offset) {
        NavigationOrganizationAssignment entity = new NavigationOrganizationAssignment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // navigationitemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // organizationitemid
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // sortid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NavigationOrganizationAssignment entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNavigationitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOrganizationitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSortid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(NavigationOrganizationAssignment entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NavigationOrganizationAssignment entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NavigationOrganizationAssignment entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "organizationassignment" to-many relationship of NavigationItem. */
    public List<NavigationOrganizationAssignment> _queryNavigationItem_Organizationassignment(Long navigationitemid) {
        synchronized (this) {
            if (navigationItem_OrganizationassignmentQuery == null) {
                QueryBuilder<NavigationOrganizationAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Navigationitemid.eq(null));
                navigationItem_OrganizationassignmentQuery = queryBuilder.build();
            }
        }
        Query<NavigationOrganizationAssignment> query = navigationItem_OrganizationassignmentQuery.forCurrentThread();
        query.setParameter(0, navigationitemid);
        return query.list();
    }

}

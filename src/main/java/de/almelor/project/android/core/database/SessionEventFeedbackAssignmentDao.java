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
 * DAO for table "SESSION_EVENT_FEEDBACK_ASSIGNMENT".
 */
public class SessionEventFeedbackAssignmentDao extends AbstractDao<SessionEventFeedbackAssignment, Long> {

    public static final String TABLENAME = "SESSION_EVENT_FEEDBACK_ASSIGNMENT";

    /**
     * Properties of entity SessionEventFeedbackAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        public final static Property Sessioneventfeedbackitemid = new Property(2, Long.class, "sessioneventfeedbackitemid", false, "SESSIONEVENTFEEDBACKITEMID");
        public final static Property Sortid = new Property(3, Integer.class, "sortid", false, "SORTID");
    }

    private Query<SessionEventFeedbackAssignment> navigationItem_SessioneventfeedbackassignmentQuery;

    public SessionEventFeedbackAssignmentDao(DaoConfig config) {
        super(config);
    }

    public SessionEventFeedbackAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SESSION_EVENT_FEEDBACK_ASSIGNMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAVIGATIONITEMID\" INTEGER," + // 1: navigationitemid
                "\"SESSIONEVENTFEEDBACKITEMID\" INTEGER," + // 2: sessioneventfeedbackitemid
                "\"SORTID\" INTEGER);"); // 3: sortid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SESSION_EVENT_FEEDBACK_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SessionEventFeedbackAssignment entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }

        Long sessioneventfeedbackitemid = entity.getSessioneventfeedbackitemid();
        if (sessioneventfeedbackitemid != null) {
            stmt.bindLong(3, sessioneventfeedbackitemid);
        }

        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(4, sortid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SessionEventFeedbackAssignment entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }

        Long sessioneventfeedbackitemid = entity.getSessioneventfeedbackitemid();
        if (sessioneventfeedbackitemid != null) {
            stmt.bindLong(3, sessioneventfeedbackitemid);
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
    public SessionEventFeedbackAssignment readEntity(Cursor cursor, int offset) {
        SessionEventFeedbackAssignment entity = new SessionEventFeedbackAssignment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // navigationitemid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // sessioneventfeedbackitemid
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // sortid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SessionEventFeedbackAssignment entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNavigationitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSessioneventfeedbackitemid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSortid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(SessionEventFeedbackAssignment entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SessionEventFeedbackAssignment entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SessionEventFeedbackAssignment entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "sessioneventfeedbackassignment" to-many relationship of NavigationItem. */
    public List<SessionEventFeedbackAssignment> _queryNavigationItem_Sessioneventfeedbackassignment(Long navigationitemid) {
        synchronized (this) {
            if (navigationItem_SessioneventfeedbackassignmentQuery == null) {
                QueryBuilder<SessionEventFeedbackAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Navigationitemid.eq(null));
                navigationItem_SessioneventfeedbackassignmentQuery = queryBuilder.build();
            }
        }
        Query<SessionEventFeedbackAssignment> query = navigationItem_SessioneventfeedbackassignmentQuery.forCurrentThread();
        query.setParameter(0, navigationitemid);
        return query.list();
    }

}

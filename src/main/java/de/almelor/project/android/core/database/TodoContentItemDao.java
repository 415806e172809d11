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
 * DAO for table "TODO_CONTENT_ITEM".
 */
public class TodoContentItemDao extends AbstractDao<TodoContentItem, Long> {

    public static final String TABLENAME = "TODO_CONTENT_ITEM";

    /**
     * Properties of entity TodoContentItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 8 equal the cursor offsets readEntity uses and sit one below the bind
         * positions.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Message = new Property(3, String.class, "message", false, "MESSAGE");
        public final static Property Image = new Property(4, String.class, "image", false, "IMAGE");
        public final static Property Priority = new Property(5, Integer.class, "priority", false, "PRIORITY");
        public final static Property Processable = new Property(6, Integer.class, "processable", false, "PROCESSABLE");
        public final static Property Processed = new Property(7, Integer.class, "processed", false, "PROCESSED");
        public final static Property Displaytimestamp = new Property(8, Long.class, "displaytimestamp", false, "DISPLAYTIMESTAMP");
    }

    /**
     * Built lazily by _queryNavigationItem_Todocontentassignment and then shared by all threads.
     * Each call takes a per-thread instance before setting the parameter.
     */
    private Query<TodoContentItem> navigationItem_TodocontentassignmentQuery;

    public TodoContentItemDao(DaoConfig config) {
        super(config);
    }

    public TodoContentItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TODO_CONTENT_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAVIGATIONITEMID\" INTEGER," + // 1: navigationitemid
                "\"TITLE\" TEXT," + // 2: title
                "\"MESSAGE\" TEXT," + // 3: message
                "\"IMAGE\" TEXT," + // 4: image
                "\"PRIORITY\" INTEGER," + // 5: priority
                "\"PROCESSABLE\" INTEGER," + // 6: processable
                "\"PROCESSED\" INTEGER," + // 7: processed
                "\"DISPLAYTIMESTAMP\" INTEGER);"); // 8: displaytimestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TODO_CONTENT_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TodoContentItem entity) {
        // Statements are reused, so clearing first matters: without it a null field would keep the
        // value bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }

        Integer priority = entity.getPriority();
        if (priority != null) {
            // Integer fields bind with bindLong, since SQLite has a single integer storage class;
            // the int widens to long without loss.
            stmt.bindLong(6, priority);
        }

        Integer processable = entity.getProcessable();
        if (processable != null) {
            stmt.bindLong(7, processable);
        }

        Integer processed = entity.getProcessed();
        if (processed != null) {
            stmt.bindLong(8, processed);
        }

        Long displaytimestamp = entity.getDisplaytimestamp();
        if (displaytimestamp != null) {
            // Positions run 1 to 9, each one above the matching Property ordinal:
            // displaytimestamp, ordinal 8, binds at 9.
            stmt.bindLong(9, displaytimestamp);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TodoContentItem entity) {
        // Same binding as the DatabaseStatement version above, but for the platform
        // SQLiteStatement; the two must be changed together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }

        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(6, priority);
        }

        Integer processable = entity.getProcessable();
        if (processable != null) {
            stmt.bindLong(7, processable);
        }

        Integer processed = entity.getProcessed();
        if (processed != null) {
            stmt.bindLong(8, processed);
        }

        Long displaytimestamp = entity.getDisplaytimestamp();
        if (displaytimestamp != null) {
            stmt.bindLong(9, displaytimestamp);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, and the key sits at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TodoContentItem readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because getInt and getLong return primitives
        // and cannot report NULL.
        TodoContentItem entity = new TodoContentItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // navigationitemid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // message
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // image
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // priority
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // processable
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // processed
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // displaytimestamp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TodoContentItem entity, int offset) {
        // Fills an existing entity in place instead of building a new one, with the same null
        // handling and offsets as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNavigationitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPriority(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setProcessable(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setProcessed(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDisplaytimestamp(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(TodoContentItem entity, long rowId) {
        // Because _id is the rowid alias, the rowid returned by the insert is exactly the new _id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TodoContentItem entity) {
        // Accepts null and returns null. hasKey below has no such check and needs a non-null
        // entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TodoContentItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on these entities, not only inserts.
        return true;
    }

    /** Internal query to resolve the "todocontentassignment" to-many relationship of NavigationItem. */
    public List<TodoContentItem> _queryNavigationItem_Todocontentassignment(Long navigationitemid) {
        // The lock only guards building the shared query once. Without it, two threads arriving
        // together could both build and assign it.
        synchronized (this) {
            if (navigationItem_TodocontentassignmentQuery == null) {
                QueryBuilder<TodoContentItem> queryBuilder = queryBuilder();
                // eq(null) leaves a placeholder parameter in the WHERE clause; each call fills in
                // its value at index 0.
                queryBuilder.where(Properties.Navigationitemid.eq(null));
                navigationItem_TodocontentassignmentQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting the parameter here
        // cannot change a query another thread is running.
        Query<TodoContentItem> query = navigationItem_TodocontentassignmentQuery.forCurrentThread();
        // With a null id the condition becomes NAVIGATIONITEMID = NULL, which SQL never treats as
        // true, so the list comes back empty.
        query.setParameter(0, navigationitemid);
        // No orderBy was set, so rows come back in whatever order SQLite returns them.
        return query.list();
    }

}

/*
 * Does all the greenDAO mapping for the assignment tables. bindValues, readEntity and the key
 * methods use four fixed positions: 0 _id, 1 NAVIGATIONITEMID, 2 the target column and 3 SORTID. A
 * subclass supplies only its names and newEntity. readEntity(cursor, offset) gets a blank entity
 * from newEntity and fills it through the three-argument overload. _queryNavigationItem caches one
 * query per DAO instance.
 */
package de.almelor.project.android.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Base of the DAOs for the tables of NavigationAssignment subclasses. Every such table has the
 * columns "_id", "NAVIGATIONITEMID", one target column and "SORTID", in this order; a subclass
 * names the table (TABLENAME), lists the four columns in its Properties (ordinals 0 to 3, which
 * DaoConfig reads) and passes its table and target column to createTable/dropTable.
 */
public abstract class NavigationAssignmentDao<E extends NavigationAssignment> extends AbstractDao<E, Long> {

    /**
     * This is an instance field, so each subclass DAO caches its own query; it is null until the
     * first lookup.
     */
    private Query<E> navigationItemQuery;

    public NavigationAssignmentDao(DaoConfig config) {
        super(config);
    }

    public NavigationAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table of a subclass: table tablename, column 2 targetColumn. */
    protected static void createTable(Database db, boolean ifNotExists, String tablename, String targetColumn) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // For example, NAVIGATION_FORM_ASSIGNMENT and FORMITEMID give CREATE TABLE
        // "NAVIGATION_FORM_ASSIGNMENT" ("_id" INTEGER PRIMARY KEY ,"NAVIGATIONITEMID"
        // INTEGER,"FORMITEMID" INTEGER,"SORTID" INTEGER);. Both names are spliced inside double
        // quotes, so neither may contain one.
        db.execSQL("CREATE TABLE " + constraint + "\"" + tablename + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAVIGATIONITEMID\" INTEGER," + // 1: navigationitemid
                "\"" + targetColumn + "\" INTEGER," + // 2: targetid
                "\"SORTID\" INTEGER);"); // 3: sortid
    }

    /** Drops the underlying database table of a subclass. */
    protected static void dropTable(Database db, boolean ifExists, String tablename) {
        // With ifExists false, SQLite reports an error when the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + tablename + "\"";
        db.execSQL(sql);
    }

    /** A new, empty entity of the subclass's type; readEntity fills it. */
    protected abstract E newEntity();

    @Override
    protected final void bindValues(DatabaseStatement stmt, E entity) {
        // Clears old bindings so that an unbound null field becomes NULL rather than the previous
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }

        Long targetid = entity.getTargetid();
        if (targetid != null) {
            // The target id always goes to position 3, whatever the subclass names that column.
            stmt.bindLong(3, targetid);
        }

        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(4, sortid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, E entity) {
        // Same binding for the Android statement type; both overloads must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long navigationitemid = entity.getNavigationitemid();
        if (navigationitemid != null) {
            stmt.bindLong(2, navigationitemid);
        }

        Long targetid = entity.getTargetid();
        if (targetid != null) {
            stmt.bindLong(3, targetid);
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
    public E readEntity(Cursor cursor, int offset) {
        // E cannot be instantiated here, so newEntity supplies the concrete subclass, and the
        // column reading stays in the overload below.
        E entity = newEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, E entity, int offset) {
        // With offset 0, column 2 holds the target id and column 3 holds SORTID; each NULL column
        // becomes a null field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNavigationitemid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTargetid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSortid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(E entity, long rowId) {
        // rowId equals _id because that column is the INTEGER PRIMARY KEY, so an entity inserted
        // with a null id receives the id SQLite assigned.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(E entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(E entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Internal query to resolve a to-many relationship of NavigationItem: the rows whose
     * navigationitemid is the given one. Each subclass's _queryNavigationItem_... calls it.
     */
    protected List<E> _queryNavigationItem(Long navigationitemid) {
        synchronized (this) {
            if (navigationItemQuery == null) {
                QueryBuilder<E> queryBuilder = queryBuilder();
                // getProperties() holds the subclass's Properties by ordinal, so index 1 is
                // Navigationitemid only while subclasses keep that ordinal. The null only reserves
                // parameter 0.
                queryBuilder.where(getProperties()[1].eq(null)); // 1: navigationitemid
                navigationItemQuery = queryBuilder.build();
            }
        }
        // The per-thread instance keeps parameters separate across threads. No ordering is set, so
        // rows come back in the order SQLite returns them, and a null argument matches no row.
        Query<E> query = navigationItemQuery.forCurrentThread();
        query.setParameter(0, navigationitemid);
        return query.list();
    }

}

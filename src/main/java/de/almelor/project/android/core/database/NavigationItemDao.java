/*
 * Maps NavigationItem objects to and from rows of the NAVIGATION_ITEM table on top of greenDAO's
 * AbstractDao. Writes go through bindValues, which fills 21 positional SQL parameters, and reads
 * go through readEntity, which pulls the same 21 columns from a cursor starting at a given offset.
 * Column order is the contract shared by Properties, createTable, both bindValues methods and both
 * readEntity methods, so a column added or moved in one place must be changed in all of them. Two
 * lazily built, cached queries fetch child lists by app instance id or parent item id. Deep
 * loading builds one SELECT with two LEFT JOINs so that the linked external auth configuration and
 * the parent item arrive in the same cursor row, and it needs the DaoSession given to the
 * two-argument constructor.
 */
package de.almelor.project.android.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "NAVIGATION_ITEM".
 */
public class NavigationItemDao extends AbstractDao<NavigationItem, Long> {

    /**
     * The quoted string literals in createTable, dropTable and getSelectDeep repeat this name
     * instead of using the constant, so renaming the table means changing each of them.
     */
    public static final String TABLENAME = "NAVIGATION_ITEM";

    /**
     * Properties of entity NavigationItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: readEntity reads it at cursor offset plus
         * ordinal, and bindValues binds it at ordinal + 1, because SQL parameters are 1-based; for
         * example Title has ordinal 1, cursor position offset+1 and bind index 2. Only Id is
         * flagged as primary key, stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
        public final static Property Type = new Property(4, Integer.class, "type", false, "TYPE");
        public final static Property Tablettype = new Property(5, Integer.class, "tablettype", false, "TABLETTYPE");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        public final static Property Timestamp = new Property(7, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Sortid = new Property(8, Integer.class, "sortid", false, "SORTID");
        public final static Property Enabled = new Property(9, Integer.class, "enabled", false, "ENABLED");
        public final static Property Openexternal = new Property(10, Integer.class, "openexternal", false, "OPENEXTERNAL");
        public final static Property Hideheader = new Property(11, Integer.class, "hideheader", false, "HIDEHEADER");
        public final static Property Delete = new Property(12, Integer.class, "delete", false, "DELETE");
        public final static Property Dataurl = new Property(13, String.class, "dataurl", false, "DATAURL");
        public final static Property Externalauthconfigurationid = new Property(14, Long.class, "externalauthconfigurationid", false, "EXTERNALAUTHCONFIGURATIONID");
    public final static Property Parentnavigationitemid = new Property(15, Long.class, "parentnavigationitemid", false, "PARENTNAVIGATIONITEMID");
    public final static Property Appinstanceitemid = new Property(16, Long.class, "appinstanceitemid", false, "APPINSTANCEITEMID");
        public final static Property Securitytype = new Property(17, Integer.class, "securitytype", false, "SECURITYTYPE");
    /**
     * This property and DisableClose use primitive int and map to NOT NULL columns, which is why
     * bindValues binds them without a null check and readEntity reads them without isNull.
     */
    public final static Property Twofactorrequired = new Property(18, int.class, "twofactorrequired", false, "TWOFACTORREQUIRED");
    public final static Property DisableClose = new Property(19, int.class, "disableClose", false, "DISABLE_CLOSE");
        /**
         * Held on the entity as a List<String> but stored as a single TEXT column through
         * httpHeadersConverter.
         */
        public final static Property HttpHeaders = new Property(20, String.class, "httpHeaders", false, "HTTP_HEADERS");
    }

    /**
     * Both queries are built on first use and then reused; each call works on a per-thread copy
     * obtained with forCurrentThread.
     */
    private Query<NavigationItem> appInstance_ItemsQuery;
    private Query<NavigationItem> navigationItem_ItemsQuery;

    /**
     * One converter instance serves both bindValues methods and both readEntity methods, so the
     * text format written for HTTP_HEADERS is the format read back.
     */
    private final NavigationItem.GreenConverterStringList httpHeadersConverter = new NavigationItem.GreenConverterStringList();

    /**
     * Left null by the one-argument constructor; attachEntity, getSelectDeep and loadCurrentDeep
     * all read it, so deep loading requires the two-argument constructor.
     */
    private DaoSession daoSession;


    public NavigationItemDao(DaoConfig config) {
        super(config);
    }
    
    public NavigationItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so calling it when
        // the table already exists does not raise an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the id an alias of the SQLite rowid, so inserting a row
        // with no id bound makes SQLite pick one, which updateKeyAfterInsert then copies onto the
        // entity.
        db.execSQL("CREATE TABLE " + constraint + "\"NAVIGATION_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"IMAGE\" TEXT," + // 3: image
                "\"TYPE\" INTEGER," + // 4: type
                "\"TABLETTYPE\" INTEGER," + // 5: tablettype
                "\"URL\" TEXT," + // 6: url
                "\"TIMESTAMP\" INTEGER," + // 7: timestamp
                "\"SORTID\" INTEGER," + // 8: sortid
                "\"ENABLED\" INTEGER," + // 9: enabled
                "\"OPENEXTERNAL\" INTEGER," + // 10: openexternal
                "\"HIDEHEADER\" INTEGER," + // 11: hideheader
                "\"DELETE\" INTEGER," + // 12: delete
                "\"DATAURL\" TEXT," + // 13: dataurl
                "\"EXTERNALAUTHCONFIGURATIONID\" INTEGER," + // 14: externalauthconfigurationid
                "\"PARENTNAVIGATIONITEMID\" INTEGER," + // 15: parentnavigationitemid
                "\"APPINSTANCEITEMID\" INTEGER," + // 16: appinstanceitemid
                "\"SECURITYTYPE\" INTEGER," + // 17: securitytype
                "\"TWOFACTORREQUIRED\" INTEGER NOT NULL ," + // 18: twofactorrequired
                "\"DISABLE_CLOSE\" INTEGER NOT NULL ," + // 19: disableClose
                "\"HTTP_HEADERS\" TEXT);"); // 20: httpHeaders
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NAVIGATION_ITEM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement statement, NavigationItem entity) {
        // The statement is reused across entities and null fields are skipped rather than bound,
        // so without clearing, a null field would keep the value bound for the previous entity
        // instead of becoming NULL.
        statement.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind index is ordinal + 1; leaving the id unbound inserts NULL into "_id", and
            // SQLite then assigns a new rowid.
            statement.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            statement.bindString(2, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            statement.bindString(3, description);
        }
 
        String image = entity.getImage();
        if (image != null) {
            statement.bindString(4, image);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            statement.bindLong(5, type);
        }
 
        Integer tablettype = entity.getTablettype();
        if (tablettype != null) {
            statement.bindLong(6, tablettype);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            statement.bindString(7, url);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            statement.bindLong(8, timestamp);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            statement.bindLong(9, sortid);
        }
 
        Integer enabled = entity.getEnabled();
        if (enabled != null) {
            statement.bindLong(10, enabled);
        }
 
        Integer openexternal = entity.getOpenexternal();
        if (openexternal != null) {
            statement.bindLong(11, openexternal);
        }
 
        Integer hideheader = entity.getHideheader();
        if (hideheader != null) {
            statement.bindLong(12, hideheader);
        }
 
        Integer delete = entity.getDelete();
        if (delete != null) {
            statement.bindLong(13, delete);
        }
 
        String dataurl = entity.getDataurl();
        if (dataurl != null) {
            statement.bindString(14, dataurl);
        }
 
        Long externalauthconfigurationid = entity.getExternalauthconfigurationid();
        if (externalauthconfigurationid != null) {
            statement.bindLong(15, externalauthconfigurationid);
        }
 
        Long parentnavigationitemid = entity.getParentnavigationitemid();
        if (parentnavigationitemid != null) {
            statement.bindLong(16, parentnavigationitemid);
        }
 
        Long appinstanceitemid = entity.getAppinstanceitemid();
        if (appinstanceitemid != null) {
            statement.bindLong(17, appinstanceitemid);
        }
 
        Integer securitytype = entity.getSecuritytype();
        if (securitytype != null) {
            statement.bindLong(18, securitytype);
        }

        // Bound unconditionally because the getters return primitives and the columns are NOT
        // NULL; indexes 19 and 20 match ordinals 18 and 19.
        statement.bindLong(19, entity.getTwofactorrequired());
    statement.bindLong(20, entity.getDisableClose());
        List<String> httpHeaders = entity.getHttpHeaders();
        if (httpHeaders != null) {
            // The whole header list is stored as one string produced by the converter; a null list
            // stays unbound and is stored as NULL, and readEntity turns NULL back into null.
            statement.bindString(21, httpHeadersConverter.convertToDatabaseValue(httpHeaders));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NavigationItem entity) {
        // Same binding as the DatabaseStatement variant but for a raw SQLiteStatement; the two
        // must stay identical in order and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }
 
        Integer tablettype = entity.getTablettype();
        if (tablettype != null) {
            stmt.bindLong(6, tablettype);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(8, timestamp);
        }
 
        Integer sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(9, sortid);
        }
 
        Integer enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(10, enabled);
        }
 
        Integer openexternal = entity.getOpenexternal();
        if (openexternal != null) {
            stmt.bindLong(11, openexternal);
        }
 
        Integer hideheader = entity.getHideheader();
        if (hideheader != null) {
            stmt.bindLong(12, hideheader);
        }
 
        Integer delete = entity.getDelete();
        if (delete != null) {
            stmt.bindLong(13, delete);
        }
 
        String dataurl = entity.getDataurl();
        if (dataurl != null) {
            stmt.bindString(14, dataurl);
        }
 
        Long externalauthconfigurationid = entity.getExternalauthconfigurationid();
        if (externalauthconfigurationid != null) {
            stmt.bindLong(15, externalauthconfigurationid);
        }
 
        Long parentnavigationitemid = entity.getParentnavigationitemid();
        if (parentnavigationitemid != null) {
            stmt.bindLong(16, parentnavigationitemid);
        }
 
        Long appinstanceitemid = entity.getAppinstanceitemid();
        if (appinstanceitemid != null) {
            stmt.bindLong(17, appinstanceitemid);
        }
 
        Integer securitytype = entity.getSecuritytype();
        if (securitytype != null) {
            stmt.bindLong(18, securitytype);
        }

        stmt.bindLong(19, entity.getTwofactorrequired());
    stmt.bindLong(20, entity.getDisableClose());
        List<String> httpHeaders = entity.getHttpHeaders();
        if (httpHeaders != null) {
            stmt.bindString(21, httpHeadersConverter.convertToDatabaseValue(httpHeaders));
        }
    }

    @Override
    protected final void attachEntity(NavigationItem entity) {
        super.attachEntity(entity);
        // Hands the session to each entity the DAO attaches, so the entity's own code can reach
        // other DAOs through it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at ordinal 0 from the offset; a NULL column yields a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NavigationItem readEntity(Cursor cursor, int offset) {
        // Argument order must match the NavigationItem constructor; offset lets the same reader
        // work when this entity's columns do not start at position 0, as for the joined parent
        // columns in loadCurrentDeep. Each nullable column is checked with isNull first because
        // getInt and getLong return primitives.
        NavigationItem entity = new NavigationItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // tablettype
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // url
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // timestamp
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sortid
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // enabled
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // openexternal
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // hideheader
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // delete
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // dataurl
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // externalauthconfigurationid
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // parentnavigationitemid
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // appinstanceitemid
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // securitytype
            cursor.getInt(offset + 18), // twofactorrequired
            cursor.getInt(offset + 19), // disableClose
            cursor.isNull(offset + 20) ? null : httpHeadersConverter.convertToEntityProperty(cursor.getString(offset + 20)) // httpHeaders
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NavigationItem entity, int offset) {
        // Overwrites every field of an existing object from the current row, including setting
        // fields to null where columns are NULL, rather than creating a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTablettype(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTimestamp(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setSortid(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setEnabled(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setOpenexternal(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setHideheader(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setDelete(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setDataurl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExternalauthconfigurationid(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setParentnavigationitemid(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setAppinstanceitemid(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setSecuritytype(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setTwofactorrequired(cursor.getInt(offset + 18));
        entity.setDisableClose(cursor.getInt(offset + 19));
        entity.setHttpHeaders(cursor.isNull(offset + 20) ? null : httpHeadersConverter.convertToEntityProperty(cursor.getString(offset + 20)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(NavigationItem entity, long rowId) {
        // The rowid SQLite returns for the insert becomes the id; for example inserting an item
        // with a null id that SQLite stores as rowid 42 leaves getId() returning 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NavigationItem entity) {
        // A null entity gives a null key here, while hasKey below calls getId directly and so
        // needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(NavigationItem entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update and refresh on these entities.
        return true;
    }

    /** Internal query to resolve the "appInstance_Items" to-many relationship of AppInstanceItem. */
    public List<NavigationItem> _queryAppInstance_Items(Long appinstanceitemid) {
        // The lock keeps two threads from building the query at the same time; the eq(null)
        // condition only creates the single parameter slot that each call fills in.
        synchronized (this) {
            if (appInstance_ItemsQuery == null) {
                QueryBuilder<NavigationItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Appinstanceitemid.eq(null));
                appInstance_ItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy belonging to this thread, so setting the parameter does
        // not disturb other threads using the same cached query.
        Query<NavigationItem> query = appInstance_ItemsQuery.forCurrentThread();
        // Parameter 0 is the only WHERE condition, so the result is every row whose
        // APPINSTANCEITEMID equals the given id.
        query.setParameter(0, appinstanceitemid);
        return query.list();
    }

    /** Internal query to resolve the "navigationItem_Items" to-many relationship of NavigationItem. */
    public List<NavigationItem> _queryNavigationItem_Items(Long parentnavigationitemid) {
        // Same lazy build and per-thread copy as _queryAppInstance_Items, but it matches
        // PARENTNAVIGATIONITEMID, giving the direct children of one item.
        synchronized (this) {
            if (navigationItem_ItemsQuery == null) {
                QueryBuilder<NavigationItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Parentnavigationitemid.eq(null));
                navigationItem_ItemsQuery = queryBuilder.build();
            }
        }
        Query<NavigationItem> query = navigationItem_ItemsQuery.forCurrentThread();
        query.setParameter(0, parentnavigationitemid);
        return query.list();
    }

    /**
     * Built once by getSelectDeep and reused for every deep load from this DAO instance.
     */
    private String selectDeep;

    /**
     * Produces the SELECT prefix with this table's columns first under alias T, then the external
     * auth configuration columns under T0, then the parent item columns under T1; loadCurrentDeep
     * relies on exactly this order. It ends with a space so callers can append a WHERE clause
     * directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getExternalAuthConfigurationItemDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getNavigationItemDao().getAllColumns());
            builder.append(" FROM NAVIGATION_ITEM T");
            // LEFT JOIN keeps items without an auth configuration or parent; their T0 and T1
            // columns come back as NULL.
            builder.append(" LEFT JOIN EXTERNAL_AUTH_CONFIGURATION_ITEM T0 ON T.\"EXTERNALAUTHCONFIGURATIONID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN NAVIGATION_ITEM T1 ON T.\"PARENTNAVIGATIONITEMID\"=T1.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Splits one joined row into three objects by walking the cursor offsets in the same order
     * getSelectDeep listed the columns: the item at 0..20, the auth configuration from 21, and the
     * parent from 21 plus the auth configuration's column count.
     */
    protected NavigationItem loadCurrentDeep(Cursor cursor, boolean lock) {
        // The lock flag decides whether loadCurrent locks the identity scope itself;
        // loadAllDeepFromCursor passes false because it already holds that lock around its whole
        // loop.
        NavigationItem entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        ExternalAuthConfigurationItem externalauthconfigurationitem = loadCurrentOther(daoSession.getExternalAuthConfigurationItemDao(), cursor, offset);
        entity.setExternalauthconfigurationitem(externalauthconfigurationitem);
        offset += daoSession.getExternalAuthConfigurationItemDao().getAllColumns().length;

        // The parent is read with this DAO's own readEntity at a later offset, so only one level
        // of parent is filled in; the parent's own parent is not joined.
        NavigationItem parentnavigationitem = loadCurrentOther(daoSession.getNavigationItemDao(), cursor, offset);
        entity.setParentnavigationitem(parentnavigationitem);

        return entity;    
    }

    /**
     * Loads one item by primary key together with its joined auth configuration and parent in a
     * single query.
     */
    public NavigationItem loadDeep(Long key) {
        // Deep loading by key needs a table with exactly one primary key column; a null key
        // returns null without touching the database.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the equality test on T's primary key column with a placeholder, filled by the
        // key passed as a string argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row means no item with that id and returns null; more than one row is treated as
            // an error, since a primary key lookup joined on primary keys should give at most one.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because no identity scope lock is held here, unlike the list
            // loader.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closed in finally so the cursor is released on the null return, on the exception and
            // on success.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new NavigationItem objects. */
    public List<NavigationItem> loadAllDeepFromCursor(Cursor cursor) {
        // The row count presizes both the result list and the identity scope before the loop.
        int count = cursor.getCount();
        List<NavigationItem> list = new ArrayList<NavigationItem>(count);
        
        // An empty cursor gives an empty list without locking the identity scope.
        if (cursor.moveToFirst()) {
            IdentityScope<Long, NavigationItem> identityScope = this.identityScope;
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            // The identity scope is locked once for the whole loop and released in finally even if
            // reading a row throws.
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Takes ownership of the cursor and always closes it, even when reading fails.
     */
    protected List<NavigationItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<NavigationItem> queryDeep(String where, String... selectionArg) {
        // The where text is appended straight after the SELECT prefix, so it must begin with a
        // clause keyword such as WHERE and refer to columns through the aliases T, T0 and T1, for
        // example queryDeep("WHERE T.\"ENABLED\"=?", "1").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}

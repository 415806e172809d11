/*
 * Configures NavigationAssignmentDao for content assignments, with CONTENTITEMID as the target
 * column. Binding, reading, key handling and the cached lookup all come from the base class; this
 * class supplies only names, the schema call and the concrete entity.
 */
package de.almelor.project.android.core.database;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NAVIGATION_CONTENT_ASSIGNMENT".
 */
public class NavigationContentAssignmentDao extends NavigationAssignmentDao<NavigationContentAssignment> {

    /**
     * The same constant names the table for greenDAO and in the CREATE and DROP statements, so the
     * two cannot differ.
     */
    public static final String TABLENAME = "NAVIGATION_CONTENT_ASSIGNMENT";

    /**
     * Properties of entity NavigationContentAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        /**
         * Ordinal 2 must stay here because the base class reads the target from cursor column
         * offset+2 and binds it as parameter 3.
         */
        public final static Property Contentitemid = new Property(2, Long.class, "contentitemid", false, "CONTENTITEMID");
        public final static Property Sortid = new Property(3, Integer.class, "sortid", false, "SORTID");
    }

    public NavigationContentAssignmentDao(DaoConfig config) {
        super(config);
    }

    public NavigationContentAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Taking the column name from the property keeps the schema and the mapping in step if the
        // name changes.
        createTable(db, ifNotExists, TABLENAME, Properties.Contentitemid.columnName);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected NavigationContentAssignment newEntity() {
        // Lets the inherited readEntity return NavigationContentAssignment objects rather than the
        // abstract base type.
        return new NavigationContentAssignment();
    }

    /** Internal query to resolve the "contentassignment" to-many relationship of NavigationItem. */
    public List<NavigationContentAssignment> _queryNavigationItem_Contentassignment(Long navigationitemid) {
        // Returns the rows whose NAVIGATIONITEMID equals the argument. It uses the query this DAO
        // caches, and an unknown id gives an empty list.
        return _queryNavigationItem(navigationitemid);
    }

}

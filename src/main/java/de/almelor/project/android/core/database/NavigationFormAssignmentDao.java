/*
 * Adapts NavigationAssignmentDao to form assignments, naming FORMITEMID as the target column. All
 * binding, cursor reading and key handling are inherited; this class supplies names, the schema
 * calls and newEntity, which is how the base class creates NavigationFormAssignment rows.
 */
package de.almelor.project.android.core.database;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NAVIGATION_FORM_ASSIGNMENT".
 */
public class NavigationFormAssignmentDao extends NavigationAssignmentDao<NavigationFormAssignment> {

    /**
     * One constant serves as greenDAO's table name and as the name passed to createTable and
     * dropTable.
     */
    public static final String TABLENAME = "NAVIGATION_FORM_ASSIGNMENT";

    /**
     * Properties of entity NavigationFormAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        /**
         * Must keep ordinal 2: the base class maps position 2 to targetid when reading and
         * binding.
         */
        public final static Property Formitemid = new Property(2, Long.class, "formitemid", false, "FORMITEMID");
        public final static Property Sortid = new Property(3, Integer.class, "sortid", false, "SORTID");
    }

    public NavigationFormAssignmentDao(DaoConfig config) {
        super(config);
    }

    public NavigationFormAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passes the property's column name, so the table is created with exactly the column the
        // mapping expects.
        createTable(db, ifNotExists, TABLENAME, Properties.Formitemid.columnName);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected NavigationFormAssignment newEntity() {
        // Without this the base class could not create entities, because it knows only the type
        // parameter.
        return new NavigationFormAssignment();
    }

    /** Internal query to resolve the "formassignment" to-many relationship of NavigationItem. */
    public List<NavigationFormAssignment> _queryNavigationItem_Formassignment(Long navigationitemid) {
        // Delegates to the base lookup, which reuses one cached query per DAO; an unknown or null
        // id returns an empty list.
        return _queryNavigationItem(navigationitemid);
    }

}

/*
 * Holds one app instance row and loads its navigation items lazily. AppInstanceDao.attachEntity
 * hands it the DAO session. getItems then uses that session once to query the items for this id
 * and caches the resulting list. compareTo orders instances by ascending sortid, with null sortids
 * after all others.
 */
package de.almelor.project.android.core.database;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * greenDAO entity for one app instance of an app configuration: a named set of navigation items.
 * Its natural ordering is by sortid, with a null sortid last.
 */
public class AppInstance implements Comparable<AppInstance> {

    private Long id;
    private String name;
    private Integer sortid;
    private Long appconfigurationid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Null until the first getItems call. After that the same cached list is returned, so later
     * database changes are not seen through it.
     */
    private List<NavigationItem> items;

    public AppInstance() {
    }

    public AppInstance(Long id, String name, Integer sortid, Long appconfigurationid) {
        this.id = id;
        this.name = name;
        this.sortid = sortid;
        this.appconfigurationid = appconfigurationid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

    public Long getAppconfigurationid() {
        return appconfigurationid;
    }

    public void setAppconfigurationid(Long appconfigurationid) {
        this.appconfigurationid = appconfigurationid;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<NavigationItem> getItems() {
        // The query runs outside the lock, so two threads may both query. The inner check keeps
        // only the first result that was stored.
        if (items == null) {
            final DaoSession daoSession = this.daoSession;
            // A session exists only after AppInstanceDao has attached this instance; an object
            // built with new and never passed through that DAO has none.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NavigationItemDao targetDao = daoSession.getNavigationItemDao();
            List<NavigationItem> itemsNew = targetDao._queryAppInstance_Items(id);
            synchronized (this) {
                if (items == null) {
                    items = itemsNew;
                }
            }
        }
        return items;
    }

    @Override
    public int compareTo(AppInstance instance) {
        Integer other = instance.getSortid();
        if (sortid == null) {
            // Example: sortids 2, null and 1 sort as 1, 2, null, and two null sortids compare
            // equal. The argument must not be null, because its getSortid is called
            // unconditionally.
            return other == null ? 0 : 1;
        }
        if (other == null) {
            return -1;
        }
        return sortid.compareTo(other);
    }
}

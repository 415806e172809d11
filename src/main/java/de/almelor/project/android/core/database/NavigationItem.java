package de.almelor.project.android.core.database;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.almelor.project.android.core.navigation.NavigationFragmentFactory;
import de.almelor.project.android.helper.JsonHelper;
import de.almelor.project.android.helper.ListParsers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.DaoException;
import org.jsoup.helper.StringUtil;

/**
 * greenDAO entity for one navigation entry. Entries form a tree through parentnavigationitemid and
 * items, and their natural ordering is by sortid.
 */
public class NavigationItem implements Comparable<NavigationItem> {

    private Long id;

    private String title;
    private String description;
    private String image;
    private Integer type;
    private Integer tablettype;
    private String url;
    private Long timestamp;
    private Integer sortid;
    private Integer enabled;
    private Integer openexternal;
    private Integer hideheader;
    private Integer delete;
    private String dataurl;
    private Long externalauthconfigurationid;
    private Long parentnavigationitemid;
    private Long appinstanceitemid;

    private Integer securitytype;
    /**
     * Primitive, so it is 0 when never set, unlike the Integer columns above, which can be null.
     */
    private int twofactorrequired;
    private int disableClose;

    /**
     * Alternating header names and values, as built by CustomDeserializer, and empty when the JSON
     * has no "http" object.
     */
    private List<String> httpHeaders;

    private boolean idOnly;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient NavigationItemDao myDao;

    private ExternalAuthConfigurationItem externalauthconfigurationitem;

    /**
     * Transient, so Gson leaves the resolved key out. An instance rebuilt without it resolves the
     * relation again on the first getter call.
     */
    private transient Long externalauthconfigurationitem__resolvedKey;

    private NavigationItem parentnavigationitem;

    private transient Long parentnavigationitem__resolvedKey;

    private List<NavigationOrganizationAssignment> organizationassignment;

    private List<NavigationFormAssignment> formassignment;

    private List<NavigationSessionEventAssignment> sessioneventassignment;

    private List<NavigationUserAssignment> userassignment;

    private List<NavigationUserGroupAssignment> usergroupassignment;

    private List<NavigationTodoAssignment> todoassignment;

    private List<NavigationItem> items;

    private List<OrganizationActionAssignment> organizationactionassignment;

    private List<OrganizationOptionAssignment> organizationoptionassignment;

    private List<OrganizationMenuAssignment> organizationmenuassignment;

    private List<ContentActionAssignment> contentactionassignment;

    private List<ContentOptionAssignment> contentoptionassignment;

    private List<ContentMenuAssignment> contentmenuassignment;

    private List<NavigationContentAssignment> contentassignment;

    private List<SessionEventOptionAssignment> sessioneventoptionassignment;

    private List<SessionEventFeedbackAssignment> sessioneventfeedbackassignment;

    private List<DashboardContentItem> dashboardcontentitemassignment;

    private List<TodoContentItem> todocontentassignment;

    private List<HeaderItem> navigationheaderitems;

    private HeaderItem header;

    public NavigationItem() {
    }

    public NavigationItem(Long id) {
        this.id = id;
    }

    /**
     * Sets the column fields only. Relation lists and header stay null until they are loaded or
     * set, and idOnly stays false.
     */
    public NavigationItem(Long id, String title, String description, String image, Integer type, Integer tablettype,
            String url, Long timestamp, Integer sortid, Integer enabled, Integer openexternal, Integer hideheader,
            Integer delete, String dataurl, Long externalauthconfigurationid, Long parentnavigationitemid,
            Long appinstanceitemid, Integer securitytype, int twofactorrequired, int disableClose,
            List<String> httpHeaders) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.image = image;
        this.type = type;
        this.tablettype = tablettype;
        this.url = url;
        this.timestamp = timestamp;
        this.sortid = sortid;
        this.enabled = enabled;
        this.openexternal = openexternal;
        this.hideheader = hideheader;
        this.delete = delete;
        this.dataurl = dataurl;
        this.externalauthconfigurationid = externalauthconfigurationid;
        this.parentnavigationitemid = parentnavigationitemid;
        this.appinstanceitemid = appinstanceitemid;
        this.securitytype = securitytype;
        this.twofactorrequired = twofactorrequired;
        this.disableClose = disableClose;
        this.httpHeaders = httpHeaders;
    }

    public static NavigationItem fromJson(String data) {
        // A new Gson is built on each call with CustomDeserializer registered, so every field
        // comes from deserialize rather than Gson's reflective field mapping.
        return new GsonBuilder()
                .registerTypeAdapter(NavigationItem.class, new CustomDeserializer()).create()
                .fromJson(data, NavigationItem.class);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity. myDao also becomes null, and delete, update and
        // refresh then throw DaoException.
        myDao = daoSession != null ? daoSession.getNavigationItemDao() : null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // delete, update and refresh all require the DAO attached through __setDaoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public Long getAppinstanceitemid() {
        return this.appinstanceitemid;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ContentActionAssignment> getContentactionassignment() {
        // A list that is already present, whether loaded earlier or set directly, is returned
        // without needing a session. Only an unloaded relation requires the entity to be attached.
        if (contentactionassignment == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContentActionAssignmentDao targetDao = daoSession.getContentActionAssignmentDao();
            List<ContentActionAssignment> contentactionassignmentNew = targetDao._queryNavigationItem_Contentactionassignment(id);
            // The query runs outside the lock, and its result is stored only if the field is still
            // null. Two threads racing on first access may both query, but the first stored list
            // is the one every caller keeps. Every to-many getter in this class follows the same
            // pattern.
            synchronized (this) {
                if (contentactionassignment == null) {
                    contentactionassignment = contentactionassignmentNew;
                }
            }
        }
        return contentactionassignment;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<NavigationContentAssignment> getContentassignment() {
        if (contentassignment == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NavigationContentAssignmentDao targetDao = daoSession.getNavigationContentAssignmentDao();
            List<NavigationContentAssignment> contentassignmentNew = targetDao._queryNavigationItem_Contentassignment(id);
            synchronized (this) {
                if (contentassignment == null) {
                    contentassignment = contentassignmentNew;
                }
            }
        }
        return contentassignment;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ContentMenuAssignment> getContentmenuassignment() {
        if (contentmenuassignment == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContentMenuAssignmentDao targetDao = daoSession.getContentMenuAssignmentDao();
            List<ContentMenuAssignment> contentmenuassignmentNew = targetDao._queryNavigationItem_Contentmenuassignment(id);
            synchronized (this) {
                if (contentmenuassignment == null) {
                    contentmenuassignment = contentmenuassignmentNew;
                }
            }
        }
        return contentmenuassignment;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ContentOptionAssignment> getContentoptionassignment() {
        if (contentoptionassignment == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContentOptionAssignmentDao targetDao = daoSession.getContentOptionAssignmentDao();
            List<ContentOptionAssignment> contentoptionassignmentNew = targetDao._queryNavigationItem_Contentoptionassignment(id);
            synchronized (this) {
                if (contentoptionassignment == null) {
                    contentoptionassignment = contentoptionassignmentNew;
                }
            }
        }
        return contentoptionassignment;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DashboardContentItem> getDashboardcontentitemassignment() {
        if (dashboardcontentitemassignment == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DashboardContentItemDao targetDao = daoSession.getDashboardContentItemDao();
            List<DashboardContentItem> dashboardcontentitemassignmentNew = targetDao._queryNavigationItem_Dashboardcontentitemassignment(id);
            synchronized (this) {
                if (dashboardcontentitemassignment == null) {
                    dashboardcontentitemassignment = dashboardcontentitemassignmentNew;
                }
            }
        }
        return dashboardcontentitemassignment;
    }

    public String getDataurl() {
        return this.dataurl;
    }

    public Integer getDelete() {
        return this.delete;
    }

    public String getDescription() {
        return this.description;
    }

    public int getDisableClose() {
        return this.disableClose;
    }

    public Integer getEnabled() {
        return this.enabled;
    }

    public Long getExternalauthconfigurationid() {
        return externalauthconfigurationid;
    }

    /** To-one relationship, resolved on first access. */
    public ExternalAuthConfigurationItem getExternalauthconfigurationitem() {
        Long __key = this.externalauthconfigurationid;
        // Same rule as the parent getter: a changed or null externalauthconfigurationid triggers a
        // fresh load and requires an attached session.
        if (externalauthconfigurationitem__resolvedKey == null || !externalauthconfigurationitem__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExternalAuthConfigurationItemDao targetDao = daoSession.getExternalAuthConfigurationItemDao();
            ExternalAuthConfigurationItem externalauthconfigurationitemNew = targetDao.load(__key);
            synchronized (this) {
                externalauthconfigurationitem = externalauthconfigurationitemNew;
                externalauthconfigurationitem__resolvedKey = __key;
            }
        }
        return externalauthconfigurationitem;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<NavigationFormAssignment> getFormassignment() {
        if (formassignment == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NavigationFormAssignmentDao targetDao = daoSession.getNavigationFormAssignmentDao();
            List<NavigationFormAssignment> formassignmentNew = targetDao._queryNavigationItem_Formassignment(id);
            synchronized (this) {
                if (formassignment == null) {
                    formassignment = formassignmentNew;
                }
            }
        }
        return formassignment;
    }

    public HeaderItem getHeader() {
        return header;
    }

    public Integer getHideheader() {
        return this.hideheader;
    }

    public List<String> getHttpHeaders() {
        return this.httpHeaders;
    }

    public Long getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<NavigationItem> getItems() {
        if (items == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NavigationItemDao targetDao = daoSession.getNavigationItemDao();
            List<NavigationItem> itemsNew = targetDao._queryNavigationItem_Items(id);
            synchronized (this) {
                if (items == null) {
                    items = itemsNew;
                }
            }
        }
        return items;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<HeaderItem> getNavigationheaderitems() {
        if (navigationheaderitems == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HeaderItemDao targetDao = daoSession.getHeaderItemDao();
            List<HeaderItem> navigationheaderitemsNew = targetDao._queryNavigationItem_Navigationheaderitems(id);
            synchronized (this) {
                if (navigationheaderitems == null) {
                    navigationheaderitems = navigationheaderitemsNew;
                }
            }
        }
        return navigationheaderitems;
    }

    public Integer getOpenexternal() {
        return this.openexternal;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<OrganizationActionAssignment> getOrganizationactionassignment() {
        if (organizationactionassignment == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrganizationActionAssignmentDao targetDao = daoSession.getOrganizationActionAssignmentDao();
            List<OrganizationActionAssignment> organizationactionassignmentNew = targetDao._queryNavigationItem_Organizationactionassignment(id);
            synchronized (this) {
                if (organizationactionassignment == null) {
                    organizationactionassignment = organizationactionassignmentNew;
                }
            }
        }
        return organizationactionassignment;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<NavigationOrganizationAssignment> getOrganizationassignment() {
        if (organizationassignment == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NavigationOrganizationAssignmentDao targetDao = daoSession.getNavigationOrganizationAssignmentDao();
            List<NavigationOrganizationAssignment> organizationassignmentNew = targetDao._queryNavigationItem_Organizationassignment(id);
            synchronized (this) {
                if (organizationassignment == null) {
                    organizationassignment = organizationassignmentNew;
                }
            }
        }
        return organizationassignment;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<OrganizationMenuAssignment> getOrganizationmenuassignment() {
        if (organizationmenuassignment == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrganizationMenuAssignmentDao targetDao = daoSession.getOrganizationMenuAssignmentDao();
            List<OrganizationMenuAssignment> organizationmenuassignmentNew = targetDao._queryNavigationItem_Organizationmenuassignment(id);
            synchronized (this) {
                if (organizationmenuassignment == null) {
                    organizationmenuassignment = organizationmenuassignmentNew;
                }
            }
        }
        return organizationmenuassignment;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<OrganizationOptionAssignment> getOrganizationoptionassignment() {
        if (organizationoptionassignment == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrganizationOptionAssignmentDao targetDao = daoSession.getOrganizationOptionAssignmentDao();
            List<OrganizationOptionAssignment> organizationoptionassignmentNew = targetDao._queryNavigationItem_Organizationoptionassignment(id);
            synchronized (this) {
                if (organizationoptionassignment == null) {
                    organizationoptionassignment = organizationoptionassignmentNew;
                }
            }
        }
        return organizationoptionassignment;
    }

    /** To-one relationship, resolved on first access. */
    public NavigationItem getParentnavigationitem() {
        Long __key = this.parentnavigationitemid;
        // This getter re-resolves whenever the foreign key differs from the key it last resolved.
        // A null key never counts as resolved, so while parentnavigationitemid is null, every call
        // goes through the session and throws when detached.
        if (parentnavigationitem__resolvedKey == null
                || !parentnavigationitem__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NavigationItemDao targetDao = daoSession.getNavigationItemDao();
            NavigationItem parentnavigationitemNew = targetDao.load(__key);
            synchronized (this) {
                parentnavigationitem = parentnavigationitemNew;
                parentnavigationitem__resolvedKey = __key;
            }
        }
        return parentnavigationitem;
    }

    public Long getParentnavigationitemid() {
        return this.parentnavigationitemid;
    }

    public Integer getSecuritytype() {
        return securitytype;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<NavigationSessionEventAssignment> getSessioneventassignment() {
        if (sessioneventassignment == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NavigationSessionEventAssignmentDao targetDao = daoSession.getNavigationSessionEventAssignmentDao();
            List<NavigationSessionEventAssignment> sessioneventassignmentNew = targetDao._queryNavigationItem_Sessioneventassignment(id);
            synchronized (this) {
                if (sessioneventassignment == null) {
                    sessioneventassignment = sessioneventassignmentNew;
                }
            }
        }
        return sessioneventassignment;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SessionEventFeedbackAssignment> getSessioneventfeedbackassignment() {
        if (sessioneventfeedbackassignment == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SessionEventFeedbackAssignmentDao targetDao = daoSession.getSessionEventFeedbackAssignmentDao();
            List<SessionEventFeedbackAssignment> sessioneventfeedbackassignmentNew = targetDao._queryNavigationItem_Sessioneventfeedbackassignment(id);
            synchronized (this) {
                if (sessioneventfeedbackassignment == null) {
                    sessioneventfeedbackassignment = sessioneventfeedbackassignmentNew;
                }
            }
        }
        return sessioneventfeedbackassignment;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SessionEventOptionAssignment> getSessioneventoptionassignment() {
        if (this.sessioneventoptionassignment == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SessionEventOptionAssignmentDao targetDao = daoSession.getSessionEventOptionAssignmentDao();
            List<SessionEventOptionAssignment> sessioneventoptionassignmentNew = targetDao
                    ._queryNavigationItem_Sessioneventoptionassignment(this.id);
            synchronized (this) {
                if (this.sessioneventoptionassignment == null) {
                    this.sessioneventoptionassignment = sessioneventoptionassignmentNew;
                }
            }
        }
        return this.sessioneventoptionassignment;
    }

    public Integer getSortid() {
        return this.sortid;
    }

    public Integer getTablettype() {
        return this.tablettype;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public String getTitle() {
        return this.title;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<NavigationTodoAssignment> getTodoassignment() {
        if (todoassignment == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NavigationTodoAssignmentDao targetDao = daoSession.getNavigationTodoAssignmentDao();
            List<NavigationTodoAssignment> todoassignmentNew = targetDao._queryNavigationItem_Todoassignment(id);
            synchronized (this) {
                if (todoassignment == null) {
                    todoassignment = todoassignmentNew;
                }
            }
        }
        return todoassignment;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<TodoContentItem> getTodocontentassignment() {
        if (todocontentassignment == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TodoContentItemDao targetDao = daoSession.getTodoContentItemDao();
            List<TodoContentItem> todocontentassignmentNew = targetDao._queryNavigationItem_Todocontentassignment(id);
            synchronized (this) {
                if (todocontentassignment == null) {
                    todocontentassignment = todocontentassignmentNew;
                }
            }
        }
        return todocontentassignment;
    }

    public int getTwofactorrequired() {
        return twofactorrequired;
    }

    public Integer getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<NavigationUserAssignment> getUserassignment() {
        if (userassignment == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NavigationUserAssignmentDao targetDao = daoSession.getNavigationUserAssignmentDao();
            List<NavigationUserAssignment> userassignmentNew = targetDao._queryNavigationItem_Userassignment(id);
            synchronized (this) {
                if (userassignment == null) {
                    userassignment = userassignmentNew;
                }
            }
        }
        return userassignment;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<NavigationUserGroupAssignment> getUsergroupassignment() {
        if (usergroupassignment == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NavigationUserGroupAssignmentDao targetDao = daoSession.getNavigationUserGroupAssignmentDao();
            List<NavigationUserGroupAssignment> usergroupassignmentNew = targetDao._queryNavigationItem_Usergroupassignment(id);
            synchronized (this) {
                if (usergroupassignment == null) {
                    usergroupassignment = usergroupassignmentNew;
                }
            }
        }
        return usergroupassignment;
    }

    public boolean isIdOnly() {
        return this.idOnly;
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetContentactionassignment() {
        // Synchronized on the same monitor as the getters' publishing block. Clearing the field
        // makes the next getter call query again, which needs an attached session.
        contentactionassignment = null;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetContentassignment() {
        contentassignment = null;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetContentmenuassignment() {
        contentmenuassignment = null;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetContentoptionassignment() {
        contentoptionassignment = null;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetDashboardcontentitemassignment() {
        dashboardcontentitemassignment = null;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetFormassignment() {
        formassignment = null;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetItems() {
        items = null;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetNavigationheaderitems() {
        navigationheaderitems = null;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetOrganizationactionassignment() {
        organizationactionassignment = null;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetOrganizationassignment() {
        organizationassignment = null;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetOrganizationmenuassignment() {
        organizationmenuassignment = null;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetOrganizationoptionassignment() {
        organizationoptionassignment = null;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetSessioneventassignment() {
        sessioneventassignment = null;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetSessioneventfeedbackassignment() {
        sessioneventfeedbackassignment = null;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetSessioneventoptionassignment() {
        sessioneventoptionassignment = null;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetTodoassignment() {
        todoassignment = null;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetTodocontentassignment() {
        todocontentassignment = null;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetUserassignment() {
        userassignment = null;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetUsergroupassignment() {
        usergroupassignment = null;
    }

    public void setAppinstanceitemid(Long appinstanceitemid) {
        this.appinstanceitemid = appinstanceitemid;
    }

    public void setDataurl(String dataurl) {
        this.dataurl = dataurl;
    }

    public void setDelete(Integer delete) {
        this.delete = delete;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisableClose(int disableClose) {
        this.disableClose = disableClose;
    }

    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }

    public void setExternalauthconfigurationid(Long externalauthconfigurationid) {
        this.externalauthconfigurationid = externalauthconfigurationid;
    }

    /** Sets the to-one relationship and updates its foreign key. */
    public void setExternalauthconfigurationitem(ExternalAuthConfigurationItem externalauthconfigurationitem) {
        // Same rule as setParentnavigationitem. A configuration item with a null id leaves the
        // resolved key null, so the getter reloads on its next call.
        synchronized (this) {
            this.externalauthconfigurationitem = externalauthconfigurationitem;
            externalauthconfigurationid = externalauthconfigurationitem == null ? null : externalauthconfigurationitem.getId();
            externalauthconfigurationitem__resolvedKey = externalauthconfigurationid;
        }
    }

    /**
     * Writes the same field as setHttpHeaders. CustomDeserializer uses this name.
     */
    public void setHTTPHeaders(List<String> headers) {
        this.httpHeaders = headers;
    }

    public void setHeader(HeaderItem header) {
        this.header = header;
    }

    public void setHideheader(Integer hideheader) {
        this.hideheader = hideheader;
    }

    public void setHttpHeaders(List<String> httpHeaders) {
        this.httpHeaders = httpHeaders;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIdOnly(boolean idOnly) {
        this.idOnly = idOnly;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setItems(List<NavigationItem> items) {
        this.items = items;
    }

    public void setOpenexternal(Integer openexternal) {
        this.openexternal = openexternal;
    }

    /** Sets the to-one relationship and updates its foreign key. */
    public void setParentnavigationitem(NavigationItem parentnavigationitem) {
        // Object, foreign key and resolved key are updated together, under the same lock the
        // getter publishes under, so the next getter call returns this object without a load. If
        // the given item has a null id, the resolved key becomes null, and the next getter call
        // reloads and replaces the object set here.
        synchronized (this) {
            this.parentnavigationitem = parentnavigationitem;
            parentnavigationitemid = parentnavigationitem == null ? null : parentnavigationitem.getId();
            parentnavigationitem__resolvedKey = parentnavigationitemid;
        }
    }

    /**
     * Changing only the foreign key leaves the cached parent in place. The getter sees the
     * mismatch and reloads on its next call.
     */
    public void setParentnavigationitemid(Long parentnavigationitemid) {
        this.parentnavigationitemid = parentnavigationitemid;
    }

    public void setSecuritytype(Integer securitytype) {
        this.securitytype = securitytype;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

    public void setTablettype(Integer tablettype) {
        this.tablettype = tablettype;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTwofactorrequired(int twofactorrequired) {
        this.twofactorrequired = twofactorrequired;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public static class GreenConverterStringList {

        /**
         * This value is written as the separator and also used as the split regex. It holds no
         * regex metacharacters, so split matches it literally. A separator containing characters
         * such as "|" or "." would split stored values differently.
         */
        private String SPLIT_REGEX = "#!&";

        /**
         * The cast makes the call resolve to the typed List overload below instead of recursing
         * into this one. A non-List argument fails with ClassCastException.
         */
        public Object convertToDatabaseValue(Object entityProperty) {
            return convertToDatabaseValue((List<String>) entityProperty);
        }

        /**
         * The cast selects the String overload below. A database value that is not a String fails
         * with ClassCastException.
         */
        public Object convertToEntityProperty(Object databaseValue) {
            return convertToEntityProperty((String) databaseValue);
        }

        /**
         * Every element, including the last, is followed by the separator. String.split drops
         * trailing empty strings, so ["a", "b"] is stored as "a#!&b#!&" and reads back as ["a",
         * "b"]. An empty list is stored as "" and reads back as empty. Trailing empty elements are
         * lost the same way: ["a", ""] reads back as ["a"]. An element that itself contains "#!&"
         * comes back as several elements.
         */
        public String convertToDatabaseValue(List<String> entityProperty) {
            if(entityProperty == null) return null;
            StringBuilder builder = new StringBuilder();
            for(String entity : entityProperty)
            {
                builder.append(entity);
                builder.append(SPLIT_REGEX);
            }
            return builder.toString();
        }

        /**
         * For non-blank input this returns a fixed-size list backed by the split array, so callers
         * cannot add or remove entries. Blank or null input gives a fresh mutable ArrayList
         * instead. A null list written by convertToDatabaseValue therefore reads back as an empty
         * list, not null.
         */
        public List<String> convertToEntityProperty(String databaseValue) {
            return StringUtil.isBlank(databaseValue)
                    ? new ArrayList<>()
                    : Arrays.asList(databaseValue.split(SPLIT_REGEX));
        }
    }

    public static class CustomDeserializer implements JsonDeserializer<NavigationItem> {
        @Override
        public NavigationItem deserialize(final JsonElement jsonElement, final Type type, final JsonDeserializationContext context) {
            NavigationItem navigationItem = new NavigationItem();
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            // A JSON object holding nothing but "id" marks a reference stub. {"id": 5} sets
            // idOnly, while {"id": 5, "title": "x"} does not. The check uses the raw key count,
            // before any field is read.
            navigationItem.setIdOnly(jsonObject.has("id") && jsonObject.size() == 1);
            navigationItem.setId(JsonHelper.getLong(jsonObject, "id", null));
            navigationItem.setSortid(JsonHelper.getInt(jsonObject, "sortid"));
            navigationItem.setTitle(JsonHelper.getString(jsonObject, "title"));
            navigationItem.setDescription(JsonHelper.getString(jsonObject, "description"));
            navigationItem.setImage(JsonHelper.getString(jsonObject, "image"));
            // When "type" holds a number (isNumber), it is read as an int with 0 as the default.
            // Otherwise the string form goes to NavigationFragmentFactory.parseType.
            navigationItem.setType(
                    JsonHelper.isNumber(jsonObject, "type")
                        ? JsonHelper.getInt(jsonObject, "type", 0)
                        : NavigationFragmentFactory.parseType(JsonHelper.getString(jsonObject, "type"))
            );
            // Follows the same rule as "type", using parseTabletType for the string form.
            navigationItem.setTablettype(
                    JsonHelper.isNumber(jsonObject, "tablettype")
                        ? JsonHelper.getInt(jsonObject, "tablettype", 0)
                        : NavigationFragmentFactory.parseTabletType(JsonHelper.getString(jsonObject, "tablettype"))
            );
            navigationItem.setUrl(JsonHelper.getString(jsonObject, "url"));
            navigationItem.setTimestamp(JsonHelper.getLong(jsonObject, "timestamp"));
            // enabled defaults to 1 when missing, unlike the other integer flags here, which
            // default to 0.
            navigationItem.setEnabled(JsonHelper.getInt(jsonObject, "enabled", 1));
            navigationItem.setOpenexternal(JsonHelper.getInt(jsonObject, "openexternal", 0));
            navigationItem.setDataurl(JsonHelper.getString(jsonObject, "dataurl"));
            navigationItem.setSecuritytype(JsonHelper.getInt(jsonObject, "securitytype", 0));
            navigationItem.setTwofactorrequired(JsonHelper.getInt(jsonObject, "twofactorrequired", 0));
            navigationItem.setDisableClose(JsonHelper.getInt(jsonObject, "disableclose", 0));

            // The list is set before the optional "http" block so it is never null, even when the
            // JSON has no "http" object.
            navigationItem.setHTTPHeaders(new ArrayList<>());
            // The "http" object is optional. Without it, the empty list set above stays in place.
            JsonObject httpDefinition = JsonHelper.getObject(jsonObject, "http", null);
            if(httpDefinition != null)
            {
                JsonArray headersDefinition = JsonHelper.getArray(httpDefinition, "headers");
                List<String> headers = new ArrayList<>();
                for(int i = 0; i < headersDefinition.size(); i++)
                {
                    // Each header is a single-key object, flattened into two consecutive entries,
                    // name then value: [{"Accept": "text/html"}] gives ["Accept", "text/html"].
                    // Only the first key of each object is used and further keys in the same
                    // object are ignored. Empty objects add nothing, so the list length is always
                    // even. Gson's JsonObject keeps insertion order, so "first" means first as
                    // written in the JSON.
                    Set<String> keys = headersDefinition.get(i).getAsJsonObject().keySet();
                    if(keys.size() > 0) {
                        String key = keys.toArray(new String[0])[0];
                        headers.add(key);
                        headers.add(JsonHelper.getString(headersDefinition.get(i).getAsJsonObject(), key));
                    }
                }

                navigationItem.setHTTPHeaders(headers);
            }

            JsonElement header = JsonHelper.getElement(jsonObject, "header");
            if (header != null)
                navigationItem.setHeader(HeaderItem.fromJson(header.toString()));

            // Children are parsed by recursing through fromJson, so nested items get the same
            // handling, including idOnly and the header list. Because the list is set here,
            // getItems returns it without touching the database, even on a detached entity.
            navigationItem.setItems(JsonHelper.getList(jsonObject, "items", new ListParsers.Parser<NavigationItem>() {
                @Override
                public NavigationItem parse(String data) {
                    return NavigationItem.fromJson(data);
                }
            }));
            return navigationItem;
        }
    }

    @Override
    public int compareTo(NavigationItem item) {
        // Orders ascending by sortid: an item with sortid 1 compared to one with sortid 3 gives
        // -1. An item without sortid sorts last. Equal sortids compare as 0.
        int sort = this.sortid != null ? this.sortid : Integer.MAX_VALUE;
        int other = item.getSortid() != null ? item.getSortid() : Integer.MAX_VALUE;
        if(other < sort) return 1;
        else if(other > sort) return -1;
        return 0;
    }
}

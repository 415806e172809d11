/*
 * Gives one set of DAOs per session, each with its own copy of the master's DaoConfig, so identity
 * caches are never shared between sessions. The constructor clones and initialises every config
 * first, then builds each DAO on its config with a reference to this session, then registers each
 * DAO under its entity class. clear drops every cache at once. The getters only return the
 * instances built in the constructor, so a session's DAOs and caches live exactly as long as the
 * session object. The field lists, constructor blocks, clear and getters must each be kept in step
 * when an entity is added.
 */
package de.almelor.project.android.core.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity. Each session has its own identity scope: an entity loaded twice
 * through the same session is the same object.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * The per-session DaoConfig copies. They own this session's identity scopes, and clear()
     * empties those scopes through these references.
     */
    private final DaoConfig navigationItemDaoConfig;
    private final DaoConfig externalAuthConfigurationItemDaoConfig;
    private final DaoConfig appConfigurationDaoConfig;
    private final DaoConfig appInstanceDaoConfig;
    private final DaoConfig headerItemDaoConfig;
    private final DaoConfig dashboardConfigurationDaoConfig;
    private final DaoConfig dashboardContentItemDaoConfig;
    private final DaoConfig dashboardItemAssignmentDaoConfig;
    private final DaoConfig contentActionAssignmentDaoConfig;
    private final DaoConfig navigationContentAssignmentDaoConfig;
    private final DaoConfig contentMenuAssignmentDaoConfig;
    private final DaoConfig contentOptionAssignmentDaoConfig;
    private final DaoConfig navigationFormAssignmentDaoConfig;
    private final DaoConfig organizationActionAssignmentDaoConfig;
    private final DaoConfig navigationOrganizationAssignmentDaoConfig;
    private final DaoConfig organizationMenuAssignmentDaoConfig;
    private final DaoConfig organizationOptionAssignmentDaoConfig;
    private final DaoConfig navigationSessionEventAssignmentDaoConfig;
    private final DaoConfig sessionEventFeedbackAssignmentDaoConfig;
    private final DaoConfig sessionEventOptionAssignmentDaoConfig;
    private final DaoConfig navigationTodoAssignmentDaoConfig;
    private final DaoConfig todoContentItemDaoConfig;
    private final DaoConfig navigationUserAssignmentDaoConfig;
    private final DaoConfig navigationUserGroupAssignmentDaoConfig;
    private final DaoConfig firstCallDaoConfig;
    private final DaoConfig stringResourceItemDaoConfig;
    private final DaoConfig stringContentItemDaoConfig;
    private final DaoConfig organizationItemDaoConfig;
    private final DaoConfig addressItemDaoConfig;

    /**
     * One DAO per entity. Each is bound to the matching config above and to this session, and is
     * created exactly once in the constructor.
     */
    private final NavigationItemDao navigationItemDao;
    private final ExternalAuthConfigurationItemDao externalAuthConfigurationItemDao;
    private final AppConfigurationDao appConfigurationDao;
    private final AppInstanceDao appInstanceDao;
    private final HeaderItemDao headerItemDao;
    private final DashboardConfigurationDao dashboardConfigurationDao;
    private final DashboardContentItemDao dashboardContentItemDao;
    private final DashboardItemAssignmentDao dashboardItemAssignmentDao;
    private final ContentActionAssignmentDao contentActionAssignmentDao;
    private final NavigationContentAssignmentDao navigationContentAssignmentDao;
    private final ContentMenuAssignmentDao contentMenuAssignmentDao;
    private final ContentOptionAssignmentDao contentOptionAssignmentDao;
    private final NavigationFormAssignmentDao navigationFormAssignmentDao;
    private final OrganizationActionAssignmentDao organizationActionAssignmentDao;
    private final NavigationOrganizationAssignmentDao navigationOrganizationAssignmentDao;
    private final OrganizationMenuAssignmentDao organizationMenuAssignmentDao;
    private final OrganizationOptionAssignmentDao organizationOptionAssignmentDao;
    private final NavigationSessionEventAssignmentDao navigationSessionEventAssignmentDao;
    private final SessionEventFeedbackAssignmentDao sessionEventFeedbackAssignmentDao;
    private final SessionEventOptionAssignmentDao sessionEventOptionAssignmentDao;
    private final NavigationTodoAssignmentDao navigationTodoAssignmentDao;
    private final TodoContentItemDao todoContentItemDao;
    private final NavigationUserAssignmentDao navigationUserAssignmentDao;
    private final NavigationUserGroupAssignmentDao navigationUserGroupAssignmentDao;
    private final FirstCallDao firstCallDao;
    private final StringResourceItemDao stringResourceItemDao;
    private final StringContentItemDao stringContentItemDao;
    private final OrganizationItemDao organizationItemDao;
    private final AddressItemDao addressItemDao;

    /**
     * Expects daoConfigMap to hold an entry for every DAO class listed below, as DaoMaster's
     * constructor provides. A missing key makes the matching get(...).clone() line throw. The
     * order is configs first, then DAOs, then registration, because each step uses what the step
     * before it produced.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the master's shared config untouched. Starting the scope on the copy gives
        // this session a cache of its own, so with two sessions, loading NavigationItem id 5 in
        // each yields two distinct objects.
        navigationItemDaoConfig = daoConfigMap.get(NavigationItemDao.class).clone();
        // The caching mode comes from the type argument. DaoMaster.newSession() passes
        // IdentityScopeType.Session, and newSession(type) passes whatever the caller chose.
        navigationItemDaoConfig.initIdentityScope(type);

        externalAuthConfigurationItemDaoConfig = daoConfigMap.get(ExternalAuthConfigurationItemDao.class).clone();
        externalAuthConfigurationItemDaoConfig.initIdentityScope(type);

        appConfigurationDaoConfig = daoConfigMap.get(AppConfigurationDao.class).clone();
        appConfigurationDaoConfig.initIdentityScope(type);

        appInstanceDaoConfig = daoConfigMap.get(AppInstanceDao.class).clone();
        appInstanceDaoConfig.initIdentityScope(type);

        headerItemDaoConfig = daoConfigMap.get(HeaderItemDao.class).clone();
        headerItemDaoConfig.initIdentityScope(type);

        dashboardConfigurationDaoConfig = daoConfigMap.get(DashboardConfigurationDao.class).clone();
        dashboardConfigurationDaoConfig.initIdentityScope(type);

        dashboardContentItemDaoConfig = daoConfigMap.get(DashboardContentItemDao.class).clone();
        dashboardContentItemDaoConfig.initIdentityScope(type);

        dashboardItemAssignmentDaoConfig = daoConfigMap.get(DashboardItemAssignmentDao.class).clone();
        dashboardItemAssignmentDaoConfig.initIdentityScope(type);

        contentActionAssignmentDaoConfig = daoConfigMap.get(ContentActionAssignmentDao.class).clone();
        contentActionAssignmentDaoConfig.initIdentityScope(type);

        navigationContentAssignmentDaoConfig = daoConfigMap.get(NavigationContentAssignmentDao.class).clone();
        navigationContentAssignmentDaoConfig.initIdentityScope(type);

        contentMenuAssignmentDaoConfig = daoConfigMap.get(ContentMenuAssignmentDao.class).clone();
        contentMenuAssignmentDaoConfig.initIdentityScope(type);

        // This config comes from DaoMaster's registration of ContentOptionAssignmentDao. Its cache
        // holds the assignment objects returned by the NavigationItem relation query.
        contentOptionAssignmentDaoConfig = daoConfigMap.get(ContentOptionAssignmentDao.class).clone();
        contentOptionAssignmentDaoConfig.initIdentityScope(type);

        navigationFormAssignmentDaoConfig = daoConfigMap.get(NavigationFormAssignmentDao.class).clone();
        navigationFormAssignmentDaoConfig.initIdentityScope(type);

        organizationActionAssignmentDaoConfig = daoConfigMap.get(OrganizationActionAssignmentDao.class).clone();
        organizationActionAssignmentDaoConfig.initIdentityScope(type);

        navigationOrganizationAssignmentDaoConfig = daoConfigMap.get(NavigationOrganizationAssignmentDao.class).clone();
        navigationOrganizationAssignmentDaoConfig.initIdentityScope(type);

        organizationMenuAssignmentDaoConfig = daoConfigMap.get(OrganizationMenuAssignmentDao.class).clone();
        organizationMenuAssignmentDaoConfig.initIdentityScope(type);

        organizationOptionAssignmentDaoConfig = daoConfigMap.get(OrganizationOptionAssignmentDao.class).clone();
        organizationOptionAssignmentDaoConfig.initIdentityScope(type);

        navigationSessionEventAssignmentDaoConfig = daoConfigMap.get(NavigationSessionEventAssignmentDao.class).clone();
        navigationSessionEventAssignmentDaoConfig.initIdentityScope(type);

        sessionEventFeedbackAssignmentDaoConfig = daoConfigMap.get(SessionEventFeedbackAssignmentDao.class).clone();
        sessionEventFeedbackAssignmentDaoConfig.initIdentityScope(type);

        sessionEventOptionAssignmentDaoConfig = daoConfigMap.get(SessionEventOptionAssignmentDao.class).clone();
        sessionEventOptionAssignmentDaoConfig.initIdentityScope(type);

        navigationTodoAssignmentDaoConfig = daoConfigMap.get(NavigationTodoAssignmentDao.class).clone();
        navigationTodoAssignmentDaoConfig.initIdentityScope(type);

        todoContentItemDaoConfig = daoConfigMap.get(TodoContentItemDao.class).clone();
        todoContentItemDaoConfig.initIdentityScope(type);

        navigationUserAssignmentDaoConfig = daoConfigMap.get(NavigationUserAssignmentDao.class).clone();
        navigationUserAssignmentDaoConfig.initIdentityScope(type);

        navigationUserGroupAssignmentDaoConfig = daoConfigMap.get(NavigationUserGroupAssignmentDao.class).clone();
        navigationUserGroupAssignmentDaoConfig.initIdentityScope(type);

        firstCallDaoConfig = daoConfigMap.get(FirstCallDao.class).clone();
        firstCallDaoConfig.initIdentityScope(type);

        stringResourceItemDaoConfig = daoConfigMap.get(StringResourceItemDao.class).clone();
        stringResourceItemDaoConfig.initIdentityScope(type);

        stringContentItemDaoConfig = daoConfigMap.get(StringContentItemDao.class).clone();
        stringContentItemDaoConfig.initIdentityScope(type);

        organizationItemDaoConfig = daoConfigMap.get(OrganizationItemDao.class).clone();
        organizationItemDaoConfig.initIdentityScope(type);

        // This is the last config. Every config must be ready before the DAO constructors below
        // read them.
        addressItemDaoConfig = daoConfigMap.get(AddressItemDao.class).clone();
        addressItemDaoConfig.initIdentityScope(type);

        // Each DAO receives its own cloned config and this session, so its reads and writes go
        // through this session's cache, and relation lookups can reach the other DAOs through the
        // session.
        navigationItemDao = new NavigationItemDao(navigationItemDaoConfig, this);
        externalAuthConfigurationItemDao = new ExternalAuthConfigurationItemDao(externalAuthConfigurationItemDaoConfig, this);
        appConfigurationDao = new AppConfigurationDao(appConfigurationDaoConfig, this);
        appInstanceDao = new AppInstanceDao(appInstanceDaoConfig, this);
        headerItemDao = new HeaderItemDao(headerItemDaoConfig, this);
        dashboardConfigurationDao = new DashboardConfigurationDao(dashboardConfigurationDaoConfig, this);
        dashboardContentItemDao = new DashboardContentItemDao(dashboardContentItemDaoConfig, this);
        dashboardItemAssignmentDao = new DashboardItemAssignmentDao(dashboardItemAssignmentDaoConfig, this);
        contentActionAssignmentDao = new ContentActionAssignmentDao(contentActionAssignmentDaoConfig, this);
        navigationContentAssignmentDao = new NavigationContentAssignmentDao(navigationContentAssignmentDaoConfig, this);
        contentMenuAssignmentDao = new ContentMenuAssignmentDao(contentMenuAssignmentDaoConfig, this);
        // Goes through ContentOptionAssignmentDao's two-argument constructor, which passes config
        // and session on to NavigationAssignmentDao.
        contentOptionAssignmentDao = new ContentOptionAssignmentDao(contentOptionAssignmentDaoConfig, this);
        navigationFormAssignmentDao = new NavigationFormAssignmentDao(navigationFormAssignmentDaoConfig, this);
        organizationActionAssignmentDao = new OrganizationActionAssignmentDao(organizationActionAssignmentDaoConfig, this);
        navigationOrganizationAssignmentDao = new NavigationOrganizationAssignmentDao(navigationOrganizationAssignmentDaoConfig, this);
        organizationMenuAssignmentDao = new OrganizationMenuAssignmentDao(organizationMenuAssignmentDaoConfig, this);
        organizationOptionAssignmentDao = new OrganizationOptionAssignmentDao(organizationOptionAssignmentDaoConfig, this);
        navigationSessionEventAssignmentDao = new NavigationSessionEventAssignmentDao(navigationSessionEventAssignmentDaoConfig, this);
        sessionEventFeedbackAssignmentDao = new SessionEventFeedbackAssignmentDao(sessionEventFeedbackAssignmentDaoConfig, this);
        sessionEventOptionAssignmentDao = new SessionEventOptionAssignmentDao(sessionEventOptionAssignmentDaoConfig, this);
        navigationTodoAssignmentDao = new NavigationTodoAssignmentDao(navigationTodoAssignmentDaoConfig, this);
        todoContentItemDao = new TodoContentItemDao(todoContentItemDaoConfig, this);
        navigationUserAssignmentDao = new NavigationUserAssignmentDao(navigationUserAssignmentDaoConfig, this);
        navigationUserGroupAssignmentDao = new NavigationUserGroupAssignmentDao(navigationUserGroupAssignmentDaoConfig, this);
        firstCallDao = new FirstCallDao(firstCallDaoConfig, this);
        stringResourceItemDao = new StringResourceItemDao(stringResourceItemDaoConfig, this);
        stringContentItemDao = new StringContentItemDao(stringContentItemDaoConfig, this);
        organizationItemDao = new OrganizationItemDao(organizationItemDaoConfig, this);
        addressItemDao = new AddressItemDao(addressItemDaoConfig, this);

        // Maps each entity class to its DAO. The session's generic entity methods, such as
        // insert(entity) or load(class, key), look the DAO up here by class, so an entity missing
        // from this list cannot be handled through those methods.
        registerDao(NavigationItem.class, navigationItemDao);
        registerDao(ExternalAuthConfigurationItem.class, externalAuthConfigurationItemDao);
        registerDao(AppConfiguration.class, appConfigurationDao);
        registerDao(AppInstance.class, appInstanceDao);
        registerDao(HeaderItem.class, headerItemDao);
        registerDao(DashboardConfiguration.class, dashboardConfigurationDao);
        registerDao(DashboardContentItem.class, dashboardContentItemDao);
        registerDao(DashboardItemAssignment.class, dashboardItemAssignmentDao);
        registerDao(ContentActionAssignment.class, contentActionAssignmentDao);
        registerDao(NavigationContentAssignment.class, navigationContentAssignmentDao);
        registerDao(ContentMenuAssignment.class, contentMenuAssignmentDao);
        registerDao(ContentOptionAssignment.class, contentOptionAssignmentDao);
        registerDao(NavigationFormAssignment.class, navigationFormAssignmentDao);
        registerDao(OrganizationActionAssignment.class, organizationActionAssignmentDao);
        registerDao(NavigationOrganizationAssignment.class, navigationOrganizationAssignmentDao);
        registerDao(OrganizationMenuAssignment.class, organizationMenuAssignmentDao);
        registerDao(OrganizationOptionAssignment.class, organizationOptionAssignmentDao);
        registerDao(NavigationSessionEventAssignment.class, navigationSessionEventAssignmentDao);
        registerDao(SessionEventFeedbackAssignment.class, sessionEventFeedbackAssignmentDao);
        registerDao(SessionEventOptionAssignment.class, sessionEventOptionAssignmentDao);
        registerDao(NavigationTodoAssignment.class, navigationTodoAssignmentDao);
        registerDao(TodoContentItem.class, todoContentItemDao);
        registerDao(NavigationUserAssignment.class, navigationUserAssignmentDao);
        registerDao(NavigationUserGroupAssignment.class, navigationUserGroupAssignmentDao);
        registerDao(FirstCall.class, firstCallDao);
        registerDao(StringResourceItem.class, stringResourceItemDao);
        registerDao(StringContentItem.class, stringContentItemDao);
        registerDao(OrganizationItem.class, organizationItemDao);
        // Registration comes after construction because registerDao needs the finished DAO
        // instance.
        registerDao(AddressItem.class, addressItemDao);
    }

    /** Clears the identity scope of every DAO. */
    public void clear() {
        // Only the cached objects are dropped, and database rows are untouched. Objects already
        // handed out stay in the caller's hands, but a later load of the same id builds a new
        // object instead of returning the old one.
        navigationItemDaoConfig.clearIdentityScope();
        externalAuthConfigurationItemDaoConfig.clearIdentityScope();
        appConfigurationDaoConfig.clearIdentityScope();
        appInstanceDaoConfig.clearIdentityScope();
        headerItemDaoConfig.clearIdentityScope();
        dashboardConfigurationDaoConfig.clearIdentityScope();
        dashboardContentItemDaoConfig.clearIdentityScope();
        dashboardItemAssignmentDaoConfig.clearIdentityScope();
        contentActionAssignmentDaoConfig.clearIdentityScope();
        navigationContentAssignmentDaoConfig.clearIdentityScope();
        contentMenuAssignmentDaoConfig.clearIdentityScope();
        contentOptionAssignmentDaoConfig.clearIdentityScope();
        navigationFormAssignmentDaoConfig.clearIdentityScope();
        organizationActionAssignmentDaoConfig.clearIdentityScope();
        navigationOrganizationAssignmentDaoConfig.clearIdentityScope();
        organizationMenuAssignmentDaoConfig.clearIdentityScope();
        organizationOptionAssignmentDaoConfig.clearIdentityScope();
        navigationSessionEventAssignmentDaoConfig.clearIdentityScope();
        sessionEventFeedbackAssignmentDaoConfig.clearIdentityScope();
        sessionEventOptionAssignmentDaoConfig.clearIdentityScope();
        navigationTodoAssignmentDaoConfig.clearIdentityScope();
        todoContentItemDaoConfig.clearIdentityScope();
        navigationUserAssignmentDaoConfig.clearIdentityScope();
        navigationUserGroupAssignmentDaoConfig.clearIdentityScope();
        firstCallDaoConfig.clearIdentityScope();
        stringResourceItemDaoConfig.clearIdentityScope();
        stringContentItemDaoConfig.clearIdentityScope();
        organizationItemDaoConfig.clearIdentityScope();
        // Covers all 29 configs, so after clear() no DAO of this session can return a previously
        // cached object.
        addressItemDaoConfig.clearIdentityScope();
    }

    /**
     * Always returns the instance built in the constructor. Every caller of this session shares it
     * and its identity cache.
     */
    public NavigationItemDao getNavigationItemDao() {
        return navigationItemDao;
    }

    public ExternalAuthConfigurationItemDao getExternalAuthConfigurationItemDao() {
        return externalAuthConfigurationItemDao;
    }

    public AppConfigurationDao getAppConfigurationDao() {
        return appConfigurationDao;
    }

    public AppInstanceDao getAppInstanceDao() {
        return appInstanceDao;
    }

    public HeaderItemDao getHeaderItemDao() {
        return headerItemDao;
    }

    public DashboardConfigurationDao getDashboardConfigurationDao() {
        return dashboardConfigurationDao;
    }

    public DashboardContentItemDao getDashboardContentItemDao() {
        return dashboardContentItemDao;
    }

    /**
     * Like the other getters, never builds a new DAO. Obtaining it twice gives the same object.
     */
    public DashboardItemAssignmentDao getDashboardItemAssignmentDao() {
        return dashboardItemAssignmentDao;
    }

    public ContentActionAssignmentDao getContentActionAssignmentDao() {
        return contentActionAssignmentDao;
    }

    public NavigationContentAssignmentDao getNavigationContentAssignmentDao() {
        return navigationContentAssignmentDao;
    }

    public ContentMenuAssignmentDao getContentMenuAssignmentDao() {
        return contentMenuAssignmentDao;
    }

    /**
     * Returns the DAO whose relation query serves the NavigationItem's content option assignments
     * within this session.
     */
    public ContentOptionAssignmentDao getContentOptionAssignmentDao() {
        return contentOptionAssignmentDao;
    }

    public NavigationFormAssignmentDao getNavigationFormAssignmentDao() {
        return navigationFormAssignmentDao;
    }

    public OrganizationActionAssignmentDao getOrganizationActionAssignmentDao() {
        return organizationActionAssignmentDao;
    }

    public NavigationOrganizationAssignmentDao getNavigationOrganizationAssignmentDao() {
        return navigationOrganizationAssignmentDao;
    }

    public OrganizationMenuAssignmentDao getOrganizationMenuAssignmentDao() {
        return organizationMenuAssignmentDao;
    }

    public OrganizationOptionAssignmentDao getOrganizationOptionAssignmentDao() {
        return organizationOptionAssignmentDao;
    }

    public NavigationSessionEventAssignmentDao getNavigationSessionEventAssignmentDao() {
        return navigationSessionEventAssignmentDao;
    }

    public SessionEventFeedbackAssignmentDao getSessionEventFeedbackAssignmentDao() {
        return sessionEventFeedbackAssignmentDao;
    }

    public SessionEventOptionAssignmentDao getSessionEventOptionAssignmentDao() {
        return sessionEventOptionAssignmentDao;
    }

    public NavigationTodoAssignmentDao getNavigationTodoAssignmentDao() {
        return navigationTodoAssignmentDao;
    }

    public TodoContentItemDao getTodoContentItemDao() {
        return todoContentItemDao;
    }

    public NavigationUserAssignmentDao getNavigationUserAssignmentDao() {
        return navigationUserAssignmentDao;
    }

    public NavigationUserGroupAssignmentDao getNavigationUserGroupAssignmentDao() {
        return navigationUserGroupAssignmentDao;
    }

    /**
     * Returns the same session-bound DAO on every call, as with the other getters.
     */
    public FirstCallDao getFirstCallDao() {
        return firstCallDao;
    }

    public StringResourceItemDao getStringResourceItemDao() {
        return stringResourceItemDao;
    }

    public StringContentItemDao getStringContentItemDao() {
        return stringContentItemDao;
    }

    public OrganizationItemDao getOrganizationItemDao() {
        return organizationItemDao;
    }

    /**
     * Returns the last of the DAOs built in the constructor. New entities need a getter here as
     * well as a field, a config block and registration.
     */
    public AddressItemDao getAddressItemDao() {
        return addressItemDao;
    }

}

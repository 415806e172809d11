/*
 * Turns one backend JSON answer into database rows and then reports the outcome on the event bus.
 * executeContent picks the path by entity class and parses the JSON before any transaction starts.
 * It then runs the whole replacement inside one greenDAO transaction. For a configuration,
 * insertAppConfiguration empties the tables, inserts the top-level rows and walks the app
 * instances. For every instance, the same "items" array is read twice: once as NavigationItem
 * trees for insertNavigationItem and once as raw objects for insertOrganizations, both of which
 * recurse through nested items.
 */
package de.almelor.project.android.core.database;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.events.DatabaseEvent;
import de.almelor.project.android.helper.JsonHelper;

import app.core.AppContext;

import java.util.List;

/**
 * Stores a JSON answer of the backend and then posts a DatabaseEvent with the given event type.
 * Supported entity classes: FirstCall (the stored first call is replaced) and AppConfiguration (the
 * stored configuration with its app instances, navigation items, headers, external auth
 * configurations, string resources, dashboards and the organizations of navigation items with
 * their addresses is replaced). All writes run in one transaction: on any failure nothing is
 * changed and the event reports no success.
 */
public class SO_DatabaseInsertTask {

    /**
     * Kept unparsed until executeContent, so malformed JSON becomes a failed event there rather
     * than an exception in the constructor.
     */
    private final String json;
    /**
     * Compared by identity with FirstCall.class and AppConfiguration.class. Any other class ends
     * in the IllegalArgumentException below and a failed event.
     */
    private final Class<?> entityClass;
    /**
     * Handed unchanged to DatabaseEvent, so listeners can tell which load finished.
     */
    private final int eventType;

    public SO_DatabaseInsertTask(String json, Class<?> entityClass, int eventType) {
        this.json = json;
        this.entityClass = entityClass;
        this.eventType = eventType;
    }

    /**
     * Runs on the calling thread; the event is posted before this returns.
     */
    public void executeContent() {
        // Assigned exactly once on either path. The event is posted after the try/catch, so every
        // call produces exactly one event, even on failure.
        boolean success;
        try {
            final DaoSession session = CoreApplication.openSession();
            if (session == null) {
                // Thrown into the catch below so that a missing session becomes a failed event
                // with a message.
                throw new IllegalStateException("No database session");
            }
            // Its Gson has NavigationItem.CustomDeserializer registered.
            final Gson gson = CoreApplication.getGson();

            if (entityClass == FirstCall.class) {
                // Parsed before runInTx. A parse error therefore stops before the transaction, and
                // the stored first call stays.
                final FirstCall firstCall = gson.fromJson(json, FirstCall.class);
                // runInTx commits only if the runnable returns. If the insert throws, the
                // deleteAll is rolled back and the exception reaches the catch below.
                session.runInTx(new Runnable() {
                    @Override
                    public void run() {
                        // Only the latest first call is kept.
                        session.getFirstCallDao().deleteAll();
                        session.getFirstCallDao().insert(firstCall);
                    }
                });
            } else if (entityClass == AppConfiguration.class) {
                // Parsed as a tree, not as AppConfiguration, because its parts are picked out
                // field by field and go to different tables.
                final JsonObject root = gson.fromJson(json, JsonObject.class);
                session.runInTx(new Runnable() {
                    @Override
                    public void run() {
                        insertAppConfiguration(session, gson, root);
                    }
                });
            } else {
                throw new IllegalArgumentException("Unsupported entity class " + entityClass);
            }
            success = true;
        } catch (Exception e) {
            // Only printed; the failure reaches callers only as success false in the event.
            e.printStackTrace();
            success = false;
        }
        // Posted on the calling thread after the transaction has ended, so listeners see either
        // all new rows or the old ones.
        AppContext.getEventBus().post(new DatabaseEvent(eventType, success));
    }

    /**
     * Runs inside the caller's transaction; any exception here rolls back the deletes as well. The
     * configuration is inserted before everything else so that its id is ready for the external
     * auth items and the app instances.
     */
    private static void insertAppConfiguration(DaoSession session, Gson gson, JsonObject root) {
        // insertOrReplace only overwrites rows with the same id, so entries missing from the new
        // JSON would stay without these deletes.
        session.getAppConfigurationDao().deleteAll();
        session.getAppInstanceDao().deleteAll();
        session.getNavigationItemDao().deleteAll();
        session.getHeaderItemDao().deleteAll();
        session.getExternalAuthConfigurationItemDao().deleteAll();
        session.getStringResourceItemDao().deleteAll();
        // Emptied as well: the assignments have no id in the JSON, so keeping the old rows would
        // add a second assignment per dashboard item on every load.
        session.getDashboardConfigurationDao().deleteAll();
        session.getDashboardContentItemDao().deleteAll();
        session.getDashboardItemAssignmentDao().deleteAll();
        session.getOrganizationItemDao().deleteAll();
        session.getAddressItemDao().deleteAll();
        session.getNavigationOrganizationAssignmentDao().deleteAll();

        // Nested parts are converted from their JSON elements with the same Gson. The TypeToken
        // subclasses supply the generic list types that Java erases at runtime.
        AppConfiguration configuration = new AppConfiguration(
                JsonHelper.getLong(root, "id"),
                JsonHelper.getString(root, "name"),
                JsonHelper.getInt(root, "twofactorenabled", 0),
                JsonHelper.getInt(root, "loginrequired", 0),
                JsonHelper.getLong(root, "credentialnavigationitemid"),
                gson.fromJson(JsonHelper.getElement(root, "theme"), AppTheme.class),
                gson.<List<DemoLoginUser>>fromJson(JsonHelper.getElement(root, "demousers"),
                        new TypeToken<List<DemoLoginUser>>() {}.getType()),
                gson.fromJson(JsonHelper.getElement(root, "passwordcomplexity"), PasswordComplexityItem.class),
                gson.<List<URLEntryIDItem>>fromJson(JsonHelper.getElement(root, "urlentries"),
                        new TypeToken<List<URLEntryIDItem>>() {}.getType()),
                gson.fromJson(JsonHelper.getElement(root, "startdialog"), AppStartDialog.class),
                gson.<List<String>>fromJson(JsonHelper.getElement(root, "trusteddomains"),
                        new TypeToken<List<String>>() {}.getType()));
        session.getAppConfigurationDao().insertOrReplace(configuration);
        // Read after the insert and used as the foreign key of the external auth items and the app
        // instances below.
        Long configurationId = configuration.getId();

        for (ExternalAuthConfigurationItem item : JsonHelper.getList(root, "externalauthconfigurationitems",
                data -> gson.fromJson(data, ExternalAuthConfigurationItem.class))) {
            // The items in the JSON carry no link to their configuration, so it is set before each
            // insert.
            item.setAppconfigurationid(configurationId);
            session.getExternalAuthConfigurationItemDao().insertOrReplace(item);
        }

        for (StringResourceItem item : JsonHelper.getList(root, "strings",
                data -> gson.fromJson(data, StringResourceItem.class))) {
            session.getStringResourceItemDao().insertOrReplace(item);
        }

        // The top-level "items" are app instances; each instance's own "items" are its navigation
        // items.
        for (JsonObject instanceObject : JsonHelper.getList(root, "items",
                data -> gson.fromJson(data, JsonObject.class))) {
            AppInstance instance = new AppInstance(
                    JsonHelper.getLong(instanceObject, "id"),
                    JsonHelper.getString(instanceObject, "name"),
                    JsonHelper.getInt(instanceObject, "sortid"),
                    configurationId);
            session.getAppInstanceDao().insertOrReplace(instance);

            // Navigation items are stored before their organizations. Their ids come from the same
            // JSON objects that insertOrganizations reads next.
            for (NavigationItem item : JsonHelper.getList(instanceObject, "items",
                    data -> gson.fromJson(data, NavigationItem.class))) {
                // The null parent marks these as top-level items of the instance.
                insertNavigationItem(session, item, instance.getId(), null);
            }
            // The same array is read again as raw objects, because the NavigationItem deserializer
            // drops "organizations".
            for (JsonObject itemObject : JsonHelper.getList(instanceObject, "items",
                    data -> gson.fromJson(data, JsonObject.class))) {
                insertOrganizations(session, gson, itemObject);
            }
        }

        for (JsonObject dashboardObject : JsonHelper.getList(root, "dashboards",
                data -> gson.fromJson(data, JsonObject.class))) {
            DashboardConfiguration dashboard = new DashboardConfiguration(
                    JsonHelper.getLong(dashboardObject, "id"),
                    JsonHelper.getString(dashboardObject, "title"));
            session.getDashboardConfigurationDao().insertOrReplace(dashboard);

            for (DashboardContentItem contentItem : JsonHelper.getList(dashboardObject, "items",
                    data -> gson.fromJson(data, DashboardContentItem.class))) {
                // Links the content item to its dashboard; the JSON nests the items instead of
                // naming the dashboard.
                contentItem.setDashboardgroupid(dashboard.getId());
                session.getDashboardContentItemDao().insertOrReplace(contentItem);
                // The assignment has a null id, so each load adds a new row. It copies the content
                // item's sortid; for example, content item 4 with sortid 2 on dashboard 9 gives
                // the assignment (9, 4, 2).
                session.getDashboardItemAssignmentDao().insertOrReplace(new DashboardItemAssignment(
                        null, dashboard.getId(), contentItem.getId(), contentItem.getSortid()));
            }
        }
    }

    /**
     * Stores the "organizations" of a navigation item's JSON object (NavigationItem's deserializer
     * skips them), each with its addresses and an assignment to the item (sortid of the
     * organization), then those of the items nested in it.
     */
    private static void insertOrganizations(DaoSession session, Gson gson, JsonObject itemObject) {
        // The same id that insertNavigationItem stored for this item, so the assignment points at
        // an existing navigation row.
        Long navigationItemId = JsonHelper.getLong(itemObject, "id");
        for (JsonObject organizationObject : JsonHelper.getList(itemObject, "organizations",
                data -> gson.fromJson(data, JsonObject.class))) {
            OrganizationItem organization = new OrganizationItem(
                    JsonHelper.getLong(organizationObject, "id"),
                    JsonHelper.getInt(organizationObject, "sortid"));
            session.getOrganizationItemDao().insertOrReplace(organization);
            // A null id makes a new assignment row per load. It links the organization to this
            // item and copies the organization's sortid.
            session.getNavigationOrganizationAssignmentDao().insertOrReplace(new NavigationOrganizationAssignment(
                    null, navigationItemId, organization.getId(), organization.getSortid()));

            for (AddressItem address : JsonHelper.getList(organizationObject, "addresses",
                    data -> gson.fromJson(data, AddressItem.class))) {
                // Addresses are nested under their organization in the JSON, so the foreign key is
                // set here.
                address.setOrganizationitemid(organization.getId());
                session.getAddressItemDao().insertOrReplace(address);
            }
        }
        // Recurses over nested "items" in the same way insertNavigationItem walks children, so
        // organizations at any depth are stored.
        for (JsonObject childObject : JsonHelper.getList(itemObject, "items",
                data -> gson.fromJson(data, JsonObject.class))) {
            insertOrganizations(session, gson, childObject);
        }
    }

    /**
     * Stores item, its header and, recursively, its children. The JSON carries neither foreign
     * key, so both are set here: every item of an app instance gets its id, and children get the
     * id of the item they are nested in (top-level items get null). hideheader and delete stay
     * null.
     */
    private static void insertNavigationItem(DaoSession session, NavigationItem item, Long appInstanceId,
            Long parentId) {
        // A reference stub such as {"id": 5} carries no data and must not overwrite the item.
        if (item.isIdOnly()) {
            // Returning here also skips the stub's header and children.
            return;
        }
        // Both keys are set before the insert so that the row is written with them.
        item.setAppinstanceitemid(appInstanceId);
        item.setParentnavigationitemid(parentId);
        session.getNavigationItemDao().insertOrReplace(item);

        HeaderItem header = item.getHeader();
        if (header != null) {
            // Uses the item's id as it is after its own insert.
            header.setNavigationitemid(item.getId());
            session.getHeaderItemDao().insertOrReplace(header);
        }

        // Set by the deserializer, so this list is read without a query.
        for (NavigationItem child : item.getItems()) {
            // appInstanceId stays the same down the tree, while the parent becomes this item. For
            // example, with instance 7, item 10 containing 11, which contains 12, the rows get
            // parents null, 10 and 11, all with instance 7.
            insertNavigationItem(session, child, appInstanceId, item.getId());
        }
    }
}

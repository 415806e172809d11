/*
 * Builds the navigation drawer header from stored data and keeps it in step with the user's
 * choices. buildHeader picks a layout by sign-in state and reads the selected configuration and
 * instance ids from preferences. It loads rows through a greenDAO session, fills the image, title,
 * subtitle and cloud-storage button, and then adds a dashboard entry and one switch button per app
 * instance when there is more than one. A click on a switch button reloads that instance's
 * top-level navigation items, rebuilds the drawer list and moves the selection, tracked in
 * selectedInstanceButton and selectedInstanceId. The cloud-storage button stores its login state
 * as a Boolean view tag: updateFoxdoxState writes it and toggleFoxdoxLogin reads it, so the update
 * has to run before the first click.
 */
package de.almelor.project.android.core.navigation.drawer;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.database.AppConfiguration;
import de.almelor.project.android.core.database.AppInstance;
import de.almelor.project.android.core.database.DaoSession;
import de.almelor.project.android.core.database.DashboardConfiguration;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.events.DatabaseEvent;
import de.almelor.project.android.core.navigation.NavigationFragmentFactory;
import de.almelor.project.android.core.stringresources.StringResources;
import de.almelor.project.android.helper.ImageLoader;

import app.cloudstorage.auth.CloudStorageAuthPresenter;
import app.cloudstorage.login.CloudStorageLoginFragment;
import app.core.AppContext;
import app.core.FoxdoxLoginState;
import app.core.navigation.PageNavigationAction;
import app.framework.android.common.application.AppDatabaseHolder;

import de.almelor.project.android.core.R;
import app.ui.navigation.drawer.scrollview.NavigationDrawerScrollView;
import app.ui.events.HeaderImageClickEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.AbstractDao;

/**
 * The navigation drawer header, running with {@link NavigationDrawerScrollView}.
 */
public class NavigationDrawerHeader extends NavigationDrawerScrollView {

    /**
     * The first stored dashboard configuration, or null when there is none. onDatabaseEvent checks
     * it to know whether a dashboard entry was added.
     */
    protected DashboardConfiguration dashboardConfiguration = null;

    /**
     * The switch button shown as selected. The click handler compares it by identity to ignore
     * taps on the active instance.
     */
    protected TextView selectedInstanceButton;
    /**
     * Starts from the stored preference on each build and then follows header clicks. This class
     * never writes it back to preferences.
     */
    protected long selectedInstanceId;

    public NavigationDrawerHeader(Context context) {
        super(context);
    }

    /**
     * Builds an in-memory navigation item with the fixed id -86 and the dashboard type, marked
     * enabled and not opened externally. Its title is the localized dashboard string.
     */
    public static NavigationFragmentFactory createDashboardItem(Context context) {
        NavigationItem dbItem = new NavigationItem();
        dbItem.setId(-86L);
        dbItem.setTitle(StringResources.getString("STR_Dashboard", context));
        dbItem.setImage("icon_dashboard");
        dbItem.setType(NavigationFragmentFactory.TYPE_DASHBOARD);
        dbItem.setTablettype(1);
        dbItem.setEnabled(1);
        dbItem.setOpenexternal(0);
        return NavigationFragmentFactory.from(dbItem);
    }

    @Override
    protected void buildHeader() {
        // Old children are removed first so that a rebuild does not stack a second header under
        // the first.
        if (headerContainer.getChildCount() > 0) {
            headerContainer.removeAllViews();
        }

        final LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final RelativeLayout headerLayout;
        // The noauth layout is used when no user is signed in; the title, image and buttons below
        // are only filled in when one is.
        if (!CoreApplication.isAuthenticated()) {
            // Inflated with the header as the parent for layout parameters but not attached yet;
            // it is added to headerContainer further down.
            headerLayout = (RelativeLayout) layoutInflater.inflate(R.layout.layout_header_scrollview_noauth_default, this, false);
        } else {
            headerLayout = (RelativeLayout) layoutInflater.inflate(R.layout.layout_header_scrollview_default, this, false);
        }

        if (headerLayout != null) {
            // 0 means no stored selection; for the configuration this falls back to the
            // first stored one.
            long appconfigurationid = AppContext.getPreferences().getLong("selectedAppConfiguration", 0);
            long appinstanceid = AppContext.getPreferences().getLong("selectedAppInstance", 0);

            // Each rebuild resets the temporary selection to the stored instance, dropping any
            // earlier in-header choice.
            this.selectedInstanceId = appinstanceid;

            final DaoSession session = CoreApplication.openSession();

            AbstractDao<AppConfiguration, Long> appconfigurationDao = session.getAppConfigurationDao();

            // With 0 the first configuration row is taken via limit(1); otherwise it is loaded by
            // key, which gives null when no row has that id.
            AppConfiguration configuration = (appconfigurationid == 0)
                    ? appconfigurationDao.queryBuilder().limit(1).unique()
                    : appconfigurationDao.load(appconfigurationid);

            // apply primary color to background
            CoreApplication application = (CoreApplication) getContext().getApplicationContext();
            if (application != null) {
                // Uses the configured primaryColor, falling back to the app's primary_color
                // resource when none is configured.
                headerLayout.setBackgroundColor(application.getConfigColor("primaryColor", getResources().getColor(R.color.primary_color)));
            }

            // set title, subtitle, profilebutton and image onyl if app is already logged in
            if (CoreApplication.isAuthenticated()) {
                // set image
                ImageView imageView = headerLayout.findViewById(R.id.default_header_scrollview_image);
                if (imageView != null) {
                    // There are three image sources in order: the header item's drawable, an image
                    // the application loads when cc_enable_header_image_auth is set, and otherwise
                    // ImageLoader with the default user icon as placeholder.
                    if (this.headerItem.getDrawable() != null) {
                        // if no image is set, but the drawable, set it
                        imageView.setImageDrawable(this.headerItem.getDrawable());
                    } else if (getResources().getBoolean(R.bool.cc_enable_header_image_auth)){
                        // else let the application load the image
                        application.loadHeaderImage(imageView);
                    } else {
                        ImageLoader.loadImage(this.context, this.headerItem.getImage(), R.drawable.default_navigation_drawer_user_icon, imageView);
                        // The toolbar tint is set first. When an image path exists or the session
                        // is ready, it is replaced by a fully transparent filter (alpha 0), so
                        // only the plain placeholder stays tinted.
                        imageView.setColorFilter(ContextCompat.getColor(this.context, R.color.default_toolbar_icon_color));
                        // do not colorize a loaded image
                        if (this.headerItem.getImage() != null || CoreApplication.isSessionReady()) {
                            imageView.setColorFilter(Color.argb(0,255,255,255));
                        }
                    }
                    // The header only posts the event; subscribers decide what a tap on the image
                    // does.
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppContext.getEventBus().post(new HeaderImageClickEvent());
                        }
                    });
                }

                // setup foxdox button
                ImageView foxdoxButtonView = headerLayout.findViewById(R.id.default_header_scrollview_foxdoxbutton);
                // updateFoxdoxState runs before the listener is attached, so the Boolean tag that
                // toggleFoxdoxLogin unboxes is already set when the first click arrives.
                if (getResources().getBoolean(R.bool.cc_enable_additional_foxdox_login)){
                    if (foxdoxButtonView != null){
                        updateFoxdoxState(foxdoxButtonView);
                        foxdoxButtonView.setOnClickListener(view -> toggleFoxdoxLogin((ImageView) view));
                    }
                } else {
                    foxdoxButtonView.setVisibility(View.INVISIBLE);
                }

                // set title
                TextView textViewTitle = headerLayout.findViewById(R.id.default_header_scrollview_title);
                if (textViewTitle != null) {
                    if (this.headerItem.getTitle() != null) {
                        // if no title is set, but the text, set it
                        textViewTitle.setText(this.headerItem.getTitle());
                    } else {
                        // else use the default title
                        textViewTitle.setText(StringResources.getString("STR_Default_NavigationDrawerScrollViewTitle", this.context));
                    }
                }

                // set subtitle
                TextView textViewSubtitle = headerLayout.findViewById(R.id.default_header_scrollview_subtitle);
                if (textViewSubtitle != null) {
                    if (this.headerItem.getSubtitle() != null) {
                        // if no subtitle is set, but the text, set it
                        textViewSubtitle.setText(this.headerItem.getSubtitle());
                        textViewSubtitle.setVisibility(View.VISIBLE);
                    } else {
                        // else remove the subtitle
                        textViewSubtitle.setVisibility(View.GONE);
                    }
                }
            }

            RelativeLayout actionContainer = headerLayout.findViewById(R.id.default_header_scrollview_actioncontainer);
            // The container reacts to clicks only when the header item has an action; the listener
            // comes from the base class.
            if (headerItem.hasAction()) {
                actionContainer.setOnClickListener(toggleClickListener);
            }

            headerActionButton = headerLayout.findViewById(R.id.default_header_scrollview_actionbutton);
            if (headerActionButton != null) {
                // The down-arrow button is shown only together with a header action.
                if (this.headerItem.hasAction()) {
                    headerActionButton.setImageResource(R.drawable.icon_header_action_button_down);
                    headerActionButton.setVisibility(View.VISIBLE);
                } else {
                    headerActionButton.setVisibility(View.GONE);
                }
            }

            // The layout is attached before the dashboard and instance containers are looked up
            // through headerContainer.findViewById below, so those lookups search inside this new
            // layout.
            headerContainer.addView(headerLayout);

            // load dashboard
            AbstractDao<DashboardConfiguration, Long> dashboardDao = CoreApplication.openSession().getDashboardConfigurationDao();
            // Each loadAll call reads every dashboard configuration row, and only the first one is
            // kept.
            if (dashboardDao != null && dashboardDao.loadAll() != null) {
                if (dashboardDao.loadAll().size() > 0) {
                    this.dashboardConfiguration = dashboardDao.loadAll().get(0);
                } else {
                    this.dashboardConfiguration = null;
                }
            } else {
                this.dashboardConfiguration = null;
            }

            // do not add extended container if we do not have any instams
            if ((configuration != null && configuration.getItems() != null && configuration.getItems().size() > 1)
                    || this.dashboardConfiguration != null) {
                final LayoutInflater factory = LayoutInflater.from(this.context);

                // display dashboard if any present
                if (this.dashboardConfiguration != null) {
                    // singleItemContainer is made visible before the synthetic dashboard item is
                    // added to the navigation items.
                    this.singleItemContainer = this.headerContainer.findViewById(R.id.default_header_scrollview_dashboardcontainer);
                    this.singleItemContainer.setVisibility(View.VISIBLE);

                    NavigationFragmentFactory item = NavigationDrawerHeader.createDashboardItem(this.context);
                    this.addNavigationItem(item);
                }

                // display configurations if present
                if (configuration != null && configuration.getItems() != null && configuration.getItems().size() > 1) {
                    extraContainer = headerContainer.findViewById(R.id.default_header_scrollview_instancecontainer);
                    extraContainer.setVisibility(View.VISIBLE);

                    if (configuration.getItems() != null && configuration.getItems().size() > 0) {
                        // Sorts the configuration's instance list in place by the natural order of
                        // AppInstance.
                        Collections.sort(configuration.getItems());
                    }
                    for (AppInstance instance : configuration.getItems()) {

                        // the selected state marks the active configuration
                        final TextView headerConfigSwitchButton = (TextView) factory.inflate(R.layout.layout_header_configswitch, extraContainer, false);
                        headerConfigSwitchButton.setText(instance.getName());

                        // hightlight the configuration that is shown currently to the user
                        if (instance.getId() == appinstanceid) {
                            headerConfigSwitchButton.setSelected(true);
                            selectedInstanceButton = headerConfigSwitchButton;
                        }
                        // The tag carries the instance id, which the click handler reads back as a
                        // Long.
                        headerConfigSwitchButton.setTag(instance.getId());

                        headerConfigSwitchButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            // Tapping the button that is already active does nothing.
                            if (selectedInstanceButton == view) return;
                            if (view.getTag() instanceof Long) {
                                    // Uses the session opened when the header was built, not a new
                                    // one.
                                    AppInstance item = session.getAppInstanceDao().load((Long) view.getTag());
                                    if (item != null) {
                                        List<NavigationItem> items = item.getItems();
                                        Collections.sort(items);
                                        // The field is replaced before the size check. For an
                                        // instance without items it stays empty, while the drawer
                                        // is not rebuilt and the selection does not move.
                                        navigationItems = new ArrayList<>();
                                        if (items.size() > 0) {
                                            for (NavigationItem navigationItem : items) {
                                                // Only items without a parent become drawer entries;
                                                // child items are left out.
                                                if (navigationItem.getParentnavigationitem() == null) {
                                                    navigationItems.add(NavigationFragmentFactory.from(navigationItem));
                                                }
                                            }
                                            // Passes true when the user switches back to the
                                            // instance stored in preferences.
                                            buildNavigationItems((Long) view.getTag() == appinstanceid);
                                            selectedInstanceId = (long) view.getTag();
                                            // The old button is deselected before the new one is
                                            // selected, so only one switch button appears active.
                                            if (selectedInstanceButton != null) selectedInstanceButton.setSelected(false); // derselektier
                                            view.setSelected(true); //neu selektieren
                                            selectedInstanceButton = (TextView)view;
                                            // The same list is handed to the secondary theme, so
                                            // it shows the newly chosen instance's items too.
                                            CoreApplication.getThemeSecondary().setNavigationItems(navigationItems);
                                        }
                                    }
                                }
                            }
                        });

                        extraContainer.addView(headerConfigSwitchButton);
                    }
                }
            }
        }
    }

    /**
     * Returns the instance picked in the header during this build, which can differ from the
     * stored preference.
     */
    public long getTemporarySelectedAppInstance() {
        return this.selectedInstanceId;
    }

    // ----------------------------------------------------------------------------------------------------------------------
    // USER INTERFACE
    // ----------------------------------------------------------------------------------------------------------------------
    @Override
    protected void toggleActionContainer() {
        // The instance container's visibility follows the current expanded value and is set before
        // the base class toggles. Without instance buttons, extraContainer may be null and is
        // skipped.
        if ((extraContainer != null)) {
            if (expanded) {
                extraContainer.setVisibility(View.VISIBLE);
            } else {
                extraContainer.setVisibility(View.GONE);
            }
        }
        super.toggleActionContainer();
    }

    @Subscribe
    public void onDatabaseEvent(DatabaseEvent event) {
        // Only event type 1 is handled; every other type is ignored.
        switch (event.getType()) {
            case 1: {
                // The dashboard label exists only when a dashboard configuration was found during
                // the last build.
                if (this.singleItemContainer != null && this.dashboardConfiguration != null) {
                    View dashboardButton = this.singleItemContainer.findViewById(R.id.navigation_drawer_menu_item_label);
                    if (dashboardButton != null) {
                        ((TextView) this.singleItemContainer.findViewById(R.id.navigation_drawer_menu_item_label)).setText(StringResources.getString("STR_Dashboard", this.context));
                    }
                }
                break;
            }
            default: break;
        }
    }

    /**
     * Handles the toggling of the Foxdox Button
     */
    void toggleFoxdoxLogin(ImageView foxdoxButtonView){
        // The auth presenter is fetched again from the app component on each call.
        CloudStorageAuthPresenter cloudStorageAuthPresenter = AppDatabaseHolder.getInstance().getComponent().getAuthPresenter();

        // if foxdox is currently logged in
        if((Boolean) foxdoxButtonView.getTag()){
            // show popup with logout button
            AlertDialog.Builder logoutBuilder = new AlertDialog.Builder(this.context);
            logoutBuilder
                    .setMessage(R.string.logout_foxdox_message)
                    .setTitle(R.string.title_foxdox)
                    .setPositiveButton(R.string.logout, (dialog, id) -> {
                        //logout
                        cloudStorageAuthPresenter.logout();
                        // Refreshes the button right after logout so its color and tag show the
                        // logged-out state.
                        updateFoxdoxState(foxdoxButtonView);
                    })
                    .setNegativeButton(StringResources.getString("STR_Close", this.context), (dialog, id) -> {
                        // nothing
                    });
            AlertDialog dialog = logoutBuilder.create();
            dialog.show();
        }else{
            // close menu
            ((SO_NavigationDrawerActivity) this.getContext()).setDrawerOpen(false);

            // foxdox is currently logged off
            CloudStorageLoginFragment cloudStorageLoginFragment = new CloudStorageLoginFragment();
            cloudStorageLoginFragment.setAuthPresenter(cloudStorageAuthPresenter);
            // The login page opens with no prefilled credentials, shows the forgot-password option
            // and closes itself after authentication.
            cloudStorageLoginFragment.setCredentials(null);
            cloudStorageLoginFragment.setForgotPasswordVisible(true);
            cloudStorageLoginFragment.setFinishOnAuthentication(true);
            // On success the same button is refreshed, which flips its tag to true for the next
            // click.
            cloudStorageLoginFragment.setOnSuccessAction(() -> updateFoxdoxState(foxdoxButtonView));

            // The page is opened by event bus subscribers of PageNavigationAction, not by this
            // view.
            AppContext.getEventBus().post(new PageNavigationAction(cloudStorageLoginFragment, false, true));
        }
    }

    /**
     * Updates the foxdox-Button's icon and color depending on the current login state
     */
    void updateFoxdoxState(ImageView foxdoxButtonView){
        CloudStorageAuthPresenter cloudStorageAuthPresenter = AppDatabaseHolder.getInstance().getComponent().getAuthPresenter();

        // Visibility is reset first because the last branch may have hidden it earlier. Logged in
        // gives the brand color and tag true; an available login gives the accent color and tag
        // false; otherwise the button is hidden with tag false.
        foxdoxButtonView.setVisibility(View.VISIBLE);
        if(FoxdoxLoginState.isLoggedIn(AppContext.getPreferences(), cloudStorageAuthPresenter)){
            foxdoxButtonView.setColorFilter(ContextCompat.getColor(this.context, R.color.foxdox_color));
            foxdoxButtonView.setTag(true);
        }else if(FoxdoxLoginState.isLoginAvailable(AppContext.getPreferences())) {
            foxdoxButtonView.setColorFilter(ContextCompat.getColor(this.context, R.color.accent_color));
            foxdoxButtonView.setTag(false);
        }else{
            foxdoxButtonView.setVisibility(View.INVISIBLE);
            foxdoxButtonView.setTag(false);
        }
    }

}

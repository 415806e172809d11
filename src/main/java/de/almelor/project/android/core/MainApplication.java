/*
 * Sets the app up before CoreApplication starts: the server address and Firebase are configured
 * before super.onCreate(). Navigation types become pages in two steps. createFragment chooses the
 * fragment class, and buildFragmentArguments fills the Bundle that type reads. Both are keyed on
 * NavigationFragmentFactory.getType(). Colors, language, theme name and feature switches come from
 * this app's resources.
 */
package de.almelor.project.android.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.cloudstorage.mediadetail.MediaDetailFragment;
import app.net.request.RequestParams;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;

import de.almelor.project.android.core.about.AboutFragment;
import de.almelor.project.android.core.agenda.AgendaFragment;
import de.almelor.project.android.core.connection.ConnectionInfoFactory;
import de.almelor.project.android.core.content.MasterDetailContentFragment;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.imprint.ImprintFragment;
import de.almelor.project.android.core.location.LocationFragment;
import de.almelor.project.android.core.modules.changeapp.ChangeAppFragment;
import de.almelor.project.android.core.navigation.NavigationFragmentFactory;
import de.almelor.project.android.core.navigation.dashboard.DashboardFragment;
import de.almelor.project.android.core.news.NewsListFragment;
import de.almelor.project.android.core.settings.SettingsFragment;
import de.almelor.project.android.core.todolist.TodoListFragment;
import de.almelor.project.android.core.webview.AngularWebViewFragment;
import de.almelor.project.android.core.webview.BaseWebViewFragment;
import de.almelor.project.android.core.webview.BasicAuthWebViewFragment;
import de.almelor.project.android.core.workflow.WorkflowFragment;

import java.util.ArrayList;

/**
 * The app's Application: CoreApplication with this app's values, all taken from resources, and
 * the pages of its navigation types.
 */
public class MainApplication extends CoreApplication {

    @Override
    public void onCreate() {
        // Set before super.onCreate() runs, like the Firebase setup below.
        setServerUrl(getString(R.string.cc_server_url));
        // the messaging library is used in CoreApplication.onCreate
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }

    @Override
    public Fragment createFragment(NavigationFragmentFactory routingKey) {
        // Every fragment is created bare, without arguments; an unknown type gives null.
        switch (routingKey.getType()) {
            case NavigationFragmentFactory.TYPE_NEWS:
                return new NewsListFragment();
            case NavigationFragmentFactory.TYPE_AGENDA:
                return new AgendaFragment();
            case NavigationFragmentFactory.TYPE_TODO:
                return new TodoListFragment();
            case NavigationFragmentFactory.TYPE_WORKFLOW:
                return new WorkflowFragment();
            case NavigationFragmentFactory.TYPE_WEB:
                return new BaseWebViewFragment();
            case NavigationFragmentFactory.TYPE_WEB_APP:
                return new AngularWebViewFragment();
            case NavigationFragmentFactory.TYPE_WEB_BASIC_AUTH:
                return new BasicAuthWebViewFragment();
            case NavigationFragmentFactory.TYPE_LOCATIONS:
                return new LocationFragment();
            case NavigationFragmentFactory.TYPE_CONTENT:
                return new MasterDetailContentFragment();
            case NavigationFragmentFactory.TYPE_DASHBOARD:
                return new DashboardFragment();
            case NavigationFragmentFactory.TYPE_DOCUMENTS:
                return new MediaDetailFragment();
            case NavigationFragmentFactory.TYPE_SETTINGS:
                return new SettingsFragment();
            case NavigationFragmentFactory.TYPE_ABOUT:
                return new AboutFragment();
            case NavigationFragmentFactory.TYPE_IMPRINT:
                return new ImprintFragment();
            case NavigationFragmentFactory.TYPE_CHANGE_APP:
                return new ChangeAppFragment();
            default:
                return null;
        }
    }

    /** The page's address and what else its type reads. */
    @Override
    public Bundle buildFragmentArguments(NavigationFragmentFactory factory, Bundle arguments) {
        // The item's URL is resolved through ConnectionInfoFactory.resolve; without one, every
        // type gets a null address.
        NavigationItem item = factory.getNavigationItem();
        String url = item.getUrl() != null ? ConnectionInfoFactory.resolve(item.getUrl()) : null;
        switch (factory.getType()) {
            case NavigationFragmentFactory.TYPE_NEWS:
                arguments.putBoolean("SO_BaseFragment_IsNavigationItem", true);
                // The news list reads its request as JSON: a RequestParams built from 0 and the
                // resolved URL, serialized by Gson.
                arguments.putString("kJSONOperation", new Gson().toJson(new RequestParams(0, url)));
                // A missing hideheader counts as 0.
                arguments.putInt("kHideHeaderByJSon", item.getHideheader() != null ? item.getHideheader() : 0);
                break;
            case NavigationFragmentFactory.TYPE_WEB:
            // Plain and basic-auth web pages take the same arguments; the header list is copied
            // into an ArrayList only when present.
            case NavigationFragmentFactory.TYPE_WEB_BASIC_AUTH:
                arguments.putString("SO_WebViewFragmentWebViewUrl", url);
                if (item.getHttpHeaders() != null) {
                    arguments.putStringArrayList("SO_kWebHeaders", new ArrayList<>(item.getHttpHeaders()));
                }
                arguments.putBoolean("SO_WebViewFragmentShowWebControls", true);
                arguments.putBoolean("EnabledWebViewHardwareBack", true);
                break;
            case NavigationFragmentFactory.TYPE_WEB_APP:
                arguments.putString("SO_WebViewFragmentWebViewUrl", url);
                // The data URL is passed as stored, without resolving.
                arguments.putString("SO_AngularWebViewFragment_DataUrl", item.getDataurl());
                // Close is disabled only when the flag is exactly 1.
                arguments.putBoolean("disableClose", item.getDisableClose() == 1);
                arguments.putBoolean("EnabledWebViewHardwareBack", true);
                break;
            case NavigationFragmentFactory.TYPE_CONTENT:
                arguments.putString("SO_MasterDetailContentFragment_Url", url);
                break;
            case NavigationFragmentFactory.TYPE_CHANGE_APP:
                arguments.putString("ChangeApp_ContentURL", url);
                break;
            // Other types, such as agenda, to-do or settings, get the bundle unchanged.
            default:
                break;
        }
        // The given bundle is filled in place and returned; no new one is made.
        return arguments;
    }

    /**
     * The overrides below hand CoreApplication this app's values straight from string and boolean
     * resources, read again on every call.
     */
    @Override
    protected String getPrimaryColorValue() {
        return getString(R.string.cc_primary_color);
    }

    @Override
    protected String getButtonColorValue() {
        return getString(R.string.cc_button_color);
    }

    @Override
    protected String getSecondaryColorValue() {
        return getString(R.string.cc_secondary_color);
    }

    @Override
    protected String getAppLanguageValue() {
        return getString(R.string.cc_app_language);
    }

    @Override
    public String getDefaultThemeNameValue() {
        return getString(R.string.cc_default_theme_name);
    }

    @Override
    public boolean isOfflineAllowedValue() {
        return getResources().getBoolean(R.bool.cc_offline_allowed);
    }

    @Override
    protected boolean isAutoLoginEnabledValue() {
        return getResources().getBoolean(R.bool.cc_auto_login_enabled);
    }

    @Override
    public boolean isPrimaryFeatureEnabled() {
        return getResources().getBoolean(R.bool.cc_primary_feature_enabled);
    }

    @Override
    public boolean isSecondaryFeatureEnabled() {
        return getResources().getBoolean(R.bool.cc_secondary_feature_enabled);
    }
}

package de.almelor.project.android.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.firebase.FirebaseApp;

import de.almelor.project.android.core.navigation.NavigationFragmentFactory;

/**
 * The app's Application: CoreApplication with this app's values, all taken from resources, and
 * the pages of its navigation types.
 */
public class MainApplication extends CoreApplication {

    @Override
    public void onCreate() {
        setServerUrl(getString(R.string.cc_server_url));
        // the messaging library is used in CoreApplication.onCreate
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }

    @Override
    public Fragment createFragment(NavigationFragmentFactory routingKey) {
        switch (routingKey.getType()) {
            default:
                return null;
        }
    }

    @Override
    public Bundle buildFragmentArguments(NavigationFragmentFactory factory, Bundle arguments) {
        return arguments;
    }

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

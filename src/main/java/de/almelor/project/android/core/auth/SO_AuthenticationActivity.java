/*
 * Hosts the authentication screens (registration, login, profile editing and completion, password
 * and username changes, credential reset) as fragments pushed through addFragment. onCreate picks
 * the first screen from an AuthActivityAction intent extra, and other extras set the back-press,
 * restart and post-password-change behaviour. Later screens open in response to
 * AuthenticationEvent posts on the event bus. A LoginSuccessEvent either restarts the app or,
 * through startFirstScreen, loads navigation and launches the first navigation entry of the theme
 * for the current page in a fresh task. Back presses can require a second press within four
 * seconds, can clear stored credentials and relaunch the app, and then finish or open the first
 * screen.
 */
package de.almelor.project.android.core.auth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.almelor.project.android.core.AppConfigurationProvider;
import de.almelor.project.android.core.LoadCallback;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.Services;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.auth.forgotpassword.ActivityMainHandler;
import de.almelor.project.android.core.auth.forgotpassword.AuthFragmentType;
import de.almelor.project.android.core.auth.forgotpassword.AuthLoginFragment;
import de.almelor.project.android.core.auth.forgotpassword.ChangeCredentialsFragment;
import de.almelor.project.android.core.auth.forgotpassword.InfoDetailFragment;
import de.almelor.project.android.core.auth.forgotpassword.ResetPasswordFragment;
import de.almelor.project.android.core.credentials.CredentialsExemptFragment;
import de.almelor.project.android.core.crypto.Crypto;
import de.almelor.project.android.core.database.AppConfiguration;
import de.almelor.project.android.core.database.DaoSession;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.events.AuthenticationEvent;
import de.almelor.project.android.core.events.LoginSuccessEvent;
import de.almelor.project.android.core.navigation.NavigationFragmentFactory;
import de.almelor.project.android.core.profile.ProfileFormFragment;
import de.almelor.project.android.core.stringresources.StringResources;
import de.almelor.project.android.core.webview.AngularWebViewFragment;
import de.almelor.project.android.core.webview.BaseWebViewFragment;
import de.almelor.project.android.helper.ActivityUtils;
import de.almelor.project.android.helper.AppTypes;
import de.almelor.project.android.helper.action.ActionEvent;
import de.almelor.project.android.network.tape.SO_ConnectionTaskService;

import app.core.AppContext;
import app.ui.navigation.drawer.core.model.NavigationEntry;
import lib.android.app.base.core.navigation.ActivityResult;
import app.core.navigation.PageNavigationAction;
import app.core.prefs.PreferenceStore;
import app.core.webview.UrlLoadingInterceptor;
import app.framework.android.common.application.AppDatabaseHolder;
import app.ui.base.BaseActivity;
import app.ui.base.ToolbarFragment;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.AbstractDao;
import org.json.JSONObject;

public class SO_AuthenticationActivity extends BaseActivity {

    /**
     * Screen shown on start when the intent carries no AuthActivityAction under
     * "AuthenticationActivitySelectedAction"; onCreate overwrites it otherwise.
     */
    protected AuthActivityAction selectedAction = AuthActivityAction.AUTH_ACTIVITY_SHOW_REGISTER_FORM;
    /**
     * Navigation item id read from the intent, 0 when absent; showEditProfile looks it up and also
     * passes it to the fallback profile form.
     */
    protected long navigationItemId;
    /**
     * When the intent sets it, leaving through back press clears the stored credentials and
     * relaunches the app's launch activity in a new task.
     */
    protected boolean logoutOnBackPress = false;
    /**
     * Chooses between restartApp and startFirstScreen after a successful login, and is handed to
     * the Angular login fragment; it stays true unless the intent sets it false.
     */
    protected boolean forceRestartAppAfterLogin = true;
    /**
     * Starts false, but onCreate sets it to true whenever the intent has extras and this extra is
     * missing, so by default the first screen opens after a password change.
     */
    private boolean showAppOnPasswordChanged = false;
    /**
     * When true, the final back press opens the first app screen instead of only finishing.
     */
    private boolean showAppOnBackPress = false;

    @Override
    public void changeNavigationItem(boolean forceHomeAsUp) {
        // The toolbar of the top fragment becomes the action bar only when the stack's last
        // element is a ToolbarFragment; otherwise the current action bar is kept.
        if (masterStack != null && masterStack.size() > 0 && masterStack.lastElement() instanceof ToolbarFragment) {
            setSupportActionBar(((ToolbarFragment) masterStack.lastElement()).getToolbar());
        }

        // The up arrow shows if either the activity-wide flag or the caller's argument asks for
        // it.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(
                    forceHomeAsUpIndicator || forceHomeAsUp);
        }
    }

    @Override
    protected void doSuperBackPress() {

        // Double-press rule: a press more than 4000 ms after the last recorded one only shows the
        // exit hint and records its time. Example: a hint recorded at 10000 and a press at 12000
        // give 10000 < 8000, which is false, so the activity leaves. A press at 15000 gives 10000
        // < 11000, which is true, so it would only show the hint again.
        if (forceDoubleBackPressToExit
                && lastBackPressTimestamp < System.currentTimeMillis() - 4000) {
            Toast.makeText(this, getString(R.string.STR_AskExit), Toast.LENGTH_LONG).show();
            lastBackPressTimestamp = System.currentTimeMillis();
        } else {
            if (logoutOnBackPress) {
                // The login keys are removed before the launch activity is started.
                clearCredentials();

                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());

                if (launchIntent != null) {
                    // CLEAR_TASK together with NEW_TASK drops the existing task so the relaunched
                    // launch activity starts a fresh one; if the package has no launch intent,
                    // nothing is started.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(launchIntent);
                }
            }

            // This runs after the optional relaunch too, so this activity still either finishes or
            // opens the first screen.
            if (showAppOnBackPress) {
                startFirstScreen();
            } else {
                finish();
            }
        }
    }

    /**
     * Removes only these five keys in one edit; other preferences, such as "identifier", are kept.
     * The user is then signed out in memory as well.
     */
    @Override
    protected void clearCredentials() {
        PreferenceStore.PreferenceEditor preferenceEditor = AppContext.getPreferences().edit();
        preferenceEditor.remove("username");
        preferenceEditor.remove("password");
        preferenceEditor.remove("token");
        preferenceEditor.remove("token_ttl");
        preferenceEditor.remove("currentAuthenticatedUser");

        preferenceEditor.apply();
        CoreApplication.setAuthenticated(false);
    }

    @Override
    protected void logout() {
        super.logout();
        SO_ConnectionTaskService.setLoggedOut(true);
    }

    /**
     * Navigation loads asynchronously and every decision happens in the callback, so this method
     * returns before any screen changes.
     */
    protected void startFirstScreen() {
        AppConfigurationProvider.NavigationLoader navigation = new AppConfigurationProvider.NavigationLoader(this, TAG,
                null, new LoadCallback<AppConfigurationProvider.LoadResult>() {

            @Override
            public void onLoaded(AppConfigurationProvider.LoadResult result) {

                // The current page picks the theme: 2 uses the tertiary theme, 0 the primary one
                // and any other value the secondary one. For pages 2 and 0, an unsuccessful load
                // or a null or empty item list leaves this screen as it is.
                if (CoreApplication.getCurrentPage() == 2) {
                    if (result.isSuccess()) {
                        if (CoreApplication.getThemeTertiary().getNavigationItems() != null
                                && CoreApplication.getThemeTertiary().getNavigationItems().size() > 0) {
                            // The first navigation item is the entry screen. The cast requires the
                            // items to be NavigationEntry.
                            Intent mainIntent = ((NavigationEntry) CoreApplication.getThemeTertiary().getNavigationItems()
                                    .get(0)).createIntent(SO_AuthenticationActivity.this);
                            // Clearing the task makes the entry screen the new root, and finish
                            // removes this activity as well.
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(mainIntent);
                            finish();
                        }
                    }
                    return;
                } else if (CoreApplication.getCurrentPage() == 0) {
                    if (result.isSuccess()) {
                        if (CoreApplication.getThemePrimary().getNavigationItems() != null
                                && CoreApplication.getThemePrimary().getNavigationItems().size() > 0) {
                            Intent mainIntent = ((NavigationEntry) CoreApplication.getThemePrimary().getNavigationItems()
                                    .get(0)).createIntent(SO_AuthenticationActivity.this);
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(mainIntent);
                            finish();
                        }
                    }
                    return;
                } else {
                    // Only this branch handles a result that needs authentication, by reopening
                    // this activity on the login screen with double back press to exit; if neither
                    // case applies, it logs an error and stays.
                    if (result.isSuccess()
                            && CoreApplication.getThemeSecondary().getNavigationItems() != null
                            && CoreApplication.getThemeSecondary().getNavigationItems().size() > 0) {
                        Intent mainIntent = ((NavigationEntry) CoreApplication.getThemeSecondary().getNavigationItems()
                                .get(0)).createIntent(SO_AuthenticationActivity.this);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(mainIntent);
                        finish();
                    } else if (result.isAuthRequired()) {
                        Intent mainIntent = new Intent(SO_AuthenticationActivity.this, SO_AuthenticationActivity.class);
                        Bundle bun = new Bundle();
                        bun.putSerializable("AuthenticationActivitySelectedAction",
                                AuthActivityAction.AUTH_ACTIVITY_SHOW_LOGIN);
                        bun.putBoolean("ForceDoubleBackPressToExit", true);
                        mainIntent.putExtras(bun);
                        startActivity(mainIntent);
                        finish();
                    } else {
                        Log.e(TAG, "Starting the first Activity was not possible. Check for AppConfiguration or NavigationItems in Logcat.");
                    }
                    return;
                }
            }
        });
        navigation.load();
    }

    /**
     * Confirming blanks the stored identifier, resets the database and network through the
     * application, clears credentials and restarts the app. Declining opens the login with an
     * empty username.
     */
    protected void showChangeIdentifierDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.STR_ChangeIdentifierMessage));
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.STR_Confirm), (dialog, which) -> {
            AppContext.getPreferences().edit().putString("identifier", "").commit();

            // The application object must be an AppContext for this cast to succeed.
            AppContext appContext = (AppContext) getApplication();
            if (appContext != null) {
                appContext.resetDatabase();
                appContext.resetNetwork();
            }
            clearCredentials();
            restartApp();
            dialog.cancel();
        });
        builder.setNegativeButton(getString(R.string.STR_Decline),
                (dialog, which) -> {
                    showLogin("");
                    dialog.cancel();
                });
        builder.create().show();
    }

    /**
     * usernameInputRequired is false when the activity starts in change-password mode and true
     * when an AuthenticationChangePassword event opens the screen; it reaches the fragment through
     * its arguments.
     */
    protected void showChangePassword(boolean usernameInputRequired) {
        Fragment fragment = new ChangePasswordFragment();

        Bundle bun = new Bundle();
        bun.putString("SO_BaseFragment_SelectedNavigationItemTitle",
                StringResources.getString("STR_ChangePassword", this));
        bun.putBoolean("SO_ChangePasswordFragment_UsernameInputRequired", usernameInputRequired);

        fragment.setArguments(bun);

        addFragment(new PageNavigationAction(fragment));
    }

    @Subscribe
    public void onActionEvent(ActionEvent event) {
        // Every ActionEvent received on the bus is handed to the shared dispatcher with this
        // activity as context.
        Services.EventDispatcher.dispatch(this, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is forwarded on the event bus. Without data, a result carrying just the
        // request code is posted; with data, only a non-empty list of parsed result items is
        // posted. Other result codes and empty or null lists post nothing.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                AppContext.getEventBus().post(new ActivityResult(requestCode));
            } else {
                List<ActivityUtils.ResultItem> results = ActivityUtils.getActivityResults(this, data);

                if (results != null && results.size() > 0) {
                    AppContext.getEventBus().post(new ActivityResult(results, requestCode));
                }
            }
        }
    }

    @Subscribe
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        // By default the app restarts; a start intent that sets the restart extra to false gets
        // the first navigation screen in a new task instead.
        if (forceRestartAppAfterLogin) {
            restartApp();
        } else {
            startFirstScreen();
        }
    }

    @Subscribe
    public void onAuthenticationEvent(AuthenticationEvent event) {
        // Each authentication event type maps to one screen. Terms and privacy share
        // InfoDetailFragment with different types, and unlisted types are ignored.
        switch (event.getType()) {
            case AuthenticationForgotPassword:
                showForgotPassword();
                break;
            case AuthenticationCompleteProfile:
                showCompleteProfile(event.getData());
                break;
            case AuthenticationChangeUsername:
                showChangeUsername();
                break;
            case AuthenticationRequestCredentials:
                requestCredentials();
                break;
            case AuthenticationShowTAC:
                showInfoDetail(InfoDetailFragment.TYPE_TERMS);
                break;
            case AuthenticationShowPP:
                showInfoDetail(InfoDetailFragment.TYPE_PRIVACY);
                break;
            case AuthenticationChangePassword:
                showChangePassword(true);
                break;
            case AuthenticationPasswordChangedSuccessfully:
                // The app opens only when the start intent did not switch this off; otherwise the
                // current screen stays shown.
                if (showAppOnPasswordChanged) {
                    startFirstScreen();
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(-1);

        String selectedUsername = null;
        Intent startIntent = getIntent();
        // Extras are read only when the intent exists, and each missing extra falls back to the
        // default written here: restart after login and showing the app after a password change
        // default to true, while logout and double back press default to false.
        if (startIntent != null) {
            // The instanceof test rejects an extra of another serializable type, which keeps the
            // register form default.
            if (startIntent.getSerializableExtra("AuthenticationActivitySelectedAction") != null && startIntent.getSerializableExtra("AuthenticationActivitySelectedAction") instanceof AuthActivityAction) {
                selectedAction = (AuthActivityAction) startIntent.getSerializableExtra("AuthenticationActivitySelectedAction");
            }

            if (startIntent.getExtras() != null) {
                navigationItemId = startIntent.getExtras().getLong("SO_CoreBaseFragment_SelectedNavigationItemId", 0);
                logoutOnBackPress = startIntent.getExtras().getBoolean("AuthenticationActivityLogoutOnBackPress", false);
                forceRestartAppAfterLogin = startIntent.getExtras().getBoolean("AuthActivityForceRestartAppAfterLoginSuccessfully", true);
                selectedUsername = startIntent.getExtras().getString("AuthActivitySelectedUsername", null);
                forceDoubleBackPressToExit = startIntent.getExtras().getBoolean("ForceDoubleBackPressToExit", false);
                showAppOnPasswordChanged = startIntent.getExtras().getBoolean("AuthActivityChangePasswordShowAppCOnSuccess", true);
                showAppOnBackPress = startIntent.getExtras().getBoolean("AuthActivityChangePasswordShowAppOnBackpressed", false);
            }
        } else {
            forceDoubleBackPressToExit = false;
        }

        // A recreated activity shows its first screen again, without the restored pages behind it.
        if (savedInstanceState != null) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        // Every AuthActivityAction value has a case here. The identifier change opens a dialog
        // instead of a fragment.
        switch (selectedAction) {
            case AUTH_ACTIVITY_SHOW_REGISTER_FORM:
                showRegisterForm();
                break;
            case AUTH_ACTIVITY_SHOW_LOGIN:
                // selectedUsername is null unless the intent supplied
                // "AuthActivitySelectedUsername".
                showLogin(selectedUsername);
                break;
            case AUTH_ACTIVITY_EDIT_PROFILE:
                showEditProfile();
                break;
            case AUTH_ACTIVITY_CHANGE_PASSWORD:
                showChangePassword(false);
                break;
            case AUTH_ACTIVITY_CHANGE_IDENTIFIER:
                showChangeIdentifierDialog();
                break;
            case AUTH_ACTIVITY_CHANGE_USERNAME:
                showChangeUsername();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // instead of a simple finish use the default handling for back-presses in this activity
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Reuses ChangeCredentialsFragment with username mode switched on, titled from the string
     * resources.
     */
    protected void showChangeUsername() {
        ChangeCredentialsFragment fragment = new ChangeCredentialsFragment();
        fragment.setUsernameChangeMode(true);

        Bundle bun = new Bundle();
        bun.putString("SO_BaseFragment_SelectedNavigationItemTitle",
                StringResources.getString("STR_ChangeAuthCredentials", this));
        fragment.setArguments(bun);

        addFragment(new PageNavigationAction(fragment));
    }

    /**
     * Before showing the profile completion page in a web view, the profile is given an encrypted
     * "KV-Nummer" from kvid if it lacks one. The page URL is then built from the company id and
     * the current auth token.
     */
    protected void showCompleteProfile(String kvid) {
        ensureKvNumber(kvid);

        AngularWebViewFragment fragment = new AngularWebViewFragment();
        Bundle bun = new Bundle();
        bun.putString("SO_BaseFragment_SelectedNavigationItemTitle",
                StringResources.getString("STR_CompleteProfile", this));
        String token = AppDatabaseHolder.getSession().getAccount().getAuthSession().getToken();
        String companyUrl = CoreApplication.getCompanyId();

        // Only one trailing slash is dropped so the joined path does not double it: "base/"
        // becomes "base", giving
        // "base/redirect?next=/account/initial&t=<token>&quickSubscriptionRoute=...".
        if (companyUrl.endsWith("/")) {
            companyUrl = companyUrl.substring(0, companyUrl.length() - 1);
        }
        String finalTarget = String.format("%s/redirect?next=/account/initial&t=%s&quickSubscriptionRoute=/provider/views/redeem-subscription-code-wizard", companyUrl, token);
        bun.putString("SO_WebViewFragmentWebViewUrl", finalTarget);
        // All cookies are cleared before a single cookie is set for the target URL, so earlier
        // session cookies do not reach the page.
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().setCookie(finalTarget, "sb-closed=true;");

        fragment.setArguments(bun);
        final String baseUrl = companyUrl;
        fragment.setUrlInterceptor(new UrlLoadingInterceptor() {
            @Override
            public void handle(WebView webView, String url) {
                // handle acts only on the URL-encoded logout login, sending the web view to the
                // login page on baseUrl that continues to the subscription code wizard.
                Log.d("overrideUrlLoading", url);

                if (url.contains("/login?next=%2Flogout")) {
                    webView.loadUrl(String.format("%s/login?next=/provider/views/redeem-subscription-code-wizard", baseUrl));
                }

            }

            @Override
            public boolean canHandle(String url) {
                Log.d("shouldOverride", url);

                // The checks run in order and the first match decides the result: a login URL that
                // continues to documents triggers a back press and returns true.
                if (url.contains(String.format("%s/login?next=/documents", baseUrl))) {
                    onBackPressed(false);
                    return true;
                } else if (url.contains(String.format("%s/logout", baseUrl))) {
                    AppDatabaseHolder.getSession().getAccount().getAuthSession()
                            .logout();
                    return false;
                } else if (url.contains("/login?next=%2Flogout")) {
                    return true;
                }

                return false;
            }
        });

        // A JavaScript bridge is added under a fixed name, with this activity passed to its
        // handler.
        fragment.addJavascriptInterface(new ActivityMainHandler(null, this), "FoxdoxAngular");

        addFragment(new PageNavigationAction(fragment));
    }

    /**
     * Prefers the fragment configured for the navigation item with navigationItemId. With no
     * session, no stored item or no factory for it, the method falls back to the generic profile
     * form below.
     */
    protected void showEditProfile() {

        DaoSession session = CoreApplication.openSession();

        if (session != null) {
            NavigationItem item = session.getNavigationItemDao().load(navigationItemId);

            if (item != null) {
                NavigationFragmentFactory factory = NavigationFragmentFactory.from(item);

                if (factory != null) {
                    if (getSupportActionBar() != null) {
                        // The action bar title comes from the factory and is set before the
                        // fragment is added.
                        getSupportActionBar().setTitle(factory.getTitle());
                    }

                    addFragment(new PageNavigationAction(factory.createFragment(this),
                            false, true));
                    return;
                }
            }
        }

        // The fallback form is flagged to load the user's own form item and gets the same
        // navigation item id.
        Fragment fragment = new ProfileFormFragment();
        Bundle bun = new Bundle();
        bun.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
        bun.putString("SO_BaseFragment_SelectedNavigationItemTitle",
                StringResources.getString("STR_EditProfile", this));
        bun.putBoolean("SO_FormFragment_LoadOwnFormItem", true);
        fragment.setArguments(bun);

        addFragment(new PageNavigationAction(fragment));
    }

    /**
     * Nothing happens when the session, the account or the profile is missing.
     */
    private void ensureKvNumber(String kvId) {
        if (AppDatabaseHolder.getSession() != null && AppDatabaseHolder.getSession().getAccount() != null
                && AppDatabaseHolder.getSession().getAccount().getProfile() != null) {

            String json = AppDatabaseHolder.getSession().getAccount().getProfile().getJson();
            try {
                // A write happens when the JSON is null or empty or lacks a non-empty "KV-Nummer".
                // "{}" or {"KV-Nummer":""} lead to a write, while {"KV-Nummer":"123"} leaves the
                // profile unchanged. The JSON is parsed again for each check.
                if (json == null || json.isEmpty() || !(new JSONObject(json).has("KV-Nummer")
                        && new JSONObject(json).getString("KV-Nummer") != null
                        && !new JSONObject(json).getString("KV-Nummer").isEmpty())) {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("KV-Nummer", Crypto.encrypt(AppDatabaseHolder.getKeyForValue(kvId)));
                    AppDatabaseHolder.saveProfileData(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One build flavor opens the credentials fragment of the selected app configuration; all
     * others show the password reset form.
     */
    protected void showForgotPassword() {
        if(AppContext.getFlavor().equals("bkkdaimler")){
            long id = AppContext.getPreferences()
                    .getLong("selectedAppConfiguration", 0);
            AppConfiguration config = null;

            DaoSession session = CoreApplication.openSession();

            if (session != null) {
                AbstractDao<AppConfiguration, Long> configurationDao = session
                        .getAppConfigurationDao();
                // A stored id of 0 means none was selected, so the first stored configuration is used.
                if (id == 0) {
                    config = configurationDao.queryBuilder().limit(1).unique();
                } else {
                    config = configurationDao.load(id);
                    if (config == null) { // in case of null value load first entry
                        config = configurationDao.queryBuilder().limit(1).unique();
                    }
                }

                // For this flavor, nothing is shown when there is no configuration or it has no
                // credential navigation item.
                if (config != null && config.getCredentialnavigationitem() != null) {
                    NavigationFragmentFactory factory = NavigationFragmentFactory
                            .from(config.getCredentialnavigationitem());
                    // The factory's fragment must be a ToolbarFragment for this cast, and
                    // fragments that are a CredentialsExemptFragment are not shown.
                    Fragment credentialsFragment = (ToolbarFragment) factory
                            .createFragment(this);
                    if (credentialsFragment != null) {
                        if (!(credentialsFragment instanceof CredentialsExemptFragment)) {
                            Bundle arguments = credentialsFragment.getArguments();
                            // A fragment without arguments gets an empty Bundle, so its arguments
                            // are never null once added.
                            if (arguments == null) {
                                arguments = new Bundle();
                            }


                            credentialsFragment.setArguments(arguments);
                            addFragment(new PageNavigationAction(credentialsFragment));
                        }
                    }
                }
            }
        } else {
            Fragment fragment = new ResetPasswordFragment();
            Bundle bun = new Bundle();
            bun.putString("SO_BaseFragment_SelectedNavigationItemTitle",
                    StringResources.getString("STR_ResetPassword", this));
            fragment.setArguments(bun);

            addFragment(new PageNavigationAction(fragment));
        }

    }

    /**
     * Any type other than TYPE_PRIVACY gets the terms title; the type itself is passed to the
     * fragment.
     */
    protected void showInfoDetail(int type) {
        Fragment fragment = new InfoDetailFragment();
        Bundle bun = new Bundle();
        bun.putInt("InfoDetailType", type);
        bun.putString("SO_BaseFragment_SelectedNavigationItemTitle",
                StringResources.getString(type == InfoDetailFragment.TYPE_PRIVACY ? "STR_PP" : "STR_TAC", this));
        fragment.setArguments(bun);

        addFragment(new PageNavigationAction(fragment));
    }

    /**
     * The Angular auth type gets AuthLoginFragment, configured with the stored account, the login
     * mode, the restart flag and the username; other auth types get LoginFragment. Both receive
     * the same arguments below.
     */
    protected void showLogin(String username) {
        ToolbarFragment fragment;

        if (CoreApplication.getAuthType() == AppTypes.ANGULAR) {
            AuthLoginFragment angularAuth = new AuthLoginFragment();
            angularAuth.setShowBackButton(true);
            angularAuth.setAccount(AppDatabaseHolder.getSession().getAccount());
            angularAuth.setMode(AuthFragmentType.LoginMode.SO_AuthEnumLogin);
            angularAuth.setRestartAfterLogin(forceRestartAppAfterLogin);
            angularAuth.setUsername(username);

            fragment = angularAuth;
        } else {
            fragment = new LoginFragment();
        }

        Bundle bun = new Bundle();
        bun.putString("SO_BaseFragment_SelectedNavigationItemTitle",
                StringResources.getString("STR_Login", this));
        // The username also travels in the arguments; it is null when the intent gave none and
        // empty when the identifier dialog was declined.
        bun.putString("AuthActivitySelectedUsername", username);

        // A reset-password setting from the intent takes precedence. Otherwise SHOW_ALWAYS is set
        // when the configuration has a credential navigation item, else the login's default.
        if (getIntent() != null
                && getIntent().hasExtra("LoginFragmentResetPasswordSettings")) {
            bun.putSerializable("LoginFragmentResetPasswordSettings",
                    getIntent().getSerializableExtra("LoginFragmentResetPasswordSettings"));
        } else {
            AppConfiguration config = AppConfigurationProvider.getAppConfiguration();

            if (config != null && config.getCredentialnavigationitem() != null) {
                bun.putSerializable("LoginFragmentResetPasswordSettings",
                        LoginFragment.ResetPasswordVisibility.SHOW_ALWAYS);
            } else {
                bun.putSerializable("LoginFragmentResetPasswordSettings",
                        LoginFragment.ResetPasswordVisibility.SHOW_AFTER_FIRST_TRY);
            }
        }

        fragment.setArguments(bun);

        addFragment(new PageNavigationAction(fragment));
    }

    /**
     * A non-empty company id means registration happens on the web page at that id, in an Angular
     * or a plain web view depending on auth type; otherwise the native RegistrationFragment is
     * used. The register title is set in every case.
     */
    protected void showRegisterForm() {
        Fragment fragment;
        Bundle bun = new Bundle();

        if (CoreApplication.getCompanyId() != null && !CoreApplication.getCompanyId().isEmpty()) {

            if (CoreApplication.getAuthType() == AppTypes.ANGULAR) {
                fragment = new AngularWebViewFragment();

                bun.putString("SO_WebViewFragmentWebViewUrl", CoreApplication.getCompanyId());
                bun.putString("SO_AngularWebViewFragment_DataUrl", null);
                bun.putBoolean("EnabledWebViewHardwareBack", true);
            } else {
                fragment = new BaseWebViewFragment();

                bun.putString("SO_WebViewFragmentWebViewUrl", CoreApplication.getCompanyId());
                // The plain web view gets no web controls, no hardware back and no refresh.
                bun.putBoolean("SO_WebViewFragmentShowWebControls", false);
                bun.putBoolean("EnabledWebViewHardwareBack", false);
                bun.putBoolean("SO_WebViewFragmentRefreshAllowed", false);

                // Two named flavors additionally set AvoidCallInterception.
                if(AppContext.getFlavor().equals("staging")
                || AppContext.getFlavor().equals("cyclecafe")){
                    bun.putBoolean("AvoidCallInterception", true);
                }
            }
        } else {
            fragment = new RegistrationFragment();
        }

        bun.putString("SO_BaseFragment_SelectedNavigationItemTitle",
                StringResources.getString("STR_Register", this));
        fragment.setArguments(bun);

        addFragment(new PageNavigationAction(fragment));
    }

    protected void requestCredentials() {
        // The configuration lookup and fragment creation run on a background thread, and the
        // fragment is added when the task completes.
        new CredentialsLoadTask(this).executeOnPool();
    }

    @Override
    protected boolean shouldFinishActivityOnTrimMemoryComplete() {
        return true;
    }

    /**
     * An {@link AsyncTask} that loads the credentials fragment of the selected app configuration.
     */
    private class CredentialsLoadTask extends AsyncTask<Void, Void, ToolbarFragment> {

        /**
         * Context handed to the navigation factory when it creates the fragment.
         */
        private Context context;

        private CredentialsLoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected ToolbarFragment doInBackground(Void... params) {

            // Unlike showForgotPassword, a stored id with no matching configuration is not
            // replaced by the first one, and exempt fragments are not filtered out.
            long id = AppContext.getPreferences()
                    .getLong("selectedAppConfiguration", 0);
            AppConfiguration config = null;

            DaoSession session = CoreApplication.openSession();

            if (session != null) {

                AbstractDao<AppConfiguration, Long> configurationDao = session.getAppConfigurationDao();
                if (id == 0) {
                    config = configurationDao.queryBuilder().limit(1).unique();
                } else {
                    config = configurationDao.load(id);
                }

                if (config != null && config.getCredentialnavigationitem() != null) {
                    NavigationFragmentFactory factory = NavigationFragmentFactory.from(config
                            .getCredentialnavigationitem());
                    // The created fragment must be a ToolbarFragment, and its arguments are made
                    // non-null before it is returned.
                    ToolbarFragment credentialsFragment = (ToolbarFragment) factory.createFragment(context);
                    if (credentialsFragment == null) {
                        return null;
                    }
                    Bundle arguments = credentialsFragment.getArguments();
                    if (arguments == null) {
                        arguments = new Bundle();
                    }

                    credentialsFragment.setArguments(arguments);
                    return credentialsFragment;
                }
            }

            return null;
        }

        /**
         * Starts the AsyncTask on the thread pool executor.
         *
         * @param params the parameters
         */
        public void executeOnPool(Void... params) {
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // queuing on the default serial executor.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(ToolbarFragment result) {
            // A null result, meaning no session, configuration, item or fragment, adds nothing.
            if (result != null) {
                addFragment(new PageNavigationAction(result, false, true));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Start screens of this activity, sent as a serializable extra under
     * "AuthenticationActivitySelectedAction"; onCreate maps each value to its show method.
     */
    public enum AuthActivityAction {
        AUTH_ACTIVITY_SHOW_REGISTER_FORM, AUTH_ACTIVITY_SHOW_LOGIN, AUTH_ACTIVITY_EDIT_PROFILE, AUTH_ACTIVITY_CHANGE_PASSWORD, AUTH_ACTIVITY_CHANGE_USERNAME, AUTH_ACTIVITY_CHANGE_IDENTIFIER
    }

}

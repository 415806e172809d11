/*
 * Runs the account features end to end. Each test starts the StubBackend, marks the app as not
 * authenticated and sets the lock-screen timestamp to -1, which is also the value it holds after a
 * lock screen appears. It then drives SO_StartActivity, SO_AuthenticationActivity and
 * SO_NavigationDrawerActivity the way a user would. Activities are built through launch, which
 * records each controller, so leave can later take the intent a finished activity started and
 * pause, stop and destroy that activity as a device would. Assertions read the preference store,
 * toasts, dialogs and the page fragment shown.
 */
package de.almelor.project.android.core.auth;

import static de.almelor.project.android.core.AppTestSupport.click;
import static de.almelor.project.android.core.AppTestSupport.openNavigation;
import static de.almelor.project.android.core.AppTestSupport.openNavigationController;
import static de.almelor.project.android.core.AppTestSupport.page;
import static de.almelor.project.android.core.AppTestSupport.startBackend;
import static de.almelor.project.android.core.AppTestSupport.tap;
import static de.almelor.project.android.core.AppTestSupport.waitFor;
import static de.almelor.project.android.core.AppTestSupport.waitForDialog;
import static de.almelor.project.android.core.AppTestSupport.waitForStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.AppContext;
import app.core.prefs.PreferenceStore;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.about.AboutFragment;
import de.almelor.project.android.core.auth.forgotpassword.ActivityMainHandler;
import de.almelor.project.android.core.auth.forgotpassword.AuthLoginFragment;
import de.almelor.project.android.core.auth.forgotpassword.ChangeCredentialsFragment;
import de.almelor.project.android.core.auth.forgotpassword.InfoDetailFragment;
import de.almelor.project.android.core.content.MasterDetailContentFragment;
import de.almelor.project.android.core.database.AppConfiguration;
import de.almelor.project.android.core.database.DaoSession;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.navigation.NavigationFragmentFactory;
import de.almelor.project.android.core.navigation.drawer.SO_NavigationDrawerActivity;
import de.almelor.project.android.core.profile.ProfileFormFragment;
import de.almelor.project.android.core.start.SO_StartActivity;
import de.almelor.project.android.core.webview.AngularWebViewFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stub.backend.StubBackend;

/**
 * The jobs of the authentication activity as a user runs them from the start or the drawer, on
 * the stand-in backend, whose accounts change with them.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Compared with the component of started intents to tell that the navigation activity came
     * next.
     */
    private static final String NAVIGATION_ACTIVITY = SO_NavigationDrawerActivity.class.getName();

    private StubBackend backend;
    /**
     * This is the same store the app reads, so writes here change what the app sees and reads
     * confirm what it saved.
     */
    private final PreferenceStore prefs = AppContext.getPreferences();

    @Before
    public void setUp() {
        backend = startBackend();
        // Both values are static, so they are reset to make each test begin signed out with no
        // recorded activity.
        CoreApplication.setAuthenticated(false);
        LoginFragment.lastActivityMillis = -1;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Holds the controller of every activity built with launch, so leave can find it by instance.
     * Activities built elsewhere, such as by openNavigation, are not listed, and leave only
     * returns their started intent.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private SO_AuthenticationActivity auth(Intent intent) {
        return launch(SO_AuthenticationActivity.class, intent);
    }

    /** The activity the finished one started; the finished one leaves as on a device. */
    private Intent leave(Activity finished) {
        // Waiting first ensures the successor has been started. Only then is the matching
        // controller driven down, so the order matches a device.
        Intent next = waitForStartedActivity(finished);
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == finished) {
                controller.pause().stop().destroy();
            }
        }
        return next;
    }

    private static Intent loginIntent() {
        // The extra selects the login page directly, without going through the start activity.
        return new Intent(CoreApplication.getContext(), SO_AuthenticationActivity.class)
                .putExtra("AuthenticationActivitySelectedAction", SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_SHOW_LOGIN);
    }

    /** The start of the instance, up to the activity it starts. */
    private Intent start(String identifier) {
        prefs.edit().putString("identifier", identifier).commit();
        // The start activity is launched with no intent and reads the identifier just stored. The
        // intent it starts is returned so the test can build that activity.
        return leave(launch(SO_StartActivity.class, null));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void enter(Fragment page, int id, String text) {
        ((EditText) page.getView().findViewById(id)).setText(text);
    }

    /** Signs in on the activity's login page; the app then restarts. */
    private void login(SO_AuthenticationActivity activity, String username, String password) {
        Fragment page = page(activity);
        enter(page, R.id.fragment_login_username_input, username);
        enter(page, R.id.fragment_login_password_input, password);
        page.getView().findViewById(R.id.fragment_login_login_button).performClick();
        // The sign-in goes through the backend, so the test polls until the activity finishes. It
        // then checks that the next intent targets SO_StartActivity, because finishing alone does
        // not show where the app went.
        waitFor("the login", activity::isFinishing);
        assertEquals(SO_StartActivity.class.getName(), leave(activity).getComponent().getClassName());
    }

    /** Signs in to the instance "demo" and opens its navigation. */
    private SO_NavigationDrawerActivity signedInNavigation() {
        prefs.edit().putString("identifier", "demo").commit();
        // The identifier is stored first, so the sign-in and the navigation opened afterwards use
        // the same instance.
        login(auth(loginIntent()), "demo", "demo123");
        return openNavigation();
    }

    private static Intent drawerAction(SO_NavigationDrawerActivity host, String label) {
        tap(host, R.id.navigation_drawer_scrollview_action_container, label);
        // tap has already idled the looper, so the intent the action started can be read without
        // waiting.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void registerFromTheDrawerThenLogInAsTheNewUser() {
        SO_AuthenticationActivity activity = auth(drawerAction(openNavigation(), "Register"));
        Fragment form = page(activity);
        assertTrue(form instanceof RegistrationFragment);

        enter(form, R.id.soregistration_txt_username, "demo");
        enter(form, R.id.soregistration_txt_password, "Newpass1");
        form.getView().findViewById(R.id.soregistration_btn_register).performClick();
        // "demo" already exists on the backend, so registering that name is refused with a toast
        // and the form stays.
        waitFor("the refusal", () -> "This user name is taken.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page(activity) instanceof RegistrationFragment);

        // The same form is reused with a new name, and its password field still holds "Newpass1".
        enter(form, R.id.soregistration_txt_username, "newuser");
        form.getView().findViewById(R.id.soregistration_btn_register).performClick();
        // A successful registration switches to the login page with the new name filled in.
        waitFor("the login page", () -> page(activity) instanceof LoginFragment);
        assertEquals("newuser", ((EditText) page(activity).getView().findViewById(R.id.fragment_login_username_input)).getText().toString());

        login(activity, "newuser", "Newpass1");
        assertEquals("newuser", prefs.getString("username", null));
        assertNotNull(prefs.getString("token", null));
    }

    @Test
    public void demoAccountShowsItsInfoAndLogsIn() {
        // For the "secure" instance the start leads to the authentication activity. Its first page
        // lists demo accounts, each row with an info button and a sign-in button.
        SO_AuthenticationActivity activity = auth(start("secure"));
        page(activity).getView().findViewById(R.id.demoaccounts_account_row_infobutton).performClick();
        Fragment info = page(activity);
        assertTrue(info instanceof MasterDetailContentFragment);
        // The info page's URL is the backend URL followed by the account's page path.
        assertEquals(backend.url() + "accounts/demo.html", info.getArguments().getString("SO_MasterDetailContentFragment_Url"));

        // Back returns to the account list so the sign-in button can be pressed.
        activity.onBackPressed();
        page(activity).getView().findViewById(R.id.demoaccounts_account_row_button).performClick();
        waitFor("the login", activity::isFinishing);
        leave(activity);
        assertEquals("demo", prefs.getString("username", null));
        assertTrue(CoreApplication.isAuthenticated());
    }

    /** Credentials asked for with no configuration selected: the first one's page, none for a type without a page. */
    @Test
    public void requestedCredentialsShowTheFirstConfigurationsPage() {
        SO_AuthenticationActivity activity = auth(start("secure"));
        DaoSession session = CoreApplication.openSession();
        NavigationItem item = session.getNavigationItemDao().load(106L);
        // Gives item 106 type 99 and makes the first configuration's credential item point to it.
        // With the selected configuration removed from the preferences, requestCredentials has to
        // use that first configuration.
        item.setType(99);
        session.getNavigationItemDao().update(item);
        AppConfiguration config = session.getAppConfigurationDao().loadAll().get(0);
        config.setCredentialnavigationitemid(item.getId());
        session.getAppConfigurationDao().update(config);
        prefs.edit().remove("selectedAppConfiguration").commit();
        // Runs AsyncTask work inline, so requestCredentials has finished before the assertions and
        // no waiting is needed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        activity.requestCredentials();
        // Type 99 has no page of its own, so the login page is shown instead.
        assertTrue(page(activity) instanceof LoginFragment);
        item.setType(NavigationFragmentFactory.TYPE_ABOUT);
        session.getNavigationItemDao().update(item);
        // After the type is changed to the About type, the same item yields its About page.
        activity.requestCredentials();
        assertTrue(page(activity) instanceof AboutFragment);
    }

    @Test
    public void expiredPasswordIsChangedOnceThenTheNewOneSignsIn() {
        login(auth(start("secure")), "expired", "expired123");

        SO_StartActivity restart = launch(SO_StartActivity.class, null);
        // The restarted start shows one dialog; no dialog was shown earlier in this test, hence 0.
        // Confirming it leads to the authentication activity on the password change page.
        click(waitForDialog(0), AlertDialog.BUTTON_POSITIVE);
        SO_AuthenticationActivity change = auth(leave(restart));
        Fragment page = page(change);
        assertTrue(page instanceof ChangePasswordFragment);
        enter(page, R.id.change_password_new, "Strong12");
        enter(page, R.id.change_password_repeat, "Strong12");
        page.getView().findViewById(R.id.change_password_button).performClick();
        // A valid change goes straight on to the navigation activity.
        assertEquals(NAVIGATION_ACTIVITY, leave(change).getComponent().getClassName());
        // the next start keeps the signed-in user and asks for no change
        assertEquals(NAVIGATION_ACTIVITY, start("secure").getComponent().getClassName());

        // signed in again with the new password, the start asks for no change
        prefs.edit().remove("token").remove("currentAuthenticatedUser").commit();
        login(auth(loginIntent()), "expired", "Strong12");
        assertEquals(NAVIGATION_ACTIVITY, start("secure").getComponent().getClassName());
        // Only the dialog from the first restart was ever shown, so neither later start asked for
        // a change.
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void passwordAboutToExpireOffersAChangeThatBackSkips() {
        // An account whose password expires soon gets the same dialog after the restart, but the
        // change is optional.
        login(auth(start("secure")), "expiring", "expiring123");
        SO_StartActivity restart = launch(SO_StartActivity.class, null);
        click(waitForDialog(0), AlertDialog.BUTTON_POSITIVE);
        SO_AuthenticationActivity change = auth(leave(restart));
        assertTrue(page(change) instanceof ChangePasswordFragment);
        // Back on the change page skips the change and continues to the navigation activity.
        change.onBackPressed();
        assertEquals(NAVIGATION_ACTIVITY, leave(change).getComponent().getClassName());
    }

    @Test
    public void changedUserNameShowsInTheHeaderAndSignsInNextTime() {
        prefs.edit().putString("identifier", "demo").commit();
        login(auth(loginIntent()), "demo", "demo123");
        ActivityController<SO_NavigationDrawerActivity> drawer = openNavigationController("demo");
        SO_AuthenticationActivity activity = auth(drawerAction(drawer.get(), "Change user name"));
        // The drawer is paused and stopped while the authentication activity is in front, as on a
        // device. The later restart and resume make it show the header again.
        drawer.pause().stop();
        Fragment page = page(activity);
        assertTrue(page instanceof ChangeCredentialsFragment);
        assertEquals("demo", ((EditText) page.getView().findViewById(R.id.change_credentials_username)).getText().toString());
        enter(page, R.id.change_credentials_username, "dana");
        page.getView().findViewById(R.id.change_credentials_button).performClick();
        // The new name is confirmed through the backend asynchronously, so the test polls the
        // stored "username".
        waitFor("the change", () -> "dana".equals(prefs.getString("username", null)));
        drawer.restart().resume();
        assertEquals("dana", ((TextView) drawer.get().findViewById(R.id.default_header_scrollview_title)).getText().toString());

        // The password is unchanged; only the name used to sign in is new.
        login(auth(loginIntent()), "dana", "demo123");
        assertNotNull(prefs.getString("token", null));
    }

    @Test
    public void editProfileShowsTheUsersProfileAndTheServerKeepsIt() throws Exception {
        SO_AuthenticationActivity activity = auth(drawerAction(signedInNavigation(), "Edit profile"));
        Fragment page = page(activity);
        assertTrue(page instanceof ProfileFormFragment);
        ViewGroup fields = page.getView().findViewById(R.id.profile_form_fields);
        // The form is built from the signed-in user's profile with three fields, the third being
        // the e-mail address.
        assertEquals(3, fields.getChildCount());
        EditText email = (EditText) fields.getChildAt(2);
        assertEquals("dana@app.example", email.getText().toString());

        email.setText("dana@new.example");
        page.getView().findViewById(R.id.profile_form_save).performClick();
        waitFor("the save", () -> "The profile was saved.".equals(ShadowToast.getTextOfLatestToast()));

        // Removing the stored profile ensures the e-mail checked afterwards came from the backend
        // at the next sign-in, not from the save just made.
        prefs.edit().remove("profileData").commit();
        login(auth(loginIntent()), "demo", "demo123");
        assertEquals("dana@new.example", new JSONObject(prefs.getString("profileData", "{}")).getString("email"));
    }

    @Test
    public void changeIdentifierDeclinedShowsTheLoginAndConfirmedSignsOut() {
        // One intent is used for two launches of the authentication activity, and each launch
        // shows the confirmation dialog.
        Intent intent = drawerAction(signedInNavigation(), "Change identifier");

        SO_AuthenticationActivity declined = auth(intent);
        // Declining keeps the identifier and falls back to the login page.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(page(declined) instanceof LoginFragment);
        assertEquals("demo", prefs.getString("identifier", null));

        SO_AuthenticationActivity confirmed = auth(intent);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // Confirming empties the identifier, removes the token, signs the user out and finishes
        // the activity.
        assertEquals("", prefs.getString("identifier", null));
        assertNull(prefs.getString("token", null));
        assertFalse(CoreApplication.isAuthenticated());
        assertTrue(confirmed.isFinishing());
    }

    @Test
    public void companyWebAppRegistersSignsInAndItsPageOpensTheScreens() {
        SO_NavigationDrawerActivity host = launch(SO_NavigationDrawerActivity.class, start("company"));
        // For the "company" instance the start goes straight to navigation, and the company id
        // becomes the backend URL followed by "company".
        assertEquals(backend.url() + "company", CoreApplication.getCompanyId());

        SO_AuthenticationActivity register = auth(drawerAction(host, "Register"));
        assertTrue(page(register) instanceof AngularWebViewFragment);
        // Register opens the company web app in a web view at that same URL, while Sign in opens
        // AuthLoginFragment.
        assertEquals(backend.url() + "company", page(register).getArguments().getString("SO_WebViewFragmentWebViewUrl"));
        assertTrue(page(auth(drawerAction(host, "Sign in"))) instanceof AuthLoginFragment);

        // the company page's calls (FoxdoxAngular) open the screens
        ActivityMainHandler handler = new ActivityMainHandler(null, register);
        handler.completeProfile("12345");
        // completeProfile leads to a web view at a redirect URL for /account/initial. Only the
        // prefix up to t= is checked, so the value after it is not compared.
        waitFor("the profile page", () -> page(register) instanceof AngularWebViewFragment && page(register).getArguments()
                .getString("SO_WebViewFragmentWebViewUrl").startsWith(backend.url() + "company/redirect?next=/account/initial&t="));
        handler.showPrivacyPolicy();
        waitFor("the privacy policy", () -> page(register) instanceof InfoDetailFragment);
        handler.changeUsername();
        waitFor("the user name page", () -> page(register) instanceof ChangeCredentialsFragment);
    }

    @Test
    public void lockScreenAfterInactivityAsksForThePasswordAndBackOffersToSignOut() {
        prefs.edit().putString("identifier", "demo").commit();
        login(auth(loginIntent()), "demo", "demo123");
        // Built directly rather than through launch, so leave never destroys this activity.
        ActivityController<SO_NavigationDrawerActivity> controller = Robolectric.buildActivity(SO_NavigationDrawerActivity.class, start("demo")).setup();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("lockscreen"));

        // Moving the last activity back 301 seconds puts it past the inactivity limit, and the
        // pause and resume make the activity run the check.
        LoginFragment.lastActivityMillis -= 301_000;
        controller.pause().resume();
        LoginFragment lock = (LoginFragment) controller.get().getSupportFragmentManager().findFragmentByTag("lockscreen");
        // Showing the lock screen sets the timestamp back to -1.
        assertEquals(-1, LoginFragment.lastActivityMillis);
        // The lock shows only the password field and the save-password checkbox; the user name
        // field is hidden.
        assertEquals(View.GONE, lock.getView().findViewById(R.id.fragment_login_username_input).getVisibility());
        assertEquals(View.VISIBLE, lock.getView().findViewById(R.id.fragment_login_save_password_checkbox).getVisibility());

        // Back on the lock dialog asks whether to sign out; declining leaves the lock showing.
        lock.requireDialog().onBackPressed();
        idle();
        androidx.appcompat.app.AlertDialog logout = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to sign out?", ((TextView) logout.findViewById(android.R.id.message)).getText().toString());
        logout.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(lock.requireDialog().isShowing());

        enter(lock, R.id.fragment_login_password_input, "wrong");
        lock.getView().findViewById(R.id.fragment_login_login_button).performClick();
        idle();
        // A wrong password brings an error alert, and the lock stays.
        assertEquals("The passwords do not match.", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
        enter(lock, R.id.fragment_login_password_input, "demo123");
        lock.getView().findViewById(R.id.fragment_login_login_button).performClick();
        idle();
        // The right password removes the lock fragment and leaves the logout timer running.
        assertFalse(lock.isAdded());
        assertTrue(LoginFragment.isLogoutTimerRunning(controller.get()));
    }

    @Test
    public void startsLoginNeedsTwoBacksToExit() {
        SO_AuthenticationActivity activity = auth(start("secure"));
        // On the start's login page the first back only shows a toast; the second finishes the
        // activity.
        activity.onBackPressed();
        assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Robolectric tests that drive SO_AuthenticationActivity against a StubBackend started for each
 * test, covering login, the password-change page and the reset page. setUp points the preferences
 * at identifier "secure" and removes the token, user and password. It also resets the static
 * authentication flag and password rules, so one test's login cannot leak into the next. The
 * helpers open the activity with an action extra, fetch whatever fragment sits in the container,
 * type credentials and click. Network answers arrive asynchronously, so the tests poll with
 * waitFor, while idle only drains work already queued on the main looper.
 */
package de.almelor.project.android.core.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static de.almelor.project.android.core.AppTestSupport.startBackend;
import static de.almelor.project.android.core.AppTestSupport.waitFor;
import static de.almelor.project.android.core.AppTestSupport.waitForStartedActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.AppContext;

import com.google.gson.Gson;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.database.PasswordComplexityItem;
import de.almelor.project.android.core.auth.forgotpassword.ResetPasswordFragment;
import de.almelor.project.android.core.connection.ConnectionInfoFactory;
import de.almelor.project.android.core.events.AuthenticationEvent;
import de.almelor.project.android.core.start.SO_StartActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdk.android.app.common.network.json.JsonRequest;
import stub.backend.StubBackend;

/**
 * The login screen and the password pages against the stand-in backend (instance "secure"): the
 * login stores the signed-in user and restarts the app; a wrong password shows the server's
 * message; empty fields are refused; forgot password is offered as set and sends the reset; the
 * password change checks the configured rules and is kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationFlowTest {

    /**
     * Rules used by the change-password tests: at least 8 characters and at least 2 of the counted
     * character classes. Worked through passwordRules below, "abcdefgh" has only lowercase and
     * fails, while "abcdefg1" adds a digit and passes; a failure shows errormessage on the field.
     */
    private static final String RULES = "{\"minlength\":8,\"rulecount\":2,\"numbercount\":1,\"lowercasecount\":1,"
            + "\"uppercasecount\":1,\"specialcharcount\":0,\"errormessage\":\"The password is too weak.\"}";

    /**
     * A fresh backend per test; tearDown stops it after the activity is destroyed.
     */
    private StubBackend backend;
    /**
     * Kept so tearDown can destroy the activity; it is null when a test opened none or when
     * forgotPasswordAfterAFailedLogin already destroyed its own.
     */
    private ActivityController<SO_AuthenticationActivity> controller;
    /**
     * Filled only while a test has registered this object on the event bus, which only the
     * change-password test does.
     */
    private final List<AuthenticationEvent> authenticationEvents = new ArrayList<>();

    @Before
    public void setUp() {
        backend = startBackend();
        // commit rather than apply, so the values are written before the activity reads them in
        // the same thread.
        AppContext.getPreferences().edit().putString("identifier", "secure")
                .remove("token").remove("currentAuthenticatedUser").remove("password").commit();
        CoreApplication.setAuthenticated(false);
        CoreApplication.setPasswordComplexity(null);
    }

    @After
    public void tearDown() {
        // pause, stop and destroy in lifecycle order so the activity releases its registrations
        // before the backend goes away.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Guarded because most tests never register this object.
        if (AppContext.getEventBus().isRegistered(this)) {
            AppContext.getEventBus().unregister(this);
        }
        backend.stop();
    }

    @Subscribe
    public void onAuthenticationEvent(AuthenticationEvent event) {
        authenticationEvents.add(event);
    }

    /**
     * Opens the activity with the chosen first screen, with the change-password success flag
     * always false. setup() runs create, start and resume, and the idle afterwards lets posted
     * fragment transactions put the first page in place.
     */
    private SO_AuthenticationActivity open(SO_AuthenticationActivity.AuthActivityAction action) {
        Intent intent = new Intent(CoreApplication.getContext(), SO_AuthenticationActivity.class)
                .putExtra("AuthenticationActivitySelectedAction", action)
                .putExtra("AuthActivityChangePasswordShowAppCOnSuccess", false);
        controller = Robolectric.buildActivity(SO_AuthenticationActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /**
     * Runs every task queued on the paused main looper without advancing the clock; delayed tasks
     * stay pending.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the fragment in the container at the time of the call, so callers fetch it again
     * after each page switch.
     */
    private static Fragment page(SO_AuthenticationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.base_fragment_container);
    }

    private static void login(Fragment page, String username, String password) {
        ((EditText) page.getView().findViewById(R.id.fragment_login_username_input)).setText(username);
        ((EditText) page.getView().findViewById(R.id.fragment_login_password_input)).setText(password);
        // Lets work posted by the text changes run before the click, so the button state matches
        // the typed fields.
        idle();
        page.getView().findViewById(R.id.fragment_login_login_button).performClick();
    }

    @Test
    public void loginStoresTheUserAndRestartsTheApp() {
        SO_AuthenticationActivity activity = open(SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_SHOW_LOGIN);
        Fragment page = page(activity);
        assertTrue(page instanceof LoginFragment);

        // Credentials the backend accepts for a user whose password expires in 3 days, as asserted
        // below.
        login(page, "expiring", "expiring123");
        // The login answer comes from the network, so this polls until the activity finishes.
        waitFor("the login", activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertNotNull(AppContext.getPreferences().getString("token", null));
        // The server's ttl of 3600 is stored as a long under token_ttl; 0 would mean it was never
        // stored.
        assertEquals(3600, AppContext.getPreferences().getLong("token_ttl", 0));
        SO_AuthUserItem user = AppContext.getPreferences().getObject("currentAuthenticatedUser", SO_AuthUserItem.class);
        assertEquals("EE", user.getShortName());
        assertEquals(Integer.valueOf(3), user.getPasswordexpirationdays());
        assertTrue(CoreApplication.isAuthenticated());
        // Finishing goes with starting SO_StartActivity, which restarts the app as signed in.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SO_StartActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void loginWithAServerMessageFinishesOnceTheMessageIsConfirmed() {
        SO_AuthenticationActivity activity = open(SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_SHOW_LOGIN);
        // Skips the UI and the network: a JsonRequest shaped like a login answer, with loginok 1,
        // a token and a message, is posted on the event bus as if the server had replied.
        JsonRequest answer = new JsonRequest();
        answer.setJSONOperation(ConnectionInfoFactory.createLoginOperation(backend.url()));
        answer.setResponse(200, "{\"loginok\":1,\"token\":\"t\",\"ttl\":60,\"message\":\"Welcome back.\"}".getBytes(StandardCharsets.UTF_8));
        // Counted before posting, so confirmMessage waits for the dialog this answer opens and not
        // an older one.
        int dialogs = ShadowDialog.getShownDialogs().size();
        AppContext.getEventBus().post(answer);
        confirmMessage(dialogs);
        // The activity only finishes after the message dialog's positive button has been pressed.
        assertTrue(activity.isFinishing());
        assertTrue(CoreApplication.isAuthenticated());
    }

    /** Recreated on the reset page, the activity shows its login alone, which back leaves. */
    @Test
    public void recreatedActivityShowsItsFirstScreenOnce() {
        // The forgot-password event switches to the reset page; recreate must then bring back the
        // login with an empty back stack.
        open(SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_SHOW_LOGIN);
        AppContext.getEventBus().post(new AuthenticationEvent(AuthenticationEvent.Type.AuthenticationForgotPassword));
        controller.recreate();
        idle();
        assertTrue(page(controller.get()) instanceof LoginFragment);
        assertEquals(0, controller.get().getSupportFragmentManager().getBackStackEntryCount());
        // With nothing on the back stack, back finishes the activity instead of returning to the
        // reset page.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        SO_AuthenticationActivity activity = open(SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_SHOW_LOGIN);
        // The backend refuses this password and its message is shown in a dialog.
        login(page(activity), "expiring", "wrong");
        // Polls until a dialog exists and is showing, because the refusal arrives asynchronously.
        waitFor("the message", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Wrong user name or password.", message.getText().toString());
        assertFalse(activity.isFinishing());
        // A refused login must leave no token, no stored password and the flag still false.
        assertNull(AppContext.getPreferences().getString("token", null));
        assertNull(AppContext.getPreferences().getString("password", null));
        assertFalse(CoreApplication.isAuthenticated());
    }

    @Test
    public void changePasswordChecksTheRulesAndTheServerKeepsTheNewPassword() {
        // Set before opening, so the fragment checks these rules.
        CoreApplication.setPasswordComplexity(new Gson().fromJson(RULES, PasswordComplexityItem.class));
        // The stored user name and password are the current credentials the change request sends;
        // the refusal below relies on this.
        AppContext.getPreferences().edit().putString("username", "expired").putString("password", "expired123").commit();
        // Registered so the success event is collected in authenticationEvents.
        AppContext.getEventBus().register(this);
        SO_AuthenticationActivity activity = open(SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_CHANGE_PASSWORD);
        Fragment page = page(activity);
        assertTrue(page instanceof ChangePasswordFragment);
        EditText password = page.getView().findViewById(R.id.change_password_new);
        EditText repeat = page.getView().findViewById(R.id.change_password_repeat);

        // "weakpass" is 8 characters but lowercase only, 1 class against rulecount 2, so the field
        // error is set and no request is made.
        password.setText("weakpass");
        repeat.setText("weakpass");
        page.getView().findViewById(R.id.change_password_button).performClick();
        idle();
        assertEquals("The password is too weak.", String.valueOf(password.getError()));
        // Zero proves the rules are checked locally before anything is sent.
        assertEquals(0, backend.requestCount("/changepassword"));

        // "Strong12" has uppercase, lowercase and digits, so it passes and the request goes out.
        password.setText("Strong12");
        repeat.setText("Strong12");
        page.getView().findViewById(R.id.change_password_button).performClick();
        // The success event arrives asynchronously; polling ends at the first one.
        waitFor("the change", () -> !authenticationEvents.isEmpty());
        assertEquals(AuthenticationEvent.Type.AuthenticationPasswordChangedSuccessfully, authenticationEvents.get(0).getType());
        // The stored password is replaced by the new one only after the server accepted it.
        assertEquals("Strong12", AppContext.getPreferences().getString("password", null));
        // the server's user no longer has an expired password
        assertNull(AppContext.getPreferences().getObject("currentAuthenticatedUser", SO_AuthUserItem.class).getPasswordexpirationdays());

        // a change the server refuses (the stored password is wrong now) keeps the stored one
        AppContext.getPreferences().edit().putString("password", "wrong").commit();
        // The fields still hold "Strong12"; only the stored current password differs.
        page.getView().findViewById(R.id.change_password_button).performClick();
        waitFor("the refusal", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Wrong user name or password.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // A refused change keeps the stored password as it was.
        assertEquals("wrong", AppContext.getPreferences().getString("password", null));
        // Still one event: the refusal posts no success event.
        assertEquals(1, authenticationEvents.size());
    }

    @Test
    public void emptyFieldIsRefusedWithoutARequest() {
        Fragment page = page(open(SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_SHOW_LOGIN));
        // An empty user name is refused with a toast, and the login button stays disabled.
        login(page, "", "secret");
        assertEquals("User name is required.", ShadowToast.getTextOfLatestToast());
        assertFalse(page.getView().findViewById(R.id.fragment_login_login_button).isEnabled());
        // The user name is now filled and the password empty, which gives the second toast.
        login(page, "demo", "");
        assertEquals("Password is required.", ShadowToast.getTextOfLatestToast());
        // Neither attempt reached the backend.
        assertEquals(0, backend.requestCount("/login"));
    }

    /** Confirms the login's message dialog, the one after the given number of dialogs. */
    private static void confirmMessage(int shownBefore) {
        // Waits until more dialogs have been shown than before. The latest one is cast to the
        // androidx AlertDialog, so the message dialog must be of that type, or the cast throws.
        waitFor("the message", () -> ShadowDialog.getShownDialogs().size() > shownBefore);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the button press posted, such as finishing the activity.
        idle();
    }

    /**
     * Opens the login with an optional ResetPasswordVisibility extra and checks the forgot button
     * before any try. It then fails once, confirms the message and destroys the activity. The
     * controller is nulled so tearDown does not destroy it a second time. The returned view keeps
     * its last visibility for the caller to check.
     */
    private View forgotPasswordAfterAFailedLogin(LoginFragment.ResetPasswordVisibility setting, boolean shownAtFirst) {
        Intent intent = new Intent(CoreApplication.getContext(), SO_AuthenticationActivity.class)
                .putExtra("AuthenticationActivitySelectedAction", SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_SHOW_LOGIN);
        if (setting != null) {
            intent.putExtra("LoginFragmentResetPasswordSettings", setting);
        }
        controller = Robolectric.buildActivity(SO_AuthenticationActivity.class, intent).setup();
        Fragment page = page(controller.get());
        View forgot = page.getView().findViewById(R.id.fragment_login_forgotpassword_button);
        // isShown also needs the parent chain to be visible, so this checks what the user can see
        // on first display.
        assertEquals(shownAtFirst, forgot.isShown());
        int dialogs = ShadowDialog.getShownDialogs().size();
        login(page, "expiring", "wrong");
        confirmMessage(dialogs);
        controller.pause().stop().destroy();
        controller = null;
        return forgot;
    }

    @Test
    public void forgotPasswordIsOfferedAlwaysAfterTheFirstTryOrNever() {
        // SHOW_ALWAYS: shown at first and still visible after the failure.
        assertTrue(forgotPasswordAfterAFailedLogin(LoginFragment.ResetPasswordVisibility.SHOW_ALWAYS, true).getVisibility() == View.VISIBLE);
        // without a setting and without a credentials page: after the first failed try
        assertTrue(forgotPasswordAfterAFailedLogin(null, false).getVisibility() == View.VISIBLE);
        // SHOW_NEVER: hidden at first and GONE after the failure.
        assertTrue(forgotPasswordAfterAFailedLogin(LoginFragment.ResetPasswordVisibility.SHOW_NEVER, false).getVisibility() == View.GONE);
    }

    @Test
    public void forgotPasswordSendsTheResetRequestFromTheStartsLogin() {
        // A start activity without a login leads to the authentication activity for identifier
        // "secure"; that started intent is reused, so the login opens exactly as the start opens
        // it.
        Intent loginIntent = waitForStartedActivity(Robolectric.buildActivity(SO_StartActivity.class).setup().get());
        controller = Robolectric.buildActivity(SO_AuthenticationActivity.class, loginIntent).setup();
        Fragment page = page(controller.get());
        login(page, "expiring", "wrong");
        // 0, as no dialog has been shown yet in this test.
        confirmMessage(0);
        page.getView().findViewById(R.id.fragment_login_forgotpassword_button).performClick();
        idle();

        Fragment reset = page(controller.get());
        assertTrue(reset instanceof ResetPasswordFragment);
        EditText username = reset.getView().findViewById(R.id.reset_password_username);
        // The reset page starts with an empty user name, not the one typed on the login.
        assertEquals("", username.getText().toString());
        reset.getView().findViewById(R.id.reset_password_button).performClick();
        assertEquals("User name is required.", ShadowToast.getTextOfLatestToast());
        username.setText("expiring");
        reset.getView().findViewById(R.id.reset_password_button).performClick();
        TextView info = reset.getView().findViewById(R.id.reset_password_text);
        // The server's reply does not tell whether the user exists; the test waits for its opening
        // words.
        waitFor("the answer", () -> info.getText().toString().startsWith("If the user exists"));
        assertEquals(1, backend.requestCount("/resetpassword"));

        // back on the login, the old password is gone on the server
        controller.get().onBackPressed();
        idle();
        login(page(controller.get()), "expiring", "expiring123");
        // 1, because the first wrong-password dialog has already been shown. This time the old
        // password is refused too, so the activity stays open.
        confirmMessage(1);
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void passwordRules() {
        PasswordComplexityItem rules = new Gson().fromJson(RULES, PasswordComplexityItem.class);
        // "Ab1" has 3 characters, fewer than the minimum of 8.
        assertFalse(ChangePasswordFragment.meetsComplexity("Ab1", rules));          // too short
        assertFalse(ChangePasswordFragment.meetsComplexity("abcdefgh", rules));     // 1 of 3 classes
        assertTrue(ChangePasswordFragment.meetsComplexity("abcdefg1", rules));      // 2 of 3 classes
        // With no rules set, any password passes.
        assertTrue(ChangePasswordFragment.meetsComplexity("anything", null));
    }
}

package de.almelor.project.android.core.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static de.almelor.project.android.core.AppTestSupport.startBackend;
import static de.almelor.project.android.core.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.AppContext;

import com.google.gson.Gson;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.database.PasswordComplexityItem;
import de.almelor.project.android.core.events.AuthenticationEvent;
import de.almelor.project.android.core.start.SO_StartActivity;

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

import stub.backend.StubBackend;

/**
 * The authentication screens against the stand-in backend: the login of the instance "secure"
 * stores the signed-in user and restarts the app; a wrong password shows the server's message;
 * the password change checks the configured rules.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationFlowTest {

    private static final String RULES = "{\"minlength\":8,\"rulecount\":2,\"numbercount\":1,\"lowercasecount\":1,"
            + "\"uppercasecount\":1,\"specialcharcount\":0,\"errormessage\":\"The password is too weak.\"}";

    private StubBackend backend;
    private ActivityController<SO_AuthenticationActivity> controller;
    private final List<AuthenticationEvent> authenticationEvents = new ArrayList<>();

    @Before
    public void setUp() {
        backend = startBackend();
        AppContext.getPreferences().edit().putString("identifier", "secure")
                .remove("token").remove("currentAuthenticatedUser").remove("password").commit();
        CoreApplication.setAuthenticated(false);
        CoreApplication.setPasswordComplexity(null);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (AppContext.getEventBus().isRegistered(this)) {
            AppContext.getEventBus().unregister(this);
        }
        backend.stop();
    }

    @Subscribe
    public void onAuthenticationEvent(AuthenticationEvent event) {
        authenticationEvents.add(event);
    }

    private SO_AuthenticationActivity open(SO_AuthenticationActivity.AuthActivityAction action) {
        Intent intent = new Intent(CoreApplication.getContext(), SO_AuthenticationActivity.class)
                .putExtra("AuthenticationActivitySelectedAction", action)
                .putExtra("AuthActivityChangePasswordShowAppCOnSuccess", false);
        controller = Robolectric.buildActivity(SO_AuthenticationActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment page(SO_AuthenticationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.base_fragment_container);
    }

    private static void login(Fragment page, String username, String password) {
        ((EditText) page.getView().findViewById(R.id.fragment_login_username_input)).setText(username);
        ((EditText) page.getView().findViewById(R.id.fragment_login_password_input)).setText(password);
        idle();
        page.getView().findViewById(R.id.fragment_login_login_button).performClick();
    }

    @Test
    public void loginStoresTheUserAndRestartsTheApp() {
        SO_AuthenticationActivity activity = open(SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_SHOW_LOGIN);
        Fragment page = page(activity);
        assertTrue(page instanceof LoginFragment);

        login(page, "expiring", "expiring123");
        waitFor("the login", activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertNotNull(AppContext.getPreferences().getString("token", null));
        assertEquals(3600, AppContext.getPreferences().getLong("token_ttl", 0));
        SO_AuthUserItem user = AppContext.getPreferences().getObject("currentAuthenticatedUser", SO_AuthUserItem.class);
        assertEquals("EE", user.getShortName());
        assertEquals(Integer.valueOf(3), user.getPasswordexpirationdays());
        assertTrue(CoreApplication.isAuthenticated());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SO_StartActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        SO_AuthenticationActivity activity = open(SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_SHOW_LOGIN);
        login(page(activity), "expiring", "wrong");
        waitFor("the message", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Wrong user name or password.", message.getText().toString());
        assertFalse(activity.isFinishing());
        assertNull(AppContext.getPreferences().getString("token", null));
        assertNull(AppContext.getPreferences().getString("password", null));
        assertFalse(CoreApplication.isAuthenticated());
    }

    @Test
    public void changePasswordChecksTheRulesAndKeepsTheNewPassword() {
        CoreApplication.setPasswordComplexity(new Gson().fromJson(RULES, PasswordComplexityItem.class));
        AppContext.getEventBus().register(this);
        SO_AuthenticationActivity activity = open(SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_CHANGE_PASSWORD);
        Fragment page = page(activity);
        assertTrue(page instanceof ChangePasswordFragment);
        EditText password = page.getView().findViewById(R.id.change_password_new);
        EditText repeat = page.getView().findViewById(R.id.change_password_repeat);

        password.setText("weakpass");
        repeat.setText("weakpass");
        page.getView().findViewById(R.id.change_password_button).performClick();
        idle();
        assertEquals("The password is too weak.", String.valueOf(password.getError()));
        assertNull(AppContext.getPreferences().getString("password", null));
        assertTrue(authenticationEvents.isEmpty());

        password.setText("Strong12");
        repeat.setText("Strong12");
        page.getView().findViewById(R.id.change_password_button).performClick();
        idle();
        assertEquals("Strong12", AppContext.getPreferences().getString("password", null));
        assertEquals(1, authenticationEvents.size());
        assertEquals(AuthenticationEvent.Type.AuthenticationPasswordChangedSuccessfully, authenticationEvents.get(0).getType());
    }

    @Test
    public void passwordRules() {
        PasswordComplexityItem rules = new Gson().fromJson(RULES, PasswordComplexityItem.class);
        assertFalse(ChangePasswordFragment.meetsComplexity("Ab1", rules));          // too short
        assertFalse(ChangePasswordFragment.meetsComplexity("abcdefgh", rules));     // 1 of 3 classes
        assertTrue(ChangePasswordFragment.meetsComplexity("abcdefg1", rules));      // 2 of 3 classes
        assertTrue(ChangePasswordFragment.meetsComplexity("anything", null));
    }
}

package app.cloudstorage;

import static de.almelor.project.android.core.AppTestSupport.click;
import static de.almelor.project.android.core.AppTestSupport.openNavigation;
import static de.almelor.project.android.core.AppTestSupport.startBackend;
import static de.almelor.project.android.core.AppTestSupport.waitFor;
import static de.almelor.project.android.core.AppTestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.cloudstorage.auth.CloudStorageAuthPresenter;
import app.cloudstorage.login.CloudStorageLoginFragment;
import app.core.AppContext;

import com.google.android.material.textfield.TextInputLayout;

import de.almelor.project.android.core.AppTestSupport;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.auth.forgotpassword.ForgotPasswordFragment;
import de.almelor.project.android.core.navigation.drawer.SO_NavigationDrawerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class DocumentStoreTest {
    private StubBackend backend;
    private SO_NavigationDrawerActivity host;

    @Before
    public void setUp() {
        backend = startBackend();
        // signed in to the app: the drawer header with the document store's button
        CoreApplication.setAuthenticated(true);
        host = openNavigation();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Fragment page() {
        return AppTestSupport.page(host);
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Types the credentials into the login page, taps its button and waits for the answer's dialog. */
    private AlertDialog login(CloudStorageLoginFragment login, String username, String password) {
        int shown = ShadowAlertDialog.getShownDialogs().size();
        ((EditText) login.getView().findViewById(R.id.cloudstorage_login_username)).setText(username);
        ((EditText) login.getView().findViewById(R.id.cloudstorage_login_password)).setText(password);
        login.getView().findViewById(R.id.cloudstorage_login_loginbutton).performClick();
        return username.equals("docs") && password.equals("docs123") ? null : waitForDialog(shown);
    }

    @Test
    public void drawerButtonLogsInAndOut() {
        ImageView button = host.findViewById(R.id.default_header_scrollview_foxdoxbutton);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(false, button.getTag());
        AppTestSupport.tap(host, R.id.navigation_drawer_scrollview_navigation_container, "Web page");
        Fragment before = page();

        button.performClick();
        CloudStorageLoginFragment login = (CloudStorageLoginFragment) page();
        assertEquals(host.getString(R.string.STR_WrongCredentials), message(login(login, "docs", "wrong")));
        assertEquals("This document store account is locked.", message(login(login, "locked", "locked123")));
        assertNull(AppContext.getPreferences().getString(CloudStorageAuthPresenter.PREF_TOKEN, null));

        login(login, "docs", "docs123");
        waitFor("the login page to close", () -> page() == before);
        assertEquals(true, button.getTag());
        assertNotNull(AppContext.getPreferences().getString(CloudStorageAuthPresenter.PREF_TOKEN, null));

        int shown = ShadowAlertDialog.getShownDialogs().size();
        button.performClick();
        click(waitForDialog(shown), DialogInterface.BUTTON_POSITIVE);
        assertNull(AppContext.getPreferences().getString(CloudStorageAuthPresenter.PREF_TOKEN, null));
        assertEquals(false, button.getTag());
        assertTrue(page() == before);
    }

    @Test
    public void forgotPasswordFromTheLoginMailsTheResetLink() {
        host.findViewById(R.id.default_header_scrollview_foxdoxbutton).performClick();
        Fragment login = page();
        login.getView().findViewById(R.id.fragment_login_forgotpassword_button).performClick();
        ForgotPasswordFragment reset = (ForgotPasswordFragment) page();
        EditText email = reset.getView().findViewById(R.id.fragment_foxdox_forgot_pw_email);
        View button = reset.getView().findViewById(R.id.fragment_foxdox_forgot_pw_reset);

        button.performClick();
        assertEquals("E-mail address is required.", ((TextInputLayout) email.getParent().getParent()).getError().toString());
        assertEquals(0, backend.requestCount("dms/passwordreset"));

        int shown = ShadowAlertDialog.getShownDialogs().size();
        email.setText("nobody@app.example");
        button.performClick();
        AlertDialog refused = waitForDialog(shown);
        assertEquals("No document store account uses this e-mail address.", message(refused));
        click(refused, DialogInterface.BUTTON_POSITIVE);
        assertTrue(page() == reset);

        email.setText(" docs@app.example ");
        button.performClick();
        AlertDialog sent = waitForDialog(shown + 1);
        assertEquals(host.getString(R.string.STR_ResetPasswordFoxdoxSuccessMessage), message(sent));
        click(sent, DialogInterface.BUTTON_POSITIVE);
        assertTrue(page() == login);
    }
}

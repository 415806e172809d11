/*
 * Drives the start screen through Robolectric against a stub backend that each test starts and
 * then stops. It checks which screen opens next and what the start screen stores. Each test seeds
 * the shared preferences, chiefly the identifier, before building the activity, because the start
 * screen reads them when it is created; the identifier picks which stub answer the backend gives.
 * AppTestSupport helpers wait for the started activity or for a dialog, and the main looper is
 * advanced by hand where delayed work must run. Assertions then read the preferences, the request
 * counts kept by the backend and the configuration CoreApplication applied.
 */
package de.almelor.project.android.core.start;

import static de.almelor.project.android.core.AppTestSupport.click;
import static de.almelor.project.android.core.AppTestSupport.startBackend;
import static de.almelor.project.android.core.AppTestSupport.waitFor;
import static de.almelor.project.android.core.AppTestSupport.waitForDialog;
import static de.almelor.project.android.core.AppTestSupport.waitForStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.core.AppContext;
import app.cloudstorage.auth.CloudStorageAuthPresenter;
import app.core.prefs.PreferenceStore;
import app.framework.android.common.application.AppDatabaseHolder;

import com.google.android.material.textfield.TextInputLayout;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.auth.SO_AuthenticationActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class SO_StartActivityTest {
    /**
     * Held as a class name string; every start that gets past configuration and dialogs is
     * expected to open this activity.
     */
    private static final String NAVIGATION_ACTIVITY = "de.almelor.project.android.core.navigation.drawer.SO_NavigationDrawerActivity";

    /**
     * Started fresh in setUp and stopped in tearDown, so no stub server outlives a test; stopping
     * it mid-test makes the next start find the server unreachable.
     */
    private StubBackend backend;
    /**
     * The same preference store the app under test uses: what a test writes here is what the start
     * screen reads, and what the start screen writes is asserted here.
     */
    private PreferenceStore prefs;

    @Before
    public void setUp() {
        backend = startBackend();
        prefs = AppContext.getPreferences();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private SO_StartActivity start(String identifier) {
        // commit() writes synchronously, so the identifier is in place before setup() on the next
        // line runs onCreate, onStart and onResume.
        prefs.edit().putString("identifier", identifier).commit();
        return Robolectric.buildActivity(SO_StartActivity.class).setup().get();
    }

    private Intent startToFirstScreen(String identifier) {
        // The start screen reaches its next screen only after background work, so
        // waitForStartedActivity waits for it instead of checking once.
        Intent next = waitForStartedActivity(start(identifier));
        assertEquals(NAVIGATION_ACTIVITY, next.getComponent().getClassName());
        return next;
    }

    @Test
    public void identifierEntryLeadsToTheFirstScreen() {
        // No identifier is stored in this test, so the start screen sends the user to the
        // identifier screen and finishes at once, and getNextStartedActivity can be read without
        // waiting.
        SO_StartActivity start = Robolectric.buildActivity(SO_StartActivity.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(SO_IdentifierActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        SO_IdentifierActivity identifierScreen = Robolectric.buildActivity(SO_IdentifierActivity.class, next).setup().get();
        ((TextInputLayout) identifierScreen.findViewById(R.id.inputIdentifier)).getEditText().setText("demo");
        // The button stores the typed text as the identifier and starts the start screen again;
        // that restart intent is replayed below.
        identifierScreen.findViewById(R.id.loginServerIdentifierButton).performClick();
        assertEquals("demo", prefs.getString("identifier", null));

        Intent restart = shadowOf(identifierScreen).getNextStartedActivity();
        // Built from the restart intent so that whatever extras the identifier screen set reach
        // the second start.
        SO_StartActivity second = Robolectric.buildActivity(SO_StartActivity.class, restart).setup().get();
        Intent first = waitForStartedActivity(second);
        assertEquals(NAVIGATION_ACTIVITY, first.getComponent().getClassName());
        // The start screen sets this extra on the intent for the navigation drawer; the default
        // false makes the check fail if it is missing.
        assertTrue(first.getBooleanExtra("SO_NavigationDrawerActivity_StartedFromStartActivity", false));
        assertTrue(second.isFinishing());

        // the configuration of instance "Main" is stored and applied
        assertEquals(7, CoreApplication.getThemeSecondary().getNavigationItems().size());
        assertEquals("News", CoreApplication.getThemeSecondary().getNavigationItems().get(0).getTitle());
        // getConfigColor returns the given fallback 0 when the key is missing, so a match proves
        // the colour came from the applied configuration.
        assertEquals(0xFF1565C0, AppContext.getInstance().getConfigColor("primaryColor", 0));
        assertEquals("demo123", CoreApplication.getDemoUsers().get(0).getPassword());
        assertEquals(Collections.singletonList("app.example"), CoreApplication.getTrustedDomains());
        // the server answered, so the cannot-connect dialog never comes
        assertFalse(prefs.getBoolean("newIdentifier", true));
        // Advancing the main looper 13 seconds runs the start screen's delayed work; the
        // unknown-identifier test shows that the cannot-connect dialog appears within this time
        // when the server does not answer, so no dialog here confirms the answer arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void configurationThatRequiresLoginOpensTheLogin() {
        // The "secure" identifier makes the stub return a configuration that requires login, so
        // the start goes to the authentication screen with the login action instead of the
        // navigation drawer.
        Intent next = waitForStartedActivity(start("secure"));
        assertEquals(SO_AuthenticationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_SHOW_LOGIN,
                next.getSerializableExtra("AuthenticationActivitySelectedAction"));
        assertTrue(next.getBooleanExtra("ForceDoubleBackPressToExit", false));
    }

    @Test
    public void updateDialogOffersLaterOnlyWhenTheVersionIsStillSupported() {
        SO_StartActivity update = start("update");
        // The dialog index keeps counting across the whole test, so the three starts below wait
        // for dialogs 0, 1 and 2 in turn.
        AlertDialog offer = waitForDialog(0);
        // Later, the negative button, dismisses the offer and lets this start continue to the
        // navigation drawer.
        click(offer, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(NAVIGATION_ACTIVITY, waitForStartedActivity(update).getComponent().getClassName());

        SO_StartActivity outdated = start("outdated");
        AlertDialog required = waitForDialog(1);
        // For a version that is no longer supported the Later button is hidden, leaving only the
        // button that leads to the store.
        assertEquals(android.view.View.GONE, required.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // Accepting opens the store entry for the app's package and finishes the start screen.
        click(required, AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(outdated).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=de.almelor.project.android.core"), store.getData());
        assertTrue(outdated.isFinishing());

        SO_StartActivity closed = start("closed");
        // For "closed" the only choice closes the app: the activity finishes and starts nothing.
        click(waitForDialog(2), AlertDialog.BUTTON_POSITIVE);
        assertTrue(closed.isFinishing());
        assertNull(shadowOf(closed).getNextStartedActivity());
    }

    @Test
    public void unknownIdentifierIsReportedAndAskedForAgain() {
        // Set to true so the failed lookup counts as a newly entered identifier; confirming the
        // dialog below must clear it again.
        prefs.edit().putBoolean("newIdentifier", true).commit();
        SO_StartActivity start = start("unknown");
        // The offline toast appears first; the cannot-connect dialog shows only after main-looper
        // time has been advanced.
        waitFor("the offline toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You are offline.", ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        AlertDialog cannotConnect = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(start.getString(R.string.STR_CantConnectIdentifier), shadowOf(cannotConnect).getMessage());
        // Confirming clears the identifier to an empty string, resets newIdentifier and starts the
        // start screen again, which then asks for an identifier.
        click(cannotConnect, AlertDialog.BUTTON_POSITIVE);
        assertEquals("", prefs.getString("identifier", null));
        assertFalse(prefs.getBoolean("newIdentifier", true));
        assertEquals(SO_StartActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordExpiryActions() {
        // expired: change it now (1) ...
        prefs.edit().putString("currentAuthenticatedUser", "{\"passwordexpirationdays\":0}").commit();
        // Zero days left counts as expired, so the dialog offers a change now; the positive button
        // opens the authentication screen with the change-password action.
        SO_StartActivity expired = start("demo");
        click(waitForDialog(0), AlertDialog.BUTTON_POSITIVE);
        Intent change = shadowOf(expired).getNextStartedActivity();
        assertEquals(SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_CHANGE_PASSWORD,
                change.getSerializableExtra("AuthenticationActivitySelectedAction"));
        assertTrue(change.getBooleanExtra("ForceDoubleBackPressToExit", false));

        // ... or decline, which drops the credentials and starts over (4)
        prefs.edit().putString("password", "secret").commit();
        start("demo");
        // Declining removes the stored password and user and starts over, so /firstcall reaches 3:
        // one request from each of the two starts above and one more for the restart.
        click(waitForDialog(1), AlertDialog.BUTTON_NEGATIVE);
        assertNull(prefs.getString("password", null));
        assertNull(prefs.getString("currentAuthenticatedUser", null));
        waitFor("the first call again", () -> backend.requestCount("/firstcall") == 3);

        // soon: offered (2) or later (3), which goes on to the first screen
        prefs.edit().putString("currentAuthenticatedUser", "{\"passwordexpirationdays\":3}").commit();
        SO_StartActivity soon = start("demo");
        // Three days left counts as soon: the negative button postpones the change, and this start
        // goes on to the navigation drawer.
        click(waitForDialog(2), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(NAVIGATION_ACTIVITY, waitForStartedActivity(soon).getComponent().getClassName());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestSentAgain() {
        // The stale token fails, so the app logs in once with the stored username and password and
        // repeats the configuration request; that gives one /login and two /configuration calls.
        prefs.edit().putString("token", "stale-token").putString("username", "demo").putString("password", "demo123").commit();
        startToFirstScreen("demo");
        assertEquals(1, backend.requestCount("/login"));
        assertEquals(2, backend.requestCount("/configuration"));
        // The token returned by the login replaces the stale one in the preferences.
        assertNotEquals("stale-token", prefs.getString("token", null));
    }

    @Test
    public void serverMessagesAreShown() {
        SO_StartActivity start = start("notice");
        // One message comes from the first call and one is a start message; their order is not
        // fixed, so the loop matches each dialog by its text.
        waitFor("both messages", () -> ShadowAlertDialog.getShownDialogs().size() == 2);
        String firstCallMessage = "Maintenance tonight from 22:00.";
        AlertDialog firstCallDialog = null;
        boolean startMessageShown = false;
        for (android.app.Dialog dialog : ShadowAlertDialog.getShownDialogs()) {
            CharSequence message = shadowOf((AlertDialog) dialog).getMessage();
            if (firstCallMessage.contentEquals(message)) {
                firstCallDialog = (AlertDialog) dialog;
            }
            startMessageShown |= "Our offices are closed on Friday.".contentEquals(message);
        }
        assertTrue(startMessageShown);
        // Dismissing the first-call message with the negative button lets the start continue to
        // the navigation drawer.
        click(firstCallDialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(NAVIGATION_ACTIVITY, waitForStartedActivity(start).getComponent().getClassName());
    }

    @Test
    public void newDatabaseVersionResetsTheDatabaseAndStartsOver() {
        // A stored database version of 1, older than the one the "migrated" configuration carries,
        // makes the start reset the database and run again, so /firstcall is requested twice and
        // version 2 is stored.
        prefs.edit().putInt("databaseVersion", 1).commit();
        startToFirstScreen("migrated");
        assertEquals(2, backend.requestCount("/firstcall"));
        assertEquals(2, prefs.getInt("databaseVersion", 0));
    }

    @Test
    public void deepLinksAndEntryPathsSelectThePageToOpen() {
        prefs.edit().putString("identifier", "demo").commit();
        // The https link is matched against the stored configuration and selects navigation item
        // 101 as the page to open.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/news/today")).putExtra("isRestarted", true);
        waitForStartedActivity(Robolectric.buildActivity(SO_StartActivity.class, link).setup().get());
        assertEquals(101L, (long) CoreApplication.getNavigationItem().getId());

        // entryidpath lists ids separated by slashes, and the last one, 1071, becomes the selected
        // item.
        Intent push = new Intent().putExtra("isRestarted", true).putExtra("entryidpath", "107/1071");
        waitForStartedActivity(Robolectric.buildActivity(SO_StartActivity.class, push).setup().get());
        assertEquals(1071L, (long) CoreApplication.getNavigationItem().getId());
    }

    @Test
    public void offlineStartUsesTheStoredConfiguration() {
        startToFirstScreen("demo");
        // After one successful start the backend is stopped, so the second start cannot reach it;
        // it shows the offline toast and uses the configuration the first start stored.
        backend.stop();
        Intent next = startToFirstScreen("demo");
        assertEquals("You are offline.", ShadowToast.getTextOfLatestToast());
        assertEquals(7, CoreApplication.getThemeSecondary().getNavigationItems().size());
    }

    @Test
    public void anotherDocumentStoreUserDropsTheCachedData() {
        startToFirstScreen("demo");
        // Authenticating through the presenter stores dmsUsername once the login succeeds, which
        // the wait below polls for.
        CloudStorageAuthPresenter presenter = AppDatabaseHolder.getInstance().getComponent().getAuthPresenter();
        presenter.authenticate("test", "docs", "docs123");
        waitFor("the first login", () -> prefs.getString("dmsUsername", null) != null);
        assertEquals(1, CoreApplication.openSession().getFirstCallDao().count());

        // A different user name replaces the document store user, and the cached first-call and
        // string resource rows are deleted.
        presenter.authenticate("test", "other", "other123");
        waitFor("the second login", () -> "other".equals(prefs.getString("dmsUsername", null)));
        assertEquals(0, CoreApplication.openSession().getFirstCallDao().count());
        assertEquals(0, CoreApplication.openSession().getStringResourceItemDao().count());
    }
}

/*
 * Robolectric tests that drive the document store through the real navigation drawer activity
 * against a StubBackend. setUp starts the backend and marks the app authenticated before opening
 * the drawer, and tearDown undoes both. Each test reaches the shown fragment through page(), fills
 * fields, taps buttons and waits for the dialog that answers. A dialog is found by comparing
 * against the number of dialogs shown before the tap, and login state is read from the stored
 * token preference. The helpers openDocuments, pager and button lead to the documents pager, while
 * the last tests build MediaPagerAdapter and DetailPager directly and feed them items or
 * responses.
 */
package app.cloudstorage;

import static de.almelor.project.android.core.AppTestSupport.click;
import static de.almelor.project.android.core.AppTestSupport.openNavigation;
import static de.almelor.project.android.core.AppTestSupport.startBackend;
import static de.almelor.project.android.core.AppTestSupport.waitFor;
import static de.almelor.project.android.core.AppTestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.cloudstorage.mediadetail.MediaDetailFragment;
import app.framework.android.common.application.AppDatabaseHolder;

import de.almelor.project.android.smingo_media.progress.ActionProcessButton;

import java.io.File;
import app.client.common.base.media.events.MediaResponseEvent;
import app.cloudstorage.mediadetail.DetailPager;
import app.dms.api.ApiService;
import app.net.request.RequestParams;
import de.almelor.project.android.smingo_dms.database.DmsMediaEntity;
import de.almelor.project.android.smingo_dms.database.DmsMediaEntityDao;
import app.client.common.base.media.mediadetail.MediaItem;
import app.client.common.base.media.mediadetail.MediaPagerAdapter;
import de.almelor.project.android.smingo_media.viewpager.SO_ZoomImageViewPager;
import java.util.ArrayList;
import java.util.Arrays;

import org.robolectric.shadows.ShadowDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.cloudstorage.auth.CloudStorageAuthPresenter;
import app.cloudstorage.login.CloudStorageLoginFragment;
import app.core.AppContext;
import app.core.navigation.PageNavigationAction;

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
    /**
     * A fresh stub per test; its per-path request counts show whether a reset or a download
     * request was actually sent.
     */
    private StubBackend backend;
    private SO_NavigationDrawerActivity host;

    @Before
    public void setUp() {
        // Started first, so the backend is already running when the activity is opened below;
        // tearDown stops it.
        backend = startBackend();
        // signed in to an instance with an external login: the drawer header offers the document store
        CoreApplication.setAuthenticated(true);
        host = openNavigation("company");
    }

    @After
    public void tearDown() {
        backend.stop();
        // The authenticated flag is set through a static call on the application class, so it is
        // reset here and the next test does not start signed in.
        CoreApplication.setAuthenticated(false);
    }

    /**
     * The fragment currently shown by the host; tests compare it by identity to tell whether
     * navigation happened.
     */
    private Fragment page() {
        return AppTestSupport.page(host);
    }

    /**
     * Reads the text view with the platform message id; a dialog without a message view makes this
     * throw a NullPointerException.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Types the credentials into the login page, taps its button and waits for the answer's dialog. */
    private AlertDialog login(CloudStorageLoginFragment login, String username, String password) {
        // Snapshot of the dialog count: waitForDialog(shown) waits for a dialog beyond it, so an
        // older dialog is never taken for this answer.
        int shown = ShadowAlertDialog.getShownDialogs().size();
        ((EditText) login.getView().findViewById(R.id.cloudstorage_login_username)).setText(username);
        ((EditText) login.getView().findViewById(R.id.cloudstorage_login_password)).setText(password);
        login.getView().findViewById(R.id.cloudstorage_login_loginbutton).performClick();
        // Only docs/docs123 succeeds, and success closes the page without a dialog, so null is
        // returned instead of waiting. For example, ("docs", "wrong") waits for the refusal
        // dialog, while ("docs", "docs123") returns null at once.
        return username.equals("docs") && password.equals("docs123") ? null : waitForDialog(shown);
    }

    @Test
    public void drawerButtonLogsInAndOut() {
        ImageView button = host.findViewById(R.id.default_header_scrollview_foxdoxbutton);
        assertEquals(View.VISIBLE, button.getVisibility());
        // The button's tag carries the login state as a Boolean: false before login here, and true
        // after it further down.
        assertEquals(false, button.getTag());
        AppTestSupport.tap(host, R.id.navigation_drawer_scrollview_navigation_container, "Web page");
        // The page shown before the login page opens; after a successful login the host must
        // return to this very object.
        Fragment before = page();

        button.performClick();
        CloudStorageLoginFragment login = (CloudStorageLoginFragment) page();
        assertEquals(host.getString(R.string.STR_WrongCredentials), message(login(login, "docs", "wrong")));
        assertEquals("This document store account is locked.", message(login(login, "locked", "locked123")));
        // No token is stored after either refusal; its presence in the preferences is the test's
        // only sign of being logged in.
        assertNull(AppContext.getPreferences().getString(CloudStorageAuthPresenter.PREF_TOKEN, null));

        login(login, "docs", "docs123");
        waitFor("the login page to close", () -> page() == before);
        assertEquals(true, button.getTag());
        assertNotNull(AppContext.getPreferences().getString(CloudStorageAuthPresenter.PREF_TOKEN, null));

        // Logging out goes through a confirmation dialog. Its positive button clears the token and
        // resets the tag, and the current page stays in place.
        int shown = ShadowAlertDialog.getShownDialogs().size();
        button.performClick();
        click(waitForDialog(shown), DialogInterface.BUTTON_POSITIVE);
        assertNull(AppContext.getPreferences().getString(CloudStorageAuthPresenter.PREF_TOKEN, null));
        assertEquals(false, button.getTag());
        assertTrue(page() == before);
    }

    @Test
    public void loginWithoutAnAuthPresenterKeepsThePageUsable() {
        // Opens the login page by posting a navigation event instead of using the drawer button.
        // With the valid credentials, the tap must leave the button enabled and the page still
        // showing.
        AppContext.getEventBus().post(new PageNavigationAction(new CloudStorageLoginFragment(), false, true));
        CloudStorageLoginFragment login = (CloudStorageLoginFragment) page();
        ((EditText) login.getView().findViewById(R.id.cloudstorage_login_username)).setText("docs");
        ((EditText) login.getView().findViewById(R.id.cloudstorage_login_password)).setText("docs123");
        View button = login.getView().findViewById(R.id.cloudstorage_login_loginbutton);
        button.performClick();
        assertTrue(button.isEnabled());
        assertTrue(page() == login);
    }

    @Test
    public void forgotPasswordFromTheLoginMailsTheResetLink() {
        host.findViewById(R.id.default_header_scrollview_foxdoxbutton).performClick();
        Fragment login = page();
        login.getView().findViewById(R.id.fragment_login_forgotpassword_button).performClick();
        ForgotPasswordFragment reset = (ForgotPasswordFragment) page();
        EditText email = reset.getView().findViewById(R.id.fragment_foxdox_forgot_pw_email);
        View button = reset.getView().findViewById(R.id.fragment_foxdox_forgot_pw_reset);

        // An empty field is rejected locally: the error appears on the input layout and the
        // request count for the reset path stays 0.
        button.performClick();
        // TextInputLayout wraps its EditText in an inner frame, so the layout is the field's
        // grandparent.
        assertEquals("E-mail address is required.", ((TextInputLayout) email.getParent().getParent()).getError().toString());
        assertEquals(0, backend.requestCount("dms/passwordreset"));

        // One snapshot serves both answers: the refusal is the first dialog after it, and the
        // success message is the second, hence shown + 1.
        int shown = ShadowAlertDialog.getShownDialogs().size();
        email.setText("nobody@app.example");
        button.performClick();
        AlertDialog refused = waitForDialog(shown);
        assertEquals("No document store account uses this e-mail address.", message(refused));
        click(refused, DialogInterface.BUTTON_POSITIVE);
        assertTrue(page() == reset);

        // The padded address is still accepted, so surrounding spaces do not make the lookup fail.
        email.setText(" docs@app.example ");
        button.performClick();
        AlertDialog sent = waitForDialog(shown + 1);
        assertEquals(host.getString(R.string.STR_ResetPasswordFoxdoxSuccessMessage), message(sent));
        click(sent, DialogInterface.BUTTON_POSITIVE);
        // Success returns to the login page, whereas the refusal above left the reset page
        // showing.
        assertTrue(page() == login);
    }

    /** Signs in to the store and opens the documents page of the second instance with its three documents. */
    private MediaDetailFragment openDocuments() {
        // Logs in through the auth presenter rather than the login page, then polls until the
        // token is stored.
        AppDatabaseHolder.getInstance().getComponent().getAuthPresenter().authenticate("test", "docs", "docs123");
        waitFor("the store's login", () -> AppContext.getPreferences().getString(CloudStorageAuthPresenter.PREF_TOKEN, null) != null);
        AppTestSupport.tap(host, R.id.default_header_scrollview_instancecontainer, "Service");
        AppTestSupport.tap(host, R.id.navigation_drawer_scrollview_navigation_container, "Documents");
        MediaDetailFragment documents = (MediaDetailFragment) page();
        // Positions 0 to 2 of these three documents are the image, the PDF and the
        // password-protected document used by the download test.
        waitFor("the documents", () -> pager(documents).getAdapter().getCount() == 3);
        return documents;
    }

    private static ViewPager pager(Fragment documents) {
        // The pager is the first child of the fragment's content container.
        return (ViewPager) ((ViewGroup) documents.getView().findViewById(R.id.fragment_content_container)).getChildAt(0);
    }

    /** The button of the pager's page at the position (Load or Open). */
    private static ActionProcessButton button(Fragment documents, int position) {
        // Jumps without animation and drains the main looper so the page is built. Pages are
        // tagged with their position, which is how the next line finds it.
        pager(documents).setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        return pager(documents).findViewWithTag(position).findViewById(R.id.fragment_mediadetail_button_id);
    }

    private Intent waitForOpenedFile() {
        // A one-element array lets the lambda keep the intent it polled. The started intent wraps
        // the actual view intent in EXTRA_INTENT, the way a chooser intent does.
        Intent[] started = new Intent[1];
        waitFor("the opened file", () -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        return started[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void documentPagerDownloadsOpensAndUnlocksDocuments() {
        MediaDetailFragment documents = openDocuments();
        File files = host.getFilesDir();

        // an image: loaded, then shown zoomable in its page
        ActionProcessButton load = button(documents, 0);
        assertEquals("Load", load.getText().toString());
        load.performClick();
        // The image counts as shown once its page holds a view tagged "SO_TouchImageView"; the
        // loaded file lands in the app's files directory.
        waitFor("the image", () -> pager(documents).findViewWithTag(0).findViewWithTag("SO_TouchImageView") != null);
        assertTrue(new File(files, "siteplan.png").isFile());

        // a file: loaded and opened; the page then offers it as saved
        button(documents, 1).performClick();
        Intent opened = waitForOpenedFile();
        assertEquals("application/pdf", opened.getType());
        assertTrue(new File(files, "welcome.pdf").isFile());
        // The page is rebuilt so its button reflects the saved file and reads "Open" instead of
        // "Load".
        pager(documents).getAdapter().notifyDataSetChanged();
        assertEquals("Open", button(documents, 1).getText().toString());

        // the protected one asks for its password until the right one comes
        int downloads = backend.requestCount("dms/download");
        button(documents, 2).performClick();
        Dialog ask = waitForPasswordDialog(null);
        assertEquals(downloads + 1, backend.requestCount("dms/download"));
        assertEquals("Load", button(documents, 2).getText().toString());
        ((EditText) ask.findViewById(R.id.dialog_foxdox_decryption_password)).setText("wrong");
        ((androidx.appcompat.app.AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A wrong password brings up a new dialog, distinct from the first; the right one ends in
        // the file being opened.
        Dialog again = waitForPasswordDialog(ask);
        ((EditText) again.findViewById(R.id.dialog_foxdox_decryption_password)).setText("secret");
        ((androidx.appcompat.app.AlertDialog) again).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("application/pdf", waitForOpenedFile().getType());
        assertTrue(new File(files, "salary.pdf").isFile());
    }

    /**
     * A minimal item whose title is its url and whose id is 0. setIsProcessingDownload ignores its
     * argument, so isProcessingDownload always returns false.
     */
    private static MediaItem item(String url, String imageUrl, String mimetype) {
        return new MediaItem() {
            public long getId() { return 0; }
            public String getTitle() { return url; }
            public String getUrl() { return url; }
            public String getImageurl() { return imageUrl; }
            public String getMimetype() { return mimetype; }
            public String getLogurl() { return null; }
            public boolean isProcessingDownload() { return false; }
            public void setIsProcessingDownload(boolean processingDownload) { }
        };
    }

    @Test
    public void pagerBuildsAPageForEveryItem() {
        // The null in the middle checks that an empty entry still gets a page.
        java.util.List<MediaItem> items = Arrays.asList(item("report.docx", "ic_mime_pdf", "application/msword"), null, item("notes.txt", null, null));
        MediaPagerAdapter locked = new MediaPagerAdapter(host, items, true, false, true, "test", null);
        FrameLayout container = new FrameLayout(host);
        // a document's thumbnail comes from its image address, not from the document itself
        View document = (View) locked.instantiateItem(container, 0);
        // The thumbnail is the first child of the button's parent; it gets a drawable from the
        // image address "ic_mime_pdf", since no document file exists.
        ViewGroup thumbnail = (ViewGroup) document.findViewById(R.id.fragment_mediadetail_button_id).getParent();
        assertNotNull(((ImageView) thumbnail.getChildAt(0)).getDrawable());
        // an empty entry gets an empty page, an item without a mime type a page to load it
        assertNotNull(locked.instantiateItem(container, 1));
        View untyped = (View) locked.instantiateItem(container, 2);
        assertEquals("Load", ((TextView) untyped.findViewById(R.id.fragment_mediadetail_button_id)).getText().toString());
        // Each instantiateItem call adds one child, including for the null entry, hence 3.
        assertEquals(3, container.getChildCount());
        // Has no assertion: showing the untyped item on a second adapter must simply finish
        // without throwing.
        new MediaPagerAdapter(host, items, false, false, true, "test", null).showItem(2, new SO_ZoomImageViewPager(host));
    }

    private static Dialog waitForPasswordDialog(Dialog before) {
        // Waits for a dialog that holds the password field and differs from before. Passing null
        // accepts the first such dialog.
        waitFor("the password dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_foxdox_decryption_password) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void onlyARefusedDownloadAsksForThePassword() {
        // Built with an empty item list; responses are fed straight to onTaskFinished, with no
        // request made.
        DetailPager pager = new DetailPager(host, new ArrayList<>(), null, false, "test", false);
        MediaResponseEvent download = new MediaResponseEvent();
        // The request names the download operation and a download URL, which makes the response
        // count as a refused download.
        download.setRequest(new RequestParams(ApiService.OPERATION_DOWNLOAD, backend.url() + "dms/download?id=doc-3"));
        int shown = ShadowDialog.getShownDialogs().size();
        // A 500 error and then a missing response (code 0, null body) must show no dialog; only
        // the 403 below asks for the password.
        download.setResponse(500, new byte[0]);
        pager.onTaskFinished(download);
        download.setResponse(0, null);
        pager.onTaskFinished(download);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        download.setResponse(403, new byte[0]);
        pager.onTaskFinished(download);
        assertNotNull(waitForPasswordDialog(null));
    }

    @Test
    public void authorizedUploadIsStoredAndATapOnARunningDownloadCancelsIt() {
        MediaDetailFragment documents = openDocuments();
        // Selects the second document first, because the menu action works on the current page;
        // the entity checked below is doc-2.
        button(documents, 1);
        documents.getToolbar().getMenu().performIdentifierAction(R.id.menu_dms_mediadetail_authorize_upload, 0);
        DmsMediaEntity stored = AppDatabaseHolder.getInstance().getMediaEntityDao().queryBuilder()
                .where(DmsMediaEntityDao.Properties.DocumentId.eq("doc-2")).unique();
        // Authorizing the upload stores the document with upload state 1.
        assertEquals(Integer.valueOf(1), stored.getUploadState());
        // in share mode an authorized document offers no second authorization
        documents.setShareMode(true);
        documents.refreshToolbarMenu();
        assertFalse(documents.getToolbar().getMenu().findItem(R.id.menu_dms_mediadetail_authorize_upload).isVisible());

        // The test fakes a running download by setting progress and the processing flag on the
        // item held in the button's tag.
        ActionProcessButton running = button(documents, 0);
        running.setProgress(50);
        ((MediaItem) running.getTag()).setIsProcessingDownload(true);
        // The tap on a running download cancels it: the flag is cleared and no download request
        // ever reaches the backend.
        running.performClick();
        assertFalse(((MediaItem) running.getTag()).isProcessingDownload());
        assertEquals(0, backend.requestCount("dms/download"));
    }
}

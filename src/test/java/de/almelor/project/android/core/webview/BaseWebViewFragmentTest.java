/*
 * Tests the app's web pages under Robolectric against a stub backend that each test starts and
 * stops. Each test opens the navigation drawer and taps an optional instance and then an entry,
 * and reaches the page's SO_WebView in its container. It then calls the view's WebViewClient and
 * WebChromeClient directly, as the browser would. ShadowWebView records the last URL, the extra
 * headers and the history moves, so the assertions check what the page asked the view to do.
 * Started intents, dialogs and preferences show the rest. `open` sets `host`, and `started` and
 * the page lookups read it, so `open` must run first in every test.
 */
package de.almelor.project.android.core.webview;

import static de.almelor.project.android.core.AppTestSupport.openNavigation;
import static de.almelor.project.android.core.AppTestSupport.startBackend;
import static de.almelor.project.android.core.AppTestSupport.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.core.AppContext;
import app.core.navigation.PageNavigationAction;
import app.core.webview.UrlLoadingInterceptor;

import de.almelor.project.android.baseui.webview.SO_WebView;
import de.almelor.project.android.core.AppTestSupport;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.navigation.drawer.SO_NavigationDrawerActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class BaseWebViewFragmentTest {
    /**
     * Started fresh before each test; its url() is the base of every page address the tests
     * expect.
     */
    private StubBackend backend;
    /**
     * The drawer activity that the last `open` created; the current page, the started intents and
     * the files directory are all read from it.
     */
    private SO_NavigationDrawerActivity host;

    @Before
    public void setUp() {
        backend = startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The web view of a page, the only child of its container. */
    static SO_WebView webView(Fragment page) {
        // The page must already have its view, since getView() is read at once; the cast assumes
        // the container's first child is the web view.
        return (SO_WebView) ((ViewGroup) page.getView().findViewById(R.id.sowebview_nestedscrollview_container)).getChildAt(0);
    }

    /**
     * With a null instance the instance header is not tapped, so the entry is looked up in
     * whichever instance the drawer currently shows; the result is the web view of the page then
     * on top.
     */
    private SO_WebView open(String instance, String entry) {
        host = openNavigation();
        if (instance != null) {
            tap(host, R.id.default_header_scrollview_instancecontainer, instance);
        }
        tap(host, R.id.navigation_drawer_scrollview_navigation_container, entry);
        return webView(AppTestSupport.page(host));
    }

    /** A header of the last load; a load without headers has none. */
    private static String header(ShadowWebView shadow, String name) {
        Map<String, String> headers = shadow.getLastAdditionalHttpHeaders();
        return headers == null ? null : headers.get(name);
    }

    /**
     * Robolectric removes each intent as it hands it out, so every call takes the next started
     * intent and gives null once none are left.
     */
    private Intent started() {
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void webPageFollowsLinksMenuDataLinksAndFileInputs() throws Exception {
        SO_WebView view = open(null, "Web page");
        BaseWebViewFragment page = (BaseWebViewFragment) AppTestSupport.page(host);
        ShadowWebView shadow = shadowOf(view);
        String index = backend.url() + "web/index.html";
        // The entry's first load sends Accept: text/html; the link below checks that this header
        // is not sent again.
        assertEquals(index, shadow.getLastLoadedUrl());
        assertEquals("text/html", shadow.getLastAdditionalHttpHeaders().get("Accept"));
        // The test pushes each load into the shadow's history itself, so that back and forward
        // have entries to move between.
        shadow.pushEntryToHistory(index);

        // a link loads in the page, without the entry's headers of the first load
        WebViewClient client = shadow.getWebViewClient();
        String privacy = backend.url() + "web/privacy.html";
        // true means the client took the navigation over and loaded the URL itself, rather than
        // leaving the load to the view.
        assertTrue(client.shouldOverrideUrlLoading(view, privacy));
        assertEquals(privacy, shadow.getLastLoadedUrl());
        assertNull(header(shadow, "Accept"));
        shadow.pushEntryToHistory(privacy);

        Menu menu = page.getToolbar().getMenu();
        menu.performIdentifierAction(R.id.webview_nav_back, 0);
        assertEquals(1, shadow.getGoBackInvocations());
        menu.performIdentifierAction(R.id.webview_nav_forward, 0);
        assertEquals(1, shadow.getGoForwardInvocations());
        // Cancel has no counter on the shadow; the reload count of 1 after refresh shows that
        // cancel did not reload the page.
        menu.performIdentifierAction(R.id.webview_nav_cancel, 0);
        menu.performIdentifierAction(R.id.webview_nav_refresh, 0);
        assertEquals(1, shadow.getReloadInvocations());
        menu.performIdentifierAction(R.id.webview_nav_open_with, 0);
        // Open-with is started as a wrapper whose EXTRA_INTENT holds the VIEW intent for the
        // current page; share is started directly as SEND, with the URL as its text.
        Intent openWith = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, openWith.getAction());
        assertEquals(Uri.parse(privacy), openWith.getData());
        menu.performIdentifierAction(R.id.webview_nav_share_with, 0);
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(privacy, share.getStringExtra(Intent.EXTRA_TEXT));

        // a data: link is saved under its name and opened
        assertTrue(client.shouldOverrideUrlLoading(view, "data:text/plain;base64,SGVsbG8=?name=hello.txt"));
        // The name parameter after the payload gives the file name under getFilesDir, and the file
        // holds the payload exactly as the assertion reads it.
        assertEquals("Hello", Files.readString(new File(host.getFilesDir(), "hello.txt").toPath()));
        Intent opened = started().getParcelableExtra(Intent.EXTRA_INTENT);
        // The wrapped intent that opens the saved file takes its type from the data URL's media
        // type.
        assertEquals("text/plain", opened.getType());

        // a file input: the camera, then the picker, each answers the page once
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // chooseFile adds every answer the page's callback gets here; the index of an answer shows
        // which choice produced it.
        List<Uri[]> answers = new ArrayList<>();
        // Item 0 of the chooser dialog is the camera and item 1 is the picker, as the intents
        // asserted after each call show.
        chooseFile(view, answers, 0);
        Intent camera = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo goes to a content URI under the app's provider authority, and the page gets
        // exactly that URI back when the camera returns OK with no data.
        assertEquals("de.almelor.project.android.core.provider", photo.getAuthority());
        shadowOf(host).receiveResult(camera, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{photo}, answers.get(0));

        chooseFile(view, answers, 1);
        Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;
        // The picker is a wrapper around GET_CONTENT; the page gets the URI from the data of the
        // result.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri picked = Uri.parse("content://media/picture/1");
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, answers.get(1));
        // Exactly two answers: neither choice answered the page twice.
        assertEquals(2, answers.size());
    }

    /**
     * Opens the file chooser as a page with an image-only, single-file input would, then clicks
     * item `choice` of the dialog that the fragment shows. The dialogs already shown are counted
     * first, so waitForDialog waits for the one after them rather than handing back an older
     * dialog. Idling the main looper afterwards lets the chosen action start its activity before
     * the caller looks for it.
     */
    private void chooseFile(WebView view, List<Uri[]> answers, int choice) {
        int shown = ShadowAlertDialog.getShownDialogs().size();
        ValueCallback<Uri[]> callback = answers::add;
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, callback, new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            // null, so every intent the test sees is built by the fragment and not taken from the
            // request.
            public Intent createIntent() {
                return null;
            }
        });
        AppTestSupport.waitForDialog(shown);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records what the web view answers an HTTP authentication request. */
    private static class AuthAnswer extends HttpAuthHandler {
        /**
         * null until the fragment answers; proceed writes user:password and cancel writes the
         * marker "cancelled".
         */
        String credentials;

        @Override
        public void proceed(String username, String password) {
            credentials = username + ":" + password;
        }

        @Override
        public void cancel() {
            credentials = "cancelled";
        }
    }

    @Test
    public void httpAuthUsesStoredCredentialsOrAsksAndMayBeCancelled() {
        SO_WebView view = open(null, "Web page");
        WebViewClient client = shadowOf(view).getWebViewClient();
        String secure = backend.url() + "web/secure/index.html";

        // no stored credentials: the login dialog; what it proceeds with is stored after the page loaded
        AuthAnswer answer = new AuthAnswer();
        client.onReceivedHttpAuthRequest(view, answer, "127.0.0.1", "Demo pages");
        // Index 0: the first dialog of this test, the login form.
        AlertDialog dialog = AppTestSupport.waitForDialog(0);
        ((EditText) dialog.findViewById(R.id.dialogLoginUser)).setText("demo");
        ((EditText) dialog.findViewById(R.id.dialogLoginPass)).setText("demo123");
        AppTestSupport.click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("demo:demo123", answer.credentials);
        // The page finishing is the step that stores the credentials, so it has to come before the
        // preference is read.
        client.onPageFinished(view, secure);
        assertEquals("demo", AppContext.getPreferences().getString("basicauthuser", null));

        // stored credentials answer without a dialog
        AuthAnswer stored = new AuthAnswer();
        client.onReceivedHttpAuthRequest(view, stored, "127.0.0.1", "Demo pages");
        assertEquals("demo:demo123", stored.credentials);
        // Still one dialog in all: the stored credentials answered without showing another.
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());

        // asked again after them: they were wrong, so they go and the dialog asks; Cancel cancels
        AuthAnswer wrong = new AuthAnswer();
        client.onReceivedHttpAuthRequest(view, wrong, "127.0.0.1", "Demo pages");
        assertNull(AppContext.getPreferences().getString("basicauthuser", null));
        // Index 1: the second dialog; its negative button answers the handler with cancel.
        AppTestSupport.click(AppTestSupport.waitForDialog(1), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("cancelled", wrong.credentials);
    }

    @Test
    public void basicAuthPageSendsTheSignedInUsersHeaderWithEveryLoad() {
        // The signed-in user is stored as JSON holding a short name and a staff number before the
        // page opens, so the page finds it on its first load.
        AppContext.getPreferences().edit().putString("currentAuthenticatedUser", "{\"shortName\":\"DD\",\"staffNumber\":\"001001\"}").commit();
        SO_WebView view = open("Service", "Staff page");
        assertTrue(AppTestSupport.page(host) instanceof BasicAuthWebViewFragment);
        ShadowWebView shadow = shadowOf(view);
        // The header is "Basic " followed by the Base64 of the credential string the page is
        // expected to build for this user, with NO_WRAP so the value has no line break.
        String basic = "Basic " + Base64.encodeToString("DD:dd10!dd01#".getBytes(), Base64.NO_WRAP);
        assertEquals(backend.url() + "web/secure/index.html", shadow.getLastLoadedUrl());
        assertEquals(basic, shadow.getLastAdditionalHttpHeaders().get("Authorization"));
        // A later link on this page carries the same header, unlike the plain web page, whose
        // entry headers go with the first load only.
        shadow.getWebViewClient().shouldOverrideUrlLoading(view, backend.url() + "web/secure/index.html?again");
        assertEquals(basic, shadow.getLastAdditionalHttpHeaders().get("Authorization"));
    }

    @Test
    public void basicAuthPageWithoutSignedInUserOrWithOneDigitStaffNumberLoadsWithoutHeader() {
        SO_WebView view = open("Service", "Staff page");
        // With no stored user the page loads with no Authorization header.
        assertNull(header(shadowOf(view), "Authorization"));
        AppContext.getPreferences().edit().putString("currentAuthenticatedUser", "{\"shortName\":\"DD\",\"staffNumber\":\"0005\"}").commit();
        // `open` runs again so the new page reads the user with staff number "0005"; this user
        // also gives no header.
        assertNull(header(shadowOf(open(null, "Staff page")), "Authorization"));
    }

    @Test
    public void linksGoToAppsFallbacksOrTheInterceptor() {
        SO_WebView view = open(null, "Web page");
        ShadowWebView shadow = shadowOf(view);
        WebViewClient client = shadow.getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(view, "tel:+4930123456"));
        // The tel: link is handed to another app as an intent that carries the link as its data.
        assertEquals(Uri.parse("tel:+4930123456"), started().getData());

        // an intent: link no app handles loads its fallback
        assertTrue(client.shouldOverrideUrlLoading(view,
                "intent://scan/#Intent;scheme=zxing;package=com.example.none;S.browser_fallback_url=https%3A%2F%2Fexample.org%2Fscan;end"));
        // The fallback URL is URL-decoded from S.browser_fallback_url and loaded in the page.
        assertEquals("https://example.org/scan", shadow.getLastLoadedUrl());

        List<String> intercepted = new ArrayList<>();
        view.setUrlLoadingInterceptor(new UrlLoadingInterceptor() {
            public boolean canHandle(String url) {
                return url.startsWith("app://");
            }

            public void handle(WebView webView, String url) {
                intercepted.add(url);
            }
        });
        assertTrue(client.shouldOverrideUrlLoading(view, "app://news/1"));
        assertEquals(List.of("app://news/1"), intercepted);
        // The last loaded URL is still the fallback: the intercepted link was not loaded in the
        // view.
        assertEquals("https://example.org/scan", shadow.getLastLoadedUrl());

        // HTML content opens its links outside
        view.setHtmlContent("<a href=\"https://example.org/\">x</a>");
        assertTrue(client.shouldOverrideUrlLoading(view, "https://example.org/"));
        // With HTML content set, even an https link is started as a VIEW intent outside the app.
        assertEquals(Intent.ACTION_VIEW, started().getAction());
    }

    @Test
    public void prefixHeadersGoWithTheFirstLoadOnlyAndFillForwardedBasicCredentials() {
        // The forwarded password holds non-ASCII and symbol characters, so the header must encode
        // its raw bytes, which the expected value builds with getBytes().
        AppContext.getPreferences().edit().putString("forwardedbasicauthuser", "demo").putString("forwardedbasicauthpass", "dëmo?>>").commit();
        SO_WebView view = open(null, "Web page");
        ShadowWebView shadow = shadowOf(view);
        // Alternating names and values; ${basicauth_credentials} is filled with the Base64 of the
        // forwarded user and password joined by a colon.
        view.setPrefixHeaders(List.of("Authorization", "Basic ${basicauth_credentials}", "X-Page", "1"));
        view.setUrl("https://example.org/");
        Map<String, String> headers = shadow.getLastAdditionalHttpHeaders();
        assertEquals("Basic " + Base64.encodeToString("demo:dëmo?>>".getBytes(), Base64.NO_WRAP), headers.get("Authorization"));
        assertEquals("1", headers.get("X-Page"));
        view.setUrl("https://example.org/next");
        // The second setUrl sends no X-Page, so the prefix headers went with the first load only.
        assertNull(header(shadow, "X-Page"));
    }

    @Test
    public void loadingEventsReachOnlyThePageOfTheirWebView() {
        open(null, "Web page");
        // The progress bar of the first page, kept so that it can be checked after another page
        // covers it.
        View firstBar = AppTestSupport.page(host).getView().findViewById(R.id.sowebview_loadingprogress);
        // a page on top of it: the first stays registered on the back stack
        BaseWebViewFragment top = new BaseWebViewFragment();
        Bundle arguments = new Bundle();
        arguments.putString("SO_WebViewFragmentWebViewUrl", "https://example.org/");
        top.setArguments(arguments);
        // Posting the navigation action on the event bus puts the new page on top; its argument
        // gives the URL that it loads.
        AppContext.getEventBus().post(new PageNavigationAction(top));
        SO_WebView second = webView(AppTestSupport.page(host));
        View secondBar = AppTestSupport.page(host).getView().findViewById(R.id.sowebview_loadingprogress);
        shadowOf(second).getWebViewClient().onPageStarted(second, "https://example.org/", null);
        assertEquals(View.VISIBLE, secondBar.getVisibility());
        // The first page's bar stays GONE although that page is still registered: the event from
        // the second view reached only the second page.
        assertEquals(View.GONE, firstBar.getVisibility());
    }
}

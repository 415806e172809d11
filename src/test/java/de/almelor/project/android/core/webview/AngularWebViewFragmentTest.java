/*
 * Exercises the web app page of the navigation drawer through its JavaScript bridge, registered as
 * androidJS, against a stub backend. setUp opens the drawer for "demo" and switches to the
 * "Service" instance. openWebApp opens the page and keeps its fragment, web view, shadow and
 * bridge in fields. Bridge calls post their work to the main looper, so each call is followed by
 * idle() before its effect is checked. Answers to the page come back as resolvePromise scripts
 * evaluated in the web view.
 */
package de.almelor.project.android.core.webview;

import static de.almelor.project.android.core.AppTestSupport.openNavigationController;
import static de.almelor.project.android.core.AppTestSupport.startBackend;
import static de.almelor.project.android.core.AppTestSupport.tap;
import static de.almelor.project.android.core.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import app.core.AppContext;

import de.almelor.project.android.baseui.webview.SO_WebView;
import de.almelor.project.android.core.AppTestSupport;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.auth.SO_AuthenticationActivity;
import de.almelor.project.android.core.events.LoginRequestEvent;
import de.almelor.project.android.core.events.OtpCodeRequestEvent;
import de.almelor.project.android.core.navigation.drawer.SO_NavigationDrawerActivity;
import de.almelor.project.android.smingo_docscan.detection.SO_DetectionActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class AngularWebViewFragmentTest {
    private StubBackend backend;
    /**
     * Kept so a test can pause and resume the host, which delivering the scanner result requires.
     */
    private ActivityController<SO_NavigationDrawerActivity> controller;
    private SO_NavigationDrawerActivity host;
    private AngularWebViewFragment page;
    private SO_WebView view;
    private ShadowWebView shadow;
    private AngularWebView.Bridge bridge;

    @Before
    public void setUp() {
        backend = startBackend();
        controller = openNavigationController("demo");
        host = controller.get();
        // Tapping the instance in the header switches to the "Service" configuration, whose menu
        // holds the "Web app" entry opened below.
        tap(host, R.id.default_header_scrollview_instancecontainer, "Service");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void openWebApp() {
        tap(host, R.id.navigation_drawer_scrollview_navigation_container, "Web app");
        page = (AngularWebViewFragment) AppTestSupport.page(host);
        view = BaseWebViewFragmentTest.webView(page);
        shadow = shadowOf(view);
        // Calling this bridge's methods directly has the same effect as the page calling them from
        // JavaScript.
        bridge = (AngularWebView.Bridge) shadow.getJavascriptInterface("androidJS");
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void webAppAsksForCodeLoginExternalUrlBlobScanAndClose() throws Exception {
        openWebApp();
        assertEquals(backend.url() + "web/app.html", shadow.getLastLoadedUrl());

        bridge.requestOtpCode("p1");
        idle();
        // The answer resolves promise p1 with an object that holds the otpcode and passes null as
        // the last argument.
        assertTrue(shadow.getLastEvaluatedJavascript(), shadow.getLastEvaluatedJavascript().matches("resolvePromise\\('p1', \\{.*\"otpcode\".*\\}, null\\);"));

        // The trailing space is trimmed before the name is stored under predefinedUsernaem, and
        // the authentication screen is started.
        bridge.requestLogin("demo ");
        idle();
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(SO_AuthenticationActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("demo", AppContext.getPreferences().getString("predefinedUsernaem", null));

        bridge.openExternalUrl("https://www.example.org/");
        idle();
        assertEquals(Uri.parse("https://www.example.org/"), shadowOf(host).getNextStartedActivity().getData());

        // The name parameter after the data URL gives the file name; the decoded content is
        // written to the app's files directory and then offered through a chooser.
        bridge.openBlob("data:text/plain;base64,SGk=?name=export.txt");
        idle();
        assertEquals("Hi", Files.readString(new File(host.getFilesDir(), "export.txt").toPath()));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(host).getNextStartedActivity().getAction());

        // the scanner's result waits for the page to resume, then resolves the page's promise
        bridge.startDocScanner("p2", "{\"pages\":1}");
        idle();
        Intent scan = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(SO_DetectionActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("{\"pages\":1}", scan.getStringExtra("JSONDocScannerConfiguration"));
        File pdf = new File(host.getFilesDir(), "scan.pdf");
        Files.writeString(pdf.toPath(), "%PDF");
        // The result extra is a JSON object naming the written file and its MIME type; the
        // resolved promise carries the type and the file's content in its file field.
        shadowOf(host).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("DestinationFilePath",
                "{\"documentPath\":\"" + pdf + "\",\"mimeType\":\"application/pdf\"}"));
        controller.pause().resume();
        waitFor("the scan's promise", () -> shadow.getLastEvaluatedJavascript().startsWith("resolvePromise('p2', {"));
        assertTrue(shadow.getLastEvaluatedJavascript().contains("\"type\":\"application/pdf\""));
        assertTrue(shadow.getLastEvaluatedJavascript().contains("\"file\":\"JVBERg%3D%3D%0A\""));
        // an empty scan resolves with empty data
        bridge.startDocScanner("p3", "{\"pages\":1}");
        idle();
        scan = shadowOf(host).getNextStartedActivityForResult().intent;
        Files.writeString(pdf.toPath(), "");
        // With an empty file and no mimeType, the promise is resolved with an empty file field.
        shadowOf(host).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("DestinationFilePath", "{\"documentPath\":\"" + pdf + "\"}"));
        controller.pause().resume();
        waitFor("the empty scan's promise", () -> shadow.getLastEvaluatedJavascript().startsWith("resolvePromise('p3', {\"file\":\"\""));

        // a page the web app opens on top closes back to it
        bridge.openPage(backend.url() + "web/app.html#detail");
        idle();
        AngularWebViewFragment detail = (AngularWebViewFragment) AppTestSupport.page(host);
        // openPage puts a new web app fragment on top; requestBack through that fragment's own
        // bridge pops it, bringing back the very same first fragment.
        assertNotSame(page, detail);
        ((AngularWebView.Bridge) shadowOf(BaseWebViewFragmentTest.webView(detail)).getJavascriptInterface("androidJS")).requestBack();
        idle();
        assertSame(page, AppTestSupport.page(host));
    }

    @Test
    public void requestsForAnotherPageAreLeftAlone() {
        openWebApp();
        // Both events name a page other than the open one, so the fragment ignores them: no script
        // is evaluated and no login screen starts.
        AppContext.getEventBus().post(new OtpCodeRequestEvent("another page", "p1"));
        AppContext.getEventBus().post(new LoginRequestEvent("another page", "demo"));
        idle();
        assertNull(shadow.getLastEvaluatedJavascript());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void offlinePageShowsNoInternetUntilReloadLoadsIt() {
        ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the page loads about:blank and hides its content, leaving the
        // no-internet layout in view.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openWebApp();
        View content = page.getView().findViewById(R.id.sowebview_nestedscrollview_container);
        View indicator = page.getView().findViewById(R.id.progressbar);
        View reload = page.getView().findViewById(R.id.layout_webview_no_internet_reload);
        assertEquals("about:blank", shadow.getLastLoadedUrl());
        assertEquals(View.GONE, content.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Once the network is back, Reload loads the page URL, shows the content and keeps the
        // progress bar visible until the load finishes.
        reload.performClick();
        String url = backend.url() + "web/app.html";
        assertEquals(url, shadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        finishLoad(url);
        assertEquals(View.GONE, indicator.getVisibility());

        // a load that fails for want of network: Reload reloads, the page shows when it has loaded
        WebViewClient client = shadow.getWebViewClient();
        // A host-lookup error hides the content again; this time Reload calls WebView.reload, so
        // the count is 1, because the first Reload went through loadUrl.
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
        assertEquals(View.GONE, content.getVisibility());
        reload.performClick();
        assertEquals(1, shadow.getReloadInvocations());
        finishLoad(url);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, indicator.getVisibility());
    }

    private void finishLoad(String url) {
        // Reports the load as finished, then advances the main looper by 300 ms so that work the
        // fragment posts with a delay after loading runs, such as hiding the progress bar.
        shadow.getWebViewClient().onPageFinished(view, url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}

/*
 * Checks the one-time codes the app generates against codes computed here with the HMAC-based time
 * algorithm. One test goes through the web app's bridge after a real login; the other reads the
 * code straight from stored otpauth URLs. A code depends on the current time step, so each check
 * computes the expected code just before and just after the app does and accepts either one. That
 * way a step boundary crossed in between does not fail the test.
 */
package de.almelor.project.android.core.tan;

import static de.almelor.project.android.core.AppTestSupport.openNavigation;
import static de.almelor.project.android.core.AppTestSupport.startBackend;
import static de.almelor.project.android.core.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.core.AppContext;

import de.almelor.project.android.core.AppTestSupport;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.auth.SO_AuthenticationActivity;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.navigation.NavigationFragmentFactory;
import de.almelor.project.android.core.navigation.drawer.SO_NavigationDrawerActivity;
import de.almelor.project.android.core.webview.AngularWebView;
import de.almelor.project.android.core.webview.AngularWebViewFragment;

import java.nio.ByteBuffer;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.StubBackend;

/**
 * The web app's requestOtpCode answers with the time-based code of the signed-in user's otpauth
 * URL, which the login keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class OtpCodeTest {
    /** "12345678901234567890" in Base32, the key of RFC 6238's examples. */
    private static final String SECRET = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";
    /**
     * The raw key bytes behind SECRET; totp signs with these while the app reads SECRET from the
     * URL, so the two must describe the same key.
     */
    private static final byte[] KEY = "12345678901234567890".getBytes();

    private StubBackend backend;

    @Before
    public void setUp() {
        backend = startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** RFC 6238 worked out here: the code of the current time step. */
    private static String totp(String algorithm, int digits, long period) throws Exception {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(KEY, algorithm));
        // The signed message is the time-step counter as 8 big-endian bytes: seconds since the
        // epoch divided by period, so 95 s with period 30 gives counter 3.
        byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / 1000 / period).array());
        // The low four bits of the last hash byte choose where 4 bytes are read; the mask then
        // drops the sign bit, leaving a non-negative 31-bit value.
        int offset = hash[hash.length - 1] & 0xf;
        long binary = ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffffL;
        // The remainder by 10 to the power digits is zero-padded to that width, so with 6 digits a
        // value of 1234 gives "001234".
        return String.format(Locale.ROOT, "%0" + digits + "d", binary % (long) Math.pow(10, digits));
    }

    /**
     * Depth-first search that returns the view itself or the first matching descendant in child
     * order, or null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void webAppGetsTheCodeOfTheSignedInUser() throws Exception {
        AppContext.getPreferences().edit().putString("identifier", "demo").commit();
        Intent intent = new Intent(CoreApplication.getContext(), SO_AuthenticationActivity.class)
                .putExtra("AuthenticationActivitySelectedAction", SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_SHOW_LOGIN);
        SO_AuthenticationActivity login = Robolectric.buildActivity(SO_AuthenticationActivity.class, intent).setup().get();
        // Idling the main looper lets the login page fragment attach before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        View page = AppTestSupport.page(login).getView();
        ((EditText) page.findViewById(R.id.fragment_login_username_input)).setText("demo");
        ((EditText) page.findViewById(R.id.fragment_login_password_input)).setText("demo123");
        page.findViewById(R.id.fragment_login_login_button).performClick();
        waitFor("the login", login::isFinishing);

        SO_NavigationDrawerActivity host = openNavigation();
        // Type 10 with a url makes the factory create the web app fragment; commitNow below
        // attaches it at once, so its view and web view exist when searched.
        Fragment webApp = NavigationFragmentFactory.from(NavigationItem.fromJson("{\"id\":204,\"type\":10,\"url\":\"https://app.example/app\"}"))
                .createFragment(host);
        assertTrue(webApp instanceof AngularWebViewFragment);
        host.getSupportFragmentManager().beginTransaction().replace(R.id.base_fragment_container, webApp).commitNow();
        AngularWebView webView = find(webApp.getView(), AngularWebView.class);
        AngularWebView.Bridge bridge = (AngularWebView.Bridge) shadowOf(webView).getJavascriptInterface(AngularWebView.JAVASCRIPT_INTERFACE_NAME);

        // The expected code assumes the login left an otpauth URL for "demo" with this key, SHA1,
        // 6 digits and a 30-second period.
        String before = totp("HmacSHA1", 6, 30);
        bridge.requestOtpCode("p1");
        // The bridge answers later by evaluating resolvePromise with the promise id p1, so the
        // test polls for that script.
        waitFor("the answer", () -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).startsWith("resolvePromise('p1'"));
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        // Extracts the digits of the otpcode field; if the field is missing, the whole script is
        // left, the comparison fails and the message shows the script.
        String code = answer.replaceAll(".*\"otpcode\":\"(\\d*)\".*", "$1");
        assertTrue(answer, code.equals(before) || code.equals(totp("HmacSHA1", 6, 30)));
    }

    @Test
    public void codesFollowTheDigitsPeriodAndAlgorithmOfTheUrl() throws Exception {
        // Each case holds the algorithm named in the URL, the digits, the period and the matching
        // JCA Mac name used for the expected code.
        String[][] cases = {{"SHA1", "6", "30", "HmacSHA1"}, {"SHA256", "8", "60", "HmacSHA256"}, {"SHA512", "7", "45", "HmacSHA512"}};
        for (String[] c : cases) {
            CoreApplication.storeOtpAuthUrl("demo", "otpauth://totp/Demo:demo?secret=" + SECRET
                    + "&algorithm=" + c[0] + "&digits=" + c[1] + "&period=" + c[2]);
            String before = totp(c[3], Integer.parseInt(c[1]), Long.parseLong(c[2]));
            String code = CoreApplication.generateOtpCode();
            assertTrue(c[0] + ": " + code, code.equals(before) || code.equals(totp(c[3], Integer.parseInt(c[1]), Long.parseLong(c[2]))));
        }
        // another user has no URL: no code
        CoreApplication.storeOtpAuthUrl("expiring", null);
        assertEquals("", CoreApplication.generateOtpCode());
    }
}

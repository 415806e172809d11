/*
 * Robolectric tests of ScanResultBuilder. The @Before method grants the camera permission, builds
 * the Host activity and starts a scan whose JSON ScanConfig leaves only EAN_13 and QR_CODE
 * enabled, keeping the captured intent. scan() then hands a fake result back through receiveResult
 * into Host.onActivityResult, which parses it with ZXing's ResultParser and stores the rows
 * ScanResultBuilder builds. texts() flattens those rows to strings so whole lists can be compared.
 */
package app.scan.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.scanner.android.core.settings.items.SettingItem;
import app.scanner.android.core.settings.items.model.type.SettingItemType;
import app.ui.base.BaseActivity;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.result.ResultParser;

import de.almelor.project.android.smingo_codescan.gson.ScanConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ScanResultBuilderTest {
    /**
     * Shared by start(), which checks the started request code, and by Host, which ignores results
     * with any other code.
     */
    private static final int REQUEST_SCAN = 7;

    /** A host activity: starts a scan and turns the code handed back into rows. */
    public static class Host extends BaseActivity {
        List<SettingItem> rows;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only an OK result with this request code builds rows; otherwise rows keeps its
            // previous value, which is null at first.
            if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK) {
                // Rebuilds a ZXing Result from the two extras, with no raw bytes or points.
                // valueOf throws if the format name is not a BarcodeFormat constant.
                Result result = new Result(data.getStringExtra("SCAN_RESULT"), null, null,
                        BarcodeFormat.valueOf(data.getStringExtra("SCAN_RESULT_FORMAT")));
                // The type of the parsed result, as a string, decides which rows are built.
                rows = ScanResultBuilder.buildResultList(result, ResultParser.parseResult(result).getType().toString());
            }
        }
    }

    private Host host;
    private Intent scanIntent;

    @Before
    public void startScan() {
        // Granted first, because without the permission startScan requests it instead of opening
        // the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        host = Robolectric.buildActivity(Host.class).setup().get();
        // disabledFormats is the all-formats mask with the EAN_13 and QR_CODE bits cleared, so
        // exactly those two stay enabled.
        scanIntent = start("{\"lightEnabled\":true,\"switchTypeDisabled\":true,\"scannerType\":2,\"disabledQRCodes\":4,"
                + "\"disabledFormats\":" + (BarcodeFormats.getAllFormatsBitmask() & ~(bit(BarcodeFormat.EAN_13) | bit(BarcodeFormat.QR_CODE))) + "}");
    }

    private static int bit(BarcodeFormat format) {
        // One bit per format at its ordinal; this matches the mask getScanFormats returns, as the
        // first assertion of the format mask test confirms.
        return 1 << format.ordinal();
    }

    private Intent start(String config) {
        ScanResultBuilder.startScan(host, REQUEST_SCAN, new Gson().fromJson(config, ScanConfig.class));
        // Takes the recorded start-for-result intent off the shadow, so the next call sees only
        // later starts.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(REQUEST_SCAN, started.requestCode);
        return started.intent;
    }

    private List<SettingItem> scan(String text, BarcodeFormat format) {
        Intent data = new Intent().putExtra("SCAN_RESULT", text).putExtra("SCAN_RESULT_FORMAT", format.name());
        // receiveResult matches the stored scan intent and delivers the data to
        // Host.onActivityResult with REQUEST_SCAN.
        shadowOf(host).receiveResult(scanIntent, Activity.RESULT_OK, data);
        return host.rows;
    }

    /** "title: value" per row, "[label]" for the button row. */
    private static List<String> texts(List<SettingItem> rows) {
        List<String> texts = new ArrayList<>();
        for (SettingItem row : rows) {
            // A button row shows as "[title]", and every other row as "title: value".
            texts.add(row.getType() == SettingItemType.SO_SettingsTypeButton ? "[" + row.getTitle() + "]" : row.getTitle() + ": " + row.getValue());
        }
        return texts;
    }

    @Test
    public void startScanOpensTheCaptureScreenWithTheConfigAndTheFormatNames() {
        assertEquals(CaptureActivity.class.getName(), scanIntent.getComponent().getClassName());
        assertEquals("com.google.zxing.client.android.SCAN", scanIntent.getAction());
        Bundle config = scanIntent.getBundleExtra("configBundle");
        assertTrue(config.getBoolean("enableLight"));
        // The config's switchTypeDisabled=true arrives inverted, as enableSwitchType false.
        assertFalse(config.getBoolean("enableSwitchType"));
        assertEquals(2, config.getInt("scannerType"));
        assertEquals(4, config.getInt("disabledQRCodes"));
        assertFalse(config.getBoolean("avoidImageOutput"));
        // The enabled formats travel as names, comma-separated with no spaces.
        assertEquals("EAN_13,QR_CODE", scanIntent.getStringExtra("SCAN_FORMATS"));
    }

    @Test
    public void formatMaskMasksOutTheDisabledFormats() {
        assertEquals(bit(BarcodeFormat.EAN_13) | bit(BarcodeFormat.QR_CODE), ScanResultBuilder.getScanFormats());
        // a config disabling "everything" (all bits set) leaves no format, not one past the last
        start("{\"disabledFormats\":-1}");
        assertEquals(0, ScanResultBuilder.getScanFormats());
        assertEquals("", ScanResultBuilder.formatNamesOf(ScanResultBuilder.getScanFormats()));
        // without the camera permission it is asked for instead of starting the scanner
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ScanResultBuilder.startScan(host, REQUEST_SCAN, new ScanConfig());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(host).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }

    @Test
    public void scannedCodesComeBackAsRows() {
        List<SettingItem> contact = scan("BEGIN:VCARD\nVERSION:3.0\nN:Doe;John\nFN:John Doe\nTEL;TYPE=CELL:+49 170 1234567\n"
                + "EMAIL:john@example.com\nORG:Example Ltd\nBDAY:19850412\nEND:VCARD", BarcodeFormat.QR_CODE);
        // TYPE=CELL adds a "mobile:" prefix to the number, and BDAY 19850412 is shown as
        // 12.04.1985.
        assertEquals(List.of("Name: John Doe", "Phone: mobile: +49 170 1234567", "E-mail: john@example.com",
                "Organisation: Example Ltd", "Date of birth: 12.04.1985", "[Add contact]"), texts(contact));
        assertEquals("John Doe", contact.get(0).getContactData().getName());

        // DTSTART 20240305T093000 is split into a date row 05.03.2024 and a time row 09:30:00, and
        // DTEND likewise.
        assertEquals(List.of("Title: Team meeting", "Place: Room 1", "Start date: 05.03.2024", "Start time: 09:30:00",
                "End date: 05.03.2024", "End time: 10:30:00", "[Add to calendar]"),
                texts(scan("BEGIN:VEVENT\nSUMMARY:Team meeting\nLOCATION:Room 1\nDTSTART:20240305T093000\n"
                        + "DTEND:20240305T103000\nEND:VEVENT", BarcodeFormat.QR_CODE)));

        // Wi-Fi data is one row whose value spans lines for encryption, network and password.
        assertEquals(List.of("Wi-Fi: Encryption: WPA\nNetwork: home\nPassword: secret", "[Copy text]"),
                texts(scan("WIFI:T:WPA;S:home;P:secret;;", BarcodeFormat.QR_CODE)));

        List<SettingItem> text = scan("Hello world", BarcodeFormat.CODE_128);
        // Plain CODE_128 text gives a Text row and a copy button, and carries no contact data.
        assertEquals(List.of("Text: Hello world", "[Copy text]"), texts(text));
        assertNull(text.get(0).getContactData());
    }

    @Test
    public void rowsPerType() {
        // each row has its own id, the link row too
        List<SettingItem> link = scan("https://example.com/a", BarcodeFormat.QR_CODE);
        assertEquals(List.of("URL: https://example.com/a", "[Open link]"), texts(link));
        // Row ids start at 1 and follow row order, the button row included.
        assertEquals(1, link.get(0).getId());
        assertEquals(2, link.get(1).getId());
        // an all-day event shows its dates like a timed one, without a time row
        assertEquals(List.of("Title: Holiday", "Start date: 05.03.2024", "End date: 06.03.2024", "[Add to calendar]"),
                texts(scan("BEGIN:VEVENT\nSUMMARY:Holiday\nDTSTART;VALUE=DATE:20240305\nDTEND;VALUE=DATE:20240306\nEND:VEVENT",
                        BarcodeFormat.QR_CODE)));
        // a contact the vCard parser cannot read: the other card formats
        List<SettingItem> mecard = scan("MECARD:N:Doe,Jane;TEL:+4912345;EMAIL:jane@example.com;;", BarcodeFormat.QR_CODE);
        assertEquals(List.of("Name: Jane Doe", "Phone: +4912345", "E-mail: jane@example.com", "[Add contact]"), texts(mecard));
        assertEquals("Jane Doe", mecard.get(0).getContactData().getName());
        // The SMS row joins number and body with a colon.
        assertEquals(List.of("SMS: +4912345:hello", "[Send SMS]"), texts(scan("SMSTO:+4912345:Hello", BarcodeFormat.QR_CODE)));
        // A bookmark card is shown as a URL row holding the raw text, escapes included.
        assertEquals(List.of("URL: MEBKM:TITLE:Example;URL:https\\://example.com;;", "[Open link]"),
                texts(scan("MEBKM:TITLE:Example;URL:https\\://example.com;;", BarcodeFormat.QR_CODE)));
    }
}

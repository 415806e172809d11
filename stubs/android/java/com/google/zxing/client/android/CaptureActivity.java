/*
 * Stand-in for the code scanner's camera screen (the app's own copy of zxing's capture activity),
 * which cannot be had here. Like a device without a camera, it finishes at once with
 * RESULT_CANCELED. The real screen reads the extras configBundle (enableLight, enableSwitchType,
 * scannerType, scannerStartType, disabledQRCodes, avoidImageOutput, overlaySettings) and
 * SCAN_FORMATS, and returns the code in the extras SCAN_RESULT and SCAN_RESULT_FORMAT.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

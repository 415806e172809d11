/*
 * Stand-in for the document scanner of the app's own scanner library, which cannot be had here.
 * Like a device without a camera, it finishes at once with RESULT_CANCELED, so the page that asked
 * for a scan gets its promise rejected. The extras of the real scanner (ShowHomeAsUpFirstFragment,
 * SubToolbarButtonColor, UseOldAlgorithm, AutoPhotoTaking, EnableLiveDetection,
 * JSONDocScannerConfiguration) are ignored; its result extra would be DestinationFilePath holding
 * the JSON of SO_ExportFileEvent.
 */
package de.almelor.project.android.smingo_docscan.detection;

import android.app.Activity;
import android.os.Bundle;

public class SO_DetectionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

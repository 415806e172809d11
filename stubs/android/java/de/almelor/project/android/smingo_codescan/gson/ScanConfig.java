/*
 * Stand-in for the scan options of the app's own code scanner library, which cannot be had here:
 * the options that ScanResultBuilder.startScan hands to the scanner, read from JSON with Gson.
 * disabledFormats and disabledQRCodes are masks with one bit per zxing BarcodeFormat (its ordinal).
 */
package de.almelor.project.android.smingo_codescan.gson;

import android.os.Parcelable;

import java.util.ArrayList;

public class ScanConfig {
    private int disabledFormats;
    private boolean lightEnabled;
    private boolean switchTypeDisabled;
    private int scannerType;
    private int scannerStartType;
    private int disabledQRCodes;
    private ArrayList<? extends Parcelable> overlaySettings;

    public int getDisabledFormats() {
        return disabledFormats;
    }

    public boolean isLightEnabled() {
        return lightEnabled;
    }

    public boolean isSwitchTypeDisabled() {
        return switchTypeDisabled;
    }

    public int getScannerType() {
        return scannerType;
    }

    public int getScannerStartType() {
        return scannerStartType;
    }

    public int getDisabledQRCodes() {
        return disabledQRCodes;
    }

    public ArrayList<? extends Parcelable> getOverlaySettings() {
        return overlaySettings;
    }
}

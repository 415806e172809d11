/*
 * Enumerates capture sources, each with a numeric code (1, 2 or 4) and a string resource for its
 * display name. getEnumByValue maps a code back to its constant, and getName resolves the name
 * through the given Context's resources.
 */
package app.dms.auth;

import android.content.Context;

import de.almelor.project.android.core.R;

public enum CaptureType {
    DOCSCANNER(1, R.string.STR_Document), CAMERA(2, R.string.STR_Camera), VIDEO(4, R.string.STR_Video);

    int value;
    private int nameRes;

    CaptureType(int value, int nameRes) {
        this.value = value;
        this.nameRes = nameRes;
    }

    /**
     * Unknown codes fall back to DOCSCANNER; e.g. 3 gives DOCSCANNER.
     */
    public static CaptureType getEnumByValue(int value) {

        for (CaptureType captureType : CaptureType.values()) {
            if (captureType.getValue() == value) {
                return captureType;
            }
        }
        return DOCSCANNER;
    }

    public String getName(Context context) {
        return context.getResources().getString(getNameRes());
    }

    protected int getNameRes() {
        return nameRes;
    }

    public int getValue() {
        return value;
    }
}

// Stand-in for the progress button library (android-process-button, not served here): the
// button with a progress mode, as the app calls it.
package de.almelor.project.android.smingo_media.progress;

import android.content.Context;

public class ActionProcessButton extends ProcessButton {
    public enum Mode { PROGRESS, ENDLESS }

    private Mode mode = Mode.ENDLESS;

    public ActionProcessButton(Context context) {
        super(context);
    }

    /**
     * The mode is only stored; this stub draws the same progress-sized fill in both modes, unlike
     * the library, whose ENDLESS mode animates an endless bar.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }
}

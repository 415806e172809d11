// Stand-in for the progress button library (android-process-button, not served here), written
// from the app's calls: a button whose text and background follow a progress of 0 to 100.
package de.almelor.project.android.smingo_media.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.Button;

/**
 * Progress 0 shows the normal text, 1 to 99 the loading text with the done part filled in, 100
 * the complete text.
 */
public abstract class ProcessButton extends Button {
    private final Paint progressPaint = new Paint();
    private int progress;
    private CharSequence normalText;
    private CharSequence loadingText;
    private CharSequence completeText;

    public ProcessButton(Context context) {
        super(context);
        progressPaint.setColor(0x331565C0);
    }

    public void setBackgroundCompat(Drawable drawable) {
        setBackground(drawable);
    }

    public void setNormalText(CharSequence normalText) {
        this.normalText = normalText;
    }

    public void setLoadingText(CharSequence loadingText) {
        this.loadingText = loadingText;
    }

    public void setCompleteText(CharSequence completeText) {
        this.completeText = completeText;
    }

    public int getProgress() {
        return progress;
    }

    /** True while the progress is between its start (0) and its end (100). */
    public boolean isProcessing() {
        return progress > 0 && progress < 100;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Any progress at or below 0 shows the normal text here, unlike the library, where a
        // negative progress switches the button to its error state and error text.
        CharSequence text = progress <= 0 ? normalText : progress >= 100 ? completeText : loadingText;
        if (text != null) {
            setText(text);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isProcessing()) {
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
        }
        super.onDraw(canvas);
    }
}

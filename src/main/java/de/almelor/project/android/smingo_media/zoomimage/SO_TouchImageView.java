/*
 * Tracks a zoom level together with a matrix for the image. A pinch changes both, a one-finger
 * move translates the matrix while zoomed, and falling back to 1 returns the image to
 * CENTER_INSIDE. The zoom pager reads isZoomed to keep swipes from changing the page.
 */
package de.almelor.project.android.smingo_media.zoomimage;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that zooms with two fingers (1 to 4 times) and is moved with one while zoomed;
 * zooming back to 1 fits it into the view again.
 */
public class SO_TouchImageView extends AppCompatImageView {
    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float zoom = 1f;
    private float lastX;
    private float lastY;

    public SO_TouchImageView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The step is clamped so the total stays within 1 to 4; for example, at zoom 3 a
                // factor of 2 is cut to 4 / 3, which reaches exactly 4.
                float factor = Math.max(1f / zoom, Math.min(MAX_ZOOM / zoom, detector.getScaleFactor()));
                zoom *= factor;
                // Anything within 1% of no zoom counts as none, so small leftovers do not keep the
                // image in matrix mode.
                if (zoom <= 1.01f) {
                    resetZoom();
                } else {
                    // On the first zoom the matrix starts from the current fitted image matrix, so
                    // the zoom continues from what the user sees.
                    if (getScaleType() != ScaleType.MATRIX) {
                        matrix.set(getImageMatrix());
                        setScaleType(ScaleType.MATRIX);
                    }
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    /** The padding at the start of the view, -1 for none. */
    public void setPaddingLeft(int paddingLeft) {
        if (paddingLeft != -1) {
            setPadding(paddingLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
    }

    public boolean isZoomed() {
        return zoom > 1f;
    }

    public float getZoom() {
        return zoom;
    }

    private void resetZoom() {
        zoom = 1f;
        matrix.reset();
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Panning is skipped during a pinch so that the two gestures do not both move the image.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && isZoomed() && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
        }
        // Updated on every event, down included, so the first move of a drag is measured from
        // where the finger landed.
        lastX = event.getX();
        lastY = event.getY();
        // Keeps consuming the touch while zoomed or pinching, so the rest of the gesture still
        // reaches this view.
        return super.onTouchEvent(event) || isZoomed() || scaleDetector.isInProgress();
    }
}

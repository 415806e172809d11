/*
 * Wraps the tapped ImageView, so a bus subscriber can reach the very view that was touched.
 */
package app.client.common.base.media.events;

import android.widget.ImageView;

/** The image of a page was tapped. */
public class ImageClickEvent {
    private final ImageView imageView;

    public ImageClickEvent(ImageView imageView) {
        this.imageView = imageView;
    }

    public ImageView getImageView() {
        return imageView;
    }
}

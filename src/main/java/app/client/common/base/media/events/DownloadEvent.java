/*
 * Carries the item to open over the event bus; BaseMediaPagerFragment.onDownloadEvent hands it
 * straight to openMediaItem.
 */
package app.client.common.base.media.events;

import app.client.common.base.media.mediadetail.MediaItem;

/** A page asks to open its item, whose file is on the device. */
public class DownloadEvent {
    private final MediaItem item;

    public DownloadEvent(MediaItem item) {
        this.item = item;
    }

    public MediaItem getItem() {
        return item;
    }
}

/*
 * One item of a media pager; BaseMediaPagerFragment derives the saved file name from getUrl,
 * shares with getMimetype and getTitle, and calls getLogurl in downloadLogo.
 */
package app.client.common.base.media.mediadetail;

/** One page of a media pager: a file to show, download and open. */
public interface MediaItem {
    long getId();

    String getTitle();

    /** Where the file is had, or its name on the device once it is saved there. */
    String getUrl();

    /** The thumbnail's address, null or empty for none. */
    String getImageurl();

    String getMimetype();

    /** An address to call when the item is opened, null or empty for none. */
    String getLogurl();

    boolean isProcessingDownload();

    void setIsProcessingDownload(boolean processingDownload);
}

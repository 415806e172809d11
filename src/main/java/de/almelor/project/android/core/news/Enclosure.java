/*
 * Holds the URL and MIME type of one media attachment of a news item; both start as null and stay
 * null until their setters run.
 */
package de.almelor.project.android.core.news;

public class Enclosure {
    private String url = null;
    private String mimeType = null;

    public String getMimeType() {
        return mimeType;
    }

    public String getUrl() {
        return url;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLength(int length) {

    }
}

/*
 * Holds one parsed feed entry for the list and detail screens. Most fields are plain values set by
 * the feed parser. Two getters derive values: getImageUrl falls back to the enclosures, and
 * getSummary falls back to the description.
 */
package de.almelor.project.android.core.news;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsItem {
    private String title = null;
    private String summary = null;
    private String link = null;
    private Date date = null;
    private String description = null;
    private String fallbackContent = null;
    private String imageUrl = null;
    /**
     * Stays null until the first addEnclosure call, which creates the list and adds to it in one
     * step; callers must check for null.
     */
    private List<Enclosure> enclosures = null;
    private String content = null;

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Enclosures keep the order in which they were added, which matters because the list screen
     * and getImageUrl look at the front of the list.
     */
    public void addEnclosure(Enclosure enclosure) {
        if (enclosures == null) {
            enclosures = new ArrayList<>();
        }

        enclosures.add(enclosure);
    }


    public String getContent() {
        return content;
    }

    // Falls back to the first image enclosure when no image URL was set
    public String getImageUrl() {

        // The scan runs only while imageUrl is null; a URL it finds is stored in imageUrl, so
        // later calls return at once and a later setImageUrl overrides it.
        if ( imageUrl == null && enclosures != null ) {
            for ( Enclosure e : enclosures) {
                if (e.getMimeType() != null && e.getMimeType().startsWith("image")) {
                    String url = e.getUrl();
                    if (url != null ) {
                        imageUrl = url;
                    }
                    // The scan stops at the first enclosure whose MIME type starts with "image",
                    // even when its URL is null, so later image enclosures are never used.
                    break;
                }
            }
        }
        return imageUrl;
    }

    public String getFallbackContent() {
        return fallbackContent;
    }

    public String getSummary() {
        // An empty summary is returned as it is; only a null summary falls back to the
        // description.
        if (summary == null && description != null)
            return description;
        return summary;
    }

    public List<Enclosure> getEnclosures() {
        return enclosures;
    }

    public String getLink() {
        return link;
    }

    public Date getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public void setCategory(String category) {

    }

    public void setAuthor(String author) {

    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setFallbackContent(String fallbackContent) {
        this.fallbackContent = fallbackContent;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}

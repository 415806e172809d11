/*
 * Plain data holder for one content row, filled field by field, through setters, or by the id-only
 * constructor. id and external have no setters, so after construction only url, title, subtitle
 * and image can change. external is an Integer and may be null, so code comparing it must allow
 * for null.
 */
package de.almelor.project.android.core.database;

/**
 * A row of a content list as the server sends it (Gson model): the page it opens (url), in the app
 * or outside it (external == 1), and its title, subtitle and image.
 */
public class ContentItem {

    private Long id;
    private Integer external;
    private String url;
    private String title;
    private String subtitle;
    private String image;

    public ContentItem() {
    }

    /**
     * Sets only the id; every other field, external included, stays null.
     */
    public ContentItem(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public Integer getExternal() {
        return external;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

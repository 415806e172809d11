/*
 * Holds one row of the HEADER_ITEM table. greenDAO builds it through the six-argument constructor
 * when reading a cursor, and Gson builds it from JSON through fromJson. Every field is a nullable
 * wrapper, so a missing JSON key or a NULL column leaves the field null rather than zero.
 */
package de.almelor.project.android.core.database;

import com.google.gson.Gson;

/**
 * greenDAO entity for the header of a navigation item (its "header" JSON object).
 */
public class HeaderItem {

    /**
     * Null until the row is inserted; the DAO then copies the new row id in here.
     */
    private Long id;
    private Long navigationitemid;
    private String title;
    private String subtitle;
    private String image;
    private Integer sortid;

    public HeaderItem() {
    }

    public HeaderItem(Long id, Long navigationitemid, String title, String subtitle, String image, Integer sortid) {
        this.id = id;
        this.navigationitemid = navigationitemid;
        this.title = title;
        this.subtitle = subtitle;
        this.image = image;
        this.sortid = sortid;
    }

    /**
     * Reads the "header" object of a navigation item's JSON. The JSON carries no navigationitemid;
     * it is set when the header is stored.
     */
    public static HeaderItem fromJson(String data) {
        // Gson matches JSON keys to the field names above and ignores unknown keys. It returns
        // null for null or empty input and throws if sortid is not an integer.
        return new Gson().fromJson(data, HeaderItem.class);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNavigationitemid() {
        return navigationitemid;
    }

    public void setNavigationitemid(Long navigationitemid) {
        this.navigationitemid = navigationitemid;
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

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

}

/*
 * Holds one stored address, linked to its organization by organizationitemid and ordered by
 * sortid. AddressItemDao reads the six persisted fields through the full constructor and setters.
 * distancetocurrentposition is never read or written by the DAO, so it lives only in memory.
 */
package de.almelor.project.android.core.database;

/**
 * greenDAO entity for one address of an organization (OrganizationItem).
 */
public class AddressItem {

    private Long id;
    /**
     * Key of the owning organization; null is stored as NULL.
     */
    private Long organizationitemid;
    private String title;
    /**
     * 0 together with a longitude of 0 means the address has no coordinates.
     */
    private double latitude;
    /**
     * Primitive like latitude, so its column is NOT NULL and an unset value is stored as 0.
     */
    private double longitude;
    /**
     * Nullable order value, stored as NULL when unset.
     */
    private Integer sortid;

    /**
     * Distance in meters to the current position, filled in by the location screen. Not a column:
     * 0 until it is computed.
     */
    private float distancetocurrentposition;

    public AddressItem() {
    }

    /**
     * The argument order matches the columns readEntity reads, offsets 0 to 5.
     * distancetocurrentposition stays 0.
     */
    public AddressItem(Long id, Long organizationitemid, String title, double latitude, double longitude, Integer sortid) {
        this.id = id;
        this.organizationitemid = organizationitemid;
        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
        this.sortid = sortid;
    }

    public float getDistancetocurrentposition() {
        return distancetocurrentposition;
    }

    public void setDistancetocurrentposition(float distancetocurrentposition) {
        this.distancetocurrentposition = distancetocurrentposition;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrganizationitemid() {
        return organizationitemid;
    }

    public void setOrganizationitemid(Long organizationitemid) {
        this.organizationitemid = organizationitemid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

}

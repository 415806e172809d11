/*
 * Holds one organization row. The nullable id is the key, filled after insert by
 * OrganizationItemDao when it was null. sortid is copied into the navigation assignment by the
 * insert task.
 */
package de.almelor.project.android.core.database;

/**
 * greenDAO entity for one organization; its addresses are AddressItem rows.
 */
public class OrganizationItem {

    private Long id;
    private Integer sortid;

    public OrganizationItem() {
    }

    public OrganizationItem(Long id, Integer sortid) {
        this.id = id;
        this.sortid = sortid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

}

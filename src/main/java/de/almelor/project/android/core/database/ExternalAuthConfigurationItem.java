/*
 * Row holder for EXTERNAL_AUTH_CONFIGURATION_ITEM, which ExternalAuthConfigurationItemDao reads
 * and writes column by column. appconfigurationid is the value the DAO's relationship query
 * filters on, so items that share it form one list. Boxed fields let NULL columns come back as
 * null, and id stays null until the row is inserted.
 */
package de.almelor.project.android.core.database;

/**
 * greenDAO entity for one external authentication provider of an app configuration.
 */
public class ExternalAuthConfigurationItem {

    private Long id;
    private String name;
    private String url;
    /**
     * Boxed Integer, so an unset type is null rather than 0.
     */
    private Integer type;
    private Long appconfigurationid;

    public ExternalAuthConfigurationItem() {
    }

    /**
     * The parameter order equals cursor columns 0 to 4 as read in the DAO's readEntity.
     */
    public ExternalAuthConfigurationItem(Long id, String name, String url, Integer type, Long appconfigurationid) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.type = type;
        this.appconfigurationid = appconfigurationid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getAppconfigurationid() {
        return appconfigurationid;
    }

    public void setAppconfigurationid(Long appconfigurationid) {
        this.appconfigurationid = appconfigurationid;
    }

}

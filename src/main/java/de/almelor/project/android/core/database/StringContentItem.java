/*
 * Plain entity with a row id and a key/value text pair. id stays null until the row is inserted,
 * when StringContentItemDao writes the new row id back through setId.
 */
package de.almelor.project.android.core.database;

/**
 * greenDAO entity for one server-sent text content entry, looked up by key.
 */
public class StringContentItem {

    private Long id;
    private String key;
    private String value;

    public StringContentItem() {
    }

    public StringContentItem(Long id, String key, String value) {
        this.id = id;
        this.key = key;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}

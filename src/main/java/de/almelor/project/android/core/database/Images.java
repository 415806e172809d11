/*
 * Holds one key and value pair with getters only; nothing in this class assigns either field.
 */
package de.almelor.project.android.core.database;

/**
 * One named theme image; value is an image name or URL.
 */
public class Images {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

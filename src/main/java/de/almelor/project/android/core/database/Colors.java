/*
 * Key and value strings with getters only; both stay null unless filled reflectively.
 */
package de.almelor.project.android.core.database;

/**
 * One named theme color; value is a color string such as "#FF1565C0".
 */
public class Colors {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

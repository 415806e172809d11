/*
 * The fields have no setters and are read only through the getters; when unset, forcestrings is 0
 * and defaultLanguage is null.
 */
package de.almelor.project.android.core.stringresources;

/**
 * Settings of the server-sent texts: whether they are forced, and the default language.
 */
public class SO_StringsItem {
    private int forcestrings;
    private String defaultLanguage;

    public int getForcestrings() {
        return forcestrings;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }
}

/*
 * One recursive type serves every level of the settings tree. At each level only the fields
 * present in that JSON are set, and the rest stay null. A reader walks getSection, then getItems,
 * then getSetting for type, key and title.
 */
package de.almelor.project.android.core.settings;

import java.util.List;

/**
 * The settings page's answer, read with Gson: the root holds the sections (section), a section its
 * title and entries (items), an entry its setting, a setting its type, key and title.
 */
public class SO_SettingsItem {
    private String title;
    private List<SO_SettingsItem> items;
    private SO_SettingsItem setting;
    private String type;
    private String key;
    private List<SO_SettingsItem> section;

    public String getTitle() {
        return title;
    }

    public List<SO_SettingsItem> getItems() {
        return items;
    }

    public SO_SettingsItem getSetting() {
        return setting;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public List<SO_SettingsItem> getSection() {
        return section;
    }
}

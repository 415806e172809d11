/*
 * Holds the data of one list row; the constructor used decides which optional fields the row
 * carries. The id, type, title and checked flag are fixed, and the rest stay null unless the
 * matching constructor or setContactData sets them. Nothing checks that the type matches the
 * constructor used.
 */
package app.scanner.android.core.settings.items;

import app.scanner.android.core.scan.data.ContactData;
import app.scanner.android.core.settings.items.model.type.SettingItemType;

/**
 * One row of a settings-style list: a text row (title, subtitle, value) or a button row (title as
 * its label, tag naming its action).
 */
public class SettingItem {
    private final long id;
    private final SettingItemType type;
    private final String title;
    private final boolean checked;
    private String subtitle;
    private String value;
    private String tag;
    /**
     * Not set by either constructor; null until setContactData is called.
     */
    private ContactData contactData;

    /**
     * Text row: leaves tag null.
     */
    public SettingItem(long id, SettingItemType type, String title, boolean checked, String subtitle, String value) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.checked = checked;
        this.subtitle = subtitle;
        this.value = value;
    }

    /**
     * Button row: leaves subtitle and value null.
     */
    public SettingItem(long id, SettingItemType type, String title, boolean checked, String tag) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.checked = checked;
        this.tag = tag;
    }

    public long getId() {
        return id;
    }

    public SettingItemType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getValue() {
        return value;
    }

    public String getTag() {
        return tag;
    }

    public ContactData getContactData() {
        return contactData;
    }

    public void setContactData(ContactData contactData) {
        this.contactData = contactData;
    }
}

/*
 * The two row kinds of SettingItem: a text row or a button row.
 */
package app.scanner.android.core.settings.items.model.type;

public enum SettingItemType {
    SO_SettingsTypeText,
    SO_SettingsTypeButton
}

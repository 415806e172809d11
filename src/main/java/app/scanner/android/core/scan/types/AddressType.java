/*
 * Maps each address type to its display word and to the ContactsContract StructuredPostal type
 * used when writing to the contacts provider.
 */
package app.scanner.android.core.scan.types;

import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import java.util.Locale;

/**
 * vCard address types (toString: the type as a vCard writes it, lower case), with the word shown
 * after the row title and the type of Android's contacts provider.
 */
public enum AddressType {
    HOME("home", StructuredPostal.TYPE_HOME),
    WORK("work", StructuredPostal.TYPE_WORK),
    OTHER("other", StructuredPostal.TYPE_OTHER);

    /**
     * For every constant here this equals toString.
     */
    private final String prefix;
    private final int commonDataType;

    AddressType(String prefix, int commonDataType) {
        this.prefix = prefix;
        this.commonDataType = commonDataType;
    }

    public String getPrefix() {
        return prefix;
    }

    public int getCommonDataType() {
        return commonDataType;
    }

    @Override
    public String toString() {
        // Locale.ROOT keeps the result the same in every device language; HOME gives "home".
        return name().toLowerCase(Locale.ROOT);
    }
}

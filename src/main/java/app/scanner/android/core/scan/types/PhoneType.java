/*
 * Maps each phone type to its display word and to the ContactsContract Phone type used when
 * writing to the contacts provider.
 */
package app.scanner.android.core.scan.types;

import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.Locale;

/**
 * vCard phone types (toString: the type as a vCard writes it, lower case), with the word shown
 * after the row title and the type of Android's contacts provider.
 */
public enum PhoneType {
    HOME("home", Phone.TYPE_HOME),
    /**
     * toString gives "cell" while the displayed word is "mobile", so the two differ for this
     * constant.
     */
    CELL("mobile", Phone.TYPE_MOBILE),
    WORK("work", Phone.TYPE_WORK),
    /**
     * The provider type is the work fax.
     */
    FAX("fax", Phone.TYPE_FAX_WORK),
    PAGER("pager", Phone.TYPE_PAGER),
    OTHER("other", Phone.TYPE_OTHER);

    private final String prefix;
    private final int commonDataType;

    PhoneType(String prefix, int commonDataType) {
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
        // Locale.ROOT keeps the result independent of the device language.
        return name().toLowerCase(Locale.ROOT);
    }
}

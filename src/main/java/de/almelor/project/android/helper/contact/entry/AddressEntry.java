/*
 * Implementations supply every value through getters, and nothing here can be set.
 */
package de.almelor.project.android.helper.contact.entry;

/**
 * A postal address of a contact, in parts or as one line; the type is one of Android's
 * CommonDataKinds.StructuredPostal types.
 */
public interface AddressEntry {
    String getStreet();

    String getPostcode();

    String getCity();

    String getCountry();

    int getType();

    String getAddress();
}

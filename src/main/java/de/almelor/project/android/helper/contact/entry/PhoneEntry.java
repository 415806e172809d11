/*
 * Both values can only be read, through getters.
 */
package de.almelor.project.android.helper.contact.entry;

/** A phone number of a contact; the type is one of Android's CommonDataKinds.Phone types. */
public interface PhoneEntry {
    String getNumber();

    int getType();
}

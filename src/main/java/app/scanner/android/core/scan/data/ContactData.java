/*
 * Collects a contact's fields one at a time: single values are set, and repeated ones (phones,
 * emails, addresses, URLs) are appended to lists.
 */
package app.scanner.android.core.scan.data;

import de.almelor.project.android.helper.contact.entry.AddressEntry;
import de.almelor.project.android.helper.contact.entry.PhoneEntry;

import java.util.ArrayList;
import java.util.List;

/** A contact read from a code, to be added to the address book. */
public class ContactData {
    /**
     * Null until setName is called; the other single-value fields are likewise null until set.
     */
    private String name;
    /**
     * The list fields start empty and are final, so they are never null; adds keep their call
     * order and keep duplicates.
     */
    private final List<PhoneEntry> phones = new ArrayList<>();
    private final List<String> emails = new ArrayList<>();
    private String organisation;
    private String title;
    /**
     * Kept as the text read from the code; no date parsing happens here.
     */
    private String birthday;
    private final List<AddressEntry> addresses = new ArrayList<>();
    private final List<String> urls = new ArrayList<>();
    private String note;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addPhone(PhoneEntry phone) {
        phones.add(phone);
    }

    public void addEmail(String email) {
        emails.add(email);
    }

    public void setOrganisation(String organisation) {
        this.organisation = organisation;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void addAddress(AddressEntry address) {
        addresses.add(address);
    }

    public void addUrl(String url) {
        urls.add(url);
    }

    public void setNote(String note) {
        this.note = note;
    }
}

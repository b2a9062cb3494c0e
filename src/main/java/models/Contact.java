package models;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A contact: its ids, display name, photo and phone numbers.
 */
public final class Contact {
    private final int id;
    private final int contactId;
    private final String name;
    private final String photoUri;
    private final ArrayList<String> phones;
    private final ArrayList<String> emails;
    private final ArrayList<String> addresses;

    public Contact(int id, int contactId, String name, String photoUri, ArrayList<String> phones,
                   ArrayList<String> emails, ArrayList<String> addresses) {
        this.id = id;
        this.contactId = contactId;
        this.name = name == null ? "" : name;
        this.photoUri = photoUri == null ? "" : photoUri;
        this.phones = phones == null ? new ArrayList<>() : phones;
        this.emails = emails == null ? new ArrayList<>() : emails;
        this.addresses = addresses == null ? new ArrayList<>() : addresses;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public List<String> getPhone() {
        return phones;
    }

    /** The first phone number, or "" when the contact has none. */
    public String getNumber() {
        return phones.isEmpty() ? "" : phones.get(0);
    }

    /** Contacts with the same data are equal, so a list's hash changes only with its data. */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Contact)) {
            return false;
        }
        Contact that = (Contact) other;
        return id == that.id && contactId == that.contactId && name.equals(that.name)
                && photoUri.equals(that.photoUri) && phones.equals(that.phones)
                && emails.equals(that.emails) && addresses.equals(that.addresses);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, contactId, name, photoUri, phones, emails, addresses);
    }
}

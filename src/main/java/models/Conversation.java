package models;

/**
 * A message thread as the SMS store lists it: its id, latest text and time, whether all of it is
 * read, and who it is with.
 */
public final class Conversation {
    private final long threadId;
    private final String snippet;
    private final int date;
    private final boolean read;
    private final String title;
    private final String photoUri;
    private final boolean isGroupConversation;
    private final String phoneNumber;

    /**
     * date is in seconds since 1970. title is the participants' names (or numbers), phoneNumber
     * the first participant's number.
     */
    public Conversation(long threadId, String snippet, int date, boolean read, String title, String photoUri,
                        boolean isGroupConversation, String phoneNumber) {
        this.threadId = threadId;
        this.snippet = snippet == null ? "" : snippet;
        this.date = date;
        this.read = read;
        this.title = title == null ? "" : title;
        this.photoUri = photoUri == null ? "" : photoUri;
        this.isGroupConversation = isGroupConversation;
        this.phoneNumber = phoneNumber == null ? "" : phoneNumber;
    }

    public long getThreadId() {
        return threadId;
    }

    public String getSnippet() {
        return snippet;
    }

    public int getDate() {
        return date;
    }

    public boolean getRead() {
        return read;
    }

    public String getTitle() {
        return title;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public boolean isGroupConversation() {
        return isGroupConversation;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}

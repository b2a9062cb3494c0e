package models;

import java.util.ArrayList;

/**
 * One SMS or MMS of a thread.
 */
public final class Message {
    private final long id;
    private final String body;
    private final int type;
    private final int status;
    private final ArrayList<Contact> participants;
    private final int date;
    private final boolean read;
    private final long threadId;
    private final boolean isMms;
    private final String attachment;
    private final String senderPhoneNumber;
    private final String senderName;
    private final int subscriptionId;
    private final boolean fromApp;

    /**
     * id is the SMS store's row id; type and status take the SMS store's values (type 1 received,
     * 2 sent); date is in seconds since 1970. attachment is the MMS part's Uri, null for an SMS.
     * fromApp marks a message the app wrote itself (e.g. the tip of the day) rather than one that
     * came over the network.
     */
    public Message(long id, String body, int type, int status, ArrayList<Contact> participants, int date, boolean read,
                   long threadId, boolean isMms, String attachment, String senderPhoneNumber, String senderName,
                   int subscriptionId, boolean fromApp) {
        this.id = id;
        this.body = body == null ? "" : body;
        this.type = type;
        this.status = status;
        this.participants = participants == null ? new ArrayList<Contact>() : participants;
        this.date = date;
        this.read = read;
        this.threadId = threadId;
        this.isMms = isMms;
        this.attachment = attachment;
        this.senderPhoneNumber = senderPhoneNumber == null ? "" : senderPhoneNumber;
        this.senderName = senderName == null ? "" : senderName;
        this.subscriptionId = subscriptionId;
        this.fromApp = fromApp;
    }

    public long getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<Contact> getParticipants() {
        return participants;
    }

    public int getDate() {
        return date;
    }

    public boolean getRead() {
        return read;
    }

    public long getThreadId() {
        return threadId;
    }

    public boolean isMms() {
        return isMms;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getSenderPhoneNumber() {
        return senderPhoneNumber;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getSubscriptionId() {
        return subscriptionId;
    }

    public boolean isFromApp() {
        return fromApp;
    }
}

package models;

/**
 * A number on the system's blocked-numbers list.
 */
public final class BlockedNumber {
    private final long id;
    private final String number;

    public BlockedNumber(long id, String number) {
        this.id = id;
        this.number = number == null ? "" : number;
    }

    public long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }
}

package models;

/**
 * One entry of a SingleChoiceDialog: an id, the title shown and the value handed to the callback.
 */
public final class ChoiceItem {
    private final int id;
    private final String title;
    private final Object value;

    public ChoiceItem(int id, String title, Object value) {
        this.id = id;
        this.title = title;
        this.value = value;
    }

    /**
     * Kotlin default-argument entry: bit 4 of mask makes the value the id (as Integer).
     */
    public ChoiceItem(int id, String title, Object value, int mask, Object marker) {
        this(id, title, (mask & 4) != 0 ? Integer.valueOf(id) : value);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Object getValue() {
        return value;
    }
}

package listeners;

/**
 * Told when a list has lost its last item.
 */
public interface EmptyListener {
    void onEmpty();
}

package callback;

public interface Callback {
    void onCallback();
}

// Stand-in for com.budiyev:code-scanner's ErrorCallback (the library is not served).
package com.budiyev.android.codescanner;

/**
 * Receives camera errors, for example a camera that cannot be opened.
 */
public interface ErrorCallback {
    void onError(Throwable error);
}

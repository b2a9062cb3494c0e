// Stand-in for com.budiyev:code-scanner's DecodeCallback (the library is not served).
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

/**
 * Receives each decoded code.
 */
public interface DecodeCallback {
    void onDecoded(Result result);
}

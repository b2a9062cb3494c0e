// Stand-in for com.budiyev:code-scanner's AutoFocusMode (the library is not served); a still camera
// frame needs no focus, so CodeScanner takes it and does nothing with it.
package com.budiyev.android.codescanner;

/**
 * How the camera keeps focus while scanning.
 */
public enum AutoFocusMode {
    /** Focus is asked for again and again, which works on every camera. */
    SAFE
}

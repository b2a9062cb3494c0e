// Stand-in for com.budiyev:code-scanner's AutoFocusMode (the library is not served). The scanner it
// belongs to hands on to zxing-android-embedded's camera preview; see CodeScanner.
package com.budiyev.android.codescanner;

/**
 * How the camera keeps focus while scanning.
 */
public enum AutoFocusMode {
    /** Focus is asked for again and again, which works on every camera. */
    SAFE,
    /** The camera's continuous-picture focus. */
    CONTINUOUS
}

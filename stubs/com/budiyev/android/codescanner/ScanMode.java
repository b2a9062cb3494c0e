// Stand-in for com.budiyev:code-scanner's ScanMode (the library is not served).
package com.budiyev.android.codescanner;

/**
 * What the scanner does after a code has been decoded.
 */
public enum ScanMode {
    /** Decoding stops after one result, until the preview is started again. */
    SINGLE
}

// Stand-in for com.budiyev:code-scanner's ScanMode (the library is not served).
package com.budiyev.android.codescanner;

/**
 * What the scanner does after a code has been decoded.
 */
public enum ScanMode {
    /** Decoding stops after one result; the preview goes on until it is started again. */
    SINGLE,
    /** Every decoded code is passed on, and decoding goes on. */
    CONTINUOUS,
    /** Preview only, nothing is decoded. */
    PREVIEW
}

package app.crypto;

/**
 * Checked wrapper for the failures of the cipher classes; the cause is the library exception.
 */
public class CryptoException extends Exception {

	public CryptoException(Throwable cause) {
		super(cause);
	}
}

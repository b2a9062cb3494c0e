/*
 * Delegates each certificate check to the platform's default X509 trust manager, which is looked
 * up again on every call. Lookup failures become CertificateException, and getAcceptedIssuers
 * turns those into an empty array.
 */
package app.sms;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Validates certificate chains against the platform's default trust store.
class PlatformTrustManager implements TrustManager, X509TrustManager{
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		platformTrustManager().checkClientTrusted(chain, authType);
	}
	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		platformTrustManager().checkServerTrusted(chain, authType);
	}
	@Override
	public X509Certificate[] getAcceptedIssuers() {
		try{
			return platformTrustManager().getAcceptedIssuers();
		} catch(CertificateException ex){
			// getAcceptedIssuers cannot throw CertificateException, so a failed lookup yields no
			// accepted issuers.
			return new X509Certificate[0];
		}
	}

	private static X509TrustManager platformTrustManager() throws CertificateException {
		try{
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trust store.
			factory.init((KeyStore) null);
			// The first X509TrustManager returned is used, and managers of other types are
			// skipped.
			for(TrustManager manager : factory.getTrustManagers()){
				if(manager instanceof X509TrustManager){
					return (X509TrustManager) manager;
				}
			}
		} catch(GeneralSecurityException ex){
			// Wrapping keeps the exception type that the check methods declare.
			throw new CertificateException(ex);
		}
		throw new CertificateException("No default X509TrustManager available");
	}
	}

package cn.com.dalrevex.fido.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * Trusts a server only when its chain passes the keyStore-based trust manager and the host name
 * check.
 */
public class MyTrustManager implements
		X509TrustManager {
	// X509信任管理器
	private KeyStore keyStore;
	// host name verifier
	private X509HostnameVerifier hostNameVerifier;
	private String serverHost;

	// 获取 keyStore,在SSLFactory里面需要用到
	public KeyStore getKeyStore() {
		return keyStore;
	}

	public void setHostNameVerifier(
			X509HostnameVerifier hostNameVerifier) {
		this.hostNameVerifier = hostNameVerifier;
	}

	public void setKeyStore(KeyStore keyStore) {
		this.keyStore = keyStore;
	}

	public void setServerURL(String serverURL_) {
		try {
			// Only the host part is kept, with no scheme, port or path. On a malformed URL
			// serverHost keeps its previous value.
			serverHost = new URL(serverURL_).getHost();
		} catch (MalformedURLException exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType){

	}

	/**
	 * A new factory is built on every call, so a later setKeyStore takes effect. A null keyStore
	 * makes the factory use the platform default trust store.
	 */
	private X509TrustManager chainTrustManager() throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init(keyStore);
			for (TrustManager tm : factory.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					return (X509TrustManager) tm;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		}
		throw new CertificateException("No X509TrustManager available");
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {

		// check the certificate chain against the trusted issuers
		chainTrustManager().checkServerTrusted(chain, authType);

		// cert is set to the first (server) certificate of a non-empty chain. For an empty chain
		// it stays null when passed to verify.
		X509Certificate cert = null;
		if (chain != null) {
			if (chain.length >= 1) {
				cert = chain[0];

				try {
					// check if the certificate has expired or has not been
					// valid yet.
					cert.checkValidity();
				} catch (CertificateExpiredException cee) {
					// Both exceptions are rethrown unchanged, since they are CertificateException
					// subclasses.
					throw cee;
				} catch (CertificateNotYetValidException cnvee) {
					throw cnvee;
				}
			} // else we let it slip by
		}

		// hostNameVerifier and serverHost must be set before a handshake. SSLException is wrapped
		// because this method may throw only CertificateException.
		try {
			// check the host name
			hostNameVerifier.verify(serverHost, cert);
		} catch (SSLException sslexcpt) {
			throw new CertificateException(sslexcpt);
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}

}

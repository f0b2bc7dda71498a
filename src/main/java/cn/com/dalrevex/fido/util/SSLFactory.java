/*
 * Supplies TLS sockets for Apache HttpClient, whose server checks go through a given
 * MyTrustManager.
 */
package cn.com.dalrevex.fido.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

@SuppressWarnings("deprecation")
public class SSLFactory extends SSLSocketFactory {

	private SSLContext sslContext = null;

	public SSLFactory(MyTrustManager tm, String host_)
			throws KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, UnrecoverableKeyException {
		// The parent is built with the trust manager's key store, but the overridden createSocket
		// methods take their sockets from sslContext instead.
		super(tm.getKeyStore());
		sslContext = SSLContext.getInstance("TLS");
		// Null key managers mean no client certificate is offered. Since tm is the only trust
		// manager, it alone decides whether a server chain is accepted.
		sslContext.init(null, new TrustManager[] { tm }, new SecureRandom());
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		return sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
	}

	public SSLContext getSSLContext() {
		return sslContext;
	}
}

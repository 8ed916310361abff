/*
 * Supplies TLS sockets to the Apache client but takes trust decisions from its own SSLContext, not
 * from the keystore handed to the base class. The constructor initialises that context once with
 * either an accept-everything manager or RsaTrustManager, and both createSocket overrides draw
 * their sockets from it.
 */
package ycw.base.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class PinnedSocketFactory extends SSLSocketFactory {
	SSLContext sslContext = SSLContext.getInstance("TLS");

	/**
	 * Accepts every chain, because both check methods return without throwing.
	 */
	X509TrustManager trustAllManager = new X509TrustManager() {

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
		}
	};

	public PinnedSocketFactory(KeyStore truststore, boolean trustAll)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);
		X509TrustManager manager = trustAll ? trustAllManager
				: new RsaTrustManager();
		// Null key managers mean no client certificate is offered; a null SecureRandom uses the
		// default source.
		sslContext.init(null, new TrustManager[] { manager }, null);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory()
				.createSocket(socket, host, port, autoClose);
		// The hostname verifier that HttpUtil set is applied to the TLS socket just layered over
		// the connected one.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}
}

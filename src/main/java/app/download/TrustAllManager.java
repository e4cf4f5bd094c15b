/*
 * Provides an X509TrustManager whose check methods return without throwing, and a static routine
 * that replaces the process-wide default HTTPS socket factory. trustAllHosts builds trust managers
 * from the default TrustManagerFactory once, caches them in a static field, and initializes a new
 * SSLContext with them on every call.
 */
package app.download;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {

    public static final X509Certificate[] emptyIssuers = new X509Certificate[0];

    /**
     * Returns for any chain and auth type without throwing, so no client chain is rejected here.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] xcs, String string) {
	}

    /**
     * Likewise returns without throwing for every server chain.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] xcs, String string) {
	}

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return emptyIssuers;
	}
	
    /**
     * Stays null until the first successful factory setup, and later calls reuse it.
     */
    public static TrustManager[] trustManagers;
	
	static public void trustAllHosts() {
		SSLContext sslcontext = null;
		try {
			// Use the platform's default trust store.
			if (trustManagers == null) {
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(
						TrustManagerFactory.getDefaultAlgorithm());
				tmf.init((KeyStore) null);
				trustManagers = tmf.getTrustManagers();
			}
			sslcontext = SSLContext.getInstance(strings.StringDecoder.decode(new byte[] {}, new byte[] {}));
			sslcontext.init(null,
			   trustManagers,
			   new SecureRandom());
		} catch (KeyManagementException e) {
			// Do nothing
		} catch (NoSuchAlgorithmException e) {
			// Do nothing
		} catch (KeyStoreException e) {
			// Do nothing
		}
		// Affects every HttpsURLConnection created after this call in the process.
		HttpsURLConnection.setDefaultSSLSocketFactory(
		   sslcontext.getSocketFactory());
	}
}

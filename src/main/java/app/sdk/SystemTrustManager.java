/*
 * X509TrustManager that delegates every check to the platform's default X509 trust manager, looked
 * up once per instance from a TrustManagerFactory. If no platform manager can be obtained, both
 * check methods throw CertificateException and getAcceptedIssuers returns an empty array, so
 * handshakes fail instead of passing.
 */
package app.sdk;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class SystemTrustManager implements X509TrustManager {

    // Platform trust manager that performs the actual certificate validation
    private final X509TrustManager platformTrustManager = findPlatformTrustManager();

    private static X509TrustManager findPlatformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted CA store.
            factory.init((KeyStore) null);
            // Returns the first X509TrustManager the factory provides and ignores any others.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        // Reached when the algorithm lookup or init fails or no X509 manager is present; the check
        // methods treat null as rejecting everything.
        return null;
    }

    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (platformTrustManager == null) {
            throw new CertificateException("No platform trust manager available");
        }
        platformTrustManager.checkClientTrusted(chain, authType);
    }

    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (platformTrustManager == null) {
            throw new CertificateException("No platform trust manager available");
        }
        platformTrustManager.checkServerTrusted(chain, authType);
    }

    public final X509Certificate[] getAcceptedIssuers() {
        if (platformTrustManager == null) {
            // Returns an empty array rather than null, because the X509TrustManager contract
            // requires a non-null array.
            return new X509Certificate[0];
        }
        return platformTrustManager.getAcceptedIssuers();
    }
}

/*
 * Accepts a server chain only when some RSA key in it is pinned in PinnedKeys, and checks each
 * signature link below the first pinned certificate. Client checks accept anything, and no
 * accepted issuers are advertised.
 */
package ycw.base.http;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.X509TrustManager;

public final class RsaTrustManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {

    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        // A null or empty chain throws IllegalArgumentException, not CertificateException.
        if (chain == null) {
            throw new IllegalArgumentException(
                    "checkServerTrusted: X509Certificate array is null");
        }

        if (chain.length <= 0) {
            throw new IllegalArgumentException(
                    "checkServerTrusted: X509Certificate is empty");
        }

        // authType must end in RSA, e.g. ECDHE_RSA, because only RSA keys are matched below.
        if (authType == null || authType.endsWith("RSA") == false)
            throw new CertificateException(
                    "checkServerTrusted: "
                            + "AuthType is not RSA");

        boolean pinned = false;
        // One matching key is enough, whether leaf or issuer, once every certificate
        // below it is signed by the next one in the chain.
        for (int i = 0; i < chain.length; i++) {
            X509Certificate c = chain[i];
            PublicKey key = c.getPublicKey();
            // A non-RSA key leaves pinned unchanged, and it is still false there because a true
            // value would already have ended the loop.
            if (key instanceof RSAPublicKey)
                pinned = PinnedKeys.getInstance().isTrusted((RSAPublicKey) key);
            if (pinned == true)
                break;
            if (i + 1 < chain.length) {
                try {
                    c.verify(chain[i + 1].getPublicKey());
                } catch (GeneralSecurityException e) {
                    throw new CertificateException(
                            "checkServerTrusted: "
                                    + "Certificate not signed by its issuer", e);
                }
            }
        }
        if (pinned)
            return;

        throw new CertificateException(
                "checkServerTrusted: "
                        + "Public key not trusted");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

}

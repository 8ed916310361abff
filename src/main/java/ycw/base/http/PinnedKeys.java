/*
 * Holds the pinned public keys that RsaTrustManager checks, as a lazily built singleton loaded
 * from bundled certificate assets. Each key is stored as the hex form of its encoded bytes, and
 * isTrusted converts a candidate key the same way before a case-insensitive lookup. The
 * copy-on-write set lets handshakes iterate it while addCertificate adds entries.
 */
package ycw.base.http;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import ycw.base.AppUtils;

public final class PinnedKeys {
    private static PinnedKeys instance;
    private static final String[] assetNames = { "upload163.der" };
    private Set<String> publicKeys = null;

    private PinnedKeys() {
        publicKeys = new CopyOnWriteArraySet<String>();
    }

    /**
     * Synchronized so only one thread builds the instance. An asset that fails to open is printed
     * and skipped, and the instance is published only after every asset has been tried, so it can
     * end up empty and then isTrusted returns false for every key.
     */
    public static synchronized PinnedKeys getInstance() {
        if (PinnedKeys.instance == null) {
            PinnedKeys pk = new PinnedKeys();
            for (String fn : assetNames) {
                InputStream is = null;
                try {
                    is = AppUtils.getContext().getResources().getAssets().open(fn);
                    pk.addCertificate(is);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            PinnedKeys.instance = pk;
        }
        return PinnedKeys.instance;
    }

    public boolean addCertificate(InputStream is) {
        if (is == null)
            return false;

        try {
            CertificateFactory factory = CertificateFactory
                    .getInstance("X.509");
            X509Certificate xcer = (X509Certificate) factory
                    .generateCertificate(is);
            PublicKey key = xcer.getPublicKey();
            // Signum 1 reads the encoding as a positive number, so toString(16) gives lowercase
            // hex without leading zeros; isTrusted applies the identical conversion, so both sides
            // compare alike.
            BigInteger bi = new BigInteger(1, key.getEncoded());
            publicKeys.add(bi.toString(16));
            return true;
        } catch (CertificateException e) {
            Log.e("TAG", "addPublicKey failed");
            return false;
        }
    }

    public boolean containsKey(String key) {
        for (String k : publicKeys) {
            if (k.equalsIgnoreCase(key))
                return true;
        }
        return false;
    }

    public boolean isTrusted(PublicKey key) {
        BigInteger bi = new BigInteger(1, key.getEncoded());
        return containsKey(bi.toString(16));
    }
}

/*
 * Sends GET and POST requests through Apache HttpClient, building a fresh client and connection
 * manager on every call. A URI or I/O failure is mapped to an ErrorCode by wrapException or
 * inline, then thrown past the compiler's checked-exception rules. readBody drains the body of a
 * returned response into a String. createClient can also build pinned-key and trust-all clients
 * through PinnedSocketFactory, but the public methods reach it only through
 * createClientWithTimeout.
 */
package ycw.base.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyStore;
import java.security.cert.CertificateException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import ycw.base.error.ErrorCode;
import ycw.base.error.ErrorCodeException;
import ycw.base.log.Logs;

/**
 * Blocking HTTP helpers. Failures surface as ErrorCodeException, through sneakyThrow in get and
 * post.
 */
public final class HttpUtil {
    /**
     * Parsing the URI first means a malformed address is reported as NET_IO before any client is
     * built; setHeaders replaces whatever headers the request already holds.
     */
    public static HttpResponse get(String uri, Header[] head) {
        try {
            URI address = new URI(uri);
            HttpGet get = new HttpGet(address);
            get.setHeaders(head);
            // The response comes back unread, so the caller has to consume its entity, for example
            // through readBody, to release the connection.
            DefaultHttpClient client = HttpUtil.createClientWithTimeout(-1);
            return client.execute(get);
        } catch (IOException e) {
            throw sneakyThrow(HttpUtil.wrapException(e));
        } catch (URISyntaxException e) {
            throw sneakyThrow(new ErrorCodeException(ErrorCode.NET_IO,
                    e == null ? "" : e.getMessage(), e));
        }
    }

    /**
     * Same flow as get, but the string goes straight to HttpPost, so only IOException from
     * execution is mapped here.
     */
    public static HttpResponse post(String uri, Header[] head,
            HttpEntity entity) {
        try {
            HttpPost post = new HttpPost(uri);
            post.setHeaders(head);
            post.setEntity(entity);
            DefaultHttpClient client = HttpUtil.createClientWithTimeout(-1);
            return client.execute(post);
        } catch (IOException e) {
            throw sneakyThrow(HttpUtil.wrapException(e));
        }
    }

    /**
     * The certificate test runs first: a handshake rejection that wraps a CertificateException
     * maps to CER_TRUST_ERROR with an empty message. A ConnectTimeoutException maps to
     * NET_TIME_OUT, and every other IOException maps to NET_IO.
     */
    private static ErrorCodeException wrapException(IOException e) {
        if (e.getCause() instanceof CertificateException) {
            Logs.warn("HttpUtil", "server certificate not trust");
            return new ErrorCodeException(ErrorCode.CER_TRUST_ERROR, "", e);
        } else if (e instanceof ConnectTimeoutException)
            return new ErrorCodeException(ErrorCode.NET_TIME_OUT,
                    e == null ? "" : e.getMessage(), e);
        else
            return new ErrorCodeException(ErrorCode.NET_IO, e == null ? ""
                    : e.getMessage(), e);
    }

    // Server Trusted Mode:
    // 1: Use OS trust store
    // 3: Trust any certificate and host
    // other: Only Pinned cer
    private static DefaultHttpClient createClient(int serverTrustedMode,
            int millsTimeout) {
        // A timeout of -1 selects 10000 ms to connect and 15000 ms per socket read; any other
        // value is used for both, so 5000 gives 5 s each.
        BasicHttpParams httpParams = new BasicHttpParams();
        if (millsTimeout == -1) {
            HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
            HttpConnectionParams.setSoTimeout(httpParams, 15 * 1000);
        } else {
            HttpConnectionParams.setConnectionTimeout(httpParams, millsTimeout);
            HttpConnectionParams.setSoTimeout(httpParams, millsTimeout);
        }
        DefaultHttpClient client;

        // Mode 3 turns off certificate checks in PinnedSocketFactory and also picks the allow-all
        // hostname verifier below.
        boolean allTrusted = serverTrustedMode == 3 ? true : false;
        try {
            SSLSocketFactory fac;
            if (serverTrustedMode == 1)
                fac = SSLSocketFactory.getSocketFactory();
            else {
                // Loading with a null stream leaves the default-type KeyStore empty; in these
                // modes the trust decision comes from the TrustManager that PinnedSocketFactory
                // installs, not from this store.
                KeyStore trustStore = KeyStore.getInstance(KeyStore
                        .getDefaultType());
                trustStore.load(null, null);

                fac = new PinnedSocketFactory(trustStore, allTrusted);
            }
            fac.setHostnameVerifier(allTrusted ? SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER
                    : SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            // Plain http goes to port 80 and https to port 443 with the chosen factory; the
            // thread-safe manager lets one client serve several threads.
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            registry.register(new Scheme("https", fac, 443));
            ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
                    httpParams, registry);
            client = new DefaultHttpClient(manager, httpParams);
        } catch (Exception e) {
            client = new DefaultHttpClient(httpParams);
        }
        return client;
    }

    /**
     * Every request in this class passes through here, so mode 1, the platform trust store with
     * strict hostname checks, is the only mode get and post use.
     */
    private static DefaultHttpClient createClientWithTimeout(int mills) {
        return createClient(1, mills);
    }

    public static String readBody(HttpResponse resp) throws ErrorCodeException {
        ByteArrayOutputStream bufStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            StatusLine status = resp.getStatusLine();
            // Any status other than 200 yields null, and the body is discarded.
            if (status.getStatusCode() != 200) {
                HttpEntity body = resp.getEntity();
                // Consuming the unused entity lets the connection be released.
                if (body != null)
                    body.consumeContent();
                return null;
            }
            // The entity is read in 1024-byte chunks until read returns -1, and the stream is
            // closed in finally even if a read fails.
            InputStream entity = resp.getEntity().getContent();
            try {
                while (true) {
                    int numRead = entity.read(buffer);
                    if (numRead == -1)
                        break;
                    bufStream.write(buffer, 0, numRead);
                }
            } finally {
                entity.close();
            }
            // The bytes are decoded with the platform default charset, not with any charset named
            // in the response headers.
            return new String(bufStream.toByteArray());
        } catch (IOException e) {
            throw sneakyThrow(new ErrorCodeException(ErrorCode.NET_IO,
                    e == null ? "" : e.getMessage(), e));
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so T is inferred as RuntimeException at each call site and the
        // checked exception passes through unchanged. The return type only lets callers write
        // throw sneakyThrow(...), so the compiler sees that branch end.
        throw (T) thrown;
    }
}

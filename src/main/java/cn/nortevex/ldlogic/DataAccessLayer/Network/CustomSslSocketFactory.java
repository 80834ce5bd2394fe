package cn.nortevex.ldlogic.DataAccessLayer.Network;

import javax.net.ssl.SSLContext;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.conn.ssl.X509HostnameVerifier;

/**
 * Socket factory for LLNetApiClient: sockets from the given context, host names checked by the
 * given verifier.
 */
public class CustomSslSocketFactory extends SSLSocketFactory {

    public CustomSslSocketFactory(SSLContext sslContext, X509HostnameVerifier hostnameVerifier) {
        super(sslContext, hostnameVerifier);
    }
}

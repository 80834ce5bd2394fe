package cn.nortevex.ldlogic.DataAccessLayer.Network;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

/**
 * TLS context for LLNetApiClient: the platform's default context, which trusts the
 * configured trust store.
 */
public class CustomSslContext {

    public static SSLContext getSslContext() {
        try {
            return SSLContext.getDefault();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Builds one TLS context from the platform trust store and passes every socket it creates through
 * enableTLS before returning it. The constructor sets the delegate factory, and each createSocket
 * overload and both cipher suite queries go straight through it. The trust manager picked in the
 * constructor is kept and exposed, so a caller can pair it with this factory.
 */
package com.zenrono.mblibrary.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Socket factory over the platform's TLS context and default trust manager that turns TLS 1.2 on
 * for every socket it makes; older platforms leave it off by default.
 */
public class TLSSocketFactory extends SSLSocketFactory {

    private final SSLSocketFactory delegate;
    private final X509TrustManager trustManager;

    public TLSSocketFactory() throws KeyStoreException, KeyManagementException, NoSuchAlgorithmException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trusted certificates.
        trustManagerFactory.init((KeyStore) null);
        X509TrustManager x509TrustManager = null;
        // If several X509 trust managers come back, the loop keeps the last one.
        for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                x509TrustManager = (X509TrustManager) manager;
            }
        }
        if (x509TrustManager == null) {
            throw new KeyStoreException("No X509TrustManager");
        }
        trustManager = x509TrustManager;
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered; the null randomness source
        // selects the default SecureRandom.
        context.init(null, new TrustManager[]{trustManager}, null);
        delegate = context.getSocketFactory();
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This overload layers TLS over an already connected socket; autoClose decides whether
        // closing the TLS socket also closes s.
        return enableTLS(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTLS(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLS(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLS(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLS(delegate.createSocket(address, port, localAddress, localPort));
    }

    private Socket enableTLS(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            // Arrays.asList gives a fixed-size list, so it is copied before add. E.g. enabled
            // {TLSv1, TLSv1.1} becomes {TLSv1, TLSv1.1, TLSv1.2}; the other entries and their
            // order stay.
            List<String> protocols = new ArrayList<>(Arrays.asList(sslSocket.getEnabledProtocols()));
            // The protocol list is only written when TLSv1.2 is missing, so a socket that already
            // enables it is left as it is.
            if (!protocols.contains("TLSv1.2")) {
                protocols.add("TLSv1.2");
                sslSocket.setEnabledProtocols(protocols.toArray(new String[0]));
            }
        }
        // A socket that is not an SSLSocket comes back unchanged.
        return socket;
    }
}

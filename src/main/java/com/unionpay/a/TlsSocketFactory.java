/*
 * Makes TLS sockets for Apache HttpClient, creating its SSLContext on the first socket request and
 * reusing it afterwards. connectSocket binds, connects and sets the read timeout before verifyHost
 * runs the handshake and host-name check; the layered createSocket wraps an already connected
 * socket and runs the same check.
 */
package com.unionpay.a;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Supplies TLS sockets to Apache HttpClient schemes. Every socket comes from one SSLContext whose
 * only trust manager is CertTrustManager, and its certificate must match the host it connects to.
 */
public class TlsSocketFactory implements LayeredSocketFactory, SocketFactory {

    private Context context;
    private SSLContext sslContext = null;

    public TlsSocketFactory(Context context) {
        this.context = context;
    }

    private SSLContext getSslContext() throws IOException {
        // If creation throws, the field stays null, so the next call tries again.
        if (sslContext == null) {
            sslContext = createSslContext(context);
        }
        return sslContext;
    }

    private static SSLContext createSslContext(final Context context) throws IOException {
        try {
            SSLContext sslCtx = SSLContext.getInstance("TLS"); //$NON-NLS-1$
            TrustManager[] trustManager = new TrustManager[1];

            trustManager[0] = new CertTrustManager(context);
            // No key managers are given, so no client certificate is offered; a null SecureRandom
            // selects the default source.
            sslCtx.init(null, trustManager, null);
            return sslCtx;
        } catch (Exception e) {
            // Any failure, such as an unknown protocol or an exception from CertTrustManager,
            // becomes an IOException carrying the message.
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public Socket connectSocket(Socket socket, String host, int port, InetAddress localAddress, int localPort,
                                HttpParams params) throws IOException {
        // A value of 0 from either timeout means no limit under java.net.Socket rules.
        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        InetSocketAddress remoteAddr = new InetSocketAddress(host, port);

        // A socket passed in must already be an SSLSocket, or the cast throws ClassCastException.
        SSLSocket sslsock = (SSLSocket) ((socket != null) ? socket : createSocket());

        // For example, a local address with localPort -1 binds to port 0, letting the system pick
        // one.
        if ((localAddress != null) || (localPort > 0)) {
            // we need to bind explicitly
            if (localPort < 0)
                localPort = 0; // indicates "any"

            InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
            sslsock.bind(isa);
        }

        // call connect
        sslsock.connect(remoteAddr, connTimeout);

        // Set after connecting, so it also bounds the handshake in verifyHost and later reads.
        sslsock.setSoTimeout(soTimeout);

        return verifyHost(sslsock, host);
    }

    /**
     * Completes the handshake and checks the server certificate against the host name with the
     * platform's default verifier. A mismatch closes the socket and throws.
     */
    private static SSLSocket verifyHost(SSLSocket sslsock, String host) throws IOException {
        // Handshaking here makes the session hold the peer certificates before the verifier reads
        // it.
        sslsock.startHandshake();
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslsock.getSession())) {
            sslsock.close();
            throw new SSLPeerUnverifiedException("Certificate does not match host name: " + host);
        }
        return sslsock;
    }

    @Override
    public Socket createSocket() throws IOException {
        return getSslContext().getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // autoClose decides whether closing the TLS socket also closes the wrapped one.
        return verifyHost((SSLSocket) getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose), host);
    }

    @Override
    public boolean equals(Object obj) {
        // Every instance equals every other, whatever Context it holds; hashCode matches by using
        // the class hash.
        return ((obj != null) && obj.getClass().equals(TlsSocketFactory.class));
    }

    @Override
    public int hashCode() {
        return TlsSocketFactory.class.hashCode();
    }

    @Override
    public boolean isSecure(Socket socket) {
        return true;
    }
}

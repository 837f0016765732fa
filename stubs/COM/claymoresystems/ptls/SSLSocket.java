package COM.claymoresystems.ptls;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Stand-in for COM.claymoresystems.ptls.SSLSocket of PureTLS (Claymore Systems): a client
 * Socket that connects and does the TLS handshake at once, through the JDK's JSSE, with the
 * root certificates and client key of its SSLContext. A failed connect or handshake throws
 * from the constructor. Reading, writing and closing go to the JSSE socket.
 */
public class SSLSocket extends Socket {
	javax.net.ssl.SSLSocket so;

	public SSLSocket(SSLContext ctx, String host, int port) throws IOException {
		so = (javax.net.ssl.SSLSocket) ctx.getSocketFactory().createSocket(host, port);
		try {
			so.startHandshake();
		} catch (IOException e) {
			so.close();
			throw e;
		}
	}

	public InputStream getInputStream() throws IOException {
		return so.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return so.getOutputStream();
	}

	public synchronized void close() throws IOException {
		so.close();
	}
}

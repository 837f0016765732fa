package raidagent;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Part of the stand-in RAID agent (stubs/raidagent): its SSL server socket. The agent's key and
 * certificate (signed by the root CA of /jalterix/rootca.pem) are in agent.p12 beside this class,
 * a PKCS12 file with password "password". Clients must show a certificate signed by that root.
 */
public class AgentTls {
	static final String KEYSTORE = "agent.p12";
	static final String PASSWORD = "password";
	static final String ROOT = "/jalterix/rootca.pem";

	// an SSL server socket on 127.0.0.1:port, requiring a client certificate signed by the root
	public static ServerSocket listen(int port) throws IOException {
		try {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			InputStream in = AgentTls.class.getResource(KEYSTORE).openStream();
			keys.load(in, PASSWORD.toCharArray());
			in.close();
			KeyStore roots = KeyStore.getInstance("PKCS12");
			roots.load(null, null);
			in = AgentTls.class.getResource(ROOT).openStream();
			roots.setCertificateEntry("root", CertificateFactory.getInstance("X.509").generateCertificate(in));
			in.close();

			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, PASSWORD.toCharArray());
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(roots);
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

			SSLServerSocket rc = (SSLServerSocket) ctx.getServerSocketFactory().createServerSocket(port, 50,
					InetAddress.getByName("127.0.0.1"));
			rc.setNeedClientAuth(true);
			return rc;
		} catch (GeneralSecurityException e) {
			throw new IOException("cannot set up the agent's TLS: " + e, e);
		}
	}
}

package COM.claymoresystems.ptls;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Collection;
import java.util.Iterator;

import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for COM.claymoresystems.ptls.SSLContext of PureTLS (Claymore Systems): holds the
 * trusted root certificates and the client key and certificate, and hands them on to the JDK's
 * JSSE (javax.net.ssl) for the sockets made with it.
 * The EAY key file is PEM text holding the client's private key as an encrypted PKCS#8
 * block ("BEGIN ENCRYPTED PRIVATE KEY", a password-based cipher the JDK reads, e.g.
 * PBEWithSHA1AndDESede) and the client certificate chain ("BEGIN CERTIFICATE").
 */
public class SSLContext {
	KeyStore roots;
	KeyStore keys;
	char[] keyPassword;

	public SSLContext() {
	}

	public void loadRootCertificates(InputStream in) throws IOException {
		try {
			Collection certs = CertificateFactory.getInstance("X.509").generateCertificates(in);
			in.close();
			roots = KeyStore.getInstance("PKCS12");
			roots.load(null, null);
			int i = 0;
			for (Iterator it = certs.iterator(); it.hasNext(); i++) {
				roots.setCertificateEntry("root" + i, (Certificate) it.next());
			}
		} catch (GeneralSecurityException e) {
			throw new IOException("cannot read root certificates: " + e, e);
		}
	}

	public void loadEAYKeyFile(InputStream in, String password) throws IOException {
		String text = new String(in.readAllBytes(), "US-ASCII");
		in.close();
		try {
			EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(pemBlock(text, "ENCRYPTED PRIVATE KEY"));
			PKCS8EncodedKeySpec spec = info.getKeySpec(SecretKeyFactory.getInstance(info.getAlgName())
					.generateSecret(new PBEKeySpec(password.toCharArray())));
			PrivateKey key = KeyFactory.getInstance(spec.getAlgorithm()).generatePrivate(spec);
			Collection chain = CertificateFactory.getInstance("X.509").generateCertificates(
					new ByteArrayInputStream(pemBlocks(text, "CERTIFICATE").getBytes("US-ASCII")));
			keyPassword = password.toCharArray();
			keys = KeyStore.getInstance("PKCS12");
			keys.load(null, null);
			keys.setKeyEntry("client", key, keyPassword, (Certificate[]) chain.toArray(new Certificate[chain.size()]));
		} catch (GeneralSecurityException e) {
			throw new IOException("cannot read key file: " + e, e);
		}
	}

	// a JSSE socket factory presenting the loaded client key and trusting the loaded roots
	SSLSocketFactory getSocketFactory() throws IOException {
		try {
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, keyPassword);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(roots);
			javax.net.ssl.SSLContext rc = javax.net.ssl.SSLContext.getInstance("TLS");
			rc.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			return rc.getSocketFactory();
		} catch (GeneralSecurityException e) {
			throw new IOException("cannot set up TLS: " + e, e);
		}
	}

	// the bytes of the first PEM block of that type
	static byte[] pemBlock(String text, String type) throws IOException {
		String begin = "-----BEGIN " + type + "-----";
		int start = text.indexOf(begin);
		int end = text.indexOf("-----END " + type + "-----", start);
		if (start < 0 || end < 0)
			throw new IOException("no " + type + " in key file");
		return Base64.getMimeDecoder().decode(text.substring(start + begin.length(), end));
	}

	// all PEM blocks of that type, as PEM text
	static String pemBlocks(String text, String type) throws IOException {
		String end = "-----END " + type + "-----";
		StringBuffer rc = new StringBuffer();
		int start = text.indexOf("-----BEGIN " + type + "-----");
		while (start >= 0) {
			int stop = text.indexOf(end, start);
			if (stop < 0)
				break;
			rc.append(text.substring(start, stop + end.length())).append('\n');
			start = text.indexOf("-----BEGIN " + type + "-----", stop);
		}
		if (rc.length() == 0)
			throw new IOException("no " + type + " in key file");
		return rc.toString();
	}
}

/*
 * Stand-in for the card processor's web site reached by the VISA service (CredicoopVisaServiceImpl
 * through the "serviceWebCaller"): an HTTP server on this machine that serves the last statement
 * page. It takes the POSTed form field "token" (the bank's PKCS7 signature armoured in
 * "-----BEGIN PKCS7-----"), checks the signature against the bank's certificate and the expiry
 * line, reads "Numero-Cuenta" and "Tarjeta", and answers an HTML page with that card's
 * consumptions, kept in memory, and their total. A bad token is answered 403, a card that the
 * account does not hold 404. The bank's signing certificate cannot be had here, so start() issues
 * one (a self-signed certificate and its RSA key) into the files that the crypto settings read.
 * Started by the service settings (init-method start).
 */
package coop.bancocredicoop.web.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMWriter;
import org.bouncycastle.x509.X509V3CertificateGenerator;

public class VisaSiteStub implements HttpHandler {

	private int port;
	private String lastSummaryPath = "/visa/resumen";
	private String certificateFile;
	private String privateKeyFile;
	private X509Certificate bankCertificate;
	private HttpServer server;

	/** Consumptions by account, then card: each a {date, store, amount}. */
	private final Map<String, Map<String, List<String[]>>> consumos = new HashMap<String, Map<String, List<String[]>>>();

	public void setPort(int port) {
		this.port = port;
	}

	public void setLastSummaryPath(String lastSummaryPath) {
		this.lastSummaryPath = lastSummaryPath;
	}

	public void setCertificateFile(String certificateFile) {
		this.certificateFile = certificateFile;
	}

	public void setPrivateKeyFile(String privateKeyFile) {
		this.privateKeyFile = privateKeyFile;
	}

	public synchronized void start() throws Exception {
		issueBankCertificate();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(lastSummaryPath, this);
		server.start();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** Records a consumption of a card of an account (date dd/MM/yyyy, amount in pesos as 1234.56). */
	public synchronized void consumo(String cuenta, String tarjeta, String fecha, String comercio, String importe) {
		Map<String, List<String[]>> tarjetas = consumos.get(cuenta);
		if (tarjetas == null) {
			tarjetas = new LinkedHashMap<String, List<String[]>>();
			consumos.put(cuenta, tarjetas);
		}
		List<String[]> lista = tarjetas.get(tarjeta);
		if (lista == null) {
			lista = new ArrayList<String[]>();
			tarjetas.put(tarjeta, lista);
		}
		lista.add(new String[] {fecha, comercio, new BigDecimal(importe).setScale(2).toPlainString()});
	}

	private void issueBankCertificate() throws Exception {
		Security.addProvider(new BouncyCastleProvider());
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair pair = generator.generateKeyPair();
		X509V3CertificateGenerator certificates = new X509V3CertificateGenerator();
		X500Principal name = new X500Principal("CN=banca, O=banco");
		certificates.setSerialNumber(BigInteger.valueOf(System.currentTimeMillis()));
		certificates.setIssuerDN(name);
		certificates.setSubjectDN(name);
		certificates.setNotBefore(new Date(System.currentTimeMillis() - 3600000L));
		certificates.setNotAfter(new Date(System.currentTimeMillis() + 365L * 24 * 3600000L));
		certificates.setPublicKey(pair.getPublic());
		certificates.setSignatureAlgorithm("SHA1withRSA");
		bankCertificate = certificates.generate(pair.getPrivate(), "BC");
		new File(certificateFile).getParentFile().mkdirs();
		FileOutputStream cer = new FileOutputStream(certificateFile);
		cer.write(bankCertificate.getEncoded());
		cer.close();
		PEMWriter pem = new PEMWriter(new FileWriter(privateKeyFile));
		pem.writeObject(pair);
		pem.close();
	}

	public void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String reply;
		Map<String, String> token = "POST".equals(exchange.getRequestMethod()) ? readToken(exchange.getRequestBody()) : null;
		if (token == null) {
			status = 403;
			reply = "<html><body><p>Acceso denegado</p></body></html>";
		} else {
			reply = resumen(token.get("Numero-Cuenta"), token.get("Tarjeta"));
			if (reply == null) {
				status = 404;
				reply = "<html><body><p>No hay resumen para la tarjeta</p></body></html>";
			}
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The signed header lines of a valid, unexpired token, or null. */
	private Map<String, String> readToken(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) != -1;) {
			body.write(chunk, 0, n);
		}
		String pkcs7 = null;
		for (String field : new String(body.toByteArray(), StandardCharsets.ISO_8859_1).split("&")) {
			if (field.startsWith("token=")) {
				pkcs7 = URLDecoder.decode(field.substring(6), "ISO-8859-1");
			}
		}
		if (pkcs7 == null) {
			return null;
		}
		try {
			String armoured = pkcs7.replace("-----BEGIN PKCS7-----", "").replace("-----END PKCS7-----", "");
			CMSSignedData signed = new CMSSignedData(Base64.getMimeDecoder().decode(armoured));
			Iterator signers = signed.getSignerInfos().getSigners().iterator();
			if (!signers.hasNext() || !((SignerInformation) signers.next()).verify(bankCertificate, "BC")) {
				return null;
			}
			String text = new String((byte[]) signed.getSignedContent().getContent(), StandardCharsets.ISO_8859_1);
			Map<String, String> lines = new HashMap<String, String>();
			for (String line : text.split("\r\n")) {
				int colon = line.indexOf(": ");
				if (colon > 0) {
					// The expiry key is sent with an accent, in whatever charset the signer used.
					String key = line.startsWith("Expiraci") ? "Expiracion" : line.substring(0, colon);
					lines.put(key, line.substring(colon + 2));
				}
			}
			Date expira = new SimpleDateFormat("yyyy MM dd HH:mm:ss").parse(lines.get("Expiracion"));
			return expira.before(new Date()) ? null : lines;
		} catch (Exception e) {
			return null;
		}
	}

	private synchronized String resumen(String cuenta, String tarjeta) {
		Map<String, List<String[]>> tarjetas = consumos.get(cuenta);
		List<String[]> lista = tarjetas == null ? null : tarjetas.get(tarjeta);
		if (lista == null) {
			return null;
		}
		StringBuilder html = new StringBuilder("<html><head><title>Resumen</title></head><body>");
		html.append("<table id=\"resumen\"><tr><td>Cuenta</td><td>").append(cuenta).append("</td></tr>");
		html.append("<tr><td>Tarjeta</td><td>").append(tarjeta).append("</td></tr></table>");
		html.append("<table id=\"consumos\"><tr><th>Fecha</th><th>Comercio</th><th>Importe</th></tr>");
		BigDecimal total = BigDecimal.ZERO;
		for (String[] consumo : lista) {
			html.append("<tr><td>").append(consumo[0]).append("</td><td>").append(consumo[1])
					.append("</td><td>").append(consumo[2]).append("</td></tr>");
			total = total.add(new BigDecimal(consumo[2]));
		}
		html.append("<tr><td colspan=\"2\">Total</td><td>").append(total.toPlainString()).append("</td></tr></table>");
		html.append("<table><tr><td><a href=\"javascript:window.close()\">Cerrar</a></td></tr></table>");
		html.append("</body></html>");
		return html.toString();
	}
}

/*
 * Stand-in for the card processor's web site reached by the VISA service (CredicoopVisaServiceImpl
 * through the "serviceWebCaller"): an HTTP server on this machine with two paths.
 * - The services path (the service's servicePath) takes the POSTed form of each operation, named
 *   by "event": Login with the bank's signed token (the holder's document), which opens a session
 *   for that holder; then, with the "sessionID" that Login gave, Logout, UltimosMovimientos,
 *   Autorizaciones, CuotasPendientes, Ultimos12Meses, ResumenCuenta, InformeDebitosAutomaticos,
 *   BuscadorComercios and PosicionConsolidada. It answers XML in the form that the service's rule
 *   files (creational/rule) read, computed from the holders, cards, account terms, stores,
 *   consumptions, authorizations and automatic debits kept in memory (loaded at start from
 *   VisaSiteStub.txt beside this class; the holders and cards of DATA.md). A refusal is answered with
 *   status 200 and <error code="..."/>: 112310 no card holder for the document, 112312 a card that
 *   the session's holder does not hold, 112315 a bad token or an unknown session, 112320 an unknown
 *   store, 112300 an unknown operation.
 * - The last-summary path takes the POSTed form field "token" (the bank's PKCS7 signature armoured
 *   in "-----BEGIN PKCS7-----"), checks the signature against the bank's certificate and the expiry
 *   line, reads "Numero-Cuenta" and "Tarjeta", and answers an HTML page with that card's
 *   consumptions and their total. A bad token is answered 403, a card that the account does not
 *   hold 404.
 * The bank's signing certificate cannot be had here, so start() issues one (a self-signed
 * certificate and its RSA key) into the files that the crypto settings read. Started by the
 * service settings (init-method start).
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
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMWriter;
import org.bouncycastle.x509.X509V3CertificateGenerator;

import coop.bancocredicoop.stub.Registros;

public class VisaSiteStub implements HttpHandler {

	private static final String FECHA = "dd/MM/yyyy";

	private int port;
	private String lastSummaryPath = "/visa/resumen";
	private String servicesPath = "/visa/servicios";
	private String certificateFile;
	private String privateKeyFile;
	private X509Certificate bankCertificate;
	private HttpServer server;

	/** A card holder: {tipoDocumento, documento, apellido, nombre}, by document number. */
	private final Map<String, String[]> titulares = new HashMap<String, String[]>();
	/** Cards in the order given. */
	private final List<Tarjeta> tarjetas = new ArrayList<Tarjeta>();
	/** Account terms by account number. */
	private final Map<String, Condiciones> condiciones = new HashMap<String, Condiciones>();
	/** Stores by code: {codigo, nombre, rubro, domicilio, localidad}. */
	private final Map<String, String[]> comercios = new LinkedHashMap<String, String[]>();
	/** Consumptions, authorizations and automatic debits in the order given. */
	private final List<Movimiento> movimientos = new ArrayList<Movimiento>();
	/** Open sessions: the holder's document number by session id. */
	private final Map<String, String> sesiones = new HashMap<String, String>();

	private static final class Tarjeta {
		String documento, cuenta, numero, sucursal, producto, categoria, vencimiento;
	}

	private static final class Condiciones {
		BigDecimal limite, tasaMensual, pagoMinimo;
		int diaCierre;
	}

	private static final class Movimiento {
		/** C consumption, A authorization, D automatic debit. */
		char tipo;
		String cuenta, tarjeta, comercio, nombreComercio, ticket, descripcion;
		Date fecha;
		BigDecimal importe;
		boolean dolares;
		int cuotas = 1;
	}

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
		cargar();
		issueBankCertificate();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(lastSummaryPath, this);
		server.createContext(servicesPath, this);
		server.start();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	/**
	 * Loads the holders, cards, account terms, stores, purchases, authorizations and automatic
	 * debits of the data file beside this class. A date is dd/MM/yyyy or "cierre-N"/"cierre+N":
	 * N days before or after the last closing of the card's account.
	 */
	private void cargar() {
		for (String[] r : Registros.de(VisaSiteStub.class, "VisaSiteStub.txt")) {
			if ("titular".equals(r[0])) {
				titulares.put(r[2], new String[] {r[1], r[2], r[3], r[4]});
			} else if ("tarjeta".equals(r[0])) {
				Tarjeta tarjeta = new Tarjeta();
				tarjeta.documento = r[1];
				tarjeta.cuenta = r[2];
				tarjeta.numero = r[3];
				tarjeta.sucursal = r[4];
				tarjeta.producto = r[5];
				tarjeta.categoria = r[6];
				tarjeta.vencimiento = r[7];
				tarjetas.add(tarjeta);
			} else if ("condiciones".equals(r[0])) {
				Condiciones terms = new Condiciones();
				terms.limite = new BigDecimal(r[2]);
				terms.tasaMensual = new BigDecimal(r[3]);
				terms.pagoMinimo = new BigDecimal(r[4]);
				terms.diaCierre = Integer.parseInt(r[5]);
				condiciones.put(r[1], terms);
			} else if ("comercio".equals(r[0])) {
				comercios.put(r[1], new String[] {r[1], r[2], r[3], r[4], r[5]});
			} else if ("compra".equals(r[0]) || "autorizacion".equals(r[0])) {
				movimiento(r[0].charAt(0) == 'c' ? 'C' : 'A', cuenta(r[1]), r[1], fecha(cuenta(r[1]), r[2]), r[3], nombre(r[3]), r[4],
						"U$S".equals(r[5]), Integer.parseInt(r[6]), null);
			} else if ("debito".equals(r[0])) {
				movimiento('D', cuenta(r[1]), r[1], fecha(cuenta(r[1]), r[2]), r[3], "", r[5], false, 1, r[4]);
			}
		}
	}

	private Date fecha(String cuenta, String fecha) {
		if (!fecha.startsWith("cierre")) {
			return fecha(fecha);
		}
		return new Date(cierre(cuenta, 0).getTime() + Long.parseLong(fecha.substring(6).replace("+", "")) * 24 * 3600000L);
	}

	private void movimiento(char tipo, String cuenta, String tarjeta, Date fecha, String comercio, String nombre,
			String importe, boolean dolares, int cuotas, String descripcion) {
		Movimiento movimiento = new Movimiento();
		movimiento.tipo = tipo;
		movimiento.cuenta = cuenta;
		movimiento.tarjeta = tarjeta;
		movimiento.fecha = fecha;
		movimiento.comercio = comercio;
		movimiento.nombreComercio = nombre;
		movimiento.importe = new BigDecimal(importe).setScale(2);
		movimiento.dolares = dolares;
		movimiento.cuotas = cuotas;
		movimiento.descripcion = descripcion;
		movimiento.ticket = String.format("%06d", movimientos.size() + 1);
		movimientos.add(movimiento);
	}

	private String cuenta(String numero) {
		for (Tarjeta tarjeta : tarjetas) {
			if (tarjeta.numero.equals(numero)) {
				return tarjeta.cuenta;
			}
		}
		throw new IllegalArgumentException("Tarjeta desconocida: " + numero);
	}

	private String nombre(String comercio) {
		String[] store = comercios.get(comercio);
		return store == null ? "" : store[1];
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
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) != -1;) {
			body.write(chunk, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		if ("POST".equals(exchange.getRequestMethod())) {
			for (String field : new String(body.toByteArray(), StandardCharsets.ISO_8859_1).split("&")) {
				int equals = field.indexOf('=');
				if (equals > 0) {
					form.put(URLDecoder.decode(field.substring(0, equals), "ISO-8859-1"),
							URLDecoder.decode(field.substring(equals + 1), "ISO-8859-1"));
				}
			}
		}
		int status = 200;
		String type = "text/html; charset=UTF-8";
		String reply;
		if (exchange.getRequestURI().getPath().startsWith(servicesPath)) {
			type = "text/xml; charset=UTF-8";
			reply = servicio(form);
		} else {
			Map<String, String> token = readToken(form.get("token"));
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
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The signed header lines of a valid, unexpired token, or null. */
	private Map<String, String> readToken(String pkcs7) {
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
		StringBuilder filas = new StringBuilder();
		BigDecimal total = BigDecimal.ZERO;
		for (Movimiento consumo : movimientos) {
			if (consumo.tipo == 'C' && consumo.cuenta.equals(cuenta) && consumo.tarjeta.equals(tarjeta)) {
				filas.append("<tr><td>").append(formato(consumo.fecha)).append("</td><td>").append(consumo.nombreComercio)
						.append("</td><td>").append(consumo.importe.toPlainString()).append("</td></tr>");
				total = total.add(consumo.importe);
			}
		}
		if (filas.length() == 0) {
			return null;
		}
		StringBuilder html = new StringBuilder("<html><head><title>Resumen</title></head><body>");
		html.append("<table id=\"resumen\"><tr><td>Cuenta</td><td>").append(cuenta).append("</td></tr>");
		html.append("<tr><td>Tarjeta</td><td>").append(tarjeta).append("</td></tr></table>");
		html.append("<table id=\"consumos\"><tr><th>Fecha</th><th>Comercio</th><th>Importe</th></tr>").append(filas);
		html.append("<tr><td colspan=\"2\">Total</td><td>").append(total.toPlainString()).append("</td></tr></table>");
		html.append("<table><tr><td><a href=\"javascript:window.close()\">Cerrar</a></td></tr></table>");
		html.append("</body></html>");
		return html.toString();
	}

	// ---- services ----

	private synchronized String servicio(Map<String, String> form) {
		String event = form.get("event");
		if ("Login".equals(event)) {
			return login(readToken(form.get("token")));
		}
		String sesion = form.get("sessionID");
		String[] titular = sesion == null || !sesiones.containsKey(sesion) ? null : titulares.get(sesiones.get(sesion));
		if (titular == null) {
			return error("112315");
		}
		if ("Logout".equals(event)) {
			sesiones.remove(sesion);
			return "<logout" + atributo("sessionID", sesion) + "/>";
		}
		if ("BuscadorComercios".equals(event)) {
			String[] store = comercios.get(form.get("codigo"));
			return store == null ? error("112320") : "<comercio" + comercio(store[0]) + "/>";
		}
		if ("PosicionConsolidada".equals(event)) {
			return posicion(titular, sesion);
		}
		List<Tarjeta> elegidas = tarjetas(titular[1], form.get("tarjeta"));
		if (elegidas.isEmpty()) {
			return error("112312");
		}
		if ("UltimosMovimientos".equals(event)) {
			return elementos("movimientos", 'M', titular, elegidas);
		}
		if ("Autorizaciones".equals(event)) {
			return elementos("autorizaciones", 'A', titular, elegidas);
		}
		if ("CuotasPendientes".equals(event)) {
			return elementos("cuotas", 'P', titular, elegidas);
		}
		if ("Ultimos12Meses".equals(event)) {
			return ultimos12Meses(elegidas);
		}
		if ("ResumenCuenta".equals(event)) {
			return resumenCuenta(elegidas);
		}
		if ("InformeDebitosAutomaticos".equals(event)) {
			return debitos(elegidas, mes(form.get("anioDesde"), form.get("mesDesde")), mes(form.get("anioHasta"), form.get("mesHasta")));
		}
		return error("112300");
	}

	private String login(Map<String, String> token) {
		if (token == null) {
			return error("112315");
		}
		String[] titular = titulares.get(token.get("Documento"));
		List<Tarjeta> propias = titular == null || !titular[0].equals(token.get("Tipo-Documento"))
				? new ArrayList<Tarjeta>() : tarjetas(titular[1], null);
		if (propias.isEmpty()) {
			return error("112310");
		}
		String sesion = UUID.randomUUID().toString();
		sesiones.put(sesion, titular[1]);
		StringBuilder xml = new StringBuilder("<sesion").append(atributo("sessionID", sesion))
				.append(atributo("tipoDocumento", titular[0])).append(atributo("documento", titular[1]))
				.append(atributo("apellido", titular[2])).append(atributo("nombre", titular[3])).append(">");
		String cuenta = null;
		for (Tarjeta tarjeta : propias) {
			if (!tarjeta.cuenta.equals(cuenta)) {
				xml.append(cuenta == null ? "" : "</cuenta>").append("<cuenta").append(atributo("number", tarjeta.cuenta)).append(">");
				cuenta = tarjeta.cuenta;
			}
			xml.append("<tarjeta").append(atributo("number", tarjeta.numero)).append(atributo("codigoSucursal", tarjeta.sucursal))
					.append(atributo("product", tarjeta.producto)).append(atributo("category", tarjeta.categoria))
					.append(atributo("expiration", tarjeta.vencimiento)).append("/>");
		}
		return xml.append("</cuenta></sesion>").toString();
	}

	/** The holder's cards, by account; with a number, the card of that number or the cards of that account. */
	private List<Tarjeta> tarjetas(String documento, String numero) {
		List<Tarjeta> propias = new ArrayList<Tarjeta>();
		for (Tarjeta tarjeta : tarjetas) {
			if (tarjeta.documento.equals(documento) && (numero == null || numero.equals(tarjeta.numero) || numero.equals(tarjeta.cuenta))) {
				propias.add(tarjeta);
			}
		}
		List<Tarjeta> porCuenta = new ArrayList<Tarjeta>();
		while (!propias.isEmpty()) {
			String cuenta = propias.get(0).cuenta;
			for (Iterator<Tarjeta> it = propias.iterator(); it.hasNext();) {
				Tarjeta tarjeta = it.next();
				if (tarjeta.cuenta.equals(cuenta)) {
					porCuenta.add(tarjeta);
					it.remove();
				}
			}
		}
		return porCuenta;
	}

	/**
	 * The cards with their elements and totals: M the consumptions since the last closing, A the
	 * authorizations, P the purchases with instalments still to be billed (each at its instalment).
	 */
	private String elementos(String raiz, char tipo, String[] titular, List<Tarjeta> elegidas) {
		StringBuilder xml = new StringBuilder("<").append(raiz).append(">").append(cabecera(elegidas.get(0))).append("<tarjetas>");
		for (Tarjeta tarjeta : elegidas) {
			StringBuilder lista = new StringBuilder();
			BigDecimal[] total = {BigDecimal.ZERO, BigDecimal.ZERO};
			Date ultimoCierre = cierre(tarjeta.cuenta, 0);
			for (Movimiento m : movimientos) {
				if (!m.tarjeta.equals(tarjeta.numero) || m.tipo != (tipo == 'A' ? 'A' : 'C')) {
					continue;
				}
				int facturadas = facturadas(m, new Date());
				if (tipo == 'M' && ultimoCierre != null && !m.fecha.after(ultimoCierre)
						|| tipo == 'P' && (m.cuotas < 2 || facturadas >= m.cuotas)) {
					continue;
				}
				BigDecimal importe = tipo == 'P' ? m.importe.divide(BigDecimal.valueOf(m.cuotas), 2, RoundingMode.HALF_UP) : m.importe;
				total[m.dolares ? 1 : 0] = total[m.dolares ? 1 : 0].add(importe);
				String moneda = m.dolares ? "U$S" : "$";
				if (tipo == 'M') {
					lista.append("<movimiento").append(atributo("ticket", m.ticket));
				} else if (tipo == 'A') {
					lista.append("<autorizacion").append(atributo("code", m.ticket)).append(atributo("description", m.nombreComercio))
							.append(atributo("isInternational", m.dolares ? "S" : "N"))
							.append(atributo("authorizationType", m.cuotas > 1 ? "cuotas" : "compra"));
				} else {
					lista.append("<cuota").append(atributo("ticket", m.ticket))
							.append(atributo("totalInstalmentQuantity", String.valueOf(m.cuotas)))
							.append(atributo("pendingInstalmentQuantity", String.valueOf(m.cuotas - facturadas)));
				}
				lista.append(atributo("fecha", formato(m.fecha))).append(atributo("importe", importe(importe)))
						.append(atributo("tipoMoneda", moneda)).append("><comercio").append(comercio(m.comercio)).append("/></")
						.append(tipo == 'M' ? "movimiento" : tipo == 'A' ? "autorizacion" : "cuota").append(">");
			}
			xml.append("<tarjeta").append(atributo("number", tarjeta.numero)).append(atributo("codigoSucursal", tarjeta.sucursal))
					.append(atributo("product", tarjeta.producto)).append(atributo("category", tarjeta.categoria))
					.append(atributo("expiration", tarjeta.vencimiento)).append(atributo("cardholder", titular[2] + " " + titular[3]))
					.append(">").append(total("total", total)).append(lista).append("</tarjeta>");
		}
		return xml.append("</tarjetas></").append(raiz).append(">").toString();
	}

	/** The consumptions of the last twelve months, by month (those with any), oldest first. */
	private String ultimos12Meses(List<Tarjeta> elegidas) {
		Calendar desde = Calendar.getInstance();
		desde.add(Calendar.MONTH, -11);
		desde.set(Calendar.DAY_OF_MONTH, 1);
		Map<String, StringBuilder> meses = new LinkedHashMap<String, StringBuilder>();
		for (int i = 0; i < 12; i++) {
			meses.put(new SimpleDateFormat("MM/yyyy").format(desde.getTime()), new StringBuilder());
			desde.add(Calendar.MONTH, 1);
		}
		for (Movimiento m : movimientos) {
			StringBuilder mes = meses.get(new SimpleDateFormat("MM/yyyy").format(m.fecha));
			if (m.tipo == 'C' && mes != null && elegida(elegidas, m.tarjeta)) {
				mes.append("<consumo").append(atributo("ticket", m.ticket)).append(atributo("fecha", formato(m.fecha)))
						.append(atributo("importe", importe(m.importe))).append(atributo("tipoMoneda", m.dolares ? "U$S" : "$"))
						.append("><comercio").append(comercio(m.comercio)).append("/></consumo>");
			}
		}
		StringBuilder xml = new StringBuilder("<meses>").append(cabecera(elegidas.get(0)));
		for (Map.Entry<String, StringBuilder> mes : meses.entrySet()) {
			if (mes.getValue().length() == 0) {
				continue;
			}
			xml.append("<mes").append(atributo("mes", mes.getKey())).append(">").append(mes.getValue()).append("</mes>");
		}
		return xml.append("</meses>").toString();
	}

	/**
	 * The statement of the card's account: limit, rates, the last three closings, the balances
	 * billed at the last two and their minimum payments.
	 */
	private String resumenCuenta(List<Tarjeta> elegidas) {
		Tarjeta tarjeta = elegidas.get(0);
		Condiciones terms = condiciones.get(tarjeta.cuenta);
		StringBuilder xml = new StringBuilder("<resumen>").append(cabecera(tarjeta)).append("<contenido limitUnified=\"S\">");
		if (terms != null) {
			xml.append("<limites><limite").append(atributo("descriptionKey", "compra")).append(atributo("value", importe(terms.limite)))
					.append("/></limites><tasas>");
			xml.append("<tasa").append(atributo("description", "mensual")).append(atributo("pesos", importe(terms.tasaMensual)))
					.append(atributo("dollars", importe(terms.tasaMensual))).append("/>");
			BigDecimal anual = terms.tasaMensual.multiply(BigDecimal.valueOf(12));
			xml.append("<tasa").append(atributo("description", "anual")).append(atributo("pesos", importe(anual)))
					.append(atributo("dollars", importe(anual))).append("/></tasas>");
			BigDecimal[] ultima = facturado(tarjeta.cuenta, cierre(tarjeta.cuenta, 0));
			BigDecimal[] anterior = facturado(tarjeta.cuenta, cierre(tarjeta.cuenta, 1));
			BigDecimal porcentaje = terms.pagoMinimo.movePointLeft(2);
			xml.append("<pagos>").append(tollable("pago", "minimo", ultima, porcentaje))
					.append(tollable("pago", "minimo-ant", anterior, porcentaje)).append("</pagos>");
			xml.append("<saldos>").append(tollable("saldo", "ultima", ultima, BigDecimal.ONE))
					.append(tollable("saldo", "anterior", anterior, BigDecimal.ONE)).append("</saldos><cierres>");
			String[] claves = {"proximo", "ultimo", "anterior"};
			for (int i = 0; i < claves.length; i++) {
				Date cierre = cierre(tarjeta.cuenta, i - 1);
				xml.append("<cierre").append(atributo("descriptionKey", claves[i])).append(atributo("closingDate", formato(cierre)))
						.append(atributo("expirationDate", formato(new Date(cierre.getTime() + 10L * 24 * 3600000L)))).append("/>");
			}
			xml.append("</cierres>");
		}
		return xml.append("</contenido></resumen>").toString();
	}

	/** The automatic debits of the cards in the months asked for (yyyyMM), each card's total, the account's and the monthly average. */
	private String debitos(List<Tarjeta> elegidas, int desde, int hasta) {
		StringBuilder tarjetasXml = new StringBuilder();
		BigDecimal cuenta = BigDecimal.ZERO;
		for (Tarjeta tarjeta : elegidas) {
			StringBuilder lista = new StringBuilder();
			BigDecimal total = BigDecimal.ZERO;
			for (Movimiento m : movimientos) {
				int mes = Integer.parseInt(new SimpleDateFormat("yyyyMM").format(m.fecha));
				if (m.tipo == 'D' && m.tarjeta.equals(tarjeta.numero) && mes >= desde && mes <= hasta) {
					total = total.add(m.importe);
					lista.append("<debito").append(atributo("date", formato(m.fecha))).append(atributo("description", m.descripcion))
							.append(">").append(total("saldo", new BigDecimal[] {m.importe, BigDecimal.ZERO}))
							.append("<comercio").append(atributo("codigo", m.comercio)).append("/></debito>");
				}
			}
			cuenta = cuenta.add(total);
			tarjetasXml.append("<tarjeta").append(atributo("name", tarjeta.numero)).append(">")
					.append(total("total", new BigDecimal[] {total, BigDecimal.ZERO})).append(lista).append("</tarjeta>");
		}
		int meses = Math.max(1, (hasta / 100 - desde / 100) * 12 + hasta % 100 - desde % 100 + 1);
		BigDecimal promedio = cuenta.divide(BigDecimal.valueOf(meses), 2, RoundingMode.HALF_UP);
		return new StringBuilder("<debitos>").append(cabecera(elegidas.get(0))).append("<contenido>")
				.append(total("promedio", new BigDecimal[] {promedio, BigDecimal.ZERO}))
				.append(total("total", new BigDecimal[] {cuenta, BigDecimal.ZERO})).append(tarjetasXml)
				.append("</contenido></debitos>").toString();
	}

	/** For each of the holder's cards and in all: unbilled consumptions, authorizations and instalments still to be billed. */
	private String posicion(String[] titular, String sesion) {
		String nombre = titular[2] + " " + titular[3];
		BigDecimal[][] todo = new BigDecimal[3][];
		StringBuilder tarjetasXml = new StringBuilder();
		for (Tarjeta tarjeta : tarjetas(titular[1], null)) {
			BigDecimal[][] propio = {{BigDecimal.ZERO, BigDecimal.ZERO}, {BigDecimal.ZERO, BigDecimal.ZERO}, {BigDecimal.ZERO, BigDecimal.ZERO}};
			Date ultimoCierre = cierre(tarjeta.cuenta, 0);
			for (Movimiento m : movimientos) {
				if (!m.tarjeta.equals(tarjeta.numero) || m.tipo == 'D') {
					continue;
				}
				int moneda = m.dolares ? 1 : 0;
				if (m.tipo == 'A') {
					propio[1][moneda] = propio[1][moneda].add(m.importe);
				} else if (m.cuotas > 1) {
					int pendientes = m.cuotas - facturadas(m, new Date());
					propio[2][moneda] = propio[2][moneda].add(m.importe.multiply(BigDecimal.valueOf(Math.max(0, pendientes)))
							.divide(BigDecimal.valueOf(m.cuotas), 2, RoundingMode.HALF_UP));
				} else if (ultimoCierre == null || m.fecha.after(ultimoCierre)) {
					propio[0][moneda] = propio[0][moneda].add(m.importe);
				}
			}
			for (int i = 0; i < 3; i++) {
				todo[i] = todo[i] == null ? propio[i] : new BigDecimal[] {todo[i][0].add(propio[i][0]), todo[i][1].add(propio[i][1])};
			}
			tarjetasXml.append("<tarjeta").append(atributo("number", tarjeta.numero)).append(atributo("name", nombre)).append(">")
					.append(total("consumos", propio[0])).append(total("autorizaciones", propio[1])).append(total("cuotas", propio[2]))
					.append("</tarjeta>");
		}
		StringBuilder xml = new StringBuilder("<posicion").append(atributo("name", nombre)).append(atributo("sessionID", sesion)).append(">");
		if (todo[0] != null) {
			xml.append(total("consumos", todo[0])).append(total("autorizaciones", todo[1])).append(total("cuotas", todo[2]));
		}
		return xml.append(tarjetasXml).append("</posicion>").toString();
	}

	/**
	 * The closing of an account some periods back from today (0 the last one, -1 the next one), on
	 * the account's closing day; null for an account without terms.
	 */
	private Date cierre(String cuenta, int atras) {
		Condiciones terms = condiciones.get(cuenta);
		if (terms == null) {
			return null;
		}
		Calendar cierre = Calendar.getInstance();
		if (cierre.get(Calendar.DAY_OF_MONTH) < terms.diaCierre) {
			cierre.add(Calendar.MONTH, -1);
		}
		cierre.add(Calendar.MONTH, -atras);
		cierre.set(Calendar.DAY_OF_MONTH, Math.min(terms.diaCierre, cierre.getActualMaximum(Calendar.DAY_OF_MONTH)));
		cierre.set(Calendar.HOUR_OF_DAY, 23);
		cierre.set(Calendar.MINUTE, 59);
		cierre.set(Calendar.SECOND, 59);
		cierre.set(Calendar.MILLISECOND, 0);
		return cierre.getTime();
	}

	/** How many closings of its account fell after a purchase up to a date (each bills one instalment). */
	private int facturadas(Movimiento m, Date hasta) {
		int cuantas = 0;
		for (int atras = 0; cuantas < m.cuotas; atras++) {
			Date cierre = cierre(m.cuenta, atras);
			if (cierre == null || !cierre.after(m.fecha)) {
				break;
			}
			if (!cierre.after(hasta)) {
				cuantas++;
			}
		}
		return cuantas;
	}

	/** Pesos and dollars billed to an account at a closing: each purchase's instalment that falls on it. */
	private BigDecimal[] facturado(String cuenta, Date cierre) {
		BigDecimal[] total = {BigDecimal.ZERO, BigDecimal.ZERO};
		for (Movimiento m : movimientos) {
			if (m.tipo == 'C' && m.cuenta.equals(cuenta) && facturadas(m, cierre) > facturadas(m, new Date(cierre.getTime() - 1000L))) {
				int moneda = m.dolares ? 1 : 0;
				total[moneda] = total[moneda].add(m.importe.divide(BigDecimal.valueOf(m.cuotas), 2, RoundingMode.HALF_UP));
			}
		}
		return total;
	}

	private static boolean elegida(List<Tarjeta> elegidas, String numero) {
		for (Tarjeta tarjeta : elegidas) {
			if (tarjeta.numero.equals(numero)) {
				return true;
			}
		}
		return false;
	}

	private String cabecera(Tarjeta tarjeta) {
		return "<cabecera" + atributo("account", tarjeta.cuenta) + atributo("creditCard", tarjeta.numero)
				+ atributo("date", formato(new Date())) + "/>";
	}

	private String comercio(String codigo) {
		String[] store = comercios.get(codigo);
		if (store == null) {
			return atributo("codigo", codigo);
		}
		return atributo("codigo", store[0]) + atributo("nombre", store[1]) + atributo("rubro", store[2])
				+ atributo("domicilio", store[3]) + atributo("localidad", store[4]);
	}

	private static String total(String elemento, BigDecimal[] importes) {
		return "<" + elemento + atributo("pesos", importe(importes[0])) + atributo("dolares", importe(importes[1])) + "/>";
	}

	private static String tollable(String elemento, String descripcion, BigDecimal[] importes, BigDecimal factor) {
		return "<" + elemento + atributo("description", descripcion) + atributo("pesos", importe(importes[0].multiply(factor)))
				+ atributo("dollars", importe(importes[1].multiply(factor))) + "/>";
	}

	private static String error(String code) {
		return "<error" + atributo("code", code) + "/>";
	}

	/** Amounts as the bank reads them: comma decimals, no grouping (1234,50). */
	private static String importe(BigDecimal importe) {
		return importe.setScale(2, RoundingMode.HALF_UP).toPlainString().replace('.', ',');
	}

	private static int mes(String anio, String mes) {
		return Integer.parseInt(anio) * 100 + Integer.parseInt(mes);
	}

	private static Date fecha(String fecha) {
		try {
			return new SimpleDateFormat(FECHA).parse(fecha);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Fecha invalida: " + fecha, e);
		}
	}

	private static String formato(Date fecha) {
		return new SimpleDateFormat(FECHA).format(fecha);
	}

	private static String atributo(String nombre, String valor) {
		if (valor == null) {
			return "";
		}
		return " " + nombre + "=\"" + valor.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;") + "\"";
	}
}

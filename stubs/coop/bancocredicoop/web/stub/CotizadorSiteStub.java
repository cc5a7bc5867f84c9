/*
 * Stand-in for the insurer's quoting site reached by the quoter service (CotizadorServiceImpl
 * through its XML web caller): an HTTP server on this machine under the quoter's context path.
 * The family insurance quote (service "cotizacf") takes the POSTed form field "xml" (the request
 * <cotizacf> with its coverages: codigo, importe insured) and prices each coverage with the rate
 * per thousand kept in memory for its code, for every plan kept in memory (a surcharge in percent):
 * it answers <cotizacf> with a new budget number and, per plan, the cost of each coverage and the
 * premium. A coverage without a rate is answered statusSuccess false with the reason in
 * statustext. The policy activation (service "activarPoliza") activates a policy request the insurer
 * holds pending (by branch, ramo, and its operation number), noting the bank's operation; an
 * unknown or no longer pending request is answered statusSuccess false. Other services are
 * answered 404. Started by the service settings (init-method start).
 */
package coop.bancocredicoop.web.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CotizadorSiteStub implements HttpHandler {

	private int port;
	private String context = "/cotizador";
	private HttpServer server;
	private long ultimoPresupuesto;
	private final Map<String, BigDecimal> tasas = new LinkedHashMap<String, BigDecimal>();
	private final Map<String, BigDecimal> planes = new LinkedHashMap<String, BigDecimal>();
	/** Policy requests by ramo and operation number: the bank's operation once activated, else null. */
	private final Map<String, Long> solicitudes = new LinkedHashMap<String, Long>();

	public void setPort(int port) {
		this.port = port;
	}

	public void setContext(String context) {
		this.context = context.startsWith("/") ? context : "/" + context;
	}

	public synchronized void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(context, this);
		server.start();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** Sets the rate, per thousand of the insured amount, of a coverage code. */
	public synchronized void tarifa(String cobertura, String tasaPorMil) {
		tasas.put(cobertura, new BigDecimal(tasaPorMil));
	}

	/** Offers a plan, whose costs are the coverages' costs plus a surcharge in percent. */
	public synchronized void plan(String codigo, String recargoPorCiento) {
		planes.put(codigo, new BigDecimal(recargoPorCiento));
	}

	/** A policy request of the ramo (AU, IC, CF) the insurer holds pending under the operation number. */
	public synchronized void solicitud(String ramo, long operacion) {
		solicitudes.put(ramo + "-" + operacion, null);
	}

	/** The bank's operation that activated the request, null while pending. */
	public synchronized Long activadaPor(String ramo, long operacion) {
		return solicitudes.get(ramo + "-" + operacion);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String servicio = path.substring(path.lastIndexOf('/') + 1);
		int status = 200;
		String reply;
		try {
			String xml = formField(exchange.getRequestBody(), "xml");
			if (!"POST".equals(exchange.getRequestMethod()) || !("cotizacf".equals(servicio) || "activarPoliza".equals(servicio))
					|| xml == null) {
				status = 404;
				reply = "Servicio inexistente: " + servicio;
			} else {
				Document pedido = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new InputSource(new StringReader(xml)));
				reply = "cotizacf".equals(servicio) ? cotizarFamiliar(pedido.getDocumentElement())
						: activar(pedido.getDocumentElement());
			}
		} catch (Exception e) {
			status = 400;
			reply = "Pedido ilegible: " + e.getMessage();
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private synchronized String cotizarFamiliar(Element cotizacf) {
		NodeList coberturas = cotizacf.getElementsByTagName("cobertura");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><cotizacf>");
		Map<String, BigDecimal> costos = new LinkedHashMap<String, BigDecimal>();
		for (int i = 0; i < coberturas.getLength(); i++) {
			Element cobertura = (Element) coberturas.item(i);
			String codigo = text(cobertura, "codigo");
			BigDecimal tasa = tasas.get(codigo);
			if (tasa == null) {
				return xml.append("<statusSuccess>false</statusSuccess><statustext>Cobertura sin tarifa: ")
						.append(codigo).append("</statustext></cotizacf>").toString();
			}
			costos.put(codigo, new BigDecimal(text(cobertura, "importe")).multiply(tasa).divide(new BigDecimal(1000)));
		}
		xml.append("<presupuesto>").append(++ultimoPresupuesto).append("</presupuesto>");
		xml.append("<statusSuccess>true</statusSuccess><planes>");
		for (Map.Entry<String, BigDecimal> plan : planes.entrySet()) {
			BigDecimal factor = BigDecimal.ONE.add(plan.getValue().movePointLeft(2));
			BigDecimal premio = BigDecimal.ZERO;
			xml.append("<plan><codigo>").append(plan.getKey()).append("</codigo><costos>");
			for (Map.Entry<String, BigDecimal> costo : costos.entrySet()) {
				BigDecimal importe = costo.getValue().multiply(factor).setScale(2, RoundingMode.HALF_UP);
				premio = premio.add(importe);
				xml.append("<costoCobertura><codigo>").append(costo.getKey()).append("</codigo><costo>")
						.append(importe.toPlainString()).append("</costo></costoCobertura>");
			}
			xml.append("</costos><premio>").append(premio.toPlainString()).append("</premio></plan>");
		}
		return xml.append("</planes></cotizacf>").toString();
	}

	private synchronized String activar(Element pedido) {
		String clave = text(pedido, "ramo") + "-" + text(pedido, "operacion");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><activarPoliza>");
		if (!"ACTIVAR".equals(text(pedido, "estadoact")) || !solicitudes.containsKey(clave) || solicitudes.get(clave) != null) {
			return xml.append("<statusSuccess>false</statusSuccess><statustext>Solicitud inexistente o no pendiente: ")
					.append(clave).append("</statustext></activarPoliza>").toString();
		}
		solicitudes.put(clave, Long.valueOf(text(pedido, "opebanca")));
		return xml.append("<statusSuccess>true</statusSuccess></activarPoliza>").toString();
	}

	private static String text(Element parent, String tag) {
		NodeList nodes = parent.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
	}

	private static String formField(InputStream in, String name) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) != -1;) {
			body.write(chunk, 0, n);
		}
		for (String field : new String(body.toByteArray(), StandardCharsets.ISO_8859_1).split("&")) {
			if (field.startsWith(name + "=")) {
				return URLDecoder.decode(field.substring(name.length() + 1), "ISO-8859-1");
			}
		}
		return null;
	}
}

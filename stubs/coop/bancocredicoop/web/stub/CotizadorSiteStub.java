/*
 * Stand-in for the insurer's quoting site reached by the quoter service (CotizadorServiceImpl
 * through its XML web caller): an HTTP server on this machine under the quoter's context path.
 * Its records (rates, plans, car coverages, parameter lists, pending policy requests) are loaded
 * at start from CotizadorSiteStub.txt beside this class.
 * The family insurance quote (service "cotizacf") takes the POSTed form field "xml" (the request
 * <cotizacf> with its coverages: codigo, importe insured) and prices each coverage with the rate
 * per thousand kept for its code, for every plan kept (a surcharge in percent): it answers
 * <cotizacf> with a new budget number and, per plan, the cost of each coverage and the premium. A
 * coverage without a rate is answered statusSuccess false with the reason in statustext. The car
 * quote (service "cotizaau") answers <cotizaau> with a new budget number, the request as received
 * (ingresoau) and each car coverage kept, with its code and description; a request without a vehicle is answered
 * statusSuccess false. The car data service ("datosau") answers <datosau> with the years kept for the brand and
 * model asked (marca, modelo); a model without years is answered statusSuccess false. The parameter services ("paramau", "paramic", "paramcf") answer the lists
 * kept for them. The policy activation (service "activarPoliza") activates a policy request the
 * insurer holds pending (by branch, ramo, and its operation number), noting the bank's operation;
 * an unknown or no longer pending request is answered statusSuccess false. Other services are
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import coop.bancocredicoop.stub.Registros;

public class CotizadorSiteStub implements HttpHandler {

	private int port;
	private String context = "/cotizador";
	private HttpServer server;
	private long ultimoPresupuesto;
	private final Map<String, BigDecimal> tasas = new LinkedHashMap<String, BigDecimal>();
	private final Map<String, BigDecimal> planes = new LinkedHashMap<String, BigDecimal>();
	/** Policy requests by ramo and operation number: the bank's operation once activated, else null. */
	private final Map<String, Long> solicitudes = new LinkedHashMap<String, Long>();
	/** The car coverages: code and description. */
	private final List<String[]> coberturasAuto = new ArrayList<String[]>();
	/** The years quoted for each car model: brand, model and year. */
	private final List<String[]> aniosAuto = new ArrayList<String[]>();
	/** Each parameter service's lists: list name, element name and its fields as name=value. */
	private final Map<String, List<String[]>> parametros = new LinkedHashMap<String, List<String[]>>();

	public void setPort(int port) {
		this.port = port;
	}

	public void setContext(String context) {
		this.context = context.startsWith("/") ? context : "/" + context;
	}

	public synchronized void start() throws IOException {
		cargar();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(context, this);
		server.start();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** Loads the records of the data file beside this class. */
	private void cargar() {
		for (String[] r : Registros.de(CotizadorSiteStub.class)) {
			if ("tarifa".equals(r[0])) {
				tasas.put(r[1], new BigDecimal(r[2]));
			} else if ("plan".equals(r[0])) {
				planes.put(r[1], new BigDecimal(r[2]));
			} else if ("solicitud".equals(r[0])) {
				solicitudes.put(r[1] + "-" + r[2], null);
			} else if ("coberturaAuto".equals(r[0])) {
				coberturasAuto.add(new String[] {r[1], r[2]});
			} else if ("anioAuto".equals(r[0])) {
				aniosAuto.add(new String[] {r[1], r[2], r[3]});
			} else if ("parametro".equals(r[0])) {
				if (!parametros.containsKey(r[1])) {
					parametros.put(r[1], new ArrayList<String[]>());
				}
				parametros.get(r[1]).add(Arrays.copyOfRange(r, 2, r.length));
			}
		}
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
			if (parametros.containsKey(servicio)) {
				reply = parametros(servicio);
			} else if (!"POST".equals(exchange.getRequestMethod())
					|| !("cotizacf".equals(servicio) || "cotizaau".equals(servicio) || "activarPoliza".equals(servicio)
							|| "datosau".equals(servicio))
					|| xml == null) {
				status = 404;
				reply = "Servicio inexistente: " + servicio;
			} else {
				Document pedido = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new InputSource(new StringReader(xml)));
				reply = "cotizacf".equals(servicio) ? cotizarFamiliar(pedido.getDocumentElement())
						: "cotizaau".equals(servicio) ? cotizarAuto(pedido.getDocumentElement(), xml)
						: "datosau".equals(servicio) ? datosAuto(pedido.getDocumentElement())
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

	private synchronized String cotizarAuto(Element cotizaau, String xml) {
		StringBuilder reply = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><cotizaau>");
		if (cotizaau.getElementsByTagName("vehiculo").getLength() == 0) {
			return reply.append("<statusSuccess>false</statusSuccess><statustext>Falta el vehiculo a cotizar</statustext></cotizaau>")
					.toString();
		}
		String ingreso = xml.substring(xml.indexOf('>', xml.indexOf("<cotizaau")) + 1, xml.lastIndexOf("</cotizaau>"));
		reply.append("<presupuesto>").append(++ultimoPresupuesto).append("</presupuesto>");
		reply.append("<statusSuccess>true</statusSuccess><ingresoau>").append(ingreso).append("</ingresoau><coberturas>");
		for (String[] cobertura : coberturasAuto) {
			reply.append("<cobertura><codigo>").append(cobertura[0]).append("</codigo><descripcion>").append(cobertura[1])
					.append("</descripcion></cobertura>");
		}
		return reply.append("</coberturas></cotizaau>").toString();
	}

	private synchronized String datosAuto(Element datosau) {
		StringBuilder anios = new StringBuilder();
		for (String[] anio : aniosAuto) {
			if (anio[0].equals(text(datosau, "marca")) && anio[1].equals(text(datosau, "modelo"))) {
				anios.append("<anio>").append(anio[2]).append("</anio>");
			}
		}
		StringBuilder reply = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><datosau>");
		if (anios.length() == 0) {
			return reply.append("<statusSuccess>false</statusSuccess><statustext>Modelo sin datos: ").append(text(datosau, "marca"))
					.append(" ").append(text(datosau, "modelo")).append("</statustext></datosau>").toString();
		}
		return reply.append("<statusSuccess>true</statusSuccess><anios>").append(anios).append("</anios></datosau>").toString();
	}

	/** The lists of a parameter service, each element with its fields. */
	private synchronized String parametros(String servicio) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><").append(servicio)
				.append("><statusSuccess>true</statusSuccess>");
		String lista = null;
		for (String[] elemento : parametros.get(servicio)) {
			if (!elemento[0].equals(lista)) {
				xml.append(lista == null ? "" : "</" + lista + ">").append("<").append(elemento[0]).append(">");
				lista = elemento[0];
			}
			xml.append("<").append(elemento[1]).append(">");
			for (int i = 2; i < elemento.length; i++) {
				String campo = elemento[i].substring(0, elemento[i].indexOf('='));
				xml.append("<").append(campo).append(">").append(elemento[i].substring(campo.length() + 1)).append("</").append(campo)
						.append(">");
			}
			xml.append("</").append(elemento[1]).append(">");
		}
		return xml.append(lista == null ? "" : "</" + lista + ">").append("</").append(servicio).append(">").toString();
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

/*
 * Stand-in for the RCC payments REST API reached by the RCC payments bean (RCCPagosServiceEJB, at
 * the "rccPagosUrl" setting): an HTTP server on this machine under that URL's path, answering JSON
 * computed from the companies' card-payment transactions kept in memory (loaded at start from
 * RccPagosSiteStub.txt beside this class).
 * - POST login opens a session: {"token": ...}.
 * - GET empresas/{claveBup}/transacciones, with the session's bearer token, lists the company's
 *   transactions, narrowed by id_desde/id_hasta, fecha_desde/fecha_hasta (payment date) or
 *   liquidacion_desde/liquidacion_hasta (settlement date, yyyy-MM-dd).
 * - GET empresas/{claveBup}/transacciones/{servicio}/{id} answers one transaction's detail: its
 *   payment, and its settlement once the settlement date has come.
 * A missing or unknown token is answered 401, a company without transactions or an unknown
 * transaction 404, any other path 404. Started by the service settings (init-method start).
 */
package coop.bancocredicoop.web.stub;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import coop.bancocredicoop.stub.Registros;

public class RccPagosSiteStub implements HttpHandler {

	private static final String FECHA = "yyyy-MM-dd";

	private String url;
	private HttpServer server;
	private final ObjectMapper json = new ObjectMapper();
	private final Set<String> sesiones = ConcurrentHashMap.newKeySet();
	/** Transactions in the order of the data file. */
	private final List<Transaccion> transacciones = new ArrayList<Transaccion>();

	private static final class Transaccion {
		String claveBup, servicio, medio, marca, email, resultado, cuenta;
		long id;
		Date fechaPago, fechaLiquidacion;
		double importe, comision;
		int cuotas, filial;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public synchronized void start() throws IOException {
		for (String[] r : Registros.de(RccPagosSiteStub.class, "RccPagosSiteStub.txt")) {
			Transaccion t = new Transaccion();
			t.claveBup = r[1];
			t.servicio = r[2];
			t.id = Long.parseLong(r[3]);
			t.fechaPago = dias(r[4]);
			t.fechaLiquidacion = dias(r[5]);
			t.importe = Double.parseDouble(r[6]);
			t.comision = Double.parseDouble(r[7]);
			t.medio = r[8];
			t.marca = r[9];
			t.cuotas = Integer.parseInt(r[10]);
			t.email = r[11];
			t.resultado = r[12];
			t.filial = Integer.parseInt(r[13]);
			t.cuenta = r[14];
			transacciones.add(t);
		}
		URI uri = URI.create(url);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
		server.createContext(uri.getPath(), this);
		server.start();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	public void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		while (in.read(new byte[4096]) != -1) {
			// the login's body carries nothing the API reads
		}
		String base = URI.create(url).getPath();
		String[] path = exchange.getRequestURI().getPath().substring(base.length()).replaceAll("^/+", "").split("/");
		int status = 200;
		Object reply;
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		if ("POST".equals(exchange.getRequestMethod()) && path.length == 1 && "login".equals(path[0])) {
			String token = UUID.randomUUID().toString();
			sesiones.add(token);
			reply = Collections.singletonMap("token", token);
		} else if (!"GET".equals(exchange.getRequestMethod()) || path.length < 3 || !"empresas".equals(path[0])
				|| !"transacciones".equals(path[2]) || path.length != 3 && path.length != 5) {
			status = 404;
			reply = Collections.singletonMap("error", "Recurso inexistente");
		} else if (authorization == null || !sesiones.contains(authorization.replace("Bearer ", ""))) {
			status = 401;
			reply = Collections.singletonMap("error", "Token invalido");
		} else {
			List<Transaccion> propias = propias(decode(path[1]));
			if (propias.isEmpty()) {
				status = 404;
				reply = Collections.singletonMap("error", "Empresa sin transacciones: " + decode(path[1]));
			} else if (path.length == 3) {
				reply = lista(propias, query(exchange.getRequestURI().getRawQuery()));
			} else {
				reply = detalle(propias, decode(path[3]), decode(path[4]));
				if (reply == null) {
					status = 404;
					reply = Collections.singletonMap("error", "Transaccion inexistente: " + decode(path[3]) + "/" + decode(path[4]));
				}
			}
		}
		byte[] bytes = json.writeValueAsBytes(reply);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private synchronized List<Transaccion> propias(String claveBup) {
		List<Transaccion> propias = new ArrayList<Transaccion>();
		for (Transaccion t : transacciones) {
			if (t.claveBup.equals(claveBup)) {
				propias.add(t);
			}
		}
		return propias;
	}

	/** The transactions within the bounds asked for (each bound optional). */
	private List<Map<String, Object>> lista(List<Transaccion> propias, Map<String, String> filtro) {
		List<Map<String, Object>> lista = new ArrayList<Map<String, Object>>();
		for (Transaccion t : propias) {
			if (dentro(t.id, numero(filtro.get("id_desde")), numero(filtro.get("id_hasta")))
					&& dentro(dia(t.fechaPago), numero(filtro.get("fecha_desde")), numero(filtro.get("fecha_hasta")))
					&& dentro(dia(t.fechaLiquidacion), numero(filtro.get("liquidacion_desde")), numero(filtro.get("liquidacion_hasta")))) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("id", Long.valueOf(t.id));
				item.put("servicio", t.servicio);
				item.put("fechaPago", formato(t.fechaPago));
				item.put("fechaLiquidacion", formato(t.fechaLiquidacion));
				item.put("importe", Double.valueOf(t.importe));
				item.put("medio", t.medio);
				item.put("estado", t.resultado);
				lista.add(item);
			}
		}
		return lista;
	}

	private Map<String, Object> detalle(List<Transaccion> propias, String servicio, String id) {
		for (Transaccion t : propias) {
			if (t.servicio.equals(servicio) && String.valueOf(t.id).equals(id)) {
				Map<String, Object> detalle = new LinkedHashMap<String, Object>();
				detalle.put("informacionAdicional", "Transaccion " + t.id + " de " + t.servicio);
				detalle.put("emailComprador", t.email);
				detalle.put("marcaTarjeta", t.marca);
				detalle.put("nroCuotas", Integer.valueOf(t.cuotas));
				detalle.put("codigoResultadoPago", t.resultado.equals("APROBADA") ? "00" : "05");
				detalle.put("detalleResultadoPago", t.resultado);
				Map<String, Object> pago = new LinkedHashMap<String, Object>();
				pago.put("fecha", formato(t.fechaPago));
				pago.put("importe", Double.valueOf(t.importe));
				pago.put("medio", t.medio);
				pago.put("comision", Double.valueOf(t.comision));
				detalle.put("pagos", Collections.singletonList(pago));
				List<Map<String, Object>> liquidaciones = new ArrayList<Map<String, Object>>();
				if (!t.fechaLiquidacion.after(new Date())) {
					Map<String, Object> liquidacion = new LinkedHashMap<String, Object>();
					liquidacion.put("fecha", formato(t.fechaLiquidacion));
					liquidacion.put("medio", "CREDITO EN CUENTA");
					liquidacion.put("cuenta", t.cuenta);
					liquidacion.put("filial", Integer.valueOf(t.filial));
					liquidacion.put("numero", Long.valueOf(t.id));
					liquidaciones.add(liquidacion);
				}
				detalle.put("transferencias", liquidaciones);
				detalle.put("observaciones", new ArrayList<Object>());
				detalle.put("anulaciones", new ArrayList<Object>());
				return detalle;
			}
		}
		return null;
	}

	private static boolean dentro(long valor, Long desde, Long hasta) {
		return (desde == null || valor >= desde.longValue()) && (hasta == null || valor <= hasta.longValue());
	}

	/** A number, or a yyyy-MM-dd date as yyyyMMdd; null when not given. */
	private static Long numero(String valor) {
		return valor == null ? null : Long.valueOf(valor.replace("-", ""));
	}

	private static long dia(Date fecha) {
		return Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(fecha));
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (raw != null) {
			for (String field : raw.split("&")) {
				int equals = field.indexOf('=');
				if (equals > 0) {
					query.put(decode(field.substring(0, equals)), decode(field.substring(equals + 1)));
				}
			}
		}
		return query;
	}

	private static String decode(String value) throws IOException {
		return URLDecoder.decode(value, StandardCharsets.UTF_8.name());
	}

	/** The date some days from today (negative: before). */
	private static Date dias(String dias) {
		return new Date(System.currentTimeMillis() + Long.parseLong(dias) * 24 * 3600000L);
	}

	private static String formato(Date fecha) {
		return new SimpleDateFormat(FECHA).format(fecha);
	}
}

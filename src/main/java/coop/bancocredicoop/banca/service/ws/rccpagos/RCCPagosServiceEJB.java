/*
 * Each query method builds a relative path from a fixed prefix and optional query pieces. get
 * tidies that path, logs in afresh for a token, sends the GET through call and maps the JSON reply
 * with the shared Jackson mapper. call resolves the base URL from the services registry on every
 * request and hands the HTTP exchange to AnnotationMessageSender. Checked failures surface as
 * UndeclaredThrowableException around a ServiceException, since the public methods declare none.
 */
package coop.bancocredicoop.banca.service.ws.rccpagos;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import coop.bancocredicoop.common.annotation.sender.AnnotationMessageSender;
import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.rccpagos.DetalleTransaccionDTO;
import coop.bancocredicoop.dto.rccpagos.LoginResponseDTO;
import coop.bancocredicoop.service.load.ServiceProvider;

import java.lang.reflect.UndeclaredThrowableException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Client of the RCC payments REST API (the resource described by RCCPagosService's JAX-RS
 * annotations): login, then the company's transactions by id, payment date or settlement date
 * range, and one transaction's detail. The API's base URL is the "rccPagosUrl" setting of the
 * services registry; the token of the login answer goes as a bearer token on the queries.
 */
@Stateless
@Remote(RCCPagosService.class)
@Local(RCCPagosServiceLocal.class)
@RemoteBinding(jndiBinding = "RCCPagosServiceEJB/remote")
@LocalBinding(jndiBinding = "RCCPagosServiceEJB/local")
public class RCCPagosServiceEJB implements RCCPagosService, RCCPagosServiceLocal {

	private static Logger logger = Logger.getLogger(RCCPagosServiceEJB.class);

	private static final String URL_SETTING = "rccPagosUrl";
	/**
	 * Milliseconds; exchange applies it to both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 30000;

	/**
	 * Configured once and shared by every call. Ignoring unknown properties lets replies carry
	 * fields the DTOs lack without failing the mapping.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	@Override
	public LoginResponseDTO login() {
		return MAPPER.convertValue(loginReply(), LoginResponseDTO.class);
	}

	/**
	 * The result is a raw Collection of whatever Jackson builds for untyped JSON, maps for objects
	 * rather than DTOs. With no query pieces, get drops the trailing '?'.
	 */
	@Override
	public Collection findTransacciones(ClaveBup claveBup) {
		return (Collection) get(transacciones(claveBup), Collection.class);
	}

	/**
	 * Example: desde 5 and hasta null give 'empresas/<clave>/transacciones?&id_desde=5', which get
	 * turns into '…/transacciones?id_desde=5'. With both null only the prefix remains, and its '?'
	 * is removed.
	 */
	@Override
	public Collection findTransaccionesBetweenID(ClaveBup claveBup, Numeric desde, Numeric hasta) {
		return (Collection) get(transacciones(claveBup) + query("id_desde", desde != null ? desde.asString() : null)
				+ query("id_hasta", hasta != null ? hasta.asString() : null), Collection.class);
	}

	/**
	 * Dates go as yyyy-MM-dd, and a null end leaves its parameter out, so a range is sent with one
	 * bound or none.
	 */
	@Override
	public Collection findTransaccionesBetweenFechaPago(ClaveBup claveBup, DateUnit desde, DateUnit hasta) {
		return (Collection) get(transacciones(claveBup) + query("fecha_desde", fecha(desde)) + query("fecha_hasta", fecha(hasta)),
				Collection.class);
	}

	@Override
	public Collection findTransaccionesBetweenFechaLiquidacion(ClaveBup claveBup, DateUnit desde, DateUnit hasta) {
		return (Collection) get(transacciones(claveBup) + query("liquidacion_desde", fecha(desde))
				+ query("liquidacion_hasta", fecha(hasta)), Collection.class);
	}

	/**
	 * claveBup, servicio and idTransaccion must be non-null, since each is read or encoded before
	 * any call. Encoded segments cannot hold a raw '?' or '&', so get's clean-up leaves this path
	 * as built.
	 */
	@Override
	public DetalleTransaccionDTO getTransaccion(ClaveBup claveBup, String servicio, Numeric idTransaccion) {
		return (DetalleTransaccionDTO) get("empresas/" + encode(claveBup.getText()) + "/transacciones/" + encode(servicio) + "/"
				+ encode(idTransaccion.asString()), DetalleTransaccionDTO.class);
	}

	// ------------------------------------------------------------------ HTTP

	private Map loginReply() {
		// POSTs an empty JSON object with no token. A ServiceException from the exchange is
		// wrapped as is, while any other failure, such as an unreadable reply, is first wrapped in
		// a new ServiceException.
		try {
			return MAPPER.readValue(call("POST", "login", "{}", null), Map.class);
		} catch (ServiceException e) {
			throw new UndeclaredThrowableException(e);
		} catch (Exception e) {
			throw new UndeclaredThrowableException(ExceptionFactory.createServiceException("Login RCC Pagos fallido", e));
		}
	}

	/**
	 * GET on the path after a fresh login; a failure reaches the caller as
	 * UndeclaredThrowableException around a ServiceException, as the interface declares for login.
	 */
	private Object get(String pathAndQuery, Class<?> type) {
		String path = pathAndQuery.replace("?&", "?");
		if (path.endsWith("?")) {
			path = path.substring(0, path.length() - 1);
		}
		// A fresh login comes before every query. When the login reply has no token, the GET is
		// sent without an Authorization header.
		Object token = loginReply().get("token");
		try {
			return MAPPER.readValue(call("GET", path, null, token != null ? token.toString() : null), type);
		} catch (ServiceException e) {
			throw new UndeclaredThrowableException(e);
		} catch (Exception e) {
			throw new UndeclaredThrowableException(ExceptionFactory.createServiceException("Consulta RCC Pagos fallida: " + path, e));
		}
	}

	private String call(String method, String path, String body, String token) throws Exception {
		String base = (String) ServiceProvider.getInstance().lookupService(URL_SETTING);
		// Joins with exactly one slash whether or not the configured base ends in '/'.
		String url = base.endsWith("/") ? base + path : base + "/" + path;
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Accept", "application/json");
		if (token != null) {
			headers.put("Authorization", "Bearer " + token);
		}
		try {
			String reply = AnnotationMessageSender.exchange(url, method, headers, body, "application/json", TIMEOUT);
			// An empty body becomes the JSON literal null because Jackson rejects empty input, so
			// an empty reply maps to null instead of raising an error.
			return reply.length() == 0 ? "null" : reply;
		} catch (ServiceException e) {
			logger.error("RCC Pagos " + method + " " + e.getMessage());
			throw e;
		}
	}

	private static String transacciones(ClaveBup claveBup) {
		return "empresas/" + encode(claveBup.getText()) + "/transacciones?";
	}

	private static String query(String name, String value) {
		return value == null ? "" : "&" + name + "=" + encode(value);
	}

	/**
	 * A new SimpleDateFormat is made per call because that class is not safe to share between
	 * threads. A null date stays null, so the parameter is omitted.
	 */
	private static String fecha(DateUnit fecha) {
		return fecha == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(fecha.getDate());
	}

	/**
	 * Form-style encoding: spaces become '+', and characters such as '/', '?' and '&' become
	 * percent escapes. UTF-8 is always available in Java, so the catch does not occur in practice.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}

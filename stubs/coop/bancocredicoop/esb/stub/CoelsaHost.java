/*
 * Stand-in for the interbank clearing house's alias and immediate debit (DEBIN) services behind
 * the ESB (connector "debitoInmediatoSenderConnector", JSON requests {operacion, datos}). It loads
 * at start, from CoelsaHost.txt beside it, the accounts it knows (CBU, owner's CUIT and name, alias),
 * the accounts adhered to DEBIN and the DEBINs pending; it keeps the session tokens it issued (and the
 * buyer each names), the aliases added and removed and the DEBINs created and answered. Each
 * operation answers {codigo, descripcion, datos} computed from that data: "00" is success, "10"
 * missing or malformed data, "20" not found, "30" wrong state.
 */
package coop.bancocredicoop.esb.stub;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import coop.bancocredicoop.stub.Registros;

public class CoelsaHost extends HostChannel {

	private final SecureRandom random = new SecureRandom();
	/** Token -> the buyer's CUIT it was issued for ("" for a bank session). */
	private final Map<String, String> tokens = new HashMap<String, String>();
	/** CBU -> {cbu, cuit, titular, alias}. */
	private final Map<String, Map<String, Object>> cuentas = new LinkedHashMap<String, Map<String, Object>>();
	private final Set<String> adheridos = new HashSet<String>();
	private final Map<String, Map<String, Object>> debines = new LinkedHashMap<String, Map<String, Object>>();
	private long proximoDebin = 1;

	public CoelsaHost() {
		for (String[] r : Registros.de(CoelsaHost.class)) {
			if ("cuenta".equals(r[0])) {
				Map<String, Object> cuenta = new LinkedHashMap<String, Object>();
				cuenta.put("cbu", r[1]);
				cuenta.put("cuit", r[2]);
				cuenta.put("titular", r[3]);
				if (r[4].length() > 0) {
					cuenta.put("alias", r[4]);
				}
				cuentas.put(r[1], cuenta);
			} else if ("adherido".equals(r[0])) {
				adheridos.add(r[1]);
			} else if ("debin".equals(r[0])) {
				nuevoDebin(r[1], r[2], r[3], r[4], r[5]);
			}
		}
	}

	private Map<String, Object> nuevoDebin(String cbuVendedor, String cuitComprador, String importe, String moneda, String concepto) {
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("id", String.valueOf(proximoDebin++));
		d.put("cbuVendedor", cbuVendedor);
		d.put("vendedor", cuentas.get(cbuVendedor).get("cuit"));
		d.put("comprador", cuitComprador);
		d.put("importe", importe);
		d.put("moneda", moneda);
		d.put("concepto", concepto);
		d.put("estado", "INICIADO");
		debines.put((String) d.get("id"), d);
		return d;
	}

	private static String respuesta(String codigo, String descripcion, Map<String, Object> datos) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("codigo", codigo);
		r.put("descripcion", descripcion);
		r.put("datos", datos == null ? new LinkedHashMap<String, Object>() : datos);
		Map<String, Object> error = new LinkedHashMap<String, Object>();
		error.put("codigo", codigo);
		r.put("errorNegocio", error);
		return json(r);
	}

	private static Map<String, Object> uno(String clave, Object valor) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put(clave, valor);
		return m;
	}

	private String token(String comprador) {
		String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		tokens.put(token, comprador);
		return token;
	}

	/** The account of the CBU, or the one that carries the alias. */
	private Map<String, Object> cuenta(Object cbuOAlias) {
		if (cbuOAlias == null) {
			return null;
		}
		if (cuentas.containsKey(String.valueOf(cbuOAlias))) {
			return cuentas.get(String.valueOf(cbuOAlias));
		}
		for (Map<String, Object> cuenta : cuentas.values()) {
			if (String.valueOf(cbuOAlias).equalsIgnoreCase((String) cuenta.get("alias"))) {
				return cuenta;
			}
		}
		return null;
	}

	/** The accounts of the CUIT, with their adhesion to DEBIN. */
	private List<Object> cuentasDe(Object cuit) {
		List<Object> result = new ArrayList<Object>();
		for (Map<String, Object> cuenta : cuentas.values()) {
			if (cuenta.get("cuit").equals(cuit)) {
				Map<String, Object> c = new LinkedHashMap<String, Object>(cuenta);
				c.put("adherido", Boolean.valueOf(adheridos.contains(cuenta.get("cbu"))));
				result.add(c);
			}
		}
		return result;
	}

	@Override
	protected synchronized String responder(Object request) {
		if (!(request instanceof Map)) {
			return respuesta("10", "Mensaje no reconocido", null);
		}
		String operacion = String.valueOf(((Map<?, ?>) request).get("operacion"));
		Object datosPedido = ((Map<?, ?>) request).get("datos");
		Map<?, ?> datos = datosPedido instanceof Map ? (Map<?, ?>) datosPedido : new LinkedHashMap<String, Object>();
		if ("TOKEN".equals(operacion)) {
			return respuesta("00", "Token emitido", uno("token", token("")));
		}
		if ("AGREGAR_ALIAS".equals(operacion)) {
			Object alias = datos.get("valor");
			Map<String, Object> cuenta = cuentas.get(String.valueOf(datos.get("cuenta")));
			if (alias == null || !String.valueOf(alias).matches("[A-Za-z0-9.-]{6,20}")) {
				return respuesta("10", "Alias invalido: " + alias, null);
			}
			if (cuenta == null) {
				return respuesta("20", "CBU inexistente: " + datos.get("cuenta"), null);
			}
			if (cuenta(alias) != null || cuenta.get("alias") != null) {
				return respuesta("30", "El alias o la cuenta ya estan asignados: " + alias, null);
			}
			cuenta.put("alias", String.valueOf(alias));
			return respuesta("00", "Alias asignado", cuenta);
		}
		if ("CONSULTAR_ALIAS".equals(operacion) || "ELIMINAR_ALIAS".equals(operacion)) {
			Map<String, Object> cuenta = cuenta(datos.get("valor"));
			if (cuenta == null || cuenta.get("alias") == null
					|| (datos.get("cuenta") != null && !datos.get("cuenta").equals(cuenta.get("cbu")))) {
				return respuesta("20", "Alias inexistente: " + datos.get("valor"), null);
			}
			Map<String, Object> respuesta = new LinkedHashMap<String, Object>(cuenta);
			if ("ELIMINAR_ALIAS".equals(operacion)) {
				cuenta.remove("alias");
			}
			return respuesta("00", "", respuesta);
		}
		if ("CUENTAS_CUIT".equals(operacion) || "CUENTAS_VENDEDOR".equals(operacion)) {
			Object cuit = "CUENTAS_CUIT".equals(operacion) ? datos.get("valor") : datos.get("cuit");
			List<Object> lista = new ArrayList<Object>();
			for (Object cuenta : cuentasDe(cuit)) {
				if (datos.get("alias") == null || String.valueOf(datos.get("alias")).equalsIgnoreCase((String) ((Map<?, ?>) cuenta).get("alias"))) {
					lista.add(cuenta);
				}
			}
			if (lista.isEmpty()) {
				return respuesta("20", "Sin cuentas: " + cuit, null);
			}
			return respuesta("00", "", uno("cuentas", lista));
		}
		if ("ADHERIR_COMPRADOR".equals(operacion)) {
			Map<String, Object> cuenta = cuentas.get(String.valueOf(datos.get("cbu")));
			if (datos.get("documento") != null) {
				for (Map<String, Object> c : cuentas.values()) {
					String cuit = (String) c.get("cuit");
					if (cuenta == null && cuit.substring(2, 10).equals(String.format("%08d", Long.valueOf(datos.get("documento").toString())))) {
						cuenta = c;
					}
				}
			}
			if (cuenta == null) {
				return respuesta("20", "Comprador inexistente", null);
			}
			adheridos.add((String) cuenta.get("cbu"));
			return respuesta("00", "Comprador adherido", uno("token", token((String) cuenta.get("cuit"))));
		}
		if ("MODIFICAR_ADHESION".equals(operacion)) {
			Object cbu = datos.get("cbu");
			if (!cuentas.containsKey(String.valueOf(cbu))) {
				return respuesta("20", "CBU inexistente: " + cbu, null);
			}
			boolean adherido = !Boolean.FALSE.equals(datos.get("adherido"));
			if (adherido) {
				adheridos.add(String.valueOf(cbu));
			} else {
				adheridos.remove(String.valueOf(cbu));
			}
			Map<String, Object> estado = uno("estado", adherido ? "ADHERIDO" : "NO ADHERIDO");
			estado.put("fecha", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
			return respuesta("00", "Adhesion modificada", estado);
		}
		if ("CUENTAS_COMPRADOR".equals(operacion)) {
			String comprador = tokens.get(String.valueOf(datos.get("token")));
			if (comprador == null || comprador.length() == 0) {
				return respuesta("10", "Token de comprador invalido", null);
			}
			return respuesta("00", "", uno("cuentas", cuentasDe(comprador)));
		}
		if ("LISTAR_DEBIN".equals(operacion)) {
			List<Object> lista = new ArrayList<Object>();
			for (Map<String, Object> debin : debines.values()) {
				if ((datos.get("cuit") == null || datos.get("cuit").equals(debin.get("vendedor")) || datos.get("cuit").equals(debin.get("comprador")))
						&& (datos.get("estado") == null || datos.get("estado").equals(debin.get("estado")))) {
					lista.add(debin);
				}
			}
			return respuesta("00", "", uno("debines", lista));
		}
		if ("CREAR_DEBIN".equals(operacion)) {
			if (datos.get("comprador") == null || datos.get("importe") == null || new BigDecimal(datos.get("importe").toString()).signum() <= 0) {
				return respuesta("10", "Faltan el comprador o el importe", null);
			}
			if (!cuentas.containsKey(String.valueOf(datos.get("vendedor")))) {
				return respuesta("20", "CBU del vendedor inexistente: " + datos.get("vendedor"), null);
			}
			boolean adherido = false;
			for (Object cuenta : cuentasDe(datos.get("comprador"))) {
				adherido |= Boolean.TRUE.equals(((Map<?, ?>) cuenta).get("adherido"));
			}
			if (!adherido) {
				return respuesta("30", "Comprador no adherido: " + datos.get("comprador"), null);
			}
			return respuesta("00", "DEBIN creado", nuevoDebin(String.valueOf(datos.get("vendedor")), String.valueOf(datos.get("comprador")),
					String.valueOf(datos.get("importe")), (String) datos.get("moneda"), (String) datos.get("concepto")));
		}
		Map<String, Object> debin = debines.get(String.valueOf(datos.get("id")));
		if (debin == null) {
			return respuesta("20", "DEBIN inexistente: " + datos.get("id"), null);
		}
		if ("CONSULTAR_DEBIN".equals(operacion)) {
			return respuesta("00", "", debin);
		}
		if ("CUENTAS_VENDEDOR_DEBIN".equals(operacion)) {
			return respuesta("00", "", uno("cuentas", cuentasDe(debin.get("vendedor"))));
		}
		if (!"INICIADO".equals(debin.get("estado"))) {
			return respuesta("30", "El DEBIN esta " + debin.get("estado"), debin);
		}
		if ("ELIMINAR_DEBIN".equals(operacion)) {
			debin.put("estado", "ELIMINADO");
			return respuesta("00", "DEBIN eliminado", debin);
		}
		if ("CONFIRMAR_DEBITO".equals(operacion)) {
			boolean acepta = !"RECHAZAR".equalsIgnoreCase(String.valueOf(datos.get("respuesta")))
					&& !"N".equalsIgnoreCase(String.valueOf(datos.get("respuesta")));
			debin.put("estado", acepta ? "ACREDITADO" : "RECHAZADO");
			if (datos.get("motivoRechazo") != null) {
				debin.put("motivoRechazo", datos.get("motivoRechazo"));
			}
			return respuesta("00", acepta ? "Debito confirmado" : "Debito rechazado", debin);
		}
		return respuesta("10", "Operacion no reconocida: " + operacion, null);
	}
}

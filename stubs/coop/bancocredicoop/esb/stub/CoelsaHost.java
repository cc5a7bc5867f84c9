/*
 * Stand-in for the interbank clearing house's alias and immediate debit (DEBIN) services behind
 * the ESB (connector "debitoInmediatoSenderConnector", JSON requests {operacion, datos}): keeps in
 * memory the session tokens it issued, the aliases (alias -> account, type, owner), the buyers
 * adhered and the DEBINs with their state. Each operation answers {codigo, descripcion, datos}
 * computed from that data: "00" is success, "10" missing data, "20" not found, "30" wrong state.
 */
package coop.bancocredicoop.esb.stub;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CoelsaHost extends HostChannel {

	private final SecureRandom random = new SecureRandom();
	private final Set<String> tokens = new HashSet<String>();
	private final Map<String, Map<String, Object>> aliases = new LinkedHashMap<String, Map<String, Object>>();
	private final Set<String> adheridos = new HashSet<String>();
	private final Map<String, Map<String, Object>> debines = new LinkedHashMap<String, Map<String, Object>>();
	private long proximoDebin = 1;

	/** A DEBIN presented by a seller to a buyer (the buyer's bank learns of it from the clearing house). */
	public synchronized String altaDebin(String cuitVendedor, String cuitComprador, String importe, String moneda) {
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		String id = String.valueOf(proximoDebin++);
		d.put("id", id);
		d.put("vendedor", cuitVendedor);
		d.put("comprador", cuitComprador);
		d.put("importe", importe);
		d.put("moneda", moneda);
		d.put("estado", "INICIADO");
		debines.put(id, d);
		return id;
	}

	public synchronized String estadoDebin(String id) {
		return (String) debines.get(id).get("estado");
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

	@Override
	protected synchronized String responder(Object request) {
		if (!(request instanceof Map)) {
			return respuesta("10", "Mensaje no reconocido", null);
		}
		String operacion = String.valueOf(((Map<?, ?>) request).get("operacion"));
		Object datosPedido = ((Map<?, ?>) request).get("datos");
		Map<?, ?> datos = datosPedido instanceof Map ? (Map<?, ?>) datosPedido : new LinkedHashMap<String, Object>();
		if ("TOKEN".equals(operacion)) {
			String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
			tokens.add(token);
			return respuesta("00", "Token emitido", uno("token", token));
		}
		if ("AGREGAR_ALIAS".equals(operacion)) {
			Object alias = datos.get("valor");
			if (alias == null || datos.get("cuenta") == null) {
				return respuesta("10", "Faltan la cuenta o el alias", null);
			}
			if (aliases.containsKey(String.valueOf(alias))) {
				return respuesta("30", "Alias ya asignado: " + alias, null);
			}
			aliases.put(String.valueOf(alias), new LinkedHashMap<String, Object>(uno("cuenta", datos.get("cuenta"))));
			aliases.get(String.valueOf(alias)).put("tipo", datos.get("tipo"));
			return respuesta("00", "Alias asignado", uno("alias", alias));
		}
		if ("ELIMINAR_ALIAS".equals(operacion) || "CONSULTAR_ALIAS".equals(operacion)) {
			Map<String, Object> a = aliases.get(String.valueOf(datos.get("valor")));
			if (a == null) {
				return respuesta("20", "Alias inexistente: " + datos.get("valor"), null);
			}
			if ("ELIMINAR_ALIAS".equals(operacion)) {
				aliases.remove(String.valueOf(datos.get("valor")));
			}
			return respuesta("00", "", a);
		}
		if ("CUENTAS_CUIT".equals(operacion) || "CUENTAS_VENDEDOR".equals(operacion)) {
			List<Object> cuentas = new ArrayList<Object>();
			for (Map.Entry<String, Map<String, Object>> e : aliases.entrySet()) {
				Object cuenta = e.getValue().get("cuenta");
				if (cuenta != null && (cuenta.equals(datos.get("cuenta")) || e.getKey().equals(datos.get("alias")))) {
					cuentas.add(uno("alias", e.getKey()));
				}
			}
			return respuesta("00", "", uno("cuentas", cuentas));
		}
		if ("ADHERIR_COMPRADOR".equals(operacion) || "MODIFICAR_ADHESION".equals(operacion)) {
			Object clave = datos.containsKey("cbu") ? datos.get("cbu") : datos.containsKey("documento") ? datos.get("documento") : datos.get("operador");
			if (clave == null) {
				return respuesta("10", "Falta el comprador", null);
			}
			adheridos.add(String.valueOf(clave));
			return respuesta("00", "Comprador adherido", uno("comprador", clave));
		}
		if ("LISTAR_DEBIN".equals(operacion) || "CUENTAS_COMPRADOR".equals(operacion)) {
			return respuesta("00", "", uno("debines", new ArrayList<Object>(debines.values())));
		}
		if ("CREAR_DEBIN".equals(operacion)) {
			if (datos.get("comprador") == null || datos.get("importe") == null) {
				return respuesta("10", "Faltan el comprador o el importe", null);
			}
			String id = altaDebin(String.valueOf(datos.get("vendedor")), String.valueOf(datos.get("comprador")),
					String.valueOf(datos.get("importe")), String.valueOf(datos.get("moneda")));
			return respuesta("00", "DEBIN creado", debines.get(id));
		}
		Map<String, Object> debin = debines.get(String.valueOf(datos.get("id")));
		if (debin == null) {
			return respuesta("20", "DEBIN inexistente: " + datos.get("id"), null);
		}
		if ("CONSULTAR_DEBIN".equals(operacion) || "CUENTAS_VENDEDOR_DEBIN".equals(operacion)) {
			return respuesta("00", "", debin);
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

/*
 * Stand-in for the card processor's "Cabal al dia" JSON service (reached through connector
 * "cabalSenderConnector"; requests {TXN_TYPE, IDMSG, FECHA, CONSULTA or AVISO}). It loads at start,
 * from CabalAlDiaHost.txt beside it (Registros), the Cabal cards (PAN, account, component, holder), the
 * merchant categories, the countries, the range of category limits, the instalment rate and the
 * accounts' automatic debits, limits and settlements; it keeps per card what it is sent (blocked
 * categories, travel notices, instalment plans, virtual cards, category limits). Each operation
 * answers {CODRESPMSG, DESCRIPCION, IDMSG, ...}: "00" success, "20" card, account or entry not
 * found, "30" out of range.
 */
package coop.bancocredicoop.esb.stub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import coop.bancocredicoop.stub.Registros;

public class CabalAlDiaHost extends HostChannel {

	private final Map<String, Map<String, Object>> tarjetas = new LinkedHashMap<String, Map<String, Object>>();
	private final Map<Integer, String> rubros = new LinkedHashMap<Integer, String>();
	private final List<Object> paises = new ArrayList<Object>();
	private final Map<String, Set<Integer>> bloqueados = new LinkedHashMap<String, Set<Integer>>();
	private final Map<String, List<Map<String, Object>>> avisos = new LinkedHashMap<String, List<Map<String, Object>>>();
	private final Map<String, List<Map<String, Object>>> cuotificaciones = new LinkedHashMap<String, List<Map<String, Object>>>();
	private final Map<String, List<Map<String, Object>>> virtuales = new LinkedHashMap<String, List<Map<String, Object>>>();
	private final Map<String, Map<Object, Long>> limites = new LinkedHashMap<String, Map<Object, Long>>();
	private final Map<String, List<Map<String, Object>>> debitos = new LinkedHashMap<String, List<Map<String, Object>>>();
	private final Map<String, List<Map<String, Object>>> limitesCuenta = new LinkedHashMap<String, List<Map<String, Object>>>();
	private final Map<String, List<Map<String, Object>>> liquidaciones = new LinkedHashMap<String, List<Map<String, Object>>>();
	private long limiteMinimo;
	private long limiteMaximo;
	private BigDecimal tna = BigDecimal.ZERO;
	private long proximo = 1;

	public CabalAlDiaHost() {
		for (String[] r : Registros.de(CabalAlDiaHost.class)) {
			if ("tarjeta".equals(r[0])) {
				Map<String, Object> t = new LinkedHashMap<String, Object>();
				t.put("PAN", r[1]);
				t.put("CUENTA", cuenta(r[2]));
				t.put("COMPONENTE", r[3]);
				t.put("NOMBRE", r[4]);
				t.put("PRODUCTO", r[5]);
				t.put("DESCRIPCION_COMPONENTE", "1".equals(r[3]) ? "TITULAR" : "ADICIONAL");
				t.put("LIMITE", Integer.valueOf(r[6]));
				t.put("DISPONIBLE", r[7]);
				tarjetas.put(r[1], t);
			} else if ("rubro".equals(r[0])) {
				rubros.put(Integer.valueOf(r[1]), r[2]);
			} else if ("pais".equals(r[0])) {
				Map<String, Object> p = new LinkedHashMap<String, Object>();
				p.put("ID", Integer.valueOf(r[1]));
				p.put("DESCRIPCION", r[2]);
				paises.add(p);
			} else if ("limites".equals(r[0])) {
				limiteMinimo = Long.parseLong(r[1]);
				limiteMaximo = Long.parseLong(r[2]);
			} else if ("tna".equals(r[0])) {
				tna = new BigDecimal(r[1]);
			} else if ("debito".equals(r[0])) {
				Map<String, Object> d = new LinkedHashMap<String, Object>();
				d.put("TARJETA", r[2]);
				d.put("FECHA", dia(Registros.fecha(r[3])));
				d.put("NROCOMERCIO", r[4]);
				d.put("NOMFANTASIA", r[5]);
				d.put("IDRUBRO", Integer.valueOf(r[6]));
				d.put("DESCRIPCION_RUBRO", rubros.get(Integer.valueOf(r[6])));
				d.put("IMPORTE", r[7]);
				lista(debitos, cuenta(r[1])).add(d);
			} else if ("limiteCuenta".equals(r[0])) {
				Map<String, Object> l = new LinkedHashMap<String, Object>();
				l.put("ORDEN", String.valueOf(lista(limitesCuenta, cuenta(r[1])).size() + 1));
				l.put("DESCRIPCION", r[2]);
				l.put("IMPORTE", r[3]);
				lista(limitesCuenta, cuenta(r[1])).add(l);
			} else if ("liquidacion".equals(r[0])) {
				Map<String, Object> l = new LinkedHashMap<String, Object>();
				l.put("ORDEN", String.valueOf(lista(liquidaciones, cuenta(r[1])).size() + 1));
				l.put("DESCRIPCION", "LIQUIDACION");
				l.put("IMPORTESALDOPES", r[2]);
				l.put("PAGOMINIMPORTEPES", r[3]);
				l.put("IMPORTESALDODOL", "0.00");
				l.put("PAGOMINIMPORTEDOL", "0.00");
				l.put("FECCIERRE", dia(Registros.fecha(r[4])));
				l.put("FECVENCIMIENTO", dia(Registros.fecha(r[5])));
				lista(liquidaciones, cuenta(r[1])).add(l);
			}
		}
	}

	/** An account as the requests carry it: a number, without leading zeros. */
	private static String cuenta(Object numero) {
		return String.valueOf(Long.parseLong(String.valueOf(numero).trim()));
	}

	/** A date as the service writes it, yyyyMMdd. */
	private static String dia(Date fecha) {
		return new SimpleDateFormat("yyyyMMdd").format(fecha);
	}

	private static Object valor(Map<?, ?> datos, String campo, Object siFalta) {
		return datos.get(campo) != null ? datos.get(campo) : siFalta;
	}

	/** The account that the request's CUENTA names: the account itself or, when it is a card number, the card's. */
	private String cuentaPedida(Map<?, ?> datos) {
		Object numero = datos.get("CUENTA");
		if (numero == null) {
			return null;
		}
		Map<String, Object> tarjeta = tarjetas.get(String.valueOf(numero));
		if (tarjeta != null) {
			return (String) tarjeta.get("CUENTA");
		}
		String cuenta = cuenta(numero);
		for (Map<String, Object> t : tarjetas.values()) {
			if (cuenta.equals(t.get("CUENTA"))) {
				return cuenta;
			}
		}
		return null;
	}

	/** The PANs of the account's cards, of the component when one is given. */
	private List<String> tarjetasDe(String cuenta, Object componente) {
		List<String> result = new ArrayList<String>();
		for (Map<String, Object> t : tarjetas.values()) {
			if (cuenta.equals(t.get("CUENTA"))
					&& (componente == null || "0".equals(String.valueOf(componente)) || String.valueOf(componente).equals(t.get("COMPONENTE")))) {
				result.add((String) t.get("PAN"));
			}
		}
		return result;
	}

	@Override
	protected synchronized String responder(Object request) {
		Map<?, ?> pedido = (Map<?, ?>) request;
		Object d = pedido.get("CONSULTA") != null ? pedido.get("CONSULTA") : pedido.get("AVISO");
		Map<?, ?> datos = d instanceof Map ? (Map<?, ?>) d : new LinkedHashMap<String, Object>();
		String pan = datos.get("PAN") == null ? null : String.valueOf(datos.get("PAN"));
		String operacion = String.valueOf(pedido.get("TXN_TYPE"));
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("IDMSG", pedido.get("IDMSG"));
		r.put("CODRESPMSG", "00");
		r.put("DESCRIPCION", "OK");
		if ("lista_paises".equals(operacion)) {
			r.put("PAISES", paises);
			return json(r);
		}
		if ("elimina_tarjeta_virtual".equals(operacion)) {
			boolean hallada = false;
			for (List<Map<String, Object>> lista : virtuales.values()) {
				hallada |= quitar(lista, datos, "PAN");
			}
			return hallada ? json(r) : no(r, "20", "Tarjeta virtual inexistente");
		}
		if ("cancelar_cuotificacion".equals(operacion)) {
			boolean hallada = false;
			for (List<Map<String, Object>> planes : cuotificaciones.values()) {
				hallada |= quitar(planes, datos, "ID");
			}
			return hallada ? json(r) : no(r, "20", "Cuotificacion inexistente");
		}
		if ("lista_avisos_viaje".equals(operacion) || "lista_cuotificaciones".equals(operacion) || "informacion_cuenta".equals(operacion)
				|| "consulta_debitos_automaticos".equals(operacion) || "lista_tarjetas".equals(operacion)
				|| "lista_tarjetas_virtuales".equals(operacion)) {
			String cuenta = cuentaPedida(datos);
			if (cuenta == null) {
				return no(r, "20", "Cuenta inexistente: " + datos.get("CUENTA"));
			}
			return porCuenta(r, operacion, cuenta, datos);
		}
		Map<String, Object> tarjeta = pan == null ? null : tarjetas.get(pan);
		if (tarjeta == null) {
			return no(r, "20", "Tarjeta inexistente: " + pan);
		}
		if ("setear_rubros".equals(operacion)) {
			Object pedidos = valor(datos, "RUBROS", new ArrayList<Object>());
			for (Object o : (List<?>) pedidos) {
				if (!rubros.containsKey(((Map<?, ?>) o).get("ID"))) {
					return no(r, "30", "Rubro inexistente: " + ((Map<?, ?>) o).get("ID"));
				}
			}
			for (Object o : (List<?>) pedidos) {
				Map<?, ?> rubro = (Map<?, ?>) o;
				if (Boolean.TRUE.equals(rubro.get("BLOQUEADO"))) {
					bloqueados(pan).add((Integer) rubro.get("ID"));
				} else {
					bloqueados(pan).remove(rubro.get("ID"));
				}
			}
		} else if ("listar_rubros".equals(operacion)) {
			List<Object> lista = new ArrayList<Object>();
			for (Map.Entry<Integer, String> e : rubros.entrySet()) {
				Map<String, Object> rubro = new LinkedHashMap<String, Object>();
				rubro.put("ID", e.getKey());
				rubro.put("DESCRIPCION", e.getValue());
				rubro.put("BLOQUEADO", Boolean.valueOf(bloqueados(pan).contains(e.getKey())));
				lista.add(rubro);
			}
			r.put("COMPONENTE", Integer.valueOf((String) tarjeta.get("COMPONENTE")));
			r.put("RUBROS", lista);
		} else if ("aviso_viaje".equals(operacion)) {
			String desde = String.valueOf(valor(datos, "FECHA_DESDE", ""));
			String hasta = String.valueOf(valor(datos, "FECHA_HASTA", ""));
			if (!conPais(datos.get("PAIS")) || desde.length() != 8 || hasta.length() != 8 || desde.compareTo(hasta) > 0) {
				return no(r, "30", "Pais o fechas fuera de rango");
			}
			Map<String, Object> aviso = new LinkedHashMap<String, Object>();
			aviso.put("PAN", pan);
			aviso.put("PAIS", datos.get("PAIS"));
			aviso.put("FECHA_DESDE", desde);
			aviso.put("FECHA_HASTA", hasta);
			aviso.put("OPERACION", Long.valueOf(proximo++));
			lista(avisos, pan).add(aviso);
		} else if ("eliminar_aviso_viaje".equals(operacion)) {
			boolean porOperacion = !"9999".equals(String.valueOf(valor(datos, "OPERACION", "9999")));
			if (!quitar(lista(avisos, pan), datos, porOperacion ? "OPERACION" : "PAIS")) {
				return no(r, "20", "Aviso de viaje inexistente");
			}
		} else if ("consulta_cuotificacion".equals(operacion) || "cuotificacion".equals(operacion)) {
			BigDecimal monto = new BigDecimal(String.valueOf(valor(datos, "MONTO", "0")));
			int cuotas = Integer.parseInt(String.valueOf(valor(datos, "CUOTAS", "1")));
			if (monto.signum() <= 0 || cuotas < 1) {
				return no(r, "30", "Monto o cuotas fuera de rango");
			}
			BigDecimal intereses = monto.multiply(tna).multiply(BigDecimal.valueOf(cuotas))
					.divide(BigDecimal.valueOf(1200), 2, RoundingMode.HALF_UP);
			BigDecimal total = monto.add(intereses);
			if ("cuotificacion".equals(operacion)) {
				Map<String, Object> plan = new LinkedHashMap<String, Object>();
				plan.put("ID", String.valueOf(proximo++));
				plan.put("PAN", pan);
				plan.put("FECHA", dia(new Date()));
				plan.put("IMPORTE_ORIGINAL", monto.toPlainString());
				plan.put("CUOTAS_ORIGINAL", String.valueOf(cuotas));
				plan.put("CUOTAS_RESTANTES", String.valueOf(cuotas));
				plan.put("IMPORTE_RESTANTE", total.toPlainString());
				plan.put("TOTAL_INTERESES", intereses.toPlainString());
				lista(cuotificaciones, pan).add(plan);
			} else {
				Map<String, Object> calculo = new LinkedHashMap<String, Object>();
				calculo.put("TNA", tna.toPlainString());
				calculo.put("INTERESES", intereses.toPlainString());
				calculo.put("MONTOTOTAL", total.toPlainString());
				calculo.put("MONTOCUOTA", total.divide(BigDecimal.valueOf(cuotas), 2, RoundingMode.HALF_UP).toPlainString());
				r.put("CONSULTACUOTIFICACION", calculo);
			}
		} else if ("tarjeta_virtual".equals(operacion)) {
			long limite = ((Number) valor(datos, "LIMITE", Long.valueOf(0))).longValue();
			if (limite < limiteMinimo || limite > limiteMaximo) {
				return no(r, "30", "Limite fuera de rango");
			}
			Map<String, Object> virtual = new LinkedHashMap<String, Object>();
			virtual.put("PAN", String.format("589657999%07d", Long.valueOf(proximo++)));
			virtual.put("LIMITE", Long.valueOf(limite));
			virtual.put("VTO", datos.get("VTO"));
			lista(virtuales, pan).add(virtual);
			r.put("TARJETA", virtual);
		} else if ("limite".equals(operacion)) {
			long limite = ((Number) valor(datos, "LIMITE", Long.valueOf(0))).longValue();
			if (limite < limiteMinimo || limite > limiteMaximo || !rubros.containsKey(datos.get("IDRUBRO"))) {
				return no(r, "30", "Limite o rubro fuera de rango");
			}
			if (!limites.containsKey(pan)) {
				limites.put(pan, new LinkedHashMap<Object, Long>());
			}
			limites.get(pan).put(datos.get("IDRUBRO"), Long.valueOf(limite));
		} else if ("listar_limites".equals(operacion)) {
			List<Object> lista = new ArrayList<Object>();
			if (limites.containsKey(pan)) {
				for (Map.Entry<Object, Long> l : limites.get(pan).entrySet()) {
					Map<String, Object> limite = new LinkedHashMap<String, Object>();
					limite.put("ID", l.getKey());
					limite.put("DESCRIPCION", rubros.get(l.getKey()));
					limite.put("LIMITE", l.getValue());
					limite.put("LIMITE_MINIMO", Long.valueOf(limiteMinimo));
					limite.put("LIMITE_MAXIMO", Long.valueOf(limiteMaximo));
					lista.add(limite);
				}
			}
			r.put("LIMITES", lista);
			r.put("LIMITE_MINIMO", Long.valueOf(limiteMinimo));
			r.put("LIMITE_MAXIMO", Long.valueOf(limiteMaximo));
		} else {
			return no(r, "30", "Operacion no reconocida: " + operacion);
		}
		return json(r);
	}

	/** The queries that name an account (or a card of it). */
	private String porCuenta(Map<String, Object> r, String operacion, String cuenta, Map<?, ?> datos) {
		List<String> pans = tarjetasDe(cuenta, datos.get("COMPONENTE"));
		if ("lista_avisos_viaje".equals(operacion)) {
			r.put("AVISOSVIAJE", juntar(avisos, pans));
		} else if ("lista_cuotificaciones".equals(operacion)) {
			r.put("CUOTIFICACIONES", juntar(cuotificaciones, pans));
		} else if ("lista_tarjetas_virtuales".equals(operacion)) {
			r.put("TARJETAS", juntar(virtuales, pans));
		} else if ("lista_tarjetas".equals(operacion)) {
			List<Object> lista = new ArrayList<Object>();
			for (String pan : pans) {
				Map<String, Object> tarjeta = new LinkedHashMap<String, Object>(tarjetas.get(pan));
				tarjeta.remove("CUENTA");
				tarjeta.put("LIMITE_MINIMO", String.valueOf(limiteMinimo));
				tarjeta.put("LIMITE_MAXIMO", String.valueOf(limiteMaximo));
				lista.add(tarjeta);
			}
			r.put("TARJETAS", lista);
		} else if ("informacion_cuenta".equals(operacion)) {
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("LIMITES", lista(limitesCuenta, cuenta));
			info.put("LIQUIDACIONES", lista(liquidaciones, cuenta));
			r.put("INFORMACIONCUENTA", info);
		} else {
			String desde = String.valueOf(valor(datos, "FECHA_DESDE", "00000000"));
			String hasta = String.valueOf(valor(datos, "FECHA_HASTA", "99999999"));
			List<Object> lista = new ArrayList<Object>();
			for (Map<String, Object> debito : lista(debitos, cuenta)) {
				String fecha = (String) debito.get("FECHA");
				if (fecha.compareTo(desde) >= 0 && fecha.compareTo(hasta) <= 0) {
					lista.add(debito);
				}
			}
			Map<String, Object> resultado = new LinkedHashMap<String, Object>();
			resultado.put("DEBITOS", lista);
			r.put("DEBITOSAUTOMATICOS", resultado);
		}
		return json(r);
	}

	private boolean conPais(Object pais) {
		for (Object p : paises) {
			if (String.valueOf(((Map<?, ?>) p).get("ID")).equals(String.valueOf(pais))) {
				return true;
			}
		}
		return false;
	}

	private Set<Integer> bloqueados(String pan) {
		if (!bloqueados.containsKey(pan)) {
			bloqueados.put(pan, new LinkedHashSet<Integer>());
		}
		return bloqueados.get(pan);
	}

	private static List<Object> juntar(Map<String, List<Map<String, Object>>> porTarjeta, List<String> pans) {
		List<Object> result = new ArrayList<Object>();
		for (String pan : pans) {
			if (porTarjeta.containsKey(pan)) {
				result.addAll(porTarjeta.get(pan));
			}
		}
		return result;
	}

	/** Removes the entries whose field equals the request's. */
	private static boolean quitar(List<?> entradas, Map<?, ?> datos, String campo) {
		boolean quitada = false;
		for (Iterator<?> i = entradas.iterator(); i.hasNext();) {
			Object e = i.next();
			if (datos.get(campo) != null && e instanceof Map && String.valueOf(datos.get(campo)).equals(String.valueOf(((Map<?, ?>) e).get(campo)))) {
				i.remove();
				quitada = true;
			}
		}
		return quitada;
	}

	private static String no(Map<String, Object> r, String codigo, String descripcion) {
		r.put("CODRESPMSG", codigo);
		r.put("DESCRIPCION", descripcion);
		return json(r);
	}
}

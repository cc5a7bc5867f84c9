/*
 * Stand-in for the card processor's "Cabal al dia" JSON service (reached through connector
 * "cabalSenderConnector"; requests {TXN_TYPE, IDMSG, FECHA, CONSULTA or AVISO}): keeps in memory,
 * per card (PAN, or account when that is what the request names), the blocked merchant
 * categories, travel notices, instalment plans, virtual cards and category limits, and the
 * automatic debits and account limits it is given. Each operation answers {CODRESPMSG,
 * DESCRIPCION, IDMSG, ...}: "00" success, "20" not found, "30" out of range.
 */
package coop.bancocredicoop.esb.stub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CabalAlDiaHost extends HostChannel {

	private final Map<String, Object> rubros = new LinkedHashMap<String, Object>();
	private final Map<String, List<Object>> avisos = new LinkedHashMap<String, List<Object>>();
	private final Map<String, List<Map<String, Object>>> cuotificaciones = new LinkedHashMap<String, List<Map<String, Object>>>();
	private final Map<String, List<Object>> virtuales = new LinkedHashMap<String, List<Object>>();
	private final Map<String, Map<Object, Long>> limites = new LinkedHashMap<String, Map<Object, Long>>();
	private final Map<String, List<Map<String, Object>>> debitos = new LinkedHashMap<String, List<Map<String, Object>>>();
	private final Map<String, List<Map<String, Object>>> limitesCuenta = new LinkedHashMap<String, List<Map<String, Object>>>();
	private long limiteMinimo = 0;
	private long limiteMaximo = 1000000;
	private BigDecimal tna = BigDecimal.ZERO;
	private long proximo = 1;

	public synchronized void setLimites(long minimo, long maximo) {
		limiteMinimo = minimo;
		limiteMaximo = maximo;
	}

	/** Nominal annual rate (percent) of the instalment plans. */
	public synchronized void setTna(BigDecimal tna) {
		this.tna = tna;
	}

	/** An automatic debit of the account, date as yyyyMMdd. */
	public synchronized void altaDebito(String cuenta, String fecha, String comercio, String importe) {
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("FECHA", fecha);
		d.put("NOMFANTASIA", comercio);
		d.put("IMPORTE", importe);
		lista(debitos, cuenta).add(d);
	}

	public synchronized void altaLimiteCuenta(String cuenta, String descripcion, long importe) {
		Map<String, Object> l = new LinkedHashMap<String, Object>();
		l.put("DESCRIPCION", descripcion);
		l.put("IMPORTE", importe);
		lista(limitesCuenta, cuenta).add(l);
	}

	/** The card (or else account) a request's data names; "" when it names none. */
	private static String clave(Map<?, ?> datos) {
		Object clave = datos.get("PAN") != null ? datos.get("PAN") : datos.get("CUENTA");
		return clave == null ? "" : String.valueOf(clave);
	}

	private static Object valor(Map<?, ?> datos, String campo, Object siFalta) {
		return datos.get(campo) != null ? datos.get(campo) : siFalta;
	}

	@Override
	protected synchronized String responder(Object request) {
		Map<?, ?> pedido = (Map<?, ?>) request;
		Object d = pedido.get("CONSULTA") != null ? pedido.get("CONSULTA") : pedido.get("AVISO");
		Map<?, ?> datos = d instanceof Map ? (Map<?, ?>) d : new LinkedHashMap<String, Object>();
		String clave = clave(datos);
		String operacion = String.valueOf(pedido.get("TXN_TYPE"));
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("IDMSG", pedido.get("IDMSG"));
		r.put("CODRESPMSG", "00");
		r.put("DESCRIPCION", "OK");
		if ("setear_rubros".equals(operacion)) {
			rubros.put(clave, valor(datos, "RUBROS", new ArrayList<Object>()));
		} else if ("listar_rubros".equals(operacion)) {
			r.put("COMPONENTE", valor(datos, "COMPONENTE", 0));
			r.put("RUBROS", rubros.containsKey(clave) ? rubros.get(clave) : new ArrayList<Object>());
		} else if ("aviso_viaje".equals(operacion)) {
			lista(avisos, clave).add(datos);
		} else if ("lista_avisos_viaje".equals(operacion)) {
			r.put("AVISOSVIAJE", lista(avisos, clave));
		} else if ("eliminar_aviso_viaje".equals(operacion)) {
			if (!quitar(lista(avisos, clave), datos, "PAIS")) {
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
				plan.put("PAN", clave);
				plan.put("FECHA", new SimpleDateFormat("yyyyMMdd").format(new Date()));
				plan.put("IMPORTE_ORIGINAL", monto.toPlainString());
				plan.put("CUOTAS_ORIGINAL", String.valueOf(cuotas));
				plan.put("CUOTAS_RESTANTES", String.valueOf(cuotas));
				plan.put("IMPORTE_RESTANTE", total.toPlainString());
				plan.put("TOTAL_INTERESES", intereses.toPlainString());
				lista(cuotificaciones, clave).add(plan);
			} else {
				Map<String, Object> calculo = new LinkedHashMap<String, Object>();
				calculo.put("TNA", tna.toPlainString());
				calculo.put("INTERESES", intereses.toPlainString());
				calculo.put("MONTOTOTAL", total.toPlainString());
				calculo.put("MONTOCUOTA", total.divide(BigDecimal.valueOf(cuotas), 2, RoundingMode.HALF_UP).toPlainString());
				r.put("CONSULTACUOTIFICACION", calculo);
			}
		} else if ("cancelar_cuotificacion".equals(operacion)) {
			if (!quitar(lista(cuotificaciones, clave), datos, "ID")) {
				return no(r, "20", "Cuotificacion inexistente");
			}
		} else if ("lista_cuotificaciones".equals(operacion)) {
			List<Object> todas = new ArrayList<Object>();
			for (List<Map<String, Object>> planes : cuotificaciones.values()) {
				for (Map<String, Object> plan : planes) {
					if ("".equals(clave) || clave.equals(plan.get("PAN"))) {
						todas.add(plan);
					}
				}
			}
			r.put("CUOTIFICACIONES", todas);
		} else if ("informacion_cuenta".equals(operacion)) {
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("LIMITES", lista(limitesCuenta, clave));
			info.put("LIQUIDACIONES", new ArrayList<Object>());
			r.put("INFORMACIONCUENTA", info);
		} else if ("consulta_debitos_automaticos".equals(operacion)) {
			String desde = String.valueOf(valor(datos, "FECHA_DESDE", "00000000"));
			String hasta = String.valueOf(valor(datos, "FECHA_HASTA", "99999999"));
			List<Object> lista = new ArrayList<Object>();
			for (Map<String, Object> debito : lista(debitos, clave)) {
				String fecha = (String) debito.get("FECHA");
				if (fecha.compareTo(desde) >= 0 && fecha.compareTo(hasta) <= 0) {
					lista.add(debito);
				}
			}
			Map<String, Object> resultado = new LinkedHashMap<String, Object>();
			resultado.put("DEBITOS", lista);
			r.put("DEBITOSAUTOMATICOS", resultado);
		} else if ("tarjeta_virtual".equals(operacion)) {
			Map<String, Object> virtual = new LinkedHashMap<String, Object>();
			virtual.put("PAN", String.format("589657999%07d", proximo++));
			virtual.put("LIMITE", datos.get("LIMITE"));
			virtual.put("VTO", datos.get("VTO"));
			lista(virtuales, clave).add(virtual);
			r.put("DESCRIPCION", virtual.get("PAN"));
		} else if ("elimina_tarjeta_virtual".equals(operacion)) {
			boolean hallada = false;
			for (List<Object> tarjetas : virtuales.values()) {
				hallada |= quitar(tarjetas, datos, "PAN");
			}
			if (!hallada) {
				return no(r, "20", "Tarjeta virtual inexistente");
			}
		} else if ("limite".equals(operacion)) {
			long limite = ((Number) valor(datos, "LIMITE", 0)).longValue();
			if (limite < limiteMinimo || limite > limiteMaximo) {
				return no(r, "30", "Limite fuera de rango");
			}
			if (!limites.containsKey(clave)) {
				limites.put(clave, new LinkedHashMap<Object, Long>());
			}
			limites.get(clave).put(valor(datos, "IDRUBRO", 0), limite);
		} else if ("listar_limites".equals(operacion)) {
			List<Object> lista = new ArrayList<Object>();
			if (limites.containsKey(clave)) {
				for (Map.Entry<Object, Long> l : limites.get(clave).entrySet()) {
					Map<String, Object> limite = new LinkedHashMap<String, Object>();
					limite.put("ID", l.getKey());
					limite.put("LIMITE", l.getValue());
					limite.put("LIMITE_MINIMO", limiteMinimo);
					limite.put("LIMITE_MAXIMO", limiteMaximo);
					lista.add(limite);
				}
			}
			r.put("LIMITES", lista);
			r.put("LIMITE_MINIMO", limiteMinimo);
			r.put("LIMITE_MAXIMO", limiteMaximo);
		} else if (!"lista_paises".equals(operacion) && !"lista_tarjetas".equals(operacion)
				&& !"lista_tarjetas_virtuales".equals(operacion)) {
			return no(r, "30", "Operacion no reconocida: " + operacion);
		}
		return json(r);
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

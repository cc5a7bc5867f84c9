/*
 * Part of the mainframe's stand-in (MainframeHost): the instalments of loans as ARCO answers them by operation
 * (assignment centre and operation number), ARCO.PRESTAMOS.CUOTAS.PENDIENTES those still to pay and
 * ARCO.PRESTAMOS.CUOTAS.PAGADAS those paid, with how. Each instalment and payment is kept as it is recorded.
 */
package coop.bancocredicoop.esb.stub;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class MainframePrestamos {

	/** Instalments by loan ("centre operation"), by number; a paid one also holds its payment's fields. */
	private final Map<String, TreeMap<Integer, Map<String, Object>>> prestamos = new HashMap<String, TreeMap<Integer, Map<String, Object>>>();

	void cuota(String centro, String operacion, int cuota, Date vencimiento, BigDecimal amortizacion, BigDecimal intereses,
			BigDecimal otrosCargos) {
		Map<String, Object> fila = new HashMap<String, Object>();
		fila.put("NRO-CUOTA", relleno(String.valueOf(cuota), 4));
		fila.put("FEC-VTO", new SimpleDateFormat("yyyyMMdd").format(vencimiento));
		fila.put("FECHA-VTO", fila.get("FEC-VTO"));
		fila.put("AMORTIZACION", centavos(amortizacion));
		fila.put("AJUSTES", centavos(BigDecimal.ZERO));
		fila.put("INTERESES", centavos(intereses));
		fila.put("OTROS-CARGOS", centavos(otrosCargos));
		fila.put("TOTAL-CUOTA", centavos(amortizacion.add(intereses).add(otrosCargos)));
		String clave = clave(centro, operacion);
		if (!prestamos.containsKey(clave)) {
			prestamos.put(clave, new TreeMap<Integer, Map<String, Object>>());
		}
		prestamos.get(clave).put(cuota, fila);
	}

	/** The instalment paid in full on the day, debited from the account (type, number). */
	void pago(String centro, String operacion, int cuota, Date fecha, String tipoCuenta, String cuenta) {
		Map<String, Object> fila = prestamos.get(clave(centro, operacion)).get(cuota);
		fila.put("NRO-CANC", relleno(String.valueOf(cuota), 10));
		fila.put("FECHA-CANC", new SimpleDateFormat("yyyyMMdd").format(fecha));
		fila.put("IMPORTE-PAGADO", fila.get("TOTAL-CUOTA"));
		fila.put("TIPO-CANC", "DB");
		fila.put("TIPO-CTA", tipoCuenta);
		fila.put("NRO-CTA", cuenta);
	}

	/** The loan's instalments paid (pagadas) or still to pay; a loan this host doesn't know gets MJE-ERROR. */
	String cuotas(Map<String, String> pedido, boolean pagadas) {
		String salida = pagadas ? "ARCO.PRESTAMOS.CUOTAS.PAGADAS" : "ARCO.PRESTAMOS.CUOTAS.PENDIENTES";
		TreeMap<Integer, Map<String, Object>> cuotas = prestamos.get(clave(pedido.get("CENTRO-ASIGNACION"), pedido.get("NRO-OPERACION")));
		Map<String, Object> cabecera = new HashMap<String, Object>(pedido);
		List<Map<String, Object>> filas = new ArrayList<Map<String, Object>>();
		if (cuotas == null) {
			cabecera.put("MJE-ERROR", "OPERACION INEXISTENTE");
		} else {
			for (Map<String, Object> cuota : cuotas.values()) {
				if (cuota.containsKey("NRO-CANC") == pagadas) {
					filas.add(cuota);
				}
			}
		}
		if (filas.isEmpty()) {
			// A list with none answers one instalment numbered 0000, which the program skips.
			Map<String, Object> ninguna = new HashMap<String, Object>();
			ninguna.put("NRO-CUOTA", "0000");
			filas.add(ninguna);
		}
		return MainframeHost.escribir(salida, cabecera, filas);
	}

	private static String clave(String centro, String operacion) {
		return (centro == null ? "" : centro.trim()) + " " + MainframeHost.sinCeros(operacion);
	}

	private static String centavos(BigDecimal importe) {
		return relleno(MainframeHost.centavos(importe), 15);
	}

	private static String relleno(String digitos, int largo) {
		StringBuilder texto = new StringBuilder(digitos);
		while (texto.length() < largo) {
			texto.insert(0, '0');
		}
		return texto.toString();
	}
}

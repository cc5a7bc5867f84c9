/*
 * Part of the mainframe's stand-in (MainframeHost): loans as ARCO answers them, ARCO.PRESTAMOS.VIGENTES those of a
 * holder, and by operation (assignment centre and operation number) ARCO.PRESTAMOS.DATOS.GENERALES its figures,
 * ARCO.PRESTAMOS.CUOTAS.PENDIENTES the instalments still to pay, ARCO.PRESTAMOS.CUOTAS.PAGADAS those paid, with how,
 * and ARCO.PRESTAMOS.CUOTAS.PAGADAS.DETALLE one payment's parts. A loan is recorded with its equal monthly
 * instalments, due monthly from the day it was granted (the first paid ones debited from its account on their due day).
 * The loans system (CreditosHost) answers and takes payments from these same instalments, so one paid there leaves
 * the pending list and joins the paid one.
 */
package coop.bancocredicoop.esb.stub;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class MainframePrestamos {

	/** Loans by "centre operation", each the fields of its record. */
	private final Map<String, Map<String, String>> datos = new LinkedHashMap<String, Map<String, String>>();
	/** Instalments by loan ("centre operation"), by number; a paid one also holds its payment's fields. */
	private final Map<String, TreeMap<Integer, Map<String, Object>>> prestamos = new HashMap<String, TreeMap<Integer, Map<String, Object>>>();

	/** A loan of the record: its instalments, due monthly from the day granted, the paid ones paid from its account on their due day; those days. */
	List<Date> prestamo(Map<String, String> registro) {
		List<Date> pagos = new ArrayList<Date>();
		datos.put(clave(registro.get("CENTRO"), registro.get("OPERACION")), registro);
		int cuotas = Integer.parseInt(registro.get("CUOTAS"));
		int pagas = Integer.parseInt(registro.get("PAGAS"));
		for (int cuota = 1; cuota <= cuotas; cuota++) {
			Calendar vencimiento = Calendar.getInstance();
			vencimiento.setTime(MainframeHost.dias(Integer.parseInt(registro.get("OTORGADO"))));
			vencimiento.add(Calendar.MONTH, cuota);
			cuota(registro.get("CENTRO"), registro.get("OPERACION"), cuota, vencimiento.getTime(), new BigDecimal(registro.get("AMORTIZACION")),
					new BigDecimal(registro.get("INTERESES")), BigDecimal.ZERO);
			if (cuota <= pagas) {
				String[] cuenta = registro.get("CUENTA").split("-");
				pago(registro.get("CENTRO"), registro.get("OPERACION"), cuota, vencimiento.getTime(), registro.get("TIPO-CTA"),
						cuenta[0] + cuenta[1] + cuenta[2]);
				pagos.add(vencimiento.getTime());
			}
		}
		return pagos;
	}

	private void cuota(String centro, String operacion, int cuota, Date vencimiento, BigDecimal amortizacion, BigDecimal intereses,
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

	/** The instalment paid in full on the day, debited from the account (type, number); the loans system's ticket BIP and its number. */
	private void pago(String centro, String operacion, int cuota, Date fecha, String tipoCuenta, String cuenta) {
		Map<String, Object> fila = prestamos.get(clave(centro, operacion)).get(cuota);
		fila.put("NRO-CANC", relleno(String.valueOf(cuota), 10));
		fila.put("FECHA-CANC", new SimpleDateFormat("yyyyMMdd").format(fecha));
		fila.put("IMPORTE-PAGADO", fila.get("TOTAL-CUOTA"));
		fila.put("TIPO-CANC", "DB");
		fila.put("TIPO-CTA", tipoCuenta);
		fila.put("NRO-CTA", cuenta);
		fila.put("TICKET", "BIP" + cuota);
	}

	/** The loans system's view: the loan's instalments by number (copies, a paid one with its TICKET); null for a loan unknown. */
	TreeMap<Integer, Map<String, Object>> cuotas(String centro, String operacion) {
		TreeMap<Integer, Map<String, Object>> cuotas = prestamos.get(clave(centro, operacion));
		if (cuotas == null) {
			return null;
		}
		TreeMap<Integer, Map<String, Object>> copia = new TreeMap<Integer, Map<String, Object>>();
		for (Map.Entry<Integer, Map<String, Object>> cuota : cuotas.entrySet()) {
			copia.put(cuota.getKey(), new HashMap<String, Object>(cuota.getValue()));
		}
		return copia;
	}

	/** The instalment paid today through the loans system with the ticket, from the account (type as the records write it, number). */
	void pagar(String centro, String operacion, int cuota, String ticket, String tipoCuenta, String cuenta) {
		pago(centro, operacion, cuota, new Date(), tipoCuenta, cuenta);
		prestamos.get(clave(centro, operacion)).get(cuota).put("TICKET", ticket);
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

	/** The loans of the adherent, each a row of ARCO.PRESTAMOS.VIGENTES. */
	List<Map<String, Object>> vigentes(String socio) {
		List<Map<String, Object>> filas = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, Map<String, String>> prestamo : datos.entrySet()) {
			Map<String, String> registro = prestamo.getValue();
			if (registro.get("SOCIO").equals(socio)) {
				Map<String, Object> fila = new HashMap<String, Object>();
				fila.put("Producto", registro.get("PRODUCTO"));
				fila.put("NroCredito", relleno(registro.get("CENTRO"), 4) + relleno(registro.get("OPERACION"), 12));
				fila.put("Moneda", MainframeHost.sinCeros(registro.get("MONEDA")));
				fila.put("CantVtosOperacion", registro.get("CUOTAS"));
				fila.put("CantVtosImpagos", String.valueOf(impagas(prestamo.getKey()).size()));
				fila.put("SaldoCredito", saldo(prestamo.getKey()));
				fila.put("MontoOriginal", new BigDecimal(registro.get("CAPITAL")));
				filas.add(fila);
			}
		}
		return filas;
	}

	/** ARCO.PRESTAMOS.DATOS.GENERALES: what was lent and what is owed, instalments, rate; MJE-ERROR for a loan unknown. */
	String datosGenerales(Map<String, String> pedido) {
		String clave = clave(pedido.get("CENTRO-ASIGNACION"), pedido.get("NRO-OPERACION"));
		Map<String, String> registro = datos.get(clave);
		Map<String, Object> cabecera = new HashMap<String, Object>(pedido);
		if (registro == null) {
			cabecera.put("MJE-ERROR", "OPERACION INEXISTENTE");
		} else {
			BigDecimal capital = new BigDecimal(registro.get("CAPITAL"));
			int cuotas = Integer.parseInt(registro.get("CUOTAS"));
			List<Map<String, Object>> impagas = impagas(clave);
			cabecera.put("CAPITAL-OTORG", centavos(capital));
			cabecera.put("SALDO-DEUDA", centavos(saldo(clave)));
			cabecera.put("INT-CAP", centavos(new BigDecimal(registro.get("INTERESES")).multiply(BigDecimal.valueOf(cuotas))));
			cabecera.put("GASTOS", centavos(BigDecimal.ZERO));
			cabecera.put("COMISION", centavos(BigDecimal.ZERO));
			cabecera.put("TOTAL-CTAS", relleno(String.valueOf(cuotas), 3));
			cabecera.put("CUOTAS-PAG", relleno(String.valueOf(cuotas - impagas.size()), 3));
			cabecera.put("VTOS-VIGEN", relleno(String.valueOf(impagas.size()), 3));
			cabecera.put("CANC-MOROSAS", "000");
			cabecera.put("FEC-1ER-VTO", prestamos.get(clave).firstEntry().getValue().get("FEC-VTO"));
			String tasa = tasa(registro).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
			cabecera.put("TASA-VIG", relleno(tasa, 3));
			cabecera.put("SEGURO", "N");
			cabecera.put("CATEGORIA-IVA", "CF");
			cabecera.put("TEA", relleno(tasa, 3));
			cabecera.put("CFT", relleno(tasa, 3));
			cabecera.put("CFST", relleno(tasa, 3));
		}
		List<Map<String, Object>> filas = new ArrayList<Map<String, Object>>();
		filas.add(cabecera);
		return MainframeHost.escribir("ARCO.PRESTAMOS.DATOS.GENERALES", cabecera, filas);
	}

	/** ARCO.PRESTAMOS.CUOTAS.PAGADAS.DETALLE: the parts of the payment NRO-CANCELACION; MJE-ERROR if the loan made none such. */
	String detalle(Map<String, String> pedido) {
		TreeMap<Integer, Map<String, Object>> cuotas = prestamos.get(clave(pedido.get("CENTRO-ASIGNACION"), pedido.get("NRO-OPERACION")));
		Map<String, Object> cabecera = new HashMap<String, Object>(pedido);
		Map<String, Object> pagada = null;
		for (int i = 0; cuotas != null && i < cuotas.size() && pagada == null; i++) {
			Map<String, Object> cuota = new ArrayList<Map<String, Object>>(cuotas.values()).get(i);
			if (cuota.containsKey("NRO-CANC")
					&& MainframeHost.sinCeros((String) cuota.get("NRO-CANC")).equals(MainframeHost.sinCeros(pedido.get("NRO-CANCELACION")))) {
				pagada = cuota;
			}
		}
		if (pagada == null) {
			cabecera.put("MJE-ERROR", "CANCELACION INEXISTENTE");
		} else {
			cabecera.put("NRO-CUOTA", pagada.get("NRO-CUOTA"));
			cabecera.put("FECHA-VTO", pagada.get("FECHA-VTO"));
			cabecera.put("CUOTAS-CANCELADAS", "001");
			cabecera.put("NRO-CANCEL", pagada.get("NRO-CANC"));
			cabecera.put("TIPO-CANCEL", pagada.get("TIPO-CANC"));
			cabecera.put("FEC-PAGO", pagada.get("FECHA-CANC"));
			cabecera.put("SUC-PAGO", relleno(MainframeHost.sinCeros(pedido.get("CENTRO-ASIGNACION")), 3));
			cabecera.put("AMORTIZACION", importe(pagada.get("AMORTIZACION")));
			cabecera.put("AJUSTE", importe(pagada.get("AJUSTES")));
			cabecera.put("INTERES", importe(pagada.get("INTERESES")));
			cabecera.put("GASTOS", importe(pagada.get("OTROS-CARGOS")));
			cabecera.put("TOTAL-PGDO", importe(pagada.get("IMPORTE-PAGADO")));
		}
		List<Map<String, Object>> filas = new ArrayList<Map<String, Object>>();
		filas.add(cabecera);
		return MainframeHost.escribir("ARCO.PRESTAMOS.CUOTAS.PAGADAS.DETALLE", cabecera, filas);
	}

	/** The next instalment to pay of each loan of the adherent, as VENCIMIENTOS.PRESTAMOS.TS lists them. */
	List<Map<String, Object>> vencimientos(String socio) {
		List<Map<String, Object>> filas = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, Map<String, String>> prestamo : datos.entrySet()) {
			Map<String, String> registro = prestamo.getValue();
			List<Map<String, Object>> impagas = impagas(prestamo.getKey());
			if (registro.get("SOCIO").equals(socio) && !impagas.isEmpty()) {
				Map<String, Object> fila = new HashMap<String, Object>();
				fila.put("IDOPER", registro.get("PRODUCTO") + " " + registro.get("CENTRO") + "-" + registro.get("OPERACION"));
				fila.put("MONEDAOPER", MainframeHost.sinCeros(registro.get("MONEDA")));
				fila.put("LINEACREDITO", registro.get("PRODUCTO"));
				fila.put("NROVTOACOBRAR", impagas.get(0).get("NRO-CUOTA"));
				fila.put("VENCIMIENTO", impagas.get(0).get("FEC-VTO"));
				fila.put("SIMPORTE", "+");
				fila.put("IMPORTE", impagas.get(0).get("TOTAL-CUOTA"));
				filas.add(fila);
			}
		}
		return filas;
	}

	/** The yearly rate of each loan product, as the indicative lending rates (CONSULTA.TASAS 56) list them. */
	List<Map<String, Object>> tasas() {
		List<Map<String, Object>> filas = new ArrayList<Map<String, Object>>();
		for (Map<String, String> registro : datos.values()) {
			Map<String, Object> fila = new HashMap<String, Object>();
			fila.put("BINTITU", "PRESTAMO " + registro.get("PRODUCTO") + " " + registro.get("CUOTAS") + " CUOTAS");
			fila.put("BINMONE", MainframeHost.sinCeros(registro.get("MONEDA")).equals("0") ? "$" : "U$S");
			fila.put("BINPLAZ", registro.get("CUOTAS"));
			fila.put("BINTASA", tasa(registro));
			filas.add(fila);
		}
		return filas;
	}

	/** The loan's yearly rate, the one the loans database keeps. */
	private static BigDecimal tasa(Map<String, String> registro) {
		return new BigDecimal(registro.get("TASA"));
	}

	/** The loan's instalments not paid yet. */
	private List<Map<String, Object>> impagas(String clave) {
		List<Map<String, Object>> impagas = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> cuota : prestamos.get(clave).values()) {
			if (!cuota.containsKey("NRO-CANC")) {
				impagas.add(cuota);
			}
		}
		return impagas;
	}

	/** The capital still owed: the amortization of the instalments not paid. */
	private BigDecimal saldo(String clave) {
		BigDecimal saldo = BigDecimal.ZERO;
		for (Map<String, Object> cuota : impagas(clave)) {
			saldo = saldo.add(importe(cuota.get("AMORTIZACION")));
		}
		return saldo;
	}

	/** An amount kept in hundredths. */
	private static BigDecimal importe(Object centavos) {
		return BigDecimal.valueOf(Long.parseLong((String) centavos), 2);
	}

	private static String clave(String centro, String operacion) {
		return MainframeHost.sinCeros(centro) + " " + MainframeHost.sinCeros(operacion);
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

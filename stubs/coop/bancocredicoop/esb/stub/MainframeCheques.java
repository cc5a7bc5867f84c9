/*
 * Part of the mainframe's stand-in (MainframeHost): an account's cheques, as the RESU queries list them between
 * FECHAFR and FECHATO, paged by the same G/M/B conversation by TS name as the movements: its own cheques rejected
 * (code 04, layout ChequesPropiosRechazados) and paid, at the clearing house or the counter (06, ChequesxCamara);
 * the cheques deposited in it, by the day deposited still to be credited (03, RESU.03), by the day credited as
 * values managed (any other code the values page filters with, RESU.GESVAL), and those of them rejected (05,
 * ChequesTercerosRechazados). Each cheque is kept as it is recorded.
 */
package coop.bancocredicoop.esb.stub;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MainframeCheques {

	private static final int FILAS_POR_PAGINA = 20;

	/** Rejected cheques by account. */
	private final Map<String, List<Map<String, Object>>> rechazados = new HashMap<String, List<Map<String, Object>>>();
	/** Paid cheques by account. */
	private final Map<String, List<Map<String, Object>>> pagados = new HashMap<String, List<Map<String, Object>>>();
	/** Cheques deposited, by the day deposited and by the day credited, and those of them rejected, by account. */
	private final Map<String, List<Map<String, Object>>> depositados = new HashMap<String, List<Map<String, Object>>>();
	private final Map<String, List<Map<String, Object>>> valores = new HashMap<String, List<Map<String, Object>>>();
	private final Map<String, List<Map<String, Object>>> rechazadosTerceros = new HashMap<String, List<Map<String, Object>>>();
	/** Cheques listed by a "G" request, by TS name, until its "B". */
	private final Map<String, List<Map<String, Object>>> conversaciones = new HashMap<String, List<Map<String, Object>>>();

	void rechazo(String cuenta, Date fecha, boolean camara, String nroCheque, BigDecimal importe, BigDecimal multa, String causa,
			String subCausa) {
		Map<String, Object> cheque = new HashMap<String, Object>();
		cheque.put("dia", new SimpleDateFormat("yyyyMMdd").format(fecha));
		cheque.put("FEC-RECHAZO-1", new SimpleDateFormat("ddMMyyyy").format(fecha));
		cheque.put("TIPO-CHEQUE", camara ? "C" : "V");
		cheque.put("NRO-CHEQUE", nroCheque);
		cheque.put("IMPORTE", importe.movePointRight(2));
		cheque.put("MULTA", multa.movePointRight(2));
		cheque.put("CAUSA-1", causa);
		cheque.put("SUB-CAUSA", subCausa);
		guardar(rechazados, cuenta, cheque);
	}

	void pago(String cuenta, Date fecha, boolean camara, String nroCheque, BigDecimal importe) {
		Map<String, Object> cheque = new HashMap<String, Object>();
		cheque.put("dia", new SimpleDateFormat("yyyyMMdd").format(fecha));
		cheque.put("FECHA-DEBITO", new SimpleDateFormat("ddMMyyyy").format(fecha));
		cheque.put("TIPO-CHEQUE", camara ? "C" : "V");
		cheque.put("NRO-CHEQUE", nroCheque);
		cheque.put("IMPORTE", importe.movePointRight(2));
		guardar(pagados, cuenta, cheque);
	}

	/** A cheque of another drawer deposited in the account on the day, to be credited on acreditacion; rejected when motivo is given. */
	void deposito(String cuenta, Date fecha, Date acreditacion, String banco, String nroCheque, BigDecimal importe, String localidad,
			String clearing, String motivo) {
		SimpleDateFormat ddMMyyyy = new SimpleDateFormat("ddMMyyyy");
		Map<String, Object> cheque = new HashMap<String, Object>();
		cheque.put("FECHA", ddMMyyyy.format(motivo == null ? acreditacion : fecha));
		cheque.put("FECHA-DEP", ddMMyyyy.format(fecha));
		cheque.put("REMIT-BCO", banco);
		cheque.put("BCO-EMISOR", banco);
		cheque.put("BANCO", banco);
		cheque.put("SERIAL", nroCheque);
		cheque.put("NRO-CHEQUE", nroCheque);
		cheque.put("COMPROBANTE", nroCheque);
		cheque.put("IMPORTE", importe.movePointRight(2));
		cheque.put("LOCALIDAD", localidad);
		cheque.put("CLEARING", clearing);
		cheque.put("MOTIVO", motivo);
		cheque.put("FECHA-LIQ", ddMMyyyy.format(acreditacion));
		cheque.put("CONCEPTO", "CHEQUE AL COBRO");
		cheque.put("CREDITO", importe);
		cheque.put("DEBITO", BigDecimal.ZERO);
		cheque.put("TASA", "0");
		if (motivo != null) {
			cheque.put("dia", new SimpleDateFormat("yyyyMMdd").format(fecha));
			guardar(rechazadosTerceros, cuenta, cheque);
			return;
		}
		Map<String, Object> pendiente = new HashMap<String, Object>(cheque);
		pendiente.put("dia", new SimpleDateFormat("yyyyMMdd").format(fecha));
		guardar(depositados, cuenta, pendiente);
		cheque.put("dia", new SimpleDateFormat("yyyyMMdd").format(acreditacion));
		guardar(valores, cuenta, cheque);
	}

	private static void guardar(Map<String, List<Map<String, Object>>> cheques, String cuenta, Map<String, Object> cheque) {
		HostChannel.lista(cheques, cuenta).add(cheque);
	}

	/** RESU 04 (own rejected), 06 (own paid), 03 (deposited to be credited), 05 (deposited and rejected), other codes (values managed). */
	String responder(Map<String, String> pedido) {
		String codigo = pedido.get("CODPED");
		if ("04".equals(codigo)) {
			return lista(pedido, rechazados, "ChequesPropiosRechazados", "FEC-RECHAZO-1");
		}
		if ("06".equals(codigo)) {
			return lista(pedido, pagados, "ChequesxCamara", "FECHA-DEBITO");
		}
		if ("03".equals(codigo)) {
			return lista(pedido, depositados, "RESU.03", "FECHA");
		}
		if ("05".equals(codigo)) {
			return lista(pedido, rechazadosTerceros, "ChequesTercerosRechazados", "FECHA");
		}
		return lista(pedido, valores, "RESU.GESVAL", "FECHA-LIQ");
	}

	private String lista(Map<String, String> pedido, Map<String, List<Map<String, Object>>> guardados, String salida, String campoFecha) {
		String ts = pedido.get("NOMBRETS");
		Map<String, Object> cabecera = new HashMap<String, Object>(pedido);
		if ("B".equals(pedido.get("CODMSG"))) {
			conversaciones.remove(ts);
			return pagina(salida, campoFecha, cabecera, new ArrayList<Map<String, Object>>(), 0);
		}
		if ("G".equals(pedido.get("CODMSG")) || !conversaciones.containsKey(ts)) {
			String desde = MainframeHost.dia(pedido.get("FECHAFR"));
			String hasta = MainframeHost.dia(pedido.get("FECHATO"));
			List<Map<String, Object>> lista = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> cheques = guardados.get(MainframeHost.clave(pedido.get("BANCO"), pedido.get("SUCURSAL"), pedido.get("CUENTA")));
			for (int i = 0; cheques != null && i < cheques.size(); i++) {
				String dia = (String) cheques.get(i).get("dia");
				if (dia.compareTo(desde) >= 0 && dia.compareTo(hasta) <= 0) {
					lista.add(cheques.get(i));
				}
			}
			// In the order of their days.
			Collections.sort(lista, new Comparator<Map<String, Object>>() {
				public int compare(Map<String, Object> uno, Map<String, Object> otro) {
					return ((String) uno.get("dia")).compareTo((String) otro.get("dia"));
				}
			});
			conversaciones.put(ts, lista);
		}
		int desde = "G".equals(pedido.get("CODMSG")) ? 0 : (int) MainframeHost.numero(pedido.get("NROITEM"));
		return pagina(salida, campoFecha, cabecera, conversaciones.get(ts), desde);
	}

	/** One page of cheques from desde; a list with none answers one row dated 00000000, which the program takes for none. */
	private static String pagina(String salida, String campoFecha, Map<String, Object> cabecera, List<Map<String, Object>> lista, int desde) {
		int hasta = Math.min(lista.size(), desde + FILAS_POR_PAGINA);
		List<Map<String, Object>> filas = new ArrayList<Map<String, Object>>(lista.subList(Math.min(desde, hasta), hasta));
		if (filas.isEmpty()) {
			Map<String, Object> vacia = new HashMap<String, Object>();
			vacia.put(campoFecha, "00000000");
			filas.add(vacia);
		}
		cabecera.put("CODMSG", hasta >= lista.size() ? "F" : "M");
		cabecera.put("NROITEM", String.valueOf(hasta));
		cabecera.put("CODRET", "0");
		return MainframeHost.escribir(salida, cabecera, filas);
	}
}

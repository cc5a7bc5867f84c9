/*
 * Part of the mainframe's stand-in (MainframeHost): an account's own cheques, as the RESU queries list them between
 * FECHAFR and FECHATO: those rejected (code 04, layout ChequesPropiosRechazados) and those paid, at the clearing
 * house or the counter (06, ChequesxCamara), paged by the same G/M/B conversation by TS name as the movements.
 * Each cheque is kept as it is recorded.
 */
package coop.bancocredicoop.esb.stub;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

	private static void guardar(Map<String, List<Map<String, Object>>> cheques, String cuenta, Map<String, Object> cheque) {
		HostChannel.lista(cheques, cuenta).add(cheque);
	}

	/** RESU 04 (rejected) or 06 (paid). */
	String responder(Map<String, String> pedido) {
		boolean rechazos = "04".equals(pedido.get("CODPED"));
		return lista(pedido, rechazos ? rechazados : pagados, rechazos ? "ChequesPropiosRechazados" : "ChequesxCamara",
				rechazos ? "FEC-RECHAZO-1" : "FECHA-DEBITO");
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

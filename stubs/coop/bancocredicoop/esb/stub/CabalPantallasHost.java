/*
 * Stand-in for the card system's 3270 screens (the mainframe behind Navegation, configuration
 * "BancaCabalConfigService"): keeps in memory, loaded at start from CabalPantallasHost.txt beside
 * it, the credit card accounts of each document (card, holder, state, limit, balance), their
 * movements and pending authorizations, and the debit cards of each document with their limit
 * class. It answers the card lists, the debit card class, a card's balance, an account's holder
 * data, whether a document holds an account's card, the account's movements screens (P1
 * movements, P2 authorizations, P3 plans, P4 holder and state, P5 cards; amounts in cents,
 * dates ddMMyy), its automatic debits between two dates (dd/MM/yyyy, either may be blank), its
 * consumption by month and a document's position in a product. Screens it does not hold answer
 * with an error message.
 */
package coop.bancocredicoop.esb.stub;

import coop.bancocredicoop.stub.Registros;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CabalPantallasHost extends HostChannel {

	private static class Cuenta {
		String cuenta, documento, tarjeta, titular, estado;
		BigDecimal limite, saldo;
		final List<Object[]> movimientos = new ArrayList<Object[]>();
		final List<Object[]> autorizaciones = new ArrayList<Object[]>();
		final List<Object[]> debitosAutomaticos = new ArrayList<Object[]>();
	}

	private final Map<String, Cuenta> cuentas = new LinkedHashMap<String, Cuenta>();
	private final Map<String, List<String>> tarjetasDebito = new HashMap<String, List<String>>();
	private final Map<String, String> clasesLimite = new HashMap<String, String>();

	public CabalPantallasHost() {
		for (String[] r : Registros.de(CabalPantallasHost.class)) {
			if ("credito".equals(r[0])) {
				Cuenta c = new Cuenta();
				c.documento = documento(r[1], r[2]);
				c.cuenta = r[3];
				c.tarjeta = r[4];
				c.titular = r[5];
				c.estado = r[6];
				c.limite = Registros.importe(r[7]);
				c.saldo = Registros.importe(r[8]);
				cuentas.put(c.cuenta, c);
			} else if ("debito".equals(r[0])) {
				lista(tarjetasDebito, documento(r[1], r[2])).add(r[3]);
				clasesLimite.put(r[3], r[4]);
			} else if ("automatico".equals(r[0])) {
				// automatic debit: account, date, merchant number, merchant, amount
				cuentas.get(r[1]).debitosAutomaticos.add(new Object[] { Registros.fecha(r[2]), r[3], r[4], Registros.importe(r[5]) });
			} else {
				// movimiento or autorizacion: account, date, merchant, amount
				Cuenta c = cuentas.get(r[1]);
				Object[] m = new Object[] { Registros.fecha(r[2]), r[3], Registros.importe(r[4]) };
				("movimiento".equals(r[0]) ? c.movimientos : c.autorizaciones).add(m);
			}
		}
	}

	private static String documento(Object tipo, Object numero) {
		return Long.parseLong(String.valueOf(tipo).trim()) + "/" + Long.parseLong(String.valueOf(numero).trim());
	}

	@Override
	protected synchronized String responder(Object request) {
		Object[] pedido = (Object[]) request;
		String transaccion = (String) pedido[0];
		if ("tieneTarjetaCabal".equals(transaccion)) {
			return ok(tarjetasCredito(documento(pedido[1], pedido[2])).isEmpty() ? "N" : "S");
		}
		if ("getTarjetasCabal".equals(transaccion)) {
			return ok(tarjetasCredito(documento(pedido[1], pedido[2])));
		}
		if ("obtenerTarjetasDebito".equals(transaccion)) {
			List<String> tarjetas = tarjetasDebito.get(documento(pedido[1], pedido[2]));
			return ok(tarjetas == null ? new ArrayList<String>() : new ArrayList<String>(tarjetas));
		}
		if ("obtenerClaseLimiteTarjetaDebito".equals(transaccion)) {
			String clase = clasesLimite.get(pedido[1]);
			return clase == null ? error("Tarjeta de debito inexistente: " + pedido[1]) : ok(clase);
		}
		if ("getSaldoTarjetaCabalMultiple".equals(transaccion)) {
			Cuenta c = null;
			for (Cuenta cuenta : cuentas.values()) {
				c = cuenta.tarjeta.equals(pedido[1]) ? cuenta : c;
			}
			if (c == null) {
				return error("Tarjeta inexistente: " + pedido[1]);
			}
			Map<String, String> datos = new HashMap<String, String>();
			datos.put("tarjeta", c.tarjeta);
			datos.put("saldo", c.saldo.toPlainString());
			return ok(datos);
		}
		if ("getResumen".equals(transaccion)) {
			return resumen(pedido);
		}
		Cuenta c = cuentas.get(pedido[1]);
		if (c == null && ("getCardMovements".equals(transaccion) || "getDatosAdherente".equals(transaccion)
				|| "isTitularPlastico".equals(transaccion) || "getEstadisticasDetail".equals(transaccion)
				|| "getDebitosAutomaticos".equals(transaccion))) {
			return error("Cuenta inexistente: " + pedido[1]);
		}
		if ("getDatosAdherente".equals(transaccion)) {
			Map<String, String> datos = new LinkedHashMap<String, String>();
			datos.put("cuenta", c.cuenta);
			datos.put("titular", c.titular);
			datos.put("tipoDocumento", c.documento.split("/")[0]);
			datos.put("nroDocumento", c.documento.split("/")[1]);
			datos.put("estado", c.estado);
			datos.put("limiteCompra", c.limite.toPlainString());
			datos.put("saldo", c.saldo.toPlainString());
			return ok(datos);
		}
		if ("isTitularPlastico".equals(transaccion)) {
			return ok(Boolean.valueOf(c.documento.equals(documento(pedido[2], pedido[3]))));
		}
		if ("getCardMovements".equals(transaccion)) {
			return ok(movimientos(c));
		}
		if ("getDebitosAutomaticos".equals(transaccion)) {
			return debitosAutomaticos(c, (String) pedido[2], (String) pedido[3]);
		}
		if ("getEstadisticasDetail".equals(transaccion)) {
			TreeMap<String, BigDecimal> meses = new TreeMap<String, BigDecimal>();
			for (Object[] m : c.movimientos) {
				String mes = new SimpleDateFormat("MM/yyyy").format((Date) m[0]);
				BigDecimal total = meses.get(mes);
				meses.put(mes, total == null ? (BigDecimal) m[2] : total.add((BigDecimal) m[2]));
			}
			Map<String, String> datos = new LinkedHashMap<String, String>();
			datos.put("cuenta", c.cuenta);
			datos.put("titular", c.titular);
			int i = 0;
			for (Map.Entry<String, BigDecimal> mes : meses.entrySet()) {
				i++;
				datos.put("MES." + i, mes.getKey());
				datos.put("IMPORTE." + i, mes.getValue().toPlainString());
			}
			datos.put("OCCURS", String.valueOf(i));
			return ok(datos);
		}
		return error("Pantalla no disponible: " + transaccion);
	}

	private List<String> tarjetasCredito(String documento) {
		List<String> tarjetas = new ArrayList<String>();
		for (Cuenta c : cuentas.values()) {
			if (c.documento.equals(documento)) {
				tarjetas.add(c.tarjeta);
			}
		}
		return tarjetas;
	}

	/** The screens of an account's movements, each row numbered from 1, OCCURS one past the last. */
	private static Map<String, String> movimientos(Cuenta c) {
		SimpleDateFormat host = new SimpleDateFormat("ddMMyy");
		Map<String, String> vuelta = new HashMap<String, String>();
		int i = 0;
		for (Object[] m : c.movimientos) {
			i++;
			vuelta.put("P1.FECHA." + i, host.format((Date) m[0]));
			vuelta.put("P1.COMERCIO." + i, (String) m[1]);
			vuelta.put("P1.IMPORTE." + i, centavos((BigDecimal) m[2]));
			vuelta.put("P1.DESCRIPCION." + i, c.tarjeta);
		}
		vuelta.put("P1.OCCURS", String.valueOf(i + 1));
		i = 0;
		for (Object[] a : c.autorizaciones) {
			i++;
			vuelta.put("P2.CANTCUOTAS." + i, "N");
			vuelta.put("P2.FECHA." + i, host.format((Date) a[0]));
			vuelta.put("P2.COMERCIO." + i, (String) a[1]);
			vuelta.put("P2.COMERCIOCONT." + i, "");
			vuelta.put("P2.IMPORTE." + i, centavos((BigDecimal) a[2]));
			vuelta.put("P2.TARJETA." + i, c.tarjeta);
			vuelta.put("P2.NUMERO." + i, String.valueOf(i));
			vuelta.put("P2.CUPON." + i, String.valueOf(i));
		}
		vuelta.put("P2.OCCURS", String.valueOf(i + 1));
		vuelta.put("P3.OCCURS", "1");
		vuelta.put("P4.TITULAR", c.titular);
		vuelta.put("P4.ESTADO", c.estado);
		vuelta.put("P5.TARJETA.1", c.tarjeta);
		vuelta.put("P5.NOMBRE.1", c.titular);
		vuelta.put("P5.OCCURS", "2");
		return vuelta;
	}

	/** The account's automatic debits from desde to hasta (dd/MM/yyyy; blank: no bound), each with its date, merchant and amount. */
	private String debitosAutomaticos(Cuenta c, String desde, String hasta) {
		SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
		formato.setLenient(false);
		List<Map<String, Object>> debitos = new ArrayList<Map<String, Object>>();
		try {
			Date inicio = desde == null || desde.trim().length() == 0 ? null : formato.parse(desde.trim());
			Date fin = hasta == null || hasta.trim().length() == 0 ? null : formato.parse(hasta.trim());
			for (Object[] d : c.debitosAutomaticos) {
				if ((inicio == null || !((Date) d[0]).before(inicio)) && (fin == null || !((Date) d[0]).after(fin))) {
					Map<String, Object> debito = new LinkedHashMap<String, Object>();
					debito.put("fecha", formato.format((Date) d[0]));
					debito.put("nroComercio", d[1]);
					debito.put("comercio", d[2]);
					debito.put("importe", Double.valueOf(((BigDecimal) d[3]).doubleValue()));
					debito.put("tarjeta", c.tarjeta);
					debitos.add(debito);
				}
			}
		} catch (ParseException e) {
			return error("Fecha invalida: " + e.getMessage());
		}
		return ok(debitos);
	}

	private static String centavos(BigDecimal importe) {
		return importe.movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * A document's position in a product: its accounts (from the given position on, when the
	 * previous screen named one), with card, state, limit and balance.
	 */
	private String resumen(Object[] pedido) {
		String documento = documento(pedido[6], pedido[7]);
		String desde = pedido[2] == null ? "" : String.valueOf(pedido[2]).trim();
		Map<String, String> datos = new LinkedHashMap<String, String>();
		datos.put("producto", String.valueOf(pedido[4]));
		datos.put("tipoDocumento", String.valueOf(pedido[6]));
		datos.put("nroDocumento", String.valueOf(pedido[7]));
		int i = 0;
		for (Cuenta c : cuentas.values()) {
			if (c.documento.equals(documento) && c.cuenta.compareTo(desde) >= 0) {
				i++;
				datos.put("CUENTA." + i, c.cuenta);
				datos.put("TARJETA." + i, c.tarjeta);
				datos.put("TITULAR." + i, c.titular);
				datos.put("ESTADO." + i, c.estado);
				datos.put("LIMITE." + i, c.limite.toPlainString());
				datos.put("SALDO." + i, c.saldo.toPlainString());
			}
		}
		if (i == 0) {
			return error("Sin productos para el documento " + pedido[6] + " " + pedido[7]);
		}
		datos.put("OCCURS", String.valueOf(i));
		return ok(datos);
	}
}

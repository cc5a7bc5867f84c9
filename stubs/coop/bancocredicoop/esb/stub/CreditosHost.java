/*
 * Stand-in for the loans system on the mainframe (sender registered as
 * coop.bancocredicoop.service.creditos.CreditoMessageSender): keeps in memory each loan operation
 * (identified as the program sends it: assignment centre padded to 4, operation number to 8
 * digits) with the account types it may be paid from and its instalments (due date and amounts
 * by concept: CAP capital, INT interest, VPA total to pay, and any other). The instalment query
 * answers the asked instalment, or the first unpaid one; a paid instalment answers the
 * "PAGO-X-BIP" message and an unknown operation "APPC ERROR". A payment of an unpaid instalment
 * whose amount (in cents) equals its VPA marks it paid. The loans, with their instalments paid and
 * due, are loaded at start from CreditosHost.txt beside it.
 */
package coop.bancocredicoop.esb.stub;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.service.transaccion.persona.parser.spec.ServicioConsultaCreditoMessageSpec;
import coop.bancocredicoop.service.transaccion.persona.parser.spec.ServicioPagoCreditoMessageSpec;
import coop.bancocredicoop.service.transaccion.persona.specBuilder.Concepto;
import coop.bancocredicoop.service.transaccion.persona.specBuilder.ValorConcepto;
import coop.bancocredicoop.service.transaccion.persona.specParser.ServicioConsultaPagoCreditoTextBeanImpl;
import coop.bancocredicoop.service.transaccion.persona.specParser.TipoCuentaPermitido;
import coop.bancocredicoop.stub.Registros;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CreditosHost extends HostChannel {

	private static class Cuota {
		String vencimiento;
		Map<Concepto, ValorConcepto> conceptos = new LinkedHashMap<Concepto, ValorConcepto>();
		String pago;
	}

	private static class Credito {
		List<String> tiposCuenta = new ArrayList<String>();
		TreeMap<Long, Cuota> cuotas = new TreeMap<Long, Cuota>();
	}

	private final Map<String, Credito> creditos = new HashMap<String, Credito>();

	/**
	 * Each loan of the file: its instalments, monthly from the day it was granted, the first ones
	 * paid; each with its capital (CAP), interest (INT) and total to pay (VPA).
	 */
	public CreditosHost() {
		for (String[] r : Registros.de(CreditosHost.class)) {
			Credito c = new Credito();
			for (String t : r[2].split(";")) {
				c.tiposCuenta.add(t);
			}
			int cuotas = Integer.parseInt(r[3]);
			int pagadas = Integer.parseInt(r[4]);
			BigDecimal capital = Registros.importe(r[5]);
			BigDecimal interes = Registros.importe(r[6]);
			for (long nro = 1; nro <= cuotas; nro++) {
				Calendar vencimiento = Calendar.getInstance();
				vencimiento.setTime(Registros.fecha(r[7]));
				vencimiento.add(Calendar.MONTH, (int) nro);
				Cuota cuota = new Cuota();
				cuota.vencimiento = new SimpleDateFormat("yyyyMMdd").format(vencimiento.getTime());
				cuota.conceptos.put(new Concepto("CAP"), poner(new ValorConcepto(), "valor", new Numeric(capital)));
				cuota.conceptos.put(new Concepto("INT"), poner(new ValorConcepto(), "valor", new Numeric(interes)));
				cuota.conceptos.put(new Concepto("VPA"), poner(new ValorConcepto(), "valor", new Numeric(capital.add(interes))));
				cuota.pago = nro <= pagadas ? "BIP" + nro : null;
				c.cuotas.put(nro, cuota);
			}
			creditos.put(r[1], c);
		}
	}

	/** The ticket an instalment was paid with, or null while unpaid. */
	public synchronized String pago(String idOperacion, long nroCuota) {
		return creditos.get(idOperacion).cuotas.get(nroCuota).pago;
	}

	private static String respuesta(String error) {
		ServicioConsultaPagoCreditoTextBeanImpl bean = new ServicioConsultaPagoCreditoTextBeanImpl();
		poner(bean, "error", true);
		poner(bean, "mensajeRespuesta", error);
		return ok(bean);
	}

	@Override
	protected synchronized String responder(Object request) {
		if (!(request instanceof ServicioConsultaCreditoMessageSpec) && !(request instanceof ServicioPagoCreditoMessageSpec)) {
			return error("Servicio no reconocido por el sistema de creditos");
		}
		String id = (String) campo(request, "idOperacion");
		Credito credito = creditos.get(id);
		if (credito == null) {
			return respuesta("APPC ERROR: operacion inexistente " + id);
		}
		long nro = numero(request, "nroVencimiento");
		if (nro == 0) {
			for (Map.Entry<Long, Cuota> e : credito.cuotas.entrySet()) {
				if (e.getValue().pago == null) {
					nro = e.getKey();
					break;
				}
			}
		}
		Cuota cuota = credito.cuotas.get(nro);
		if (cuota == null) {
			return respuesta("APPC ERROR: vencimiento inexistente " + nro);
		}
		if (cuota.pago != null) {
			return respuesta("CUOTA " + nro + " PAGO-X-BIP " + cuota.pago);
		}
		if (request instanceof ServicioPagoCreditoMessageSpec) {
			BigDecimal total = cuota.conceptos.get(new Concepto("VPA")).getValor().asBigDecimal();
			BigDecimal pagado = new BigDecimal(numero(request, "valorAPagarEnMonedaCuenta")).movePointLeft(2);
			if (total.compareTo(pagado) != 0) {
				return respuesta("APPC ERROR: el importe " + pagado + " no es el de la cuota " + total);
			}
			if (!credito.tiposCuenta.contains(campo(request, "tipoCuenta"))) {
				return respuesta("APPC ERROR: tipo de cuenta no permitido " + campo(request, "tipoCuenta"));
			}
			cuota.pago = (String) campo(request, "identificadorTicketTransaccionBI");
			if (cuota.pago == null) {
				cuota.pago = "";
			}
		}
		List<TipoCuentaPermitido> tipos = new ArrayList<TipoCuentaPermitido>();
		for (String t : credito.tiposCuenta) {
			tipos.add(poner(new TipoCuentaPermitido(), "tipo", t));
		}
		ServicioConsultaPagoCreditoTextBeanImpl bean = new ServicioConsultaPagoCreditoTextBeanImpl();
		poner(bean, "tipoCtaPermitidos", tipos);
		poner(bean, "conceptos", new LinkedHashMap<Concepto, ValorConcepto>(cuota.conceptos));
		poner(bean, "fechaVencimiento", cuota.vencimiento);
		poner(bean, "nroVencimiento", String.valueOf(nro));
		return ok(bean);
	}
}

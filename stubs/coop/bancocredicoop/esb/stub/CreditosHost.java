/*
 * Stand-in for the loans system on the mainframe (sender registered as
 * coop.bancocredicoop.service.creditos.CreditoMessageSender): each loan operation (identified as the
 * program sends it: assignment centre padded to 4, operation number to 8 digits) with the account
 * types it may be paid from, loaded at start from CreditosHost.txt beside it; its instalments (due
 * date and amounts by concept: CAP capital, INT interest, VPA total to pay) are the mainframe's
 * (MainframeHost, its loan records), the same loans seen from the loans system. The instalment query
 * answers the asked instalment, or the first unpaid one; a paid instalment answers the "PAGO-X-BIP"
 * message and an unknown operation "APPC ERROR". A payment of an unpaid instalment whose amount (in
 * cents) equals its VPA marks it paid at the mainframe, so ARCO lists it paid and no longer pending.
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CreditosHost extends HostChannel {

	/** Account types each loan may be paid from, by operation. */
	private final Map<String, List<String>> tiposCuenta = new HashMap<String, List<String>>();

	/** The loans' instalments. */
	private MainframeHost mainframe;

	public CreditosHost() {
		for (String[] r : Registros.de(CreditosHost.class)) {
			tiposCuenta.put(r[1], Arrays.asList(r[2].split(";")));
		}
	}

	public void setMainframe(MainframeHost mainframe) {
		this.mainframe = mainframe;
	}

	/** The loan's instalments at the mainframe, by number; null for an operation the loans system doesn't hold. */
	private TreeMap<Integer, Map<String, Object>> cuotas(String idOperacion) {
		if (!tiposCuenta.containsKey(idOperacion)) {
			return null;
		}
		String[] operacion = idOperacion.split(" +");
		return mainframe.cuotasPrestamo(operacion[0], operacion[1]);
	}

	/** The ticket an instalment was paid with, or null while unpaid. */
	public synchronized String pago(String idOperacion, long nroCuota) {
		return (String) cuotas(idOperacion).get((int) nroCuota).get("TICKET");
	}

	private static String respuesta(String error) {
		ServicioConsultaPagoCreditoTextBeanImpl bean = new ServicioConsultaPagoCreditoTextBeanImpl();
		poner(bean, "error", true);
		poner(bean, "mensajeRespuesta", error);
		return ok(bean);
	}

	/** An amount the mainframe keeps in hundredths. */
	private static BigDecimal importe(Object centavos) {
		return BigDecimal.valueOf(Long.parseLong((String) centavos), 2);
	}

	@Override
	protected synchronized String responder(Object request) {
		if (!(request instanceof ServicioConsultaCreditoMessageSpec) && !(request instanceof ServicioPagoCreditoMessageSpec)) {
			return error("Servicio no reconocido por el sistema de creditos");
		}
		String id = (String) campo(request, "idOperacion");
		TreeMap<Integer, Map<String, Object>> cuotas = cuotas(id);
		if (cuotas == null) {
			return respuesta("APPC ERROR: operacion inexistente " + id);
		}
		int nro = (int) numero(request, "nroVencimiento");
		if (nro == 0) {
			for (Map.Entry<Integer, Map<String, Object>> e : cuotas.entrySet()) {
				if (e.getValue().get("TICKET") == null) {
					nro = e.getKey();
					break;
				}
			}
		}
		Map<String, Object> cuota = cuotas.get(nro);
		if (cuota == null) {
			return respuesta("APPC ERROR: vencimiento inexistente " + nro);
		}
		if (cuota.get("TICKET") != null) {
			return respuesta("CUOTA " + nro + " PAGO-X-BIP " + cuota.get("TICKET"));
		}
		Map<Concepto, ValorConcepto> conceptos = new LinkedHashMap<Concepto, ValorConcepto>();
		conceptos.put(new Concepto("CAP"), poner(new ValorConcepto(), "valor", new Numeric(importe(cuota.get("AMORTIZACION")))));
		conceptos.put(new Concepto("INT"), poner(new ValorConcepto(), "valor", new Numeric(importe(cuota.get("INTERESES")))));
		conceptos.put(new Concepto("VPA"), poner(new ValorConcepto(), "valor", new Numeric(importe(cuota.get("TOTAL-CUOTA")))));
		List<String> tiposCuenta = this.tiposCuenta.get(id);
		if (request instanceof ServicioPagoCreditoMessageSpec) {
			BigDecimal total = importe(cuota.get("TOTAL-CUOTA"));
			BigDecimal pagado = new BigDecimal(numero(request, "valorAPagarEnMonedaCuenta")).movePointLeft(2);
			if (total.compareTo(pagado) != 0) {
				return respuesta("APPC ERROR: el importe " + pagado + " no es el de la cuota " + total);
			}
			String tipoCuenta = (String) campo(request, "tipoCuenta");
			if (!tiposCuenta.contains(tipoCuenta)) {
				return respuesta("APPC ERROR: tipo de cuenta no permitido " + tipoCuenta);
			}
			String ticket = (String) campo(request, "identificadorTicketTransaccionBI");
			String cuenta = ((String) campo(request, "nroCuenta")).trim();
			String[] operacion = id.split(" +");
			// the account as the mainframe's loan records write it: type 21 a current account, 22 a savings one; bank, branch, number
			mainframe.pagarCuotaPrestamo(operacion[0], operacion[1], nro, ticket == null ? "" : ticket, "AMCC".equals(tipoCuenta) ? "21" : "22",
					"191" + cuenta.substring(Math.max(0, cuenta.length() - 10)));
		}
		List<TipoCuentaPermitido> tipos = new ArrayList<TipoCuentaPermitido>();
		for (String t : tiposCuenta) {
			tipos.add(poner(new TipoCuentaPermitido(), "tipo", t));
		}
		ServicioConsultaPagoCreditoTextBeanImpl bean = new ServicioConsultaPagoCreditoTextBeanImpl();
		poner(bean, "tipoCtaPermitidos", tipos);
		poner(bean, "conceptos", conceptos);
		poner(bean, "fechaVencimiento", cuota.get("FEC-VTO"));
		poner(bean, "nroVencimiento", String.valueOf(nro));
		return ok(bean);
	}
}

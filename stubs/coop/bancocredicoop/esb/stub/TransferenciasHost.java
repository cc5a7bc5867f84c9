/*
 * Stand-in for the core banking transfers behind the ESB (connector
 * "transferenciasMultiplesSenderConnector"): keeps in memory the balance of each account (as the
 * requests name it) and the transfers made, by the request's sequence number. A multiple transfer
 * debits the total from the debit account when it covers it and credits each credit account
 * (message code "OK" each, "CTA01" for an unknown one, whose amount goes back); a transfer to
 * another bank debits the account and records the CBU, and one it refuses gets an error reply
 * "CRECER code reason"; a cancellation gives back a transfer to another bank by its original
 * sequence number. Status "Success" with message "OK", else "Failure" with the reason's code.
 */
package coop.bancocredicoop.esb.stub;

import coop.bancocredicoop.common.domain.money.MoneyUnit;
import coop.bancocredicoop.esb.integration.crecerxxi.domain.MessageResponse;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.AnulacionTransferenciasOtrosRequest;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.Status;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.TransfMultiplesType;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.TransferenciaMultipleMCuentaCreditoReq;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.TransferenciasMultiplesRequest;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.TransferenciasMultiplesResponse;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.TransferenciasOtrosRequest;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.TransferenciasOtrosResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferenciasHost extends HostChannel {

	private final Map<String, BigDecimal> saldos = new HashMap<String, BigDecimal>();
	/** Transfers to other banks by sequence number: debit account, CBU, amount, state. */
	private final Map<Long, Object[]> otrosBancos = new HashMap<Long, Object[]>();

	public synchronized void altaCuenta(String cuenta, BigDecimal saldo) {
		saldos.put(cuenta, saldo);
	}

	public synchronized BigDecimal saldo(String cuenta) {
		return saldos.get(cuenta);
	}

	/** CBU credited by the transfer to another bank with that sequence number, if made. */
	public synchronized String cbu(long nroSecuencia) {
		Object[] t = otrosBancos.get(nroSecuencia);
		return t == null ? null : (String) t[1];
	}

	private static Status status(String mensaje) {
		Status s = new Status();
		poner(s, "successIndicator", "OK".equals(mensaje) ? "Success" : "Failure");
		MessageResponse m = new MessageResponse();
		m.setMessage(mensaje);
		return poner(s, "messages", m);
	}

	private String debitar(String cuenta, BigDecimal importe) {
		BigDecimal saldo = saldos.get(cuenta);
		if (saldo == null) {
			return "CTA01 CUENTA DEBITO INEXISTENTE";
		}
		if (saldo.compareTo(importe) < 0) {
			return "SAL01 SALDO INSUFICIENTE";
		}
		saldos.put(cuenta, saldo.subtract(importe));
		return "OK";
	}

	@Override
	protected synchronized String responder(Object request) {
		if (request instanceof TransferenciasMultiplesRequest) {
			Object pedido = campo(request, "webServiceReq");
			String cuentaDb = (String) campo(pedido, "cuentaDb");
			BigDecimal total = ((MoneyUnit) campo(pedido, "importeTotal")).getValue();
			String mensaje = debitar(cuentaDb, total);
			List<TransferenciaMultipleMCuentaCreditoReq> creditos = new ArrayList<TransferenciaMultipleMCuentaCreditoReq>();
			if ("OK".equals(mensaje)) {
				for (Object c : (List<?>) campo(pedido, "gCuentaCredito")) {
					String cuenta = (String) campo(c, "cuentaCredito");
					BigDecimal importe = ((MoneyUnit) campo(c, "importe")).getValue();
					String codigo = saldos.containsKey(cuenta) ? "OK" : "CTA01";
					saldos.put("OK".equals(codigo) ? cuenta : cuentaDb,
							saldos.get("OK".equals(codigo) ? cuenta : cuentaDb).add(importe));
					TransferenciaMultipleMCuentaCreditoReq r = new TransferenciaMultipleMCuentaCreditoReq();
					poner(r, "cuentaCredito", cuenta);
					poner(r, "importe", new MoneyUnit(importe));
					poner(r, "messageCode", codigo);
					creditos.add(r);
				}
			}
			TransferenciasMultiplesResponse r = new TransferenciasMultiplesResponse();
			poner(r, "status", status(mensaje));
			return ok(poner(r, "transfMultiplesType", poner(new TransfMultiplesType(), "gCuentaCredito", creditos)));
		}
		if (request instanceof TransferenciasOtrosRequest) {
			String cuentaDb = (String) campo(request, "cuentaDb");
			BigDecimal importe = ((MoneyUnit) campo(request, "importe")).getValue();
			String mensaje = debitar(cuentaDb, importe);
			if (!"OK".equals(mensaje)) {
				return error("CRECER " + mensaje);
			}
			otrosBancos.put(numero(request, "nroSecuencia"),
					new Object[] { cuentaDb, campo(request, "cbuCredito"), importe, "EJECUTADA" });
			return ok(poner(new TransferenciasOtrosResponse(), "status", status(mensaje)));
		}
		if (request instanceof AnulacionTransferenciasOtrosRequest) {
			Object[] t = otrosBancos.get(numero(request, "nroSecuenciaOriginal"));
			String mensaje = t == null ? "TRF01 TRANSFERENCIA INEXISTENTE" : !"EJECUTADA".equals(t[3]) ? "TRF02 TRANSFERENCIA ANULADA" : "OK";
			if ("OK".equals(mensaje)) {
				t[3] = "ANULADA";
				saldos.put((String) t[0], saldos.get(t[0]).add((BigDecimal) t[2]));
			}
			return ok(poner(new TransferenciasOtrosResponse(), "status", status(mensaje)));
		}
		return error("Mensaje no reconocido por el servicio de transferencias");
	}
}

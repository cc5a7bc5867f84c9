/*
 * Stand-in for the core banking transfers behind the ESB (connector
 * "transferenciasMultiplesSenderConnector"): debits and credits the accounts of the core banking
 * accounts' stand-in that it is given (CuentasCrecerHost, which loads them at start from its data
 * file), each as a movement that their next query sees, and keeps in memory the transfers made to
 * other banks, by the request's sequence number. A multiple transfer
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferenciasHost extends HostChannel {

	/** Operative codes of the movements that transfers make. */
	private static final String DEBITO = "30", CREDITO = "31", DEVOLUCION = "32";

	/** The core banking accounts, by the account as the requests name it (type, branch, number). */
	private CuentasCrecerHost cuentas;
	/** Transfers to other banks by sequence number: debit account, CBU, amount, state. */
	private final Map<Long, Object[]> otrosBancos = new HashMap<Long, Object[]>();

	public void setCuentas(CuentasCrecerHost cuentas) {
		this.cuentas = cuentas;
	}

	public synchronized BigDecimal saldo(String cuenta) {
		return cuentas.saldo(cuenta);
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

	private String debitar(String cuenta, BigDecimal importe, String descripcion) {
		BigDecimal saldo = cuentas.saldo(cuenta);
		if (saldo == null) {
			return "CTA01 CUENTA DEBITO INEXISTENTE";
		}
		if (saldo.compareTo(importe) < 0) {
			return "SAL01 SALDO INSUFICIENTE";
		}
		cuentas.movimiento(cuenta, new Date(), importe.negate(), descripcion, DEBITO);
		return "OK";
	}

	@Override
	protected synchronized String responder(Object request) {
		if (request instanceof TransferenciasMultiplesRequest) {
			Object pedido = campo(request, "webServiceReq");
			String cuentaDb = (String) campo(pedido, "cuentaDb");
			BigDecimal total = ((MoneyUnit) campo(pedido, "importeTotal")).getValue();
			String mensaje = debitar(cuentaDb, total, "TRANSFERENCIA MULTIPLE");
			List<TransferenciaMultipleMCuentaCreditoReq> creditos = new ArrayList<TransferenciaMultipleMCuentaCreditoReq>();
			if ("OK".equals(mensaje)) {
				for (Object c : (List<?>) campo(pedido, "gCuentaCredito")) {
					String cuenta = (String) campo(c, "cuentaCredito");
					BigDecimal importe = ((MoneyUnit) campo(c, "importe")).getValue();
					String codigo = cuentas.saldo(cuenta) != null ? "OK" : "CTA01";
					if ("OK".equals(codigo)) {
						cuentas.movimiento(cuenta, new Date(), importe, "TRANSFERENCIA RECIBIDA", CREDITO);
					} else {
						cuentas.movimiento(cuentaDb, new Date(), importe, "DEVOLUCION TRANSFERENCIA", DEVOLUCION);
					}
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
			String mensaje = debitar(cuentaDb, importe, "TRANSFERENCIA A OTRO BANCO");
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
				cuentas.movimiento((String) t[0], new Date(), (BigDecimal) t[2], "ANULACION TRANSFERENCIA", DEVOLUCION);
			}
			return ok(poner(new TransferenciasOtrosResponse(), "status", status(mensaje)));
		}
		return error("Mensaje no reconocido por el servicio de transferencias");
	}
}

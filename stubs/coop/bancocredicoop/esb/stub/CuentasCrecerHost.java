/*
 * Stand-in for the core banking (Crecer) accounts behind the ESB: the account queries (senders
 * "movimientosMessageSender", "chequesPorCamaraMessageSender", "chequesRechazadosMessageSender",
 * JSON requests) and the accounts that its transfers (TransferenciasHost) debit and credit. Loads
 * at start, from CuentasCrecerHost.txt beside it, the accounts with their movements, their cheques
 * credited through clearing and their rejected cheques; keeps in memory each account's movements
 * (with the running balance), adding those of the transfers made, and answers those within the
 * requested dates, the latest first up to the requested count. An unknown account answers the
 * status message "CTA01 CUENTA INEXISTENTE".
 */
package coop.bancocredicoop.esb.stub;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.money.MoneyUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.crecerxxi.cheque.ChequeIngresadoPorCamaraResponse;
import coop.bancocredicoop.esb.integration.crecerxxi.cheque.ChequeRechazadoResponse;
import coop.bancocredicoop.esb.integration.crecerxxi.cheque.ConsCheqPropCamRequest;
import coop.bancocredicoop.esb.integration.crecerxxi.cheque.ConsCheqPropCamResponse;
import coop.bancocredicoop.esb.integration.crecerxxi.cheque.ConsultaChequesPropiosRechazadosRequest;
import coop.bancocredicoop.esb.integration.crecerxxi.cheque.ConsultaChequesPropiosRechazadosResponse;
import coop.bancocredicoop.esb.integration.crecerxxi.cuenta.BcclEASConsMovCtasType;
import coop.bancocredicoop.esb.integration.crecerxxi.cuenta.ConsultaMovimientosCuentaRequest;
import coop.bancocredicoop.esb.integration.crecerxxi.cuenta.ConsultaMovimientosCuentaResponse;
import coop.bancocredicoop.esb.integration.crecerxxi.cuenta.MBCCLEASConsMovCtasDetailType;
import coop.bancocredicoop.esb.integration.crecerxxi.domain.MessageResponse;
import coop.bancocredicoop.stub.Registros;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CuentasCrecerHost extends HostChannel {

	private static class Cuenta {
		BigDecimal saldo = BigDecimal.ZERO;
		List<MBCCLEASConsMovCtasDetailType> movimientos = new ArrayList<MBCCLEASConsMovCtasDetailType>();
		List<ChequeIngresadoPorCamaraResponse> camara = new ArrayList<ChequeIngresadoPorCamaraResponse>();
		List<ChequeRechazadoResponse> rechazados = new ArrayList<ChequeRechazadoResponse>();
	}

	/** By the account as the movement query names it: type, branch (3) and number (7). */
	private final Map<String, Cuenta> cuentas = new HashMap<String, Cuenta>();
	/** The same accounts as the cheque queries name them: type, branch and number, unpadded. */
	private final Map<String, Cuenta> porNumero = new HashMap<String, Cuenta>();
	private long comprobante = 1;

	public CuentasCrecerHost() {
		for (String[] r : Registros.de(CuentasCrecerHost.class, "CuentasCrecerHost.txt")) {
			if ("cuenta".equals(r[0])) {
				altaCuenta(r[1], r[2], r[3]);
			} else if ("movimiento".equals(r[0])) {
				movimiento(r[1] + pad(r[2], 3) + pad(r[3], 7), dia(r[4]), new BigDecimal(r[5]), r[6], r[7]);
			} else if ("camara".equals(r[0])) {
				chequePorCamara(r[1], r[2], r[3], dia(r[4]), Double.parseDouble(r[5]), r[6], r[7]);
			} else if ("rechazado".equals(r[0])) {
				chequeRechazado(r[1], r[2], r[3], dia(r[4]), Double.parseDouble(r[5]), Double.parseDouble(r[6]), r[7], r[8], r[9], r[10]);
			}
		}
	}

	/** A date of the data file: "hoy", "hoy-N" or "hoy+N" days. */
	private static Date dia(String valor) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		String dias = valor.substring("hoy".length());
		c.add(Calendar.DAY_OF_MONTH, dias.isEmpty() ? 0 : Integer.parseInt(dias.startsWith("+") ? dias.substring(1) : dias));
		return c.getTime();
	}

	private void altaCuenta(String tipoSistema, String sucursal, String numero) {
		Cuenta c = new Cuenta();
		cuentas.put(tipoSistema + pad(sucursal, 3) + pad(numero, 7), c);
		porNumero.put(new Numeric(tipoSistema + sucursal + numero).asBigDecimal().toPlainString(), c);
	}

	private static String pad(String s, int n) {
		StringBuilder b = new StringBuilder(s);
		while (b.length() < n) {
			b.insert(0, '0');
		}
		return b.toString();
	}

	private Cuenta cuenta(String tipoSistema, String sucursal, String numero) {
		return cuentas.get(tipoSistema + pad(sucursal, 3) + pad(numero, 7));
	}

	/** The balance of the account (type, branch (3) and number (7)), null when unknown. */
	synchronized BigDecimal saldo(String cuenta) {
		Cuenta c = cuentas.get(cuenta);
		return c == null ? null : c.saldo;
	}

	/**
	 * A movement of the account (type, branch (3) and number (7)): a positive amount is a credit
	 * (CR), a negative one a debit (DB).
	 */
	synchronized void movimiento(String cuenta, Date fecha, BigDecimal importe, String descripcion, String codOperativo) {
		Cuenta c = cuentas.get(cuenta);
		c.saldo = c.saldo.add(importe);
		MBCCLEASConsMovCtasDetailType m = new MBCCLEASConsMovCtasDetailType();
		poner(m, "monto", new MoneyUnit(importe.abs()));
		poner(m, "saldo", new MoneyUnit(c.saldo));
		poner(m, "indDBCR", importe.signum() < 0 ? "DB" : "CR");
		poner(m, "fechaMov", new DateUnit(fecha));
		poner(m, "descMov", descripcion);
		poner(m, "nroComprobante", new Numeric(comprobante++));
		poner(m, "codOperativo", codOperativo);
		c.movimientos.add(m);
	}

	/** origen: "00" own branch, "66" other branches, "99" other banks. */
	private void chequePorCamara(String tipoSistema, String sucursal, String numero, Date acreditacion,
			double importe, String nroCheque, String origen) {
		ChequeIngresadoPorCamaraResponse ch = new ChequeIngresadoPorCamaraResponse();
		poner(ch, "fechaAcreditacion", new DateUnit(acreditacion));
		poner(ch, "saldo", importe);
		poner(ch, "numeroCheque", nroCheque);
		poner(ch, "origenCheque", origen);
		cuenta(tipoSistema, sucursal, numero).camara.add(ch);
	}

	private void chequeRechazado(String tipoSistema, String sucursal, String numero, Date rechazo,
			double importe, double multa, String nroCheque, String origen, String codigoMotivo, String motivo) {
		ChequeRechazadoResponse ch = new ChequeRechazadoResponse();
		poner(ch, "fechaRechazo", new DateUnit(rechazo));
		poner(ch, "importeCheque", importe);
		poner(ch, "montoCobradoMulta", multa);
		poner(ch, "numeroCheque", nroCheque);
		poner(ch, "origenCheque", origen);
		poner(ch, "codigoMotivoRechazo", codigoMotivo);
		poner(ch, "descripcionMotivoRechazo", motivo);
		cuenta(tipoSistema, sucursal, numero).rechazados.add(ch);
	}

	private static MessageResponse mensaje(String texto) {
		MessageResponse m = new MessageResponse();
		m.setMessage(texto);
		return m;
	}

	/** The items dated within [desde, hasta], latest first, at most cantidad (0: all). */
	private static <T> List<T> periodo(List<T> items, String campoFecha, Object request, long cantidad) {
		Date desde = ((DateUnit) campo(request, "fechaDesde")).getDate();
		Date hasta = ((DateUnit) campo(request, "fechaHasta")).getDate();
		List<T> lista = new ArrayList<T>();
		for (int i = items.size() - 1; i >= 0 && (cantidad <= 0 || lista.size() < cantidad); i--) {
			Date fecha = ((DateUnit) campo(items.get(i), campoFecha)).getDate();
			if (!fecha.before(desde) && fecha.before(new Date(hasta.getTime() + 24L * 60 * 60 * 1000))) {
				lista.add(items.get(i));
			}
		}
		return lista;
	}

	@Override
	protected synchronized String responder(Object request) {
		if (request instanceof ConsultaMovimientosCuentaRequest) {
			Cuenta c = cuentas.get(campo(request, "cuentaDb"));
			ConsultaMovimientosCuentaResponse r = new ConsultaMovimientosCuentaResponse();
			coop.bancocredicoop.esb.integration.crecerxxi.cuenta.Status status = new coop.bancocredicoop.esb.integration.crecerxxi.cuenta.Status();
			poner(status, "messages", mensaje(c == null ? "CTA01 CUENTA INEXISTENTE" : "OK"));
			poner(r, "status", status);
			BcclEASConsMovCtasType tipo = new BcclEASConsMovCtasType();
			poner(tipo, "gBCCLEASConsMovCtasDetailType", c == null ? new ArrayList<Object>()
					: periodo(c.movimientos, "fechaMov", request, numero(request, "cantMovimientos")));
			return json(poner(r, "bcclEASConsMovCtasType", tipo));
		}
		if (request instanceof ConsCheqPropCamRequest || request instanceof ConsultaChequesPropiosRechazadosRequest) {
			boolean camara = request instanceof ConsCheqPropCamRequest;
			Object pedido = camara ? request : campo(request, "webServiceReq");
			Cuenta c = porNumero.get(((Numeric) campo(pedido, "cuenta")).asBigDecimal().toPlainString());
			coop.bancocredicoop.esb.integration.crecerxxi.cheque.Status status = new coop.bancocredicoop.esb.integration.crecerxxi.cheque.Status();
			poner(status, "messages", mensaje(c == null ? "CTA01 CUENTA INEXISTENTE" : "OK"));
			long cantidad = numero(pedido, "cantidadMovimientos");
			if (camara) {
				ConsCheqPropCamResponse r = new ConsCheqPropCamResponse();
				poner(r, "status", status);
				return json(poner(r, "chequesIngresadosPorCamara", c == null ? new ArrayList<Object>()
						: periodo(c.camara, "fechaAcreditacion", pedido, cantidad)));
			}
			ConsultaChequesPropiosRechazadosResponse r = new ConsultaChequesPropiosRechazadosResponse();
			poner(r, "status", status);
			return json(poner(r, "chequesRechazados", c == null ? new ArrayList<Object>()
					: periodo(c.rechazados, "fechaRechazo", pedido, cantidad)));
		}
		return error("Mensaje no reconocido por las consultas de cuentas");
	}
}

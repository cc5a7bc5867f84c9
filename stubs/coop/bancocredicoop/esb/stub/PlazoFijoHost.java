/*
 * Stand-in for the fixed-term deposit system behind the ESB (sender "plazoFijoMessageSender" and
 * connector "plazoFijoSenderConnector"): keeps in memory the circulars (currency, amount and term
 * limits, and the rate table by amount and term) and the deposits made, by holder key. A bracket's
 * amount ("montoMinimo") is read as the program reads it: the ceiling of the amounts it covers.
 * The parameters query answers the circulars of the currency; a deposit (validation, or
 * processing, which keeps it in state A) is checked against its circular and priced with the rate
 * of the lowest bracket reaching its amount, at the longest term not above its days (brackets
 * with no positive rate left aside): interest = amount x rate/100 x days/365; the deposits query
 * answers the holder's deposits in the asked state. The circulars, their brackets and the deposits
 * in force are loaded at start from PlazoFijoHost.txt beside it. A deposit is made from an account of the
 * mainframe's stand-in or (migrated branches) of the Crecer core banking's, which must cover it and is debited
 * when it is processed.
 */
package coop.bancocredicoop.esb.stub;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.money.MoneyUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.plazofijo.xml.AltaPlazoFijoProcessXmlRequest;
import coop.bancocredicoop.esb.integration.plazofijo.xml.AltaPlazoFijoValidateXmlRequest;
import coop.bancocredicoop.esb.integration.plazofijo.xml.AltaPlazoFijoValidateXmlResponse;
import coop.bancocredicoop.esb.integration.plazofijo.xml.ConsultaParamPlazoFijoXmlRequest;
import coop.bancocredicoop.esb.integration.plazofijo.xml.ConsultaParamPlazoFijoXmlResponse;
import coop.bancocredicoop.esb.integration.plazofijo.xml.ConsultaPlazoFijoXmlRequest;
import coop.bancocredicoop.esb.integration.plazofijo.xml.ConsultaPlazoFijoXmlResponse;
import coop.bancocredicoop.esb.integration.plazofijo.xml.domain.CircularPlazoFijo;
import coop.bancocredicoop.esb.integration.plazofijo.xml.domain.ConsultaPlazoFijo;
import coop.bancocredicoop.esb.integration.plazofijo.xml.domain.TramoPlazoFijo;
import coop.bancocredicoop.stub.Registros;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlazoFijoHost extends HostChannel {

	private static final long DIA = 24L * 60 * 60 * 1000;

	private final Map<String, CircularPlazoFijo> circulares = new LinkedHashMap<String, CircularPlazoFijo>();
	private final List<Object[]> plazosFijos = new ArrayList<Object[]>();
	private long proximaOperacion = 1;
	/** The accounts a deposit is made from: the mainframe's, and those of the branches moved to the Crecer core banking. */
	private MainframeHost mainframe;
	private CuentasCrecerHost crecer;

	public void setMainframe(MainframeHost mainframe) {
		this.mainframe = mainframe;
	}

	public void setCrecer(CuentasCrecerHost crecer) {
		this.crecer = crecer;
	}

	public PlazoFijoHost() {
		for (String[] r : Registros.de(PlazoFijoHost.class)) {
			if ("circular".equals(r[0])) {
				altaCircular(r[1], r[2], r[3], Registros.importe(r[4]), Registros.importe(r[5]), Integer.parseInt(r[6]),
						Integer.parseInt(r[7]));
			} else if ("tramo".equals(r[0])) {
				altaTramo(r[1], Integer.parseInt(r[2]), Registros.importe(r[3]), Registros.importe(r[4]));
			} else {
				// plazofijo|holder key|certificate|circular|amount|value date|due date|branch|account credited
				CircularPlazoFijo c = circulares.get(r[3]);
				BigDecimal importe = Registros.importe(r[4]);
				Date valor = Registros.fecha(r[5]);
				Date vencimiento = Registros.fecha(r[6]);
				int dias = (int) Math.round((vencimiento.getTime() - valor.getTime()) / (double) DIA);
				BigDecimal interes = interes(importe, tasa(c, importe, dias), dias);
				long operacion = Long.parseLong(r[2]);
				proximaOperacion = Math.max(proximaOperacion, operacion + 1);
				plazosFijos.add(new Object[] { r[1], plazoFijo(c, operacion, importe, interes, valor, vencimiento, dias,
						new Numeric(r[7]), "ACREDITAR", r[8]) });
			}
		}
	}

	private void altaCircular(String idCircular, String denominacion, String moneda, BigDecimal montoMinimo,
			BigDecimal montoMaximo, int plazoMinimo, int plazoMaximo) {
		CircularPlazoFijo c = new CircularPlazoFijo();
		poner(c, "idCircular", idCircular);
		poner(c, "denominacionComercial", denominacion);
		poner(c, "moneda", moneda);
		poner(c, "montoMinimo", new Numeric(montoMinimo));
		poner(c, "montoMaximo", new Numeric(montoMaximo));
		poner(c, "plazoMinimo", plazoMinimo);
		poner(c, "plazoMaximo", plazoMaximo);
		for (String campo : new String[] { "tasaVariable", "precancelable", "pagoSubperiodicoIntereses",
				"capitalAjustableIndice", "renovable" }) {
			poner(c, campo, Boolean.FALSE);
		}
		poner(c, "tramosPlazoFijo", new ArrayList<TramoPlazoFijo>());
		poner(c, "tramosPrecancelable", new ArrayList<Object>());
		poner(c, "periodos", new ArrayList<Object>());
		poner(c, "nombreIndice", "");
		poner(c, "indiceInicial", new Numeric(0));
		poner(c, "nombreTasaEncuesta", "");
		poner(c, "tasaEncuesta", new Numeric(0));
		poner(c, "periodoTasaVariable", 0);
		poner(c, "periodoPagoSubPeriodico", 0);
		circulares.put(idCircular, c);
	}

	/** A rate (annual percent) for the given term in days, for amounts up to montoHasta. */
	@SuppressWarnings("unchecked")
	private void altaTramo(String idCircular, int plazo, BigDecimal montoHasta, BigDecimal tasa) {
		TramoPlazoFijo t = new TramoPlazoFijo();
		poner(t, "plazo", new Numeric(plazo));
		poner(t, "montoMinimo", new Numeric(montoHasta));
		poner(t, "tasa", new Numeric(tasa));
		((List<TramoPlazoFijo>) campo(circulares.get(idCircular), "tramosPlazoFijo")).add(t);
	}

	@SuppressWarnings("unchecked")
	private static BigDecimal tasa(CircularPlazoFijo c, BigDecimal monto, int dias) {
		TramoPlazoFijo elegido = null;
		for (TramoPlazoFijo t : (List<TramoPlazoFijo>) campo(c, "tramosPlazoFijo")) {
			BigDecimal hasta = ((Numeric) campo(t, "montoMinimo")).asBigDecimal();
			if (hasta.compareTo(monto) < 0 || ((Numeric) campo(t, "tasa")).asBigDecimal().signum() <= 0) {
				continue;
			}
			int orden = elegido == null ? -1
					: hasta.compareTo(((Numeric) campo(elegido, "montoMinimo")).asBigDecimal());
			if (orden < 0 || (orden == 0 && numero(t, "plazo") <= dias
					&& (numero(elegido, "plazo") > dias || numero(elegido, "plazo") < numero(t, "plazo")))) {
				elegido = t;
			}
		}
		return elegido == null || numero(elegido, "plazo") > dias ? null
				: ((Numeric) campo(elegido, "tasa")).asBigDecimal();
	}

	@Override
	protected synchronized String responder(Object request) {
		if (request instanceof ConsultaParamPlazoFijoXmlRequest) {
			String moneda = (String) campo(request, "moneda");
			List<CircularPlazoFijo> lista = new ArrayList<CircularPlazoFijo>();
			for (CircularPlazoFijo c : circulares.values()) {
				if (moneda == null || moneda.trim().length() == 0 || moneda.trim().equals(campo(c, "moneda"))) {
					lista.add(c);
				}
			}
			return ok(poner(new ConsultaParamPlazoFijoXmlResponse(), "circulares", lista));
		}
		if (request instanceof AltaPlazoFijoValidateXmlRequest) {
			return alta(request, request instanceof AltaPlazoFijoProcessXmlRequest);
		}
		if (request instanceof ConsultaPlazoFijoXmlRequest) {
			List<ConsultaPlazoFijo> lista = new ArrayList<ConsultaPlazoFijo>();
			for (Object[] p : plazosFijos) {
				ConsultaPlazoFijo pf = (ConsultaPlazoFijo) p[1];
				if (p[0].equals(campo(request, "clave")) && campo(pf, "estado").equals(campo(request, "estado"))) {
					lista.add(pf);
				}
			}
			return ok(poner(new ConsultaPlazoFijoXmlResponse(), "plazosFijo", lista));
		}
		return error("Mensaje no reconocido por el sistema de plazos fijos");
	}

	private String alta(Object request, boolean procesar) {
		CircularPlazoFijo c = circulares.get(String.valueOf(numero(request, "idCircular")));
		if (c == null) {
			return error("T24 MGR.701 Circular inexistente: " + numero(request, "idCircular"));
		}
		BigDecimal importe = ((MoneyUnit) campo(request, "importe")).getValue();
		Date valor = ((DateUnit) campo(request, "fechaValor")).getDate();
		Date vencimiento = ((DateUnit) campo(request, "fechaVencimiento")).getDate();
		int dias = (int) Math.round((vencimiento.getTime() - valor.getTime()) / (double) DIA);
		if (importe.compareTo(((Numeric) campo(c, "montoMinimo")).asBigDecimal()) < 0
				|| importe.compareTo(((Numeric) campo(c, "montoMaximo")).asBigDecimal()) > 0) {
			return error("T24 MGR.702 Importe fuera de los limites de la circular: " + importe);
		}
		if (dias < (Integer) campo(c, "plazoMinimo") || dias > (Integer) campo(c, "plazoMaximo")) {
			return error("T24 MGR.703 Plazo fuera de los limites de la circular: " + dias + " dias");
		}
		BigDecimal tasa = tasa(c, importe, dias);
		if (tasa == null) {
			return error("T24 MGR.704 La circular no tiene tasa para " + importe + " a " + dias + " dias");
		}
		String rechazo = debitar(campo(request, "cuentaDebito"), importe, procesar);
		if (rechazo != null) {
			return error("T24 MGR.705 " + rechazo);
		}
		BigDecimal interes = interes(importe, tasa, dias);
		BigDecimal neto = importe.add(interes);
		long operacion = procesar ? proximaOperacion++ : 0;
		AltaPlazoFijoValidateXmlResponse r = new AltaPlazoFijoValidateXmlResponse();
		poner(r, "numeroOperacion", operacion);
		poner(r, "capitalAjustado", new MoneyUnit(importe));
		poner(r, "fechaVencimiento", new DateUnit(vencimiento));
		poner(r, "plazo", dias);
		poner(r, "tasa", tasa.doubleValue());
		poner(r, "puntosAdicionales", 0d);
		poner(r, "nombreTasaEncuesta", campo(c, "nombreTasaEncuesta"));
		poner(r, "intereses", interes.doubleValue());
		poner(r, "fechaVencUltRenovacion", new DateUnit(vencimiento));
		poner(r, "fechaValor", new DateUnit(valor));
		poner(r, "firmantes", campo(request, "firmantes") == null ? new ArrayList<Object>() : campo(request, "firmantes"));
		poner(r, "periodosPrecancelables", new ArrayList<Object>());
		poner(r, "impuestos", new ArrayList<Object>());
		poner(r, "garantia", Boolean.FALSE);
		poner(r, "netoAReembolsar", new MoneyUnit(neto));
		if (procesar) {
			Object cuenta = campo(request, "cuentaCredito");
			ConsultaPlazoFijo pf = plazoFijo(c, operacion, importe, interes, valor, vencimiento, dias,
					new Numeric(String.valueOf(campo(request, "sucursal"))), campo(request, "formaPago"), cuenta == null ? null
							: numero(cuenta, "tipoCuenta") + "-" + numero(cuenta, "sucursal") + "-" + numero(cuenta, "numeroCuenta"));
			plazosFijos.add(new Object[] { campo(request, "clave"), pf });
		}
		return ok(r);
	}

	/**
	 * The deposit's amount out of the account it is made from (type as the Crecer core banking names it, branch,
	 * number), debited when the deposit is processed; null when the account covers it, else why not.
	 */
	private String debitar(Object cuenta, BigDecimal importe, boolean procesar) {
		String sucursal = String.valueOf(numero(cuenta, "sucursal"));
		String numero = String.valueOf(numero(cuenta, "numeroCuenta"));
		String enCrecer = numero(cuenta, "tipoCuenta") + String.format("%03d%07d", Long.valueOf(sucursal), Long.valueOf(numero));
		BigDecimal saldo = crecer.saldo(enCrecer);
		if (saldo == null) {
			String codigo = mainframe.debitar("191", sucursal, numero, importe, procesar, "CONSTITUCION PLAZO FIJO");
			return "0".equals(codigo) ? null : "Cuenta " + sucursal + "-" + numero + " rechazada (" + codigo + ")";
		}
		if (saldo.compareTo(importe) < 0) {
			return "Cuenta " + sucursal + "-" + numero + " rechazada (fondos insuficientes)";
		}
		if (procesar) {
			crecer.movimiento(enCrecer, new Date(), importe.negate(), "CONSTITUCION PLAZO FIJO", "30");
		}
		return null;
	}

	private static BigDecimal interes(BigDecimal importe, BigDecimal tasa, int dias) {
		return importe.multiply(tasa).multiply(new BigDecimal(dias)).divide(new BigDecimal(36500), 2, RoundingMode.HALF_UP);
	}

	/** A deposit in force (state A). */
	private static ConsultaPlazoFijo plazoFijo(CircularPlazoFijo c, long operacion, BigDecimal importe, BigDecimal interes,
			Date valor, Date vencimiento, int dias, Numeric sucursal, Object pago, String cuentaCredito) {
		BigDecimal neto = importe.add(interes);
		ConsultaPlazoFijo pf = new ConsultaPlazoFijo();
		poner(pf, "intereses", new ArrayList<Object>());
		poner(pf, "periodosPrecancelables", new ArrayList<Object>());
		poner(pf, "impuestos", new ArrayList<Object>());
		poner(pf, "fechaVencimiento", new DateUnit(vencimiento));
		poner(pf, "fechaVencUltRenovacion", new DateUnit(vencimiento));
		poner(pf, "nroOperacion", operacion);
		poner(pf, "capitalAjustado", importe.doubleValue());
		poner(pf, "denominacionComercial", campo(c, "denominacionComercial"));
		poner(pf, "sucursal", sucursal);
		poner(pf, "pago", pago);
		poner(pf, "cuentaCredito", cuentaCredito);
		poner(pf, "estado", "A");
		poner(pf, "puntosAdicionales", 0d);
		poner(pf, "nombreTasaEncuesta", campo(c, "nombreTasaEncuesta"));
		poner(pf, "cerDevengadoALaFecha", 0d);
		poner(pf, "interesesCapitalizados", interes.doubleValue());
		poner(pf, "cantidadPeriodosPagados", 0);
		poner(pf, "fechaValor", new DateUnit(valor));
		poner(pf, "capitalizacion", Boolean.FALSE);
		poner(pf, "garantia", Boolean.FALSE);
		poner(pf, "netoAReembolsar", neto.doubleValue());
		poner(pf, "moneda", campo(c, "moneda"));
		poner(pf, "plazo", dias);
		return pf;
	}
}

/*
 * Stand-in for the credit card processor behind the ESB (sender "tarjetaCreditoCabal"): keeps in
 * memory the credit card accounts of each document holder, with their limits, cards (one per
 * component), purchases and advances (pending authorizations until presented, then movements,
 * in one or more instalments), automatic debits, payments and closed statements. It answers the account
 * selection, available amounts, account information, pending movements, automatic debits and
 * yearly consumption queries from that data (loaded at start from CabalCreditoHost.txt beside it:
 * the dollar rate, the accounts, their cards, purchases, debits, payments and statement closes, in
 * that order), and refuses a query on an account it does not hold
 * with the account system's error "ASSET A-000014".
 */
package coop.bancocredicoop.esb.stub;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.cabal.AutorizacionCabalResponse;
import coop.bancocredicoop.esb.integration.cabal.ConsultaDebitosAutomaticosRequest;
import coop.bancocredicoop.esb.integration.cabal.ConsultaDebitosAutomaticosResponse;
import coop.bancocredicoop.esb.integration.cabal.ConsumoResponse;
import coop.bancocredicoop.esb.integration.cabal.DebitoCabalResponse;
import coop.bancocredicoop.esb.integration.cabal.InformacionCuentaCabalRequest;
import coop.bancocredicoop.esb.integration.cabal.InformacionCuentaCabalResponse;
import coop.bancocredicoop.esb.integration.cabal.InformacionDeLaCuenta;
import coop.bancocredicoop.esb.integration.cabal.InformeAnualDeConsumosRequest;
import coop.bancocredicoop.esb.integration.cabal.InformeAnualDeConsumosResponse;
import coop.bancocredicoop.esb.integration.cabal.LimiteResponse;
import coop.bancocredicoop.esb.integration.cabal.LiquidacionResponse;
import coop.bancocredicoop.esb.integration.cabal.MovimYAutorizPendientesRequest;
import coop.bancocredicoop.esb.integration.cabal.MovimYAutorizPendientesResponse;
import coop.bancocredicoop.esb.integration.cabal.MovimientoCabalResponse;
import coop.bancocredicoop.esb.integration.cabal.MovimientosCuentas;
import coop.bancocredicoop.esb.integration.cabal.Respmsg;
import coop.bancocredicoop.esb.integration.cabal.Respxml;
import coop.bancocredicoop.esb.integration.cabal.SeleccionCuentaResponse;
import coop.bancocredicoop.esb.integration.cabal.TCComponenteResponse;
import coop.bancocredicoop.esb.integration.cabal.TarjetaCreditoDisponiblesRequest;
import coop.bancocredicoop.esb.integration.cabal.TarjetaCreditoDisponiblesResponse;
import coop.bancocredicoop.esb.integration.cabal.TarjetaCreditoSeleccionCuentaRequest;
import coop.bancocredicoop.esb.integration.cabal.TarjetaCreditoSeleccionCuentaResponse;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CabalCreditoHost extends HostChannel {

	private static final String PESOS = "$";

	private static class Cuenta {
		String tipoDoc, nroDoc, nombre, cuit, nroCuenta;
		BigDecimal limiteCompra, limiteCuotas, limiteAdelanto;
		final Map<Integer, Object[]> tarjetas = new LinkedHashMap<Integer, Object[]>();
		final List<Consumo> consumos = new ArrayList<Consumo>();
		final List<Consumo> debitos = new ArrayList<Consumo>();
		final List<Object[]> liquidaciones = new ArrayList<Object[]>();
		final List<Object[]> pagos = new ArrayList<Object[]>();
	}

	/** A purchase, advance or automatic debit; importe is the total, paid in cuotas instalments. */
	private static class Consumo {
		int componente, numAut, cuotas, liquidadas;
		Date fecha;
		long nroComercio;
		String comercio, rubro, moneda;
		BigDecimal importe;
		boolean adelanto, presentado;

		BigDecimal cuota() {
			return importe.divide(BigDecimal.valueOf(cuotas), 2, RoundingMode.HALF_UP);
		}

		BigDecimal restante() {
			return liquidadas >= cuotas ? BigDecimal.ZERO : importe.subtract(cuota().multiply(BigDecimal.valueOf(liquidadas)));
		}
	}

	private final Map<String, Cuenta> cuentas = new LinkedHashMap<String, Cuenta>();
	private BigDecimal cotizacion = BigDecimal.ONE;
	private BigDecimal porcentajePagoMinimo = BigDecimal.TEN;
	private int proximaAutorizacion = 1;

	public CabalCreditoHost() {
		for (String[] r : Registros.de(CabalCreditoHost.class)) {
			if ("cotizacion".equals(r[0])) {
				cotizacion = Registros.importe(r[1]);
			} else if ("cuenta".equals(r[0])) {
				altaCuenta(r[1], r[2], r[3], r[4], r[5], Registros.importe(r[6]), Registros.importe(r[7]), Registros.importe(r[8]));
			} else if ("tarjeta".equals(r[0])) {
				altaTarjeta(r[1], Integer.parseInt(r[2]), Integer.parseInt(r[3]), r[4]);
			} else if ("consumo".equals(r[0])) {
				int numAut = autorizar(r[1], Integer.parseInt(r[2]), Registros.fecha(r[3]), Long.parseLong(r[4]), r[5], r[6],
						r[7], Registros.importe(r[8]), Integer.parseInt(r[9]), "S".equals(r[10]));
				if ("S".equals(r[11])) {
					presentar(r[1], numAut);
				}
			} else if ("debito".equals(r[0])) {
				altaDebitoAutomatico(r[1], Integer.parseInt(r[2]), Registros.fecha(r[3]), Long.parseLong(r[4]), r[5], r[6],
						Registros.importe(r[7]));
			} else if ("pago".equals(r[0])) {
				pagar(r[1], Registros.fecha(r[2]), Registros.importe(r[3]));
			} else {
				cerrar(r[1], r[2], Registros.fecha(r[3]), Registros.fecha(r[4]));
			}
		}
	}

	private void altaCuenta(String tipoDoc, String nroDoc, String nombre, String cuit, String nroCuenta,
			BigDecimal limiteCompra, BigDecimal limiteCuotas, BigDecimal limiteAdelanto) {
		Cuenta c = new Cuenta();
		c.tipoDoc = tipoDoc;
		c.nroDoc = nroDoc;
		c.nombre = nombre;
		c.cuit = cuit;
		c.nroCuenta = nroCuenta;
		c.limiteCompra = limiteCompra;
		c.limiteCuotas = limiteCuotas;
		c.limiteAdelanto = limiteAdelanto;
		cuentas.put(clave(nroCuenta), c);
	}

	/** A card of the account; component 1 is the holder's, the others additional cards. */
	private void altaTarjeta(String nroCuenta, int componente, int tarjeta, String titular) {
		cuentas.get(clave(nroCuenta)).tarjetas.put(componente, new Object[] { tarjeta, titular });
	}

	/** An authorized purchase (or cash advance), pending until presented; returns its authorization number. */
	private int autorizar(String nroCuenta, int componente, Date fecha, long nroComercio, String comercio,
			String rubro, String moneda, BigDecimal importe, int cuotas, boolean adelanto) {
		Consumo m = consumo(componente, fecha, nroComercio, comercio, rubro, moneda, importe, cuotas);
		m.adelanto = adelanto;
		m.numAut = proximaAutorizacion++;
		cuentas.get(clave(nroCuenta)).consumos.add(m);
		return m.numAut;
	}

	/** The merchant presents an authorization: it becomes a movement of the next statement. */
	private void presentar(String nroCuenta, int numAut) {
		for (Consumo m : cuentas.get(clave(nroCuenta)).consumos) {
			if (m.numAut == numAut) {
				m.presentado = true;
			}
		}
	}

	private void altaDebitoAutomatico(String nroCuenta, int componente, Date fecha, long nroComercio,
			String comercio, String rubro, BigDecimal importe) {
		Consumo d = consumo(componente, fecha, nroComercio, comercio, rubro, PESOS, importe, 1);
		d.presentado = true;
		cuentas.get(clave(nroCuenta)).debitos.add(d);
		cuentas.get(clave(nroCuenta)).consumos.add(d);
	}

	/** A payment to the account, in pesos. */
	private void pagar(String nroCuenta, Date fecha, BigDecimal importe) {
		cuentas.get(clave(nroCuenta)).pagos.add(new Object[] { fecha, importe });
	}

	/**
	 * Closes a statement: each presented movement with instalments left adds its next instalment;
	 * the balance is their sum per currency and the minimum payment a share of it.
	 */
	private void cerrar(String nroCuenta, String periodo, Date cierre, Date vencimiento) {
		Cuenta c = cuentas.get(clave(nroCuenta));
		BigDecimal pesos = BigDecimal.ZERO, dolares = BigDecimal.ZERO, cuotas = BigDecimal.ZERO;
		int compras = 0;
		for (Consumo m : c.consumos) {
			if (m.presentado && m.liquidadas < m.cuotas && !m.fecha.after(cierre)) {
				if (m.liquidadas == 0) {
					compras++;
				}
				if (m.cuotas > 1) {
					cuotas = cuotas.add(m.cuota());
				}
				m.liquidadas++;
				if (PESOS.equals(m.moneda)) {
					pesos = pesos.add(m.cuota());
				} else {
					dolares = dolares.add(m.cuota());
				}
			}
		}
		c.liquidaciones.add(new Object[] { periodo, cierre, vencimiento, pesos, dolares, minimo(pesos), minimo(dolares),
				compras, cuotas });
	}

	/** Accounts by number, without the leading zeros a request may drop. */
	private static String clave(String nroCuenta) {
		return String.valueOf(Long.parseLong(nroCuenta.trim()));
	}

	private BigDecimal minimo(BigDecimal saldo) {
		return saldo.multiply(porcentajePagoMinimo).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
	}

	private static Consumo consumo(int componente, Date fecha, long nroComercio, String comercio, String rubro,
			String moneda, BigDecimal importe, int cuotas) {
		Consumo m = new Consumo();
		m.componente = componente;
		m.fecha = fecha;
		m.nroComercio = nroComercio;
		m.comercio = comercio;
		m.rubro = rubro;
		m.moneda = moneda;
		m.importe = importe;
		m.cuotas = cuotas;
		return m;
	}

	@Override
	protected synchronized String responder(Object request) {
		if (request instanceof TarjetaCreditoSeleccionCuentaRequest) {
			return seleccionCuenta(String.valueOf(numero(request, "tipoDocumento")), String.valueOf(numero(request, "numeroDocumento")));
		}
		Cuenta c = cuentas.get(String.valueOf(numero(request, "numeroCuenta")));
		if (c == null) {
			return error("ASSET A-000014 Cuenta inexistente: " + numero(request, "numeroCuenta"));
		}
		Respxml xml = new Respxml();
		Object response;
		if (request instanceof TarjetaCreditoDisponiblesRequest) {
			poner(xml, "disponiblesCuenta", disponibles(c, (int) numero(request, "componente")));
			response = new TarjetaCreditoDisponiblesResponse();
		} else if (request instanceof InformacionCuentaCabalRequest) {
			poner(xml, "informacionDeLaCuenta", informacion(c));
			response = new InformacionCuentaCabalResponse();
		} else if (request instanceof MovimYAutorizPendientesRequest) {
			poner(xml, "movimientosCuentas", movimientos(c, (int) numero(request, "componente")));
			response = new MovimYAutorizPendientesResponse();
		} else if (request instanceof ConsultaDebitosAutomaticosRequest) {
			poner(xml, "debitosAutomaticos", debitos(c, (int) numero(request, "componente"),
					(DateUnit) campo(request, "fechaDesde"), (DateUnit) campo(request, "fechaHasta")));
			response = new ConsultaDebitosAutomaticosResponse();
		} else if (request instanceof InformeAnualDeConsumosRequest) {
			poner(xml, "informeAnualConsumos", consumosAnuales(c));
			response = new InformeAnualDeConsumosResponse();
		} else {
			return error("Mensaje no reconocido por el procesador de tarjetas de credito");
		}
		return ok(poner(response, "respmsg", poner(new Respmsg(), "respxml", xml)));
	}

	private String seleccionCuenta(String tipoDoc, String nroDoc) {
		Respxml xml = new Respxml();
		List<Object> lista = new ArrayList<Object>();
		for (Cuenta c : cuentas.values()) {
			if (Long.parseLong(c.tipoDoc) == Long.parseLong(tipoDoc) && Long.parseLong(c.nroDoc) == Long.parseLong(nroDoc)) {
				poner(xml, "nombre", c.nombre);
				for (Integer componente : c.tarjetas.keySet()) {
					SeleccionCuentaResponse s = new SeleccionCuentaResponse();
					poner(s, "nroCuenta", c.nroCuenta);
					poner(s, "nroCuit", c.cuit);
					poner(s, "componente", componente);
					poner(s, "descomponente", componente == 1 ? "TITULAR" : "ADICIONAL");
					poner(s, "tipoCta", "I");
					lista.add(s);
				}
			}
		}
		poner(xml, "cuentas", lista);
		return ok(poner(new TarjetaCreditoSeleccionCuentaResponse(), "respmsg", poner(new Respmsg(), "respxml", xml)));
	}

	/**
	 * What the account owes against a limit, in pesos: everything charged less the payments for
	 * the purchase limit; the instalments not yet billed for the instalment limit; the advances
	 * not yet billed for the advance limit.
	 */
	private BigDecimal deuda(Cuenta c, boolean enCuotas, boolean adelanto) {
		BigDecimal deuda = BigDecimal.ZERO;
		for (Consumo m : c.consumos) {
			if (enCuotas && m.cuotas > 1 || adelanto && m.adelanto || !enCuotas && !adelanto) {
				BigDecimal importe = enCuotas || adelanto ? m.restante() : m.importe;
				deuda = deuda.add(PESOS.equals(m.moneda) ? importe : importe.multiply(cotizacion));
			}
		}
		if (!enCuotas && !adelanto) {
			for (Object[] p : c.pagos) {
				deuda = deuda.subtract((BigDecimal) p[1]);
			}
		}
		return deuda;
	}

	private List<Object> disponibles(Cuenta c, int componente) {
		BigDecimal compra = c.limiteCompra.subtract(deuda(c, false, false)).max(BigDecimal.ZERO);
		BigDecimal cuotas = c.limiteCuotas.subtract(deuda(c, true, false)).min(compra).max(BigDecimal.ZERO);
		BigDecimal adelanto = c.limiteAdelanto.subtract(deuda(c, false, true)).min(compra).max(BigDecimal.ZERO);
		List<Object> lista = new ArrayList<Object>();
		for (Map.Entry<Integer, Object[]> t : c.tarjetas.entrySet()) {
			if (componente != 0 && t.getKey() != componente) {
				continue;
			}
			TCComponenteResponse d = new TCComponenteResponse();
			poner(d, "tarjeta", t.getValue()[0]);
			poner(d, "titTarjeta", t.getValue()[1]);
			poner(d, "numeroComponente", String.valueOf(t.getKey()));
			poner(d, "impDisPes", centesimos(compra));
			poner(d, "impDisPesCuo", centesimos(cuotas));
			poner(d, "impDisPesAnt", centesimos(adelanto));
			poner(d, "impDisPesAntCuo", centesimos(adelanto.min(cuotas)));
			poner(d, "impDisDol", dolares(compra));
			poner(d, "impDisDolCuo", dolares(cuotas));
			poner(d, "impDisDolAnt", dolares(adelanto));
			poner(d, "impDisDolAntCuo", dolares(adelanto.min(cuotas)));
			lista.add(d);
		}
		return lista;
	}

	private Numeric dolares(BigDecimal pesos) {
		return centesimos(pesos.divide(cotizacion, 2, RoundingMode.DOWN));
	}

	/** Amounts travel as whole hundredths (12345 is 123.45). */
	private static Numeric centesimos(BigDecimal importe) {
		return new Numeric(importe.movePointRight(2).setScale(0, RoundingMode.HALF_UP));
	}

	private InformacionDeLaCuenta informacion(Cuenta c) {
		List<Object> liquidaciones = new ArrayList<Object>();
		for (Object[] l : c.liquidaciones) {
			LiquidacionResponse r = new LiquidacionResponse();
			poner(r, "desLiq", l[0]);
			poner(r, "fecCierre", new DateUnit((Date) l[1]));
			poner(r, "fecVencimiento", new DateUnit((Date) l[2]));
			poner(r, "importeSaldoPes", centesimos((BigDecimal) l[3]));
			poner(r, "importeSaldoDol", centesimos((BigDecimal) l[4]));
			poner(r, "pagoMinImportePes", centesimos((BigDecimal) l[5]));
			poner(r, "pagoMinImporteDol", centesimos((BigDecimal) l[6]));
			liquidaciones.add(r);
		}
		List<Object> limites = new ArrayList<Object>();
		limites.add(poner(poner(new LimiteResponse(), "desLimite", "COMPRA"), "importe", centesimos(c.limiteCompra)));
		limites.add(poner(poner(new LimiteResponse(), "desLimite", "CUOTAS"), "importe", centesimos(c.limiteCuotas)));
		limites.add(poner(poner(new LimiteResponse(), "desLimite", "ADELANTO"), "importe", centesimos(c.limiteAdelanto)));
		return poner(poner(new InformacionDeLaCuenta(), "liquidaciones", liquidaciones), "limites", limites);
	}

	private MovimientosCuentas movimientos(Cuenta c, int componente) {
		List<Object> autorizaciones = new ArrayList<Object>(), cuotas = new ArrayList<Object>(), proximos = new ArrayList<Object>();
		for (Consumo m : c.consumos) {
			if (componente != 0 && m.componente != componente || m.restante().signum() == 0) {
				continue;
			}
			if (!m.presentado) {
				autorizaciones.add(autorizacion(c, m));
			} else if (m.liquidadas > 0) {
				cuotas.add(autorizacion(c, m));
			} else {
				MovimientoCabalResponse r = new MovimientoCabalResponse();
				poner(r, "tarjeta", c.tarjetas.get(m.componente)[0]);
				poner(r, "titTarjeta", c.tarjetas.get(m.componente)[1]);
				poner(r, "fecha", new DateUnit(m.fecha));
				poner(r, "nroComercio", new Numeric(m.nroComercio));
				poner(r, "nomFantasia", m.comercio);
				poner(r, "desRubro", m.rubro);
				poner(r, "moneda", m.moneda);
				poner(r, "importe", centesimos(m.cuotas > 1 ? m.cuota() : m.importe));
				proximos.add(r);
			}
		}
		MovimientosCuentas r = new MovimientosCuentas();
		poner(r, "autsPend", autorizaciones);
		poner(r, "cuotasPend", cuotas);
		return poner(r, "movsProxRes", proximos);
	}

	private static AutorizacionCabalResponse autorizacion(Cuenta c, Consumo m) {
		AutorizacionCabalResponse r = new AutorizacionCabalResponse();
		poner(r, "tarjeta", c.tarjetas.get(m.componente)[0]);
		poner(r, "titTarjeta", c.tarjetas.get(m.componente)[1]);
		poner(r, "numAut", m.numAut);
		poner(r, "fecha", new DateUnit(m.fecha));
		poner(r, "nomFantasia", m.comercio);
		poner(r, "desRubro", m.rubro);
		poner(r, "moneda", m.moneda);
		poner(r, "importe", centesimos(m.cuota()));
		poner(r, "importeTot", centesimos(m.importe));
		poner(r, "importeRest", centesimos(m.restante()));
		poner(r, "tCuo", m.cuotas);
		poner(r, "cuoR", m.cuotas - m.liquidadas);
		return r;
	}

	private static List<Object> debitos(Cuenta c, int componente, DateUnit desde, DateUnit hasta) {
		List<Object> lista = new ArrayList<Object>();
		for (Consumo d : c.debitos) {
			if ((componente == 0 || d.componente == componente) && (desde == null || !d.fecha.before(desde.getDate()))
					&& (hasta == null || !d.fecha.after(hasta.getDate()))) {
				DebitoCabalResponse r = new DebitoCabalResponse();
				poner(r, "tarjeta", c.tarjetas.get(d.componente)[0]);
				poner(r, "nombre", c.tarjetas.get(d.componente)[1]);
				poner(r, "fecha", new DateUnit(d.fecha));
				poner(r, "nroComercio", new Numeric(d.nroComercio));
				poner(r, "nomFantasia", d.comercio);
				poner(r, "desRubro", d.rubro);
				poner(r, "importe", centesimos(d.importe));
				lista.add(r);
			}
		}
		return lista;
	}

	/** One entry a statement of the last twelve months. */
	private List<Object> consumosAnuales(Cuenta c) {
		Date haceUnAnio = new Date(System.currentTimeMillis() - 365L * 24 * 60 * 60 * 1000);
		List<Object> lista = new ArrayList<Object>();
		Date anterior = new Date(0);
		for (Object[] l : c.liquidaciones) {
			Date cierre = (Date) l[1];
			BigDecimal pagos = BigDecimal.ZERO;
			for (Object[] p : c.pagos) {
				if (((Date) p[0]).after(anterior) && !((Date) p[0]).after(cierre)) {
					pagos = pagos.add((BigDecimal) p[1]);
				}
			}
			anterior = cierre;
			if (cierre.before(haceUnAnio)) {
				continue;
			}
			ConsumoResponse r = new ConsumoResponse();
			poner(r, "periodo", l[0] != null ? l[0] : new SimpleDateFormat("yyyyMM").format((Date) l[1]));
			poner(r, "moneda", PESOS);
			poner(r, "cantCompras", l[7]);
			poner(r, "importeCuotas", centesimos((BigDecimal) l[8]));
			poner(r, "intereses", centesimos(BigDecimal.ZERO));
			poner(r, "limite", centesimos(c.limiteCompra));
			poner(r, "pagoMin", centesimos((BigDecimal) l[5]));
			poner(r, "pagos", centesimos(pagos));
			poner(r, "saldo", centesimos(((BigDecimal) l[3]).add(((BigDecimal) l[4]).multiply(cotizacion))));
			lista.add(r);
		}
		return lista;
	}
}

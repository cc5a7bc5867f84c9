/*
 * Stand-in for the securities and mutual funds (FCI) back end, behind the sender registered as
 * coop.credicoop.banca.service.connector.esb.TitulosMessageSenderDAO: keeps in memory the species
 * (bonds, shares, funds) with their prices by settlement term, the adherents' comitente accounts
 * with their linked accounts and holdings, the investor profiles, and the operations processed.
 * Balance queries answer the adherent's accounts with their holdings valued at the current price;
 * species queries the priced species of the family (for a sale, only those the account holds); a
 * buy, sell, subscription or redemption is priced at the species' price for the term and checked
 * against the account, its linked accounts, the limit price and the holding; in mode P it changes
 * the holding and is recorded, so that movement queries list it and detail queries answer it. An
 * operation it must refuse is answered with the securities system's error "TITU E-0000nn detail".
 * The species, prices, accounts, holdings and profiles are loaded at start from TitulosHost.txt.
 */
package coop.bancocredicoop.esb.stub;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.domain.time.TimeUnit;
import coop.bancocredicoop.esb.integration.titulos.domain.ConsultaMovimientosTitulos;
import coop.bancocredicoop.esb.integration.titulos.domain.ConsultaSaldoCuenta;
import coop.bancocredicoop.esb.integration.titulos.domain.ConsultaSaldoTitulosResponse;
import coop.bancocredicoop.esb.integration.titulos.domain.Cuenta;
import coop.bancocredicoop.esb.integration.titulos.domain.DetalleMovimiento;
import coop.bancocredicoop.esb.integration.titulos.domain.Especie;
import coop.bancocredicoop.esb.integration.titulos.domain.EspecificacionesTecnicasDeEspecie;
import coop.bancocredicoop.esb.integration.titulos.domain.OperacionBI;
import coop.bancocredicoop.esb.integration.titulos.domain.OperacionEspecie;
import coop.bancocredicoop.esb.integration.titulos.domain.Saldo;
import coop.bancocredicoop.esb.integration.titulos.specbuilder.CompraEspecieMessageSpec;
import coop.bancocredicoop.esb.integration.titulos.specbuilder.ConsultaEspeciesMessageSpec;
import coop.bancocredicoop.esb.integration.titulos.specbuilder.ConsultaMovimientosCCFCIMessageSpec;
import coop.bancocredicoop.esb.integration.titulos.specbuilder.ConsultaSaldoCuentaMessageSpec;
import coop.bancocredicoop.esb.integration.titulos.specbuilder.DetalleMovimientoMessageSpec;
import coop.bancocredicoop.esb.integration.titulos.specbuilder.EspecificacionesTecnicasDeEspecieMessageSpec;
import coop.bancocredicoop.esb.integration.titulos.specbuilder.OperacionEspecieMessageSpec;
import coop.bancocredicoop.esb.integration.titulos.specbuilder.TipoOperacion;
import coop.bancocredicoop.service.transform.parser.spec.MessageSpec;
import coop.bancocredicoop.stub.Registros;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TitulosHost extends HostChannel {

	private static final long DIA = 24L * 60 * 60 * 1000;
	private static final BigDecimal CIEN = new BigDecimal(100);

	private static class EspecieHost {
		long codigoInterno;
		String familia, codigoCV, codigoMae, agrupante, nombre, moneda, mercado;
		BigDecimal porcResidual = CIEN;
		final TreeMap<Long, BigDecimal> precios = new TreeMap<Long, BigDecimal>();
		Date fechaCotizacion;
		EspecificacionesTecnicasDeEspecie condiciones;

		BigDecimal precio() {
			return precios.isEmpty() ? BigDecimal.ZERO : precios.firstEntry().getValue();
		}

		BigDecimal residual(BigDecimal vn) {
			return vn.multiply(porcResidual).divide(CIEN, 4, RoundingMode.HALF_UP);
		}
	}

	private static class CuentaHost {
		long adherente;
		String titular, estado;
		Cuenta cuenta;
		final List<Cuenta> vinculadas = new ArrayList<Cuenta>();
		final Map<Long, BigDecimal> tenencias = new LinkedHashMap<Long, BigDecimal>();
	}

	private static class Movimiento {
		String concepto;
		CuentaHost cuenta;
		EspecieHost especie;
		BigDecimal vn, ve, precio;
		Date fecha, liquidacion;
		Cuenta imputada;
		OperacionBI operacion;
	}

	private final Map<Long, EspecieHost> especies = new LinkedHashMap<Long, EspecieHost>();
	private final Map<String, CuentaHost> cuentas = new LinkedHashMap<String, CuentaHost>();
	private final Map<Long, String> perfiles = new HashMap<Long, String>();
	private final List<Movimiento> movimientos = new ArrayList<Movimiento>();
	private long proximaOperacion = 1;

	public TitulosHost() {
		for (String[] r : Registros.de(TitulosHost.class)) {
			if ("especie".equals(r[0])) {
				altaEspecie(Long.parseLong(r[1]), r[2], r[3], r[4], r[5], r[6], r[7], r[8]);
			} else if ("cotizacion".equals(r[0])) {
				altaCotizacion(Long.parseLong(r[1]), Long.parseLong(r[2]), Registros.importe(r[3]));
			} else if ("condiciones".equals(r[0])) {
				altaCondiciones(Long.parseLong(r[1]), Registros.fecha(r[2]), Registros.fecha(r[3]), Registros.fecha(r[4]),
						Registros.importe(r[5]), r[6], r[7], r[8], Registros.importe(r[9]), r[10]);
			} else if ("cuenta".equals(r[0])) {
				altaCuenta(Long.parseLong(r[1]), r[2], r[3], Long.parseLong(r[4]), Long.parseLong(r[5]), r[6]);
			} else if ("vinculada".equals(r[0])) {
				altaVinculada(r[1], Long.parseLong(r[2]), Long.parseLong(r[3]), r[4], Long.parseLong(r[5]), Long.parseLong(r[6]));
			} else if ("tenencia".equals(r[0])) {
				altaTenencia(r[1], Long.parseLong(r[2]), Long.parseLong(r[3]), Long.parseLong(r[4]), Registros.importe(r[5]));
			} else {
				altaPerfil(Long.parseLong(r[1]), r[2]);
			}
		}
	}

	/** A species of a family: TITULOS, ACCIONES or FCI; agrupante is its two-letter group in purchase lists. */
	private void altaEspecie(long codigoInterno, String familia, String codigoCV, String codigoMae,
			String agrupante, String nombre, String moneda, String mercado) {
		EspecieHost e = new EspecieHost();
		e.codigoInterno = codigoInterno;
		e.familia = familia;
		e.codigoCV = codigoCV;
		e.codigoMae = codigoMae;
		e.agrupante = agrupante;
		e.nombre = nombre;
		e.moneda = moneda;
		e.mercado = mercado;
		especies.put(codigoInterno, e);
	}

	/** The price of one nominal unit (a quota share for funds) settled at the given term in days. */
	private void altaCotizacion(long codigoInterno, long plazo, BigDecimal precio) {
		EspecieHost e = especies.get(codigoInterno);
		e.precios.put(plazo, precio);
		e.fechaCotizacion = new Date();
	}

	private void altaCondiciones(long codigoInterno, Date emision, Date vencimiento, Date primerInteres,
			BigDecimal porcResidual, String formaInteres, String formaAmortizacion, String empresa,
			BigDecimal capitalAutorizado, String codigoIsin) {
		EspecieHost e = especies.get(codigoInterno);
		e.porcResidual = porcResidual;
		EspecificacionesTecnicasDeEspecie c = new EspecificacionesTecnicasDeEspecie();
		poner(c, "nombreEspecie", e.nombre);
		poner(c, "codigoBolsa", e.codigoCV);
		poner(c, "fechaEmision", new DateUnit(emision));
		poner(c, "fechaVencimiento", new DateUnit(vencimiento));
		poner(c, "primerInteres", new DateUnit(primerInteres));
		poner(c, "porcValorResidual", new Numeric(porcResidual));
		poner(c, "monedaEmision", e.moneda);
		poner(c, "formaInteres", formaInteres);
		poner(c, "formaAmortizacion", formaAmortizacion);
		poner(c, "empresa", empresa);
		poner(c, "capitalAutorizado", capitalAutorizado.doubleValue());
		poner(c, "valorNominal", 1d);
		poner(c, "codigoIsin", codigoIsin);
		e.condiciones = c;
	}

	/** A comitente account of the adherent (its mainframe number); estado "BL" blocks it. */
	private void altaCuenta(long nroAdherente, String titular, String tipo, long sucursal, long numero,
			String estado) {
		CuentaHost c = new CuentaHost();
		c.adherente = nroAdherente;
		c.titular = titular;
		c.estado = estado;
		c.cuenta = cuenta(tipo, sucursal, numero);
		cuentas.put(clave(tipo, sucursal, numero), c);
	}

	/** A bank account linked to the comitente, the one operations debit or credit. */
	private void altaVinculada(String tipo, long sucursal, long numero, String tipoVinculada,
			long sucursalVinculada, long numeroVinculada) {
		cuentas.get(clave(tipo, sucursal, numero)).vinculadas.add(cuenta(tipoVinculada, sucursalVinculada, numeroVinculada));
	}

	private void altaTenencia(String tipo, long sucursal, long numero, long codigoInterno, BigDecimal vn) {
		cuentas.get(clave(tipo, sucursal, numero)).tenencias.put(codigoInterno, vn);
	}

	/** The nominal value (quota shares for funds) the comitente account holds of the species. */
	public synchronized BigDecimal tenencia(String tipo, long sucursal, long numero, long codigoInterno) {
		BigDecimal vn = cuentas.get(clave(tipo, sucursal, numero)).tenencias.get(codigoInterno);
		return vn == null ? BigDecimal.ZERO : vn;
	}

	/** The profile the adherent's investor survey gave; without one its survey is not in force. */
	private void altaPerfil(long nroAdherente, String perfil) {
		perfiles.put(nroAdherente, perfil);
	}

	@Override
	protected synchronized String responder(Object request) {
		String servicio = request instanceof MessageSpec ? ((MessageSpec) request).getServicio() : null;
		if (request instanceof ConsultaSaldoCuentaMessageSpec) {
			return saldos(request, "SALDO_FCI".equals(servicio));
		}
		if (request instanceof ConsultaEspeciesMessageSpec) {
			return especies(request, servicio.substring("ESPECIES_".length()));
		}
		if (request instanceof OperacionEspecieMessageSpec) {
			String familia = servicio.startsWith("SUSCRIPCION") || servicio.startsWith("RESCATE") ? "FCI"
					: servicio.substring(servicio.indexOf('_') + 1);
			return operar((OperacionEspecieMessageSpec) request, familia);
		}
		if (request instanceof ConsultaMovimientosCCFCIMessageSpec) {
			return movimientos(request, "MOVIMIENTOS_FCI".equals(servicio));
		}
		if (request instanceof DetalleMovimientoMessageSpec) {
			return detalle(request);
		}
		if (request instanceof EspecificacionesTecnicasDeEspecieMessageSpec) {
			EspecieHost e = especies.get(numero(request, "codigoInternoEspecie"));
			return e == null || e.condiciones == null
					? error("Especie sin especificaciones tecnicas: " + numero(request, "codigoInternoEspecie"))
					: ok(e.condiciones);
		}
		return error("Mensaje no reconocido por el sistema de titulos");
	}

	private String saldos(Object request, boolean fci) {
		long adherente = numero(request, "nroAdherente");
		List<ConsultaSaldoCuenta> lista = new ArrayList<ConsultaSaldoCuenta>();
		for (CuentaHost c : cuentas.values()) {
			if (c.adherente != adherente) {
				continue;
			}
			List<Saldo> saldos = new ArrayList<Saldo>();
			for (Map.Entry<Long, BigDecimal> t : c.tenencias.entrySet()) {
				EspecieHost e = especies.get(t.getKey());
				if (t.getValue().signum() == 0 || "FCI".equals(e.familia) != fci) {
					continue;
				}
				BigDecimal residual = e.residual(t.getValue());
				Saldo s = new Saldo();
				poner(s, "codigoCV", e.codigoCV);
				poner(s, "codigoMae", e.codigoMae);
				poner(s, "cupon", "0");
				poner(s, "nombreEspecie", e.nombre);
				poner(s, "valorNominal", t.getValue().doubleValue());
				poner(s, "valorResidual", residual.doubleValue());
				poner(s, "valorEstimado", residual.multiply(e.precio()).setScale(2, RoundingMode.HALF_UP).doubleValue());
				poner(s, "concepto", "Disponible");
				poner(s, "moneda", e.moneda);
				poner(s, "valorCuotaParte", e.precio().doubleValue());
				saldos.add(s);
			}
			ConsultaSaldoCuenta consulta = new ConsultaSaldoCuenta();
			poner(consulta, "cuentaBI", c.cuenta);
			poner(consulta, "estadoCuenta", c.estado);
			poner(consulta, "saldos", saldos);
			poner(consulta, "cuentasVinculadas", new ArrayList<Cuenta>(c.vinculadas));
			lista.add(consulta);
		}
		ConsultaSaldoTitulosResponse r = new ConsultaSaldoTitulosResponse();
		poner(r, "cuentasTitulos", lista);
		poner(r, "encuestaVigente", perfiles.containsKey(adherente) ? "S" : "N");
		poner(r, "perfilInversor", perfiles.containsKey(adherente) ? perfiles.get(adherente) : "");
		return ok(r);
	}

	private String especies(Object request, String familia) {
		boolean compra = TipoOperacion.COMPRA.equals(campo(request, "tipoOperacion"));
		CuentaHost cuenta = campo(request, "tipoCuentaBI") == null ? null : cuentas.get(clave(
				(String) campo(request, "tipoCuentaBI"), numero(request, "sucursalCuentaBI"), numero(request, "numeroCuentaBI")));
		boolean venta = TipoOperacion.VENTA.equals(campo(request, "tipoOperacion"));
		List<Especie> lista = new ArrayList<Especie>();
		for (EspecieHost e : especies.values()) {
			BigDecimal tenencia = cuenta == null ? null : cuenta.tenencias.get(e.codigoInterno);
			if (!e.familia.equals(familia) || (venta && cuenta != null && (tenencia == null || tenencia.signum() <= 0))) {
				continue;
			}
			for (Map.Entry<Long, BigDecimal> p : e.precios.entrySet()) {
				Especie especie = new Especie();
				poner(especie, "codigoCV", e.codigoCV);
				poner(especie, "cotizacion", p.getValue().doubleValue());
				poner(especie, "nombreEspecie", compra ? e.agrupante + e.nombre : e.nombre);
				poner(especie, "monedaEmision", e.moneda);
				poner(especie, "fechaCotizacion", new DateUnit(e.fechaCotizacion));
				poner(especie, "horaCotizacion", poner(new TimeUnit(), "date", e.fechaCotizacion));
				poner(especie, "codigoInternoEspecie", e.codigoInterno);
				poner(especie, "plazo", p.getKey());
				poner(especie, "mercado", e.mercado);
				lista.add(especie);
			}
		}
		return ok(lista);
	}

	private String operar(OperacionEspecieMessageSpec request, String familia) {
		boolean compra = request instanceof CompraEspecieMessageSpec;
		long adherente = numero(request, "nroAdherente");
		CuentaHost cuenta = cuentas.get(clave((String) campo(request, "tipoCuenta"), numero(request, "sucursalCuenta"),
				numero(request, "numeroCuenta")));
		if (cuenta == null || cuenta.adherente != adherente) {
			return error("TITU E-000011 Cuenta comitente inexistente para el adherente " + adherente);
		}
		if ("BL".equalsIgnoreCase(cuenta.estado)) {
			return error("TITU E-000012 Cuenta comitente bloqueada");
		}
		Cuenta imputada = cuenta(String.valueOf(campo(request, "tipoCuentaImputada")),
				numero(request, "sucursalCuentaImputada"), numero(request, "numeroCuentaImputada"));
		if (!cuenta.vinculadas.isEmpty() && !vinculada(cuenta, imputada)) {
			return error("TITU E-000013 La cuenta imputada no esta vinculada a la cuenta comitente");
		}
		EspecieHost e = especies.get(numero(request, "codigoInternoEspecie"));
		if (e == null || !e.familia.equals(familia)) {
			return error("TITU E-000014 Especie no operable por este servicio: " + numero(request, "codigoInternoEspecie"));
		}
		long plazo = numero(request, "plazo");
		BigDecimal precio = e.precios.get(plazo);
		if (precio == null) {
			return error("TITU E-000015 La especie no cotiza a " + plazo + " dias");
		}
		BigDecimal limite = decimal(request, "precioLimite");
		if (limite.signum() > 0 && (compra ? precio.compareTo(limite) > 0 : precio.compareTo(limite) < 0)) {
			return error("TITU E-000016 Precio " + precio + " fuera del limite " + limite);
		}
		BigDecimal vn;
		BigDecimal ve;
		if ("FCI".equals(familia)) {
			// a subscription gives the amount, a redemption the quota shares
			vn = compra ? decimal(request, "cantidadVE").divide(precio, 4, RoundingMode.DOWN) : decimal(request, "cantidadVE");
			ve = compra ? decimal(request, "cantidadVE") : vn.multiply(precio).setScale(2, RoundingMode.HALF_UP);
		} else {
			vn = decimal(request, "cantidadVN");
			if (vn.signum() == 0) {
				vn = decimal(request, "cantidadVE").divide(precio, "ACCIONES".equals(familia) ? 0 : 2, RoundingMode.DOWN);
			}
			ve = vn.multiply(precio).setScale(2, RoundingMode.HALF_UP);
		}
		if (vn.signum() <= 0) {
			return error("TITU E-000017 Cantidad invalida");
		}
		BigDecimal tenencia = cuenta.tenencias.containsKey(e.codigoInterno) ? cuenta.tenencias.get(e.codigoInterno) : BigDecimal.ZERO;
		if (!compra && tenencia.compareTo(vn) < 0) {
			return error("TITU E-000018 Tenencia insuficiente: " + tenencia);
		}
		OperacionEspecie r = new OperacionEspecie();
		poner(r, "cantidadVN", vn.doubleValue());
		poner(r, "cantidadVE", ve.doubleValue());
		poner(r, "perfil", perfiles.get(adherente));
		poner(r, "alertaTestInversor", perfiles.containsKey(adherente) ? "N" : "S");
		if ("P".equals(campo(request, "modoOperacion"))) {
			cuenta.tenencias.put(e.codigoInterno, compra ? tenencia.add(vn) : tenencia.subtract(vn));
			String servicio = request.getServicio();
			OperacionBI bi = new OperacionBI();
			poner(bi, "tipo", servicio.substring(0, 3));
			poner(bi, "numero", new Numeric(proximaOperacion++));
			poner(bi, "sucursal", String.valueOf(numero(cuenta.cuenta, "sucursalCuenta")));
			poner(bi, "formula", new Numeric(numero(request, "secuencia")));
			Movimiento m = new Movimiento();
			m.concepto = servicio.substring(0, 1) + servicio.substring(1, servicio.indexOf('_')).toLowerCase();
			m.cuenta = cuenta;
			m.especie = e;
			m.vn = vn;
			m.ve = ve;
			m.precio = precio;
			m.fecha = new Date();
			m.liquidacion = new Date(m.fecha.getTime() + plazo * DIA);
			m.imputada = imputada;
			m.operacion = bi;
			movimientos.add(m);
			poner(r, "operacionBI", bi);
		}
		return ok(r);
	}

	private String movimientos(Object request, boolean fci) {
		String clave = clave((String) campo(request, "tipoCuentaBI"), numero(request, "sucursalCuentaBI"),
				numero(request, "numeroCuentaBI"));
		long desde = numero(request, "fechaDesde");
		long hasta = numero(request, "fechaHasta");
		List<ConsultaMovimientosTitulos> lista = new ArrayList<ConsultaMovimientosTitulos>();
		for (Movimiento m : movimientos) {
			long fecha = Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(m.fecha));
			if (m.cuenta != cuentas.get(clave) || "FCI".equals(m.especie.familia) != fci || fecha < desde || fecha > hasta) {
				continue;
			}
			ConsultaMovimientosTitulos c = new ConsultaMovimientosTitulos();
			poner(c, "concepto", m.concepto);
			poner(c, "cupon", new Numeric(0));
			poner(c, "nombreEspecie", m.especie.nombre);
			poner(c, "fechaValor", new DateUnit(m.fecha));
			poner(c, "moneda", m.especie.moneda);
			poner(c, "valorNominal", m.vn.doubleValue());
			poner(c, "valorResidual", m.especie.residual(m.vn).doubleValue());
			poner(c, "operacionBI", m.operacion);
			poner(c, "codigoMovimiento", m.operacion.getTipo());
			lista.add(c);
		}
		return ok(lista);
	}

	private String detalle(Object request) {
		for (Movimiento m : movimientos) {
			OperacionBI bi = m.operacion;
			if (bi.getTipo().equals(campo(request, "tipoOperacionBI")) && bi.getNumero().longValue() == numero(request, "numeroOperacionBI")
					&& bi.getFormula().longValue() == numero(request, "formulaOperacionBI")
					&& bi.getSucursal().equals(campo(request, "sucursalOperacionBI"))) {
				DetalleMovimiento d = new DetalleMovimiento();
				poner(d, "nombreCuenta", m.cuenta.titular);
				poner(d, "nombreLinea", m.concepto);
				poner(d, "nombreEspecie", m.especie.nombre);
				poner(d, "cupon", new Numeric(0));
				poner(d, "monedaPrecio", m.especie.moneda);
				poner(d, "monedaCantidad", m.especie.moneda);
				poner(d, "precioVN", m.precio.doubleValue());
				poner(d, "precioVR", m.precio.multiply(CIEN).divide(m.especie.porcResidual, 6, RoundingMode.HALF_UP).doubleValue());
				poner(d, "cantidadVR", m.especie.residual(m.vn).doubleValue());
				poner(d, "cantidadVN", m.vn.doubleValue());
				poner(d, "cantidadVE", m.ve.doubleValue());
				poner(d, "fechaRecepcion", new DateUnit(m.fecha));
				poner(d, "fechaLiquidacion", new DateUnit(m.liquidacion));
				poner(d, "fechaConcertacion", new DateUnit(m.fecha));
				poner(d, "cuentaImputada", m.imputada);
				poner(d, "codigoInternoEspecie", new Numeric(m.especie.codigoInterno));
				poner(d, "codigoMae", m.especie.codigoMae);
				return ok(d);
			}
		}
		return error("Operacion inexistente: " + campo(request, "tipoOperacionBI") + " " + numero(request, "numeroOperacionBI"));
	}

	private static boolean vinculada(CuentaHost cuenta, Cuenta imputada) {
		for (Cuenta v : cuenta.vinculadas) {
			if (v.getTipoCuenta().equals(imputada.getTipoCuenta()) && v.getSucursalCuenta().equals(imputada.getSucursalCuenta())
					&& v.getNumeroCuenta().equals(imputada.getNumeroCuenta())) {
				return true;
			}
		}
		return false;
	}

	private static BigDecimal decimal(Object target, String name) {
		Object value = campo(target, name);
		return value == null ? BigDecimal.ZERO : value instanceof Numeric ? ((Numeric) value).asBigDecimal()
				: new BigDecimal(value.toString().trim());
	}

	private static Cuenta cuenta(String tipo, long sucursal, long numero) {
		Cuenta c = new Cuenta();
		poner(c, "tipoCuenta", tipo == null ? "" : tipo.trim());
		poner(c, "sucursalCuenta", new Numeric(String.format("%03d", sucursal)));
		poner(c, "numeroCuenta", numero);
		return c;
	}

	private static String clave(String tipo, long sucursal, long numero) {
		return (tipo == null ? "" : tipo.trim()) + "-" + sucursal + "-" + numero;
	}
}

/*
 * Stand-in for the prepaid card processor behind the ESB (sender "cabalMessageSender", and the
 * channel of connector "cabalSenderConnector"): keeps in memory the companies' prepaid card
 * accounts (by CUIT), the cards issued on them with class, state and balance (in cents), their
 * loads and unloads, and the purchase authorizations made with them. It issues cards, blocks them,
 * changes their class (a removal naming an unknown card is refused as error 21 with its items),
 * applies online loads (63 credits a card, 62 debits it; a batch with any
 * rejected card applies none and is refused as error 21, with every detail item and its card's
 * code) and answers the account, card and movement queries (a card it does not hold is refused as
 * error 14). A batch that
 * names a bank account settles its net against that account's balance in the account system,
 * which refuses the whole batch, as "ASSET A-000014" for an account it does not hold or
 * "ASSET A-000051" for a debit beyond the balance. JSON requests (Cabal al dia) go to the
 * CabalAlDiaHost it is given.
 * The accounts, bank account balances, cards and the cards' authorizations are loaded at start from
 * CabalPrepagasHost.txt.
 */
package coop.bancocredicoop.esb.stub;

import coop.bancocredicoop.common.domain.date.DateTimeFormat;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.crecerxxi.server.XStreamSerializer;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ActualizacionClaseTarjetaPrecargadaRequest;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ActualizacionClaseTarjetaPrecargadaResponse;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.AltaTarjetasPrecargadasRequest;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.AltaTarjetasPrecargadasResponse;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.Altasonline;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.BajaTarjetasPrecargadasRequest;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.CargasOnLinePrecargadas;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.CargasOnLinePrecargadasRequest;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ConsultaCargasDescargasPrecargadasRequest;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ConsultaCargasDescargasPrecargadasResponse;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ConsultaDatosTarjetaPrecargadaRequest;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ConsultaDatosTarjetaPrecargadaResponse;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ConsultaMovimientosPrecargadasRequest;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ConsultaMovimientosPrecargadasResponse;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ConsultaTarjetasPrecargadasRequest;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ConsultaTarjetasPrecargadasResponse;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.CuentaCuit;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.DescripcionCabal;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.Item;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ItemAltaTarjetaPrecargada;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ItemBajaTarjetasPrecargadas;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ItemCargasOnLinePrecargadas;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.MovimientosC24Precargadas;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ProductoDatoPrecargada;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.Respmsg;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.Respxml;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.TransaccionPrecargadas;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.UsuarioDatoPrecargada;
import coop.bancocredicoop.stub.Registros;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CabalPrepagasHost extends HostChannel {

	public static final String OK = "00";
	public static final String INEXISTENTE = "14";
	public static final String BLOQUEADA = "41";
	public static final String SIN_SALDO = "51";

	private static final int CARGA = 63;
	private static final int DESCARGA = 62;

	private static class Tarjeta {
		String numero, cuenta, nombre, clase, causa = "0", fechaBaja;
		long saldo;
		final List<Object[]> transacciones = new ArrayList<Object[]>();
		final List<Object[]> autorizaciones = new ArrayList<Object[]>();
	}

	private final Map<String, String[]> cuentas = new LinkedHashMap<String, String[]>();
	private final Map<String, Tarjeta> tarjetas = new LinkedHashMap<String, Tarjeta>();
	private final Map<String, Long> cuentasAsset = new LinkedHashMap<String, Long>();
	private long proximaTarjeta = 1;
	private CabalAlDiaHost cabalAlDia;

	public CabalPrepagasHost() {
		for (String[] r : Registros.de(CabalPrepagasHost.class)) {
			if ("cuenta".equals(r[0])) {
				altaCuenta(r[1], String.valueOf(Long.parseLong(r[2])), r[3]);
			} else if ("asset".equals(r[0])) {
				altaCuentaAsset(r[1], Long.parseLong(r[2]));
			} else if ("autorizacion".equals(r[0])) {
				// autorizacion|card|movement type|currency|amount in cents|date|operation number
				tarjetas.get(r[1]).autorizaciones.add(new Object[] { r[2], r[3], Long.valueOf(r[4]),
						DateTimeFormat.YYYYMMDD.format(Registros.fecha(r[5])), r[6] });
			} else {
				// tarjeta|card|prepaid account|holder|class|balance in cents
				Tarjeta t = new Tarjeta();
				t.numero = r[1];
				t.cuenta = String.valueOf(Long.parseLong(r[2]));
				t.nombre = r[3];
				t.clase = r[4];
				t.saldo = Long.parseLong(r[5]);
				tarjetas.put(t.numero, t);
			}
		}
	}

	public void setCabalAlDia(CabalAlDiaHost cabalAlDia) {
		this.cabalAlDia = cabalAlDia;
	}

	/** A company's prepaid card account. */
	private void altaCuenta(String cuit, String nroCuenta, String nombre) {
		cuentas.put(nroCuenta, new String[] { cuit, nombre });
	}

	/** A bank account (its account system number) that loads debit and unloads credit, balance in cents. */
	private void altaCuentaAsset(String nroCuenta, long saldo) {
		cuentasAsset.put(texto(new Numeric(nroCuenta)), saldo);
	}

	/** Issues a card on the account, with no balance; returns its number. */
	private String altaTarjeta(String nroCuenta, String nombre, String clase) {
		Tarjeta t = new Tarjeta();
		t.numero = String.format("589657%010d", proximaTarjeta++);
		t.cuenta = nroCuenta;
		t.nombre = nombre;
		t.clase = clase;
		tarjetas.put(t.numero, t);
		return t.numero;
	}

	/** The card's balance in cents. */
	public synchronized long saldo(String nroTarjeta) {
		return tarjetas.get(nroTarjeta).saldo;
	}

	private static String hoy() {
		return DateTimeFormat.YYYYMMDD.format(new Date());
	}

	private static String texto(Object numeric) {
		return numeric == null ? null : String.valueOf(((Numeric) numeric).longValue());
	}

	@Override
	protected synchronized String responder(Object request) {
		if (request instanceof Map) {
			return cabalAlDia.responder(request);
		}
		if (request instanceof CargasOnLinePrecargadasRequest) {
			return cargar((CargasOnLinePrecargadas) campo(request, "mensaje"));
		}
		if (request instanceof AltaTarjetasPrecargadasRequest) {
			return alta(request);
		}
		if (request instanceof BajaTarjetasPrecargadasRequest) {
			Object mensaje = campo(request, "mensaje");
			boolean rechazada = false;
			for (Object item : (List<?>) campo(mensaje, "bajasonlinedetalle")) {
				Tarjeta t = tarjetas.get(texto(campo(item, "nrotarjeta")));
				if (t != null) {
					t.causa = texto(campo(item, "causa"));
					t.fechaBaja = hoy();
				}
				rechazada |= t == null;
				poner((ItemBajaTarjetasPrecargadas) item, "coderror", Integer.valueOf(t == null ? INEXISTENTE : OK));
			}
			if (rechazada) {
				return XStreamSerializer.getInstance().serializeResponse(
						new ArrayList<Object>((List<?>) campo(mensaje, "bajasonlinedetalle")), "CABAL 21 Baja rechazada en una o mas tarjetas");
			}
			return ok(mensaje);
		}
		if (request instanceof ActualizacionClaseTarjetaPrecargadaRequest) {
			Integer codigo = Integer.valueOf(OK);
			for (Object item : (List<?>) campo(campo(request, "mensaje"), "actualizacionClaseDetalle")) {
				Tarjeta t = tarjetas.get((String) campo(item, "tarjeta"));
				if (t == null) {
					codigo = Integer.valueOf(INEXISTENTE);
				} else {
					t.clase = (String) campo(item, "clase");
				}
			}
			return ok(poner(new ActualizacionClaseTarjetaPrecargadaResponse(), "respmsg", poner(new Respmsg(), "codrespmsg", codigo)));
		}
		DescripcionCabal descripcion = (DescripcionCabal) campo(request, "descripcion");
		String numero = texto(campo(request, "numero"));
		if (request instanceof ConsultaTarjetasPrecargadasRequest) {
			List<Object> lista = new ArrayList<Object>();
			for (Map.Entry<String, String[]> c : cuentas.entrySet()) {
				if (c.getValue()[0].equals(numero)) {
					CuentaCuit cuenta = new CuentaCuit();
					poner(cuenta, "causacta", "0");
					poner(cuenta, "nrocuit", new Numeric(c.getValue()[0]));
					poner(cuenta, "nrocuenta", new Numeric(c.getKey()));
					poner(cuenta, "nombrecta", c.getValue()[1]);
					lista.add(cuenta);
				}
			}
			return ok(respuesta(new ConsultaTarjetasPrecargadasResponse(), "ctascuit", lista));
		}
		if (request instanceof ConsultaDatosTarjetaPrecargadaRequest) {
			List<ProductoDatoPrecargada> productos = new ArrayList<ProductoDatoPrecargada>();
			for (Tarjeta t : tarjetas.values()) {
				if (DescripcionCabal.NCUEN == descripcion ? t.cuenta.equals(numero) : t.numero.equals(numero)) {
					productos.add(poner(new ProductoDatoPrecargada(), "item", item(t)));
				}
			}
			if (productos.isEmpty() && DescripcionCabal.NTARJ == descripcion) {
				return inexistente(numero);
			}
			UsuarioDatoPrecargada usuario = poner(new UsuarioDatoPrecargada(), "productos", productos);
			return ok(poner(new ConsultaDatosTarjetaPrecargadaResponse(), "respmsg",
					poner(new Respmsg(), "usuarios", new ArrayList<Object>(Collections.singletonList(usuario)))));
		}
		Tarjeta t = tarjetas.get(numero);
		if (t == null) {
			return inexistente(numero);
		}
		if (request instanceof ConsultaMovimientosPrecargadasRequest) {
			List<Object> lista = new ArrayList<Object>();
			for (Object[] a : t.autorizaciones) {
				MovimientosC24Precargadas m = new MovimientosC24Precargadas();
				poner(m, "m2408", a[0]);
				poner(m, "m2409", a[1]);
				poner(m, "m2403", String.valueOf(a[2]));
				poner(m, "m2405", a[3]);
				poner(m, "m2407", a[4]);
				lista.add(m);
			}
			return ok(respuesta(new ConsultaMovimientosPrecargadasResponse(), "movimientosc24", lista));
		}
		if (request instanceof ConsultaCargasDescargasPrecargadasRequest) {
			List<Object> lista = new ArrayList<Object>();
			for (Object[] c : t.transacciones) {
				TransaccionPrecargadas m = new TransaccionPrecargadas();
				poner(m, "fechatransaccion", c[0]);
				poner(m, "codajuste", c[1]);
				poner(m, "descajuste", ((Integer) c[1]).intValue() == CARGA ? "CARGA" : "DESCARGA");
				poner(m, "imptransaccion", new Numeric(((Long) c[2]).longValue()));
				boolean aplicada = OK.equals(c[3]);
				poner(m, "codestado", new Numeric(aplicada ? 0 : 1));
				poner(m, "descestado", aplicada ? "NORMAL" : "RECHAZADA");
				poner(m, "codrechazo", new Numeric((String) c[3]));
				poner(m, "motrechazo", aplicada ? "" : INEXISTENTE.equals(c[3]) ? "TARJETA INEXISTENTE"
						: BLOQUEADA.equals(c[3]) ? "TARJETA BLOQUEADA" : "SALDO INSUFICIENTE");
				lista.add(m);
			}
			return ok(respuesta(new ConsultaCargasDescargasPrecargadasResponse(), "transacciones", lista));
		}
		return error("Mensaje no reconocido por el procesador de tarjetas prepagas");
	}

	/** The processor's refusal of a card it does not hold: code 14, read by the program as a backend error. */
	private static String inexistente(String numero) {
		return XStreamSerializer.getInstance().serializeResponse(new ArrayList<Object>(), "CABAL " + INEXISTENTE + " Tarjeta inexistente: " + numero);
	}

	private static <T> T respuesta(T response, String lista, List<Object> valores) {
		return poner(response, "respmsg", poner(new Respmsg(), "respxml", poner(new Respxml(), lista, valores)));
	}

	private static Item item(Tarjeta t) {
		Item item = new Item();
		poner(item, "td001", t.numero);
		poner(item, "td002", t.nombre);
		poner(item, "td006", String.valueOf(Math.max(t.saldo, 0)));
		poner(item, "td007", t.causa);
		poner(item, "td009", t.fechaBaja);
		poner(item, "td015", String.valueOf(Math.max(t.saldo, 0)));
		poner(item, "td043", t.cuenta);
		poner(item, "td044", t.clase);
		return item;
	}

	/**
	 * Each detail item is checked (card known and active, enough balance to unload); when all pass
	 * and the named bank account, if any, takes the net, the batch is applied, else none is. Either
	 * way, unless the account refuses, each card's transaction is kept with its code. A batch with a
	 * refused card is answered as error 21 carrying the detail items with their codes.
	 */
	private String cargar(CargasOnLinePrecargadas mensaje) {
		Map<String, Long> saldos = new LinkedHashMap<String, Long>();
		boolean aceptada = true;
		long neto = 0;
		for (Object o : mensaje.getCargaDetalle()) {
			ItemCargasOnLinePrecargadas item = (ItemCargasOnLinePrecargadas) o;
			String numero = texto(item.getTarjeta());
			Tarjeta t = tarjetas.get(numero);
			long importe = numero(item, "impCarga");
			boolean carga = numero(item, "codOperacion") == CARGA;
			String codigo = OK;
			if (t == null) {
				codigo = INEXISTENTE;
			} else if (!"0".equals(t.causa)) {
				codigo = BLOQUEADA;
			} else {
				long saldo = (saldos.containsKey(numero) ? saldos.get(numero) : t.saldo) + (carga ? importe : -importe);
				if (saldo < 0) {
					codigo = SIN_SALDO;
				}
				saldos.put(numero, saldo);
			}
			poner(item, "codError", codigo);
			aceptada &= OK.equals(codigo);
			neto += carga ? importe : -importe;
		}
		String cuenta = texto(campo(mensaje, "cuenta"));
		if (aceptada && cuenta != null) {
			if (!cuentasAsset.containsKey(cuenta)) {
				return error("ASSET A-000014 Cuenta inexistente: " + cuenta);
			}
			if (cuentasAsset.get(cuenta) < neto) {
				return error("ASSET A-000051 Saldo insuficiente en la cuenta " + cuenta + " para debitar " + neto);
			}
			cuentasAsset.put(cuenta, cuentasAsset.get(cuenta) - neto);
		}
		for (Object o : mensaje.getCargaDetalle()) {
			ItemCargasOnLinePrecargadas item = (ItemCargasOnLinePrecargadas) o;
			Tarjeta t = tarjetas.get(texto(item.getTarjeta()));
			if (t != null) {
				t.transacciones.add(new Object[] { hoy(), Integer.valueOf((int) numero(item, "codOperacion")),
						Long.valueOf(numero(item, "impCarga")), aceptada ? OK : item.getCodError() });
				if (aceptada) {
					t.saldo = saldos.get(t.numero);
				}
			}
		}
		if (!aceptada) {
			return XStreamSerializer.getInstance().serializeResponse(new ArrayList<Object>(mensaje.getCargaDetalle()),
					"CABAL 21 Carga rechazada en una o mas tarjetas");
		}
		return ok(mensaje);
	}

	private String alta(Object request) {
		Object mensaje = campo(request, "mensaje");
		List<Object> altas = new ArrayList<Object>();
		for (Object o : (List<?>) campo(mensaje, "altasonlinedetalle")) {
			ItemAltaTarjetaPrecargada item = (ItemAltaTarjetaPrecargada) o;
			String cuenta = texto(campo(item, "nrocuenta"));
			if (!cuentas.containsKey(cuenta)) {
				poner(item, "coderror", INEXISTENTE);
			} else {
				poner(item, "nrotarjeta", new Numeric(altaTarjeta(cuenta, item.getApellynom(), item.getClase())));
				poner(item, "coderror", OK);
			}
			altas.add(item);
		}
		Respxml xml = poner(new Respxml(), "altasonline", poner(new Altasonline(), "altasonlinedetalle", altas));
		return ok(poner(new AltaTarjetasPrecargadasResponse(), "respmsg", poner(new Respmsg(), "respxml", xml)));
	}
}

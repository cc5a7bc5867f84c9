/*
 * Stand-in for the bank's mainframe, behind the two senders ConnectorServiceEJB picks by the text
 * ("arcoMessageSender" for the ARCO messages, SX/IX, and the default MessageSender for the rest).
 * It reads each fixed-width request with the program's own layouts (<name>.input.properties beside
 * ViewContainer, fields in line order as ViewContainer.generateMessage writes them), answers from
 * what it keeps in memory (adherents, accounts with balances, movements, signers, blocks and chequebooks asked
 * for; cards, quotes, rates, fixed terms, loans, cheques) and writes the reply where the layout
 * <name>.output.properties has ViewContainer.parseMessage read it ("D." fields once per detail row, after the header).
 * Its records are loaded at start from MainframeHost.txt beside this class, the values of shared/DATA.md.
 * Transfers and debits it applies change the balances and add movements; they are kept by sequence
 * number, so a cancellation gives them back and a repeated sequence number gets the first reply.
 * Answered:
 * - queries: RESU movements (codes 02 and 08), own cheques rejected (04) and paid (06), cheques deposited to be
 *   credited (03), rejected (05) and as values managed (the other codes; these in MainframeCheques), with their G/M/B
 *   conversation by TS name; MULTIPLES.CUENTAS and CONSULTA.CUENTA
 *   balances; ARCO.DATOS.SOCIO, .CUENTAS, .FIRMANTES and .SALDOS; ARCO.PRESTAMOS.VIGENTES, .DATOS.GENERALES,
 *   .CUOTAS.PENDIENTES, .CUOTAS.PAGADAS and .CUOTAS.PAGADAS.DETALLE (MainframePrestamos); VENCIMIENTOS.PRESTAMOS
 *   and its pages (.TS); CONSULTA.TARJETA.CREDITO (the available amount counts pesos only); PLAZO.FIJO.PARAMETROS;
 *   CONSULTA.TASAS and CONSULTA.COTIZ; CONSULTA.PLAZOSFIJOS.VIGENTES; CONSULTA.CABAL24.CONSUMOS and
 *   CONSULTA.BENEFICIOS.DEVIVA; ARCO.INHAB.OPER.CAMBIO; ARCO.VALIDACION.IDENTIFICADOR.DEBITO; PAS (a company's client
 *   with its debts and the adherent's adhesion to it, and the adhesion dropped); PAS.CONSULTA.TARJETA.NUMERO;
 *   CONSULTA.ESTADO.OPERACION (the reply a transfer message got);
 * - transfers: ACTIVAR.TRANSFER.CTAS.PROPIAS (own accounts, and single third-party transfers at this bank; between pesos and
 *   dollars credited at the dollar quote);
 *   ACTIVAR.TRANSFERTERCEROS.MISMOBANCO with the salary, supplier and unemployment-fund payments that share
 *   its layout (up to ten credits, one code each); ACTIVAR.TRANSFERENCIA.OTROS.BANCO with the salary and
 *   supplier payments to other banks (debited, sent on by CBU); ACTIVAR.PAGO.HABERES.BATCH and
 *   .PROVEEDORES.BATCH (up to 113 credits a packet); ACTIVAR.TRANSFERENCIA.POR.CAJA (paid out in cash);
 *   ACTIVAR.OPERACION.CANCELACION.TRANSFERENCIAS;
 * - other activations: ACTIVAR.SOLICITUD.PEDIDO.CHEQUERA; ACTIVAR.TARJETA.PRECARGADA.DEPOSITO (prepaid cards loaded from an account); ACTIVAR.CONSTITUCION.PLAZO.FIJO (debited, and kept
 *   among the fixed terms in force); the debits of ACTIVAR.PAS and ACTIVAR.PAS.TARJETA.CABAL; MONEX.COMPRAVENTA (quote, and trade between a pesos and a
 *   foreign-currency account); ASSET.DEBITO (a debit for a portal operation, its reversal, whether made).
 * Any other text gets an error.
 */
package coop.bancocredicoop.esb.stub;

import coop.bancocredicoop.service.core.request.Message;
import coop.bancocredicoop.service.core.request.MessageBase;
import coop.bancocredicoop.service.core.request.MessageImpl;
import coop.bancocredicoop.stub.Registros;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class MainframeHost extends HostChannel {

	private static final String LAYOUTS = "/com/dorberio/cbank/services/connector/messages/";
	private static final int FILAS_POR_PAGINA = 20;

	/** Return codes of this host: account unknown, account blocked for debits, funds short. */
	public static final String CUENTA_INEXISTENTE = "14";
	public static final String CUENTA_BLOQUEADA = "62";
	public static final String FONDOS_INSUFICIENTES = "51";
	/** ARCO's message for a document it holds no adherent of. */
	public static final String SOCIO_INEXISTENTE = "SOCIO INEXISTENTE";
	/** Return code of an adherent with no debit card. */
	public static final String SIN_TARJETA = "538";
	/** Return code of a currency trade in a currency this host has no quote for. */
	public static final String SIN_COTIZACION = "12";
	/** Return code of a cancellation whose sequence number moved nothing (or was cancelled already). */
	public static final String OPERACION_INEXISTENTE = "25";

	/** Adherents by their number, each the fields of its record. */
	private final Map<String, Map<String, String>> socios = new LinkedHashMap<String, Map<String, String>>();
	private final Map<String, Cuenta> cuentas = new LinkedHashMap<String, Cuenta>();
	/** Debit card (Cabal 24) purchases by account, each a reply row with its day and VAT rate (G general, R reduced). */
	private final Map<String, List<Map<String, Object>>> consumos = new HashMap<String, List<Map<String, Object>>>();
	/** Companies that collect by direct debit, by code: how their clients' identifiers are built. */
	private final Map<String, Map<String, String>> empresasDebito = new HashMap<String, Map<String, String>>();
	/** Debts of the clients of the companies that collect through PAS, by company and client code run together. */
	private final Map<String, List<Map<String, String>>> deudasPas = new LinkedHashMap<String, List<Map<String, String>>>();
	/** Each adherent's PAS adhesions: by short code, the company and client code run together. */
	private final Map<String, Map<String, String>> adhesionesPas = new HashMap<String, Map<String, String>>();
	/** What each prepaid card (by number) was loaded with from accounts at this host. */
	private final Map<String, BigDecimal> prepagas = new HashMap<String, BigDecimal>();
	/** Fixed terms in force, each the fields of its record. */
	private final List<Map<String, String>> plazosFijos = new ArrayList<Map<String, String>>();
	/** Movements listed by a RESU "G" request, by TS name, until its "B". */
	private final Map<String, List<Map<String, Object>>> conversaciones = new HashMap<String, List<Map<String, Object>>>();
	/** Reply of each activation applied, by message and sequence number, so a repeated one is not applied twice. */
	private final Map<String, Map<String, Object>> aplicadas = new HashMap<String, Map<String, Object>>();
	/** Cash transfers whose next messages are still to come: by subscriber, account, amount and the date and time of their head. */
	private final Set<String> lotesPorCaja = new HashSet<String>();
	/** What each sequence number moved, so its cancellation can give it back. */
	private final Map<String, List<Asiento>> asientos = new HashMap<String, List<Asiento>>();
	private final Map<String, Tarjeta> tarjetas = new HashMap<String, Tarjeta>();
	/** Currency quotes by ISO code: pesos the bank pays for one unit, pesos it asks, market hours (HHmm). */
	private final Map<String, String[]> cotizaciones = new LinkedHashMap<String, String[]>();
	/** Fixed-term deposit rates by account type code, and by "moneda " and the currency: from each minimum amount, the rate of each term. */
	private final Map<String, TreeMap<BigDecimal, TreeMap<Integer, BigDecimal>>> tasasPlazoFijo = new HashMap<String, TreeMap<BigDecimal, TreeMap<Integer, BigDecimal>>>();
	private final MainframeCheques cheques = new MainframeCheques();
	private final MainframePrestamos prestamos = new MainframePrestamos();
	/** Debit card number of each adherent (by mainframe id). */
	private final Map<String, String> tarjetasDebito = new HashMap<String, String>();
	/** ASSET.DEBITO debits made, by the portal's operation id, until reversed. */
	private final Map<String, Asiento> debitosAsset = new HashMap<String, Asiento>();
	private String respuesta;

	private static final class Cuenta {
		String sistema;
		String moneda;
		BigDecimal saldo = BigDecimal.ZERO;
		String bloqueo = "";
		String fechaBaja = "0";
		final List<Map<String, Object>> movimientos = new ArrayList<Map<String, Object>>();
		/** Chequebooks requested, by chequebook type. */
		final Map<String, Integer> chequeras = new HashMap<String, Integer>();
		/** Its record (holder, ARCO's form of operating) and its signers' records. */
		Map<String, String> datos;
		final List<Map<String, String>> firmantes = new ArrayList<Map<String, String>>();
	}

	/** An amount moved from origen to destino (null when paid out in cash), and what it credited there. */
	private static final class Asiento {
		Cuenta origen;
		Cuenta destino;
		BigDecimal importe;
		BigDecimal acreditado;
	}

	/** A credit card: its limit, the balance of the last statement and what was spent since, in pesos and dollars. */
	private static final class Tarjeta {
		BigDecimal limite;
		BigDecimal facturadoPesos = BigDecimal.ZERO;
		BigDecimal facturadoDolares = BigDecimal.ZERO;
		BigDecimal proximoPesos = BigDecimal.ZERO;
		BigDecimal proximoDolares = BigDecimal.ZERO;
		BigDecimal pagoMinimo = BigDecimal.ZERO;
		Date cierre;
		Date vencimiento;
	}

	/** A layout line: name|start|end|type|value. */
	private static final class Campo {
		String nombre;
		int inicio;
		int fin;
		String tipo;
		String valor;

		int largo() {
			return fin - inicio + 1;
		}
	}

	// ---- records

	/** Loads the records of the data file beside this class (MainframeHost.txt). */
	public MainframeHost() {
		List<Map<String, String>> movimientos = new ArrayList<Map<String, String>>();
		for (String[] partes : Registros.de(MainframeHost.class)) {
			Map<String, String> datos = new HashMap<String, String>();
			for (int i = 1; i < partes.length; i++) {
				int igual = partes[i].indexOf('=');
				datos.put(partes[i].substring(0, igual), partes[i].substring(igual + 1));
			}
			cargar(partes[0], datos, movimientos);
		}
		// A balance is the one at the start: the account opens at it less its movements, which are then posted in order.
		for (Map<String, String> movimiento : movimientos) {
			Cuenta cuenta = cuentas.get(clave(movimiento.get("CUENTA")));
			cuenta.saldo = cuenta.saldo.subtract(new BigDecimal(movimiento.get("IMPORTE")));
		}
		Collections.sort(movimientos, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> uno, Map<String, String> otro) {
				return Integer.valueOf(uno.get("DIA")).compareTo(Integer.valueOf(otro.get("DIA")));
			}
		});
		for (Map<String, String> movimiento : movimientos) {
			asentar(cuentas.get(clave(movimiento.get("CUENTA"))), dias(Integer.parseInt(movimiento.get("DIA"))), movimiento.get("LEYENDA"),
					new BigDecimal(movimiento.get("IMPORTE")), movimiento.containsKey("NUMERO") ? movimiento.get("NUMERO") : "0");
		}
	}

	private void cargar(String tipo, Map<String, String> datos, List<Map<String, String>> movimientos) {
		if ("socio".equals(tipo)) {
			socios.put(datos.get("NROSOCIO"), datos);
			tarjetasDebito.put(datos.get("NROSOCIO"), datos.get("TARJETA"));
		} else if ("cuenta".equals(tipo)) {
			Cuenta cuenta = new Cuenta();
			cuenta.sistema = datos.get("SISTEMA");
			cuenta.moneda = datos.get("MONEDA");
			cuenta.saldo = new BigDecimal(datos.get("SALDO"));
			cuenta.datos = datos;
			cuentas.put(clave(datos.get("CUENTA")), cuenta);
		} else if ("firmante".equals(tipo)) {
			cuentas.get(clave(datos.get("CUENTA"))).firmantes.add(datos);
		} else if ("movimiento".equals(tipo)) {
			movimientos.add(datos);
		} else if ("chequerechazado".equals(tipo)) {
			cheques.rechazo(clave(datos.get("CUENTA")), dias(Integer.parseInt(datos.get("DIA"))), "S".equals(datos.get("CAMARA")),
					datos.get("NUMERO"), new BigDecimal(datos.get("IMPORTE")), new BigDecimal(datos.get("MULTA")), datos.get("CAUSA"),
					datos.get("SUBCAUSA"));
		} else if ("chequepagado".equals(tipo)) {
			cheques.pago(clave(datos.get("CUENTA")), dias(Integer.parseInt(datos.get("DIA"))), "S".equals(datos.get("CAMARA")),
					datos.get("NUMERO"), new BigDecimal(datos.get("IMPORTE")));
			Map<String, String> debito = new HashMap<String, String>(datos);
			debito.put("LEYENDA", "CHEQUE " + datos.get("NUMERO"));
			debito.put("IMPORTE", new BigDecimal(datos.get("IMPORTE")).negate().toPlainString());
			movimientos.add(debito);
		} else if ("chequedepositado".equals(tipo)) {
			cheques.deposito(clave(datos.get("CUENTA")), dias(Integer.parseInt(datos.get("DIA"))), dias(Integer.parseInt(datos.get("ACREDITACION"))),
					datos.get("BANCO"), datos.get("NUMERO"), new BigDecimal(datos.get("IMPORTE")), datos.get("LOCALIDAD"), datos.get("CLEARING"),
					datos.get("MOTIVO"));
			if (datos.get("MOTIVO") == null && Integer.parseInt(datos.get("ACREDITACION")) <= 0) {
				Map<String, String> credito = new HashMap<String, String>(datos);
				credito.put("DIA", datos.get("ACREDITACION"));
				credito.put("LEYENDA", "ACREDITACION CHEQUE " + datos.get("NUMERO"));
				movimientos.add(credito);
			}
		} else if ("consumo".equals(tipo)) {
			Map<String, Object> consumo = new HashMap<String, Object>();
			consumo.put("dia", Integer.valueOf(datos.get("DIA")));
			consumo.put("IN2CFNEG", new SimpleDateFormat("ddMMyyyy").format(dias(Integer.parseInt(datos.get("DIA")))));
			consumo.put("IN2CTIPO", "CO");
			consumo.put("IN2CCOMP", datos.get("COMPROBANTE"));
			consumo.put("IN2CIMPO", new BigDecimal(datos.get("IMPORTE")));
			consumo.put("IN2CSIG", "-");
			consumo.put("IN2CTRJ", datos.get("TARJETA"));
			consumo.put("IN2CFANT", datos.get("COMERCIO"));
			consumo.put("ALICUOTA", datos.get("ALICUOTA"));
			lista(consumos, clave(datos.get("CUENTA"))).add(consumo);
			Map<String, String> debito = new HashMap<String, String>(datos);
			debito.put("LEYENDA", "COMPRA CABAL 24 " + datos.get("COMERCIO"));
			debito.put("IMPORTE", new BigDecimal(datos.get("IMPORTE")).negate().toPlainString());
			debito.put("NUMERO", datos.get("COMPROBANTE"));
			movimientos.add(debito);
		} else if ("tarjeta".equals(tipo)) {
			Tarjeta tarjeta = new Tarjeta();
			tarjeta.limite = new BigDecimal(datos.get("LIMITE"));
			tarjeta.facturadoPesos = new BigDecimal(datos.get("SALDO"));
			tarjeta.facturadoDolares = new BigDecimal(datos.get("DOLARES"));
			tarjeta.pagoMinimo = new BigDecimal(datos.get("MINIMO"));
			tarjeta.cierre = dias(Integer.parseInt(datos.get("CIERRE")));
			tarjeta.vencimiento = dias(Integer.parseInt(datos.get("VENCIMIENTO")));
			tarjetas.put(clave(datos.get("CUENTA")), tarjeta);
		} else if ("cotizacion".equals(tipo)) {
			cotizaciones.put(datos.get("MONEDA"), new String[] { datos.get("COMPRADOR"), datos.get("VENDEDOR"), datos.get("APERTURA"),
					datos.get("CIERRE") });
		} else if ("tasa".equals(tipo)) {
			for (String tipoCuenta : (datos.get("TIPOS") + ",moneda " + datos.get("MONEDA")).split(",")) {
				if (!tasasPlazoFijo.containsKey(tipoCuenta)) {
					tasasPlazoFijo.put(tipoCuenta, new TreeMap<BigDecimal, TreeMap<Integer, BigDecimal>>());
				}
				TreeMap<BigDecimal, TreeMap<Integer, BigDecimal>> tramos = tasasPlazoFijo.get(tipoCuenta);
				BigDecimal minimo = new BigDecimal(datos.get("MINIMO"));
				if (!tramos.containsKey(minimo)) {
					tramos.put(minimo, new TreeMap<Integer, BigDecimal>());
				}
				tramos.get(minimo).put(Integer.valueOf(datos.get("DIAS")), new BigDecimal(datos.get("TASA")));
			}
		} else if ("prepaga".equals(tipo)) {
			prepagas.put(datos.get("TARJETA"), new BigDecimal(datos.get("CARGADO")));
		} else if ("pasdeuda".equals(tipo)) {
			lista(deudasPas, datos.get("ENTE") + datos.get("CODIGO")).add(datos);
		} else if ("empresadebito".equals(tipo)) {
			empresasDebito.put(datos.get("EMPRESA"), datos);
		} else if ("plazofijo".equals(tipo)) {
			plazosFijos.add(datos);
		} else if ("prestamo".equals(tipo)) {
			// Each instalment paid is a debit of its account on its due day.
			List<Date> pagos = prestamos.prestamo(datos);
			for (int i = 0; i < pagos.size(); i++) {
				Map<String, String> debito = new HashMap<String, String>(datos);
				debito.put("DIA", String.valueOf(Math.round((pagos.get(i).getTime() - dias(0).getTime()) / 86400000d)));
				debito.put("LEYENDA", "CUOTA " + (i + 1) + " PRESTAMO " + datos.get("OPERACION"));
				debito.put("IMPORTE", new BigDecimal(datos.get("AMORTIZACION")).add(new BigDecimal(datos.get("INTERESES"))).negate().toPlainString());
				debito.remove("NUMERO");
				movimientos.add(debito);
			}
		} else {
			throw new IllegalStateException("Registro desconocido: " + tipo);
		}
	}

	/** The start's date moved the days given. */
	static Date dias(int dias) {
		Calendar dia = Calendar.getInstance();
		dia.add(Calendar.DAY_OF_MONTH, dias);
		return dia.getTime();
	}

	/** The loans system's view of a loan's instalments (CreditosHost answers from them): MainframePrestamos.cuotas. */
	synchronized TreeMap<Integer, Map<String, Object>> cuotasPrestamo(String centro, String operacion) {
		return prestamos.cuotas(centro, operacion);
	}

	/** An instalment paid through the loans system (CreditosHost): MainframePrestamos.pagar. */
	synchronized void pagarCuotaPrestamo(String centro, String operacion, int cuota, String ticket, String tipoCuenta, String cuenta) {
		prestamos.pagar(centro, operacion, cuota, ticket, tipoCuenta, cuenta);
	}

	public synchronized BigDecimal saldo(String banco, String sucursal, String numero) {
		return cuenta(banco, sucursal, numero).saldo;
	}

	/**
	 * An amount out of an account for another system of the bank (a fixed-term deposit made from it): "0" when the
	 * account can pay it, debited when debitar, else the mainframe's code for why not.
	 */
	public synchronized String debitar(String banco, String sucursal, String numero, BigDecimal importe, boolean debitar,
			String leyenda) {
		Cuenta cuenta = cuentas.get(clave(banco, sucursal, numero));
		String codigo = debitable(cuenta, importe);
		if ("0".equals(codigo) && debitar) {
			mover(cuenta, null, importe, null, leyenda);
		}
		return codigo;
	}

	/** An amount into an account for another system of the bank (a transfer Link credits to it): "0" when credited, else why not. */
	public synchronized String acreditar(String banco, String sucursal, String numero, BigDecimal importe, String leyenda) {
		Cuenta cuenta = cuentas.get(clave(banco, sucursal, numero));
		if (cuenta == null) {
			return CUENTA_INEXISTENTE;
		}
		asentar(cuenta, new Date(), leyenda, importe, "0");
		return "0";
	}

	/** Chequebooks of the type asked for on the account so far. */
	public synchronized int chequerasPedidas(String banco, String sucursal, String numero, String tipoChequera) {
		Integer pedidas = cuenta(banco, sucursal, numero).chequeras.get(tipoChequera);
		return pedidas == null ? 0 : pedidas.intValue();
	}
	private Cuenta cuenta(String banco, String sucursal, String numero) {
		Cuenta cuenta = cuentas.get(clave(banco, sucursal, numero));
		if (cuenta == null) {
			throw new IllegalArgumentException("Cuenta inexistente: " + clave(banco, sucursal, numero));
		}
		return cuenta;
	}

	/** The key of an account written bank-branch-number. */
	static String clave(String cuenta) {
		String[] partes = cuenta.split("-");
		return clave(partes[0], partes[1], partes[2]);
	}

	static String clave(String banco, String sucursal, String numero) {
		return sinCeros(banco) + "-" + sinCeros(sucursal) + "-" + sinCeros(numero);
	}

	static String sinCeros(String numero) {
		String valor = numero == null ? "" : numero.trim();
		int i = 0;
		while (i < valor.length() - 1 && valor.charAt(i) == '0') {
			i++;
		}
		return valor.substring(i);
	}

	private static void asentar(Cuenta cuenta, Date fecha, String leyenda, BigDecimal importe, String comprobante) {
		cuenta.saldo = cuenta.saldo.add(importe);
		Map<String, Object> movimiento = new HashMap<String, Object>();
		movimiento.put("dia", new SimpleDateFormat("yyyyMMdd").format(fecha));
		movimiento.put("MOV-FECHA", new SimpleDateFormat("ddMMyyyy").format(fecha));
		movimiento.put("LEYENDA", leyenda);
		movimiento.put("IMPORTE", importe.abs());
		movimiento.put("SIGNO-IMPORTE", importe.signum() < 0 ? "D" : "C");
		movimiento.put("DEBITO", importe.signum() < 0 ? importe.abs() : BigDecimal.ZERO);
		movimiento.put("CREDITO", importe.signum() < 0 ? BigDecimal.ZERO : importe);
		movimiento.put("SALDO", cuenta.saldo.abs());
		movimiento.put("SIGNO-SALDO", cuenta.saldo.signum() < 0 ? "D" : "C");
		movimiento.put("COMPROBANTE", comprobante);
		movimiento.put("COD-OPER", "0");
		cuenta.movimientos.add(movimiento);
	}

	// ---- channel

	@Override
	public synchronized void send(Message message) {
		respuesta = responder(message.getText());
	}

	@Override
	public synchronized MessageBase receive() {
		return MessageImpl.newInstance(respuesta, respuesta);
	}

	@Override
	protected String responder(Object request) {
		String texto = (String) request;
		Map<String, String> pedido = leer("RESU", texto);
		if (pedido != null && ("02".equals(pedido.get("CODPED")) || "08".equals(pedido.get("CODPED")))) {
			return movimientos(pedido);
		}
		if (pedido != null) {
			return cheques.responder(pedido);
		}
		pedido = leer("MULTIPLES.CUENTAS", texto);
		if (pedido != null) {
			return cuentasMultiples(pedido);
		}
		pedido = leer("CONSULTA.CUENTA", texto);
		if (pedido != null) {
			return consultaCuenta(pedido);
		}
		pedido = leer("ACTIVAR.TRANSFER.CTAS.PROPIAS", texto);
		if (pedido != null) {
			return transferencia(pedido);
		}
		pedido = leer("ARCO.DATOS.SOCIO", texto);
		if (pedido != null) {
			return datosSocio(pedido);
		}
		pedido = leer("ARCO.DATOS.CUENTAS", texto);
		if (pedido != null) {
			return datosCuentas(pedido);
		}
		pedido = leer("ARCO.DATOS.FIRMANTES", texto);
		if (pedido != null) {
			return firmantes(pedido);
		}
		pedido = leer("ARCO.INHAB.OPER.CAMBIO", texto);
		if (pedido != null) {
			return inhabilitado(pedido);
		}
		pedido = leer("ARCO.VALIDACION.IDENTIFICADOR.DEBITO", texto);
		if (pedido != null) {
			return identificadorDebito(pedido);
		}
		pedido = leer("ARCO.PRESTAMOS.VIGENTES", texto);
		if (pedido != null) {
			return prestamosVigentes(pedido);
		}
		pedido = leer("ARCO.PRESTAMOS.DATOS.GENERALES", texto);
		if (pedido != null) {
			return prestamos.datosGenerales(pedido);
		}
		pedido = leer("ARCO.PRESTAMOS.CUOTAS.PAGADAS.DETALLE", texto);
		if (pedido != null) {
			return prestamos.detalle(pedido);
		}
		// After the ARCO queries above, whose second field is their code: this one's is the account's system.
		pedido = leer("ARCO.DATOS.SALDOS", texto);
		if (pedido != null) {
			return datosSaldos(pedido);
		}
		pedido = leer("ARCO.PRESTAMOS.CUOTAS.PENDIENTES", texto);
		if (pedido != null) {
			return prestamos.cuotas(pedido, false);
		}
		pedido = leer("ARCO.PRESTAMOS.CUOTAS.PAGADAS", texto);
		if (pedido != null) {
			return prestamos.cuotas(pedido, true);
		}
		// Third parties, salaries, suppliers and the unemployment fund share one layout.
		pedido = leer("ACTIVAR.TRANSFERTERCEROS.MISMOBANCO", texto);
		if (pedido != null) {
			return transferencias(pedido);
		}
		// Other banks' transfers, salaries and suppliers share one layout too.
		pedido = leer("ACTIVAR.TRANSFERENCIA.OTROS.BANCO", texto);
		if (pedido != null) {
			return transferenciasOtrosBancos(pedido);
		}
		pedido = leer("ACTIVAR.PAGO.HABERES.BATCH", texto);
		if (pedido != null) {
			return lote(pedido);
		}
		pedido = leer("ACTIVAR.TRANSFERENCIA.POR.CAJA", texto);
		if (pedido != null) {
			return transferenciaPorCaja(pedido);
		}
		pedido = leer("ACTIVAR.OPERACION.CANCELACION.TRANSFERENCIAS", texto);
		if (pedido != null) {
			return anulacion(pedido);
		}
		pedido = leer("ACTIVAR.SOLICITUD.PEDIDO.CHEQUERA", texto);
		if (pedido != null) {
			return chequera(pedido);
		}
		pedido = leer("CONSULTA.ESTADO.OPERACION", texto);
		if (pedido != null) {
			return estadoOperacion(pedido);
		}
		pedido = leer("ACTIVAR.CONSTITUCION.PLAZO.FIJO", texto);
		if (pedido != null) {
			return plazoFijo(pedido);
		}
		pedido = leer("ACTIVAR.PAS", texto);
		if (pedido != null) {
			return debito("ACTIVAR.PAS", pedido, cuentas.get(clave(pedido.get("BIQCTAFRBANCO"), pedido.get("BIQCTAFRSUCURSAL"),
					pedido.get("BIQCTAFRCUENTA"))), pedido.get("BIQDBT"), "PAGO " + pedido.get("BIQCDENT") + " " + pedido.get("BIQNRO"));
		}
		pedido = leer("ACTIVAR.PAS.TARJETA.CABAL", texto);
		if (pedido != null) {
			return debito("ACTIVAR.PAS.TARJETA.CABAL", pedido, cuentaConcatenada(pedido.get("BIQNRODB")), pedido.get("BIQDBT"),
					"PAGO TARJETA CABAL " + pedido.get("BIQNROTC"));
		}
		pedido = leer("PAS.CONSULTA.TARJETA.NUMERO", texto);
		if (pedido != null) {
			return tarjetaDeAdherente(pedido);
		}
		pedido = leer("ASSET.DEBITO", texto);
		if (pedido != null) {
			return debitoAsset(pedido);
		}
		pedido = leer("MONEX.COMPRAVENTA", texto);
		if (pedido != null) {
			return monex(pedido);
		}
		// As wide as PLAZO.FIJO.PARAMETROS, and the rates and the quotes say 02 where it says the account type: they leave
		// BEQ blank where it sends its zero fillers.
		pedido = leer("CONSULTA.TASAS", texto);
		if (pedido != null && pedido.get("BEQ").length() == 0) {
			return tasas(pedido);
		}
		pedido = leer("CONSULTA.CABAL24.CONSUMOS", texto);
		if (pedido != null) {
			return consumosCabal24(pedido);
		}
		pedido = leer("CONSULTA.BENEFICIOS.DEVIVA", texto);
		if (pedido != null) {
			return beneficios(pedido);
		}
		pedido = leer("CONSULTA.PLAZOSFIJOS.VIGENTES", texto);
		if (pedido != null) {
			return plazosFijosVigentes(pedido);
		}
		pedido = leer("VENCIMIENTOS.PRESTAMOS", texto);
		if (pedido != null) {
			return vencimientos(pedido);
		}
		pedido = leer("VENCIMIENTOS.PRESTAMOS.TS", texto);
		if (pedido != null) {
			return vencimientosPagina(pedido);
		}
		pedido = leer("PLAZO.FIJO.PARAMETROS", texto);
		if (pedido != null) {
			return parametrosPlazoFijo(pedido);
		}
		pedido = leer("CONSULTA.TARJETA.CREDITO", texto);
		if (pedido != null) {
			return tarjetaCredito(pedido);
		}
		pedido = leer("ACTIVAR.TARJETA.PRECARGADA.DEPOSITO", texto);
		if (pedido != null) {
			return depositoPrepagas(pedido);
		}
		pedido = leer("PAS", texto);
		if (pedido != null) {
			return pas(pedido);
		}
		return error("Transaccion no reconocida por el mainframe");
	}

	// ---- transactions

	/** RESU: G lists the movements between FECHAFR and FECHATO, M goes on from NROITEM, B ends the conversation. */
	private String movimientos(Map<String, String> pedido) {
		String salida = "02".equals(pedido.get("CODPED")) ? "RESU.02" : "RESU.08";
		String ts = pedido.get("NOMBRETS");
		Map<String, Object> cabecera = new HashMap<String, Object>(pedido);
		if ("B".equals(pedido.get("CODMSG"))) {
			conversaciones.remove(ts);
			return pagina(salida, cabecera, new ArrayList<Map<String, Object>>(), 0);
		}
		if ("G".equals(pedido.get("CODMSG")) || !conversaciones.containsKey(ts)) {
			Cuenta cuenta = cuentas.get(clave(pedido.get("BANCO"), pedido.get("SUCURSAL"), pedido.get("CUENTA")));
			if (cuenta == null) {
				cabecera.put("CODRET", CUENTA_INEXISTENTE);
				List<Map<String, Object>> filas = new ArrayList<Map<String, Object>>();
				filas.add(finDeLista());
				return escribir(salida, cabecera, filas);
			}
			String desde = dia(pedido.get("FECHAFR"));
			String hasta = dia(pedido.get("FECHATO"));
			List<Map<String, Object>> lista = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> movimiento : cuenta.movimientos) {
				String dia = (String) movimiento.get("dia");
				if (dia.compareTo(desde) >= 0 && dia.compareTo(hasta) <= 0) {
					lista.add(movimiento);
				}
			}
			conversaciones.put(ts, lista);
		}
		int desde = "G".equals(pedido.get("CODMSG")) ? 0 : (int) numero(pedido.get("NROITEM"));
		return pagina(salida, cabecera, conversaciones.get(ts), desde);
	}

	/** One page of rows from desde; the last page says F and ends with the row of date 0 the program drops. */
	private String pagina(String salida, Map<String, Object> cabecera, List<Map<String, Object>> lista, int desde) {
		int hasta = Math.min(lista.size(), desde + FILAS_POR_PAGINA);
		List<Map<String, Object>> filas = new ArrayList<Map<String, Object>>(lista.subList(Math.min(desde, hasta), hasta));
		boolean ultima = hasta >= lista.size();
		if (ultima) {
			filas.add(finDeLista());
		}
		cabecera.put("CODMSG", ultima ? "F" : "M");
		cabecera.put("NROITEM", String.valueOf(hasta));
		cabecera.put("CODRET", "0");
		return escribir(salida, cabecera, filas);
	}

	/** The row of date 0 that closes a list. */
	private static Map<String, Object> finDeLista() {
		Map<String, Object> fin = new HashMap<String, Object>();
		fin.put("MOV-FECHA", "0");
		fin.put("IMPORTE", BigDecimal.ZERO);
		fin.put("SALDO", BigDecimal.ZERO);
		return fin;
	}

	/** Balance of each account of the request's block (slots with bank 0 are empty). */
	private String cuentasMultiples(Map<String, String> pedido) {
		List<Map<String, Object>> filas = new ArrayList<Map<String, Object>>();
		for (int i = 1; pedido.containsKey("BEQCTANRO." + i); i++) {
			String banco = pedido.get("BEQCTABK." + i);
			if (numero(banco) == 0) {
				continue;
			}
			Map<String, Object> fila = saldoWeb(pedido.get("BEQCTAT." + i), banco, pedido.get("BEQCTASC." + i), pedido.get("BEQCTANRO." + i));
			Cuenta cuenta = cuentas.get(clave(banco, pedido.get("BEQCTASC." + i), pedido.get("BEQCTANRO." + i)));
			if (cuenta != null) {
				// the account's type as the program keeps it: 0 CC pesos, 1 CA pesos, 2 CA dollars, 5 CC dollars
				fila.put("WEBTPCTA", "CA".equals(cuenta.sistema) ? ("00".equals(cuenta.moneda) ? "1" : "2") : ("00".equals(cuenta.moneda) ? "0" : "5"));
			}
			filas.add(fila);
		}
		return escribir("MULTIPLES.CUENTAS", new HashMap<String, Object>(pedido), filas);
	}

	private String consultaCuenta(Map<String, String> pedido) {
		List<Map<String, Object>> filas = new ArrayList<Map<String, Object>>();
		filas.add(saldoWeb(pedido.get("BEQFA"), pedido.get("BEQBANCO"), pedido.get("BEQSUCURSAL"), pedido.get("BEQNUMERO")));
		Map<String, Object> cabecera = new HashMap<String, Object>(pedido);
		cabecera.putAll(filas.get(0));
		return escribir("CONSULTA.CUENTA", cabecera, filas);
	}

	private Map<String, Object> saldoWeb(String tipo, String banco, String sucursal, String numero) {
		Map<String, Object> fila = new HashMap<String, Object>();
		Cuenta cuenta = cuentas.get(clave(banco, sucursal, numero));
		fila.put("WEBTPCTA", tipo);
		fila.put("WEBBCO", sinCeros(banco));
		fila.put("WEBSUC", sinCeros(sucursal));
		fila.put("WEBCTA", sinCeros(numero));
		fila.put("WEBRET", cuenta == null ? CUENTA_INEXISTENTE : "0");
		BigDecimal saldo = cuenta == null ? BigDecimal.ZERO : cuenta.saldo;
		fila.put("WEBSLD", saldo.abs());
		fila.put("WEBSGN", saldo.signum() < 0 ? "D" : "C");
		return fila;
	}

	/** Debits BIQDBT (hundredths) from the BIQNROFR account and credits the BIQNROTO one; the answer is BINRPTA. */
	private String transferencia(Map<String, String> pedido) {
		Map<String, Object> cabecera = aplicada("ACTIVAR.TRANSFER.CTAS.PROPIAS", pedido);
		if (!cabecera.containsKey("BINRPTA")) {
			Cuenta origen = cuentas.get(clave(pedido.get("BIQNROFRBANCO"), pedido.get("BIQNROFRSUCURSAL"), pedido.get("BIQNROFRCUENTA")));
			Cuenta destino = cuentas.get(clave(pedido.get("BIQNROTOBANCO"), pedido.get("BIQNROTOSUCURSAL"), pedido.get("BIQNROTOCUENTA")));
			BigDecimal importe = BigDecimal.valueOf(numero(pedido.get("BIQDBT")), 2);
			BigDecimal acreditado = acreditado(origen, destino, importe);
			String codigo = destino == null ? CUENTA_INEXISTENTE : acreditado == null ? SIN_COTIZACION : debitable(origen, importe);
			if ("0".equals(codigo)) {
				mover(origen, destino, importe, acreditado, pedido.get("BIQTRMSQ"), "TRANSFERENCIA");
			}
			cabecera.put("BINRPTA", codigo);
			cabecera.put("BINCOD0", codigo);
		}
		return escribir("ACTIVAR.OPERACION", cabecera, fila(cabecera));
	}

	/**
	 * Transfers from the BIQTNROD account to up to ten accounts of this bank (third parties, salaries, suppliers,
	 * unemployment fund): slot j credits BIQIMPj to the BIQNUM*j account (bank 0 is an empty slot). BINCODj says
	 * how each slot went; BINRPTA refuses the whole message when the origin can't pay the slots' sum.
	 */
	private String transferencias(Map<String, String> pedido) {
		Map<String, Object> cabecera = aplicada("ACTIVAR.TRANSFERTERCEROS.MISMOBANCO", pedido);
		if (!cabecera.containsKey("BINRPTA")) {
			Cuenta origen = cuentas.get(clave(pedido.get("BIQTNRODBANCO"), pedido.get("BIQTNRODSUCURSAL"), pedido.get("BIQTNRODCUENTA")));
			BigDecimal total = BigDecimal.ZERO;
			for (int j = 0; pedido.containsKey("BIQIMP" + j); j++) {
				total = total.add(BigDecimal.valueOf(numero(pedido.get("BIQIMP" + j)), 2));
			}
			String codigo = debitable(origen, total);
			for (int j = 0; pedido.containsKey("BIQIMP" + j); j++) {
				String codigoRegistro = "0";
				if (numero(pedido.get("BIQNUMBANCO" + j)) != 0) {
					Cuenta destino = cuentas.get(clave(pedido.get("BIQNUMBANCO" + j), pedido.get("BIQNUMSUCURSAL" + j), pedido.get("BIQNUMCUENTA" + j)));
					codigoRegistro = !"0".equals(codigo) ? codigo : destino == null ? CUENTA_INEXISTENTE : "0";
					if ("0".equals(codigoRegistro)) {
						mover(origen, destino, BigDecimal.valueOf(numero(pedido.get("BIQIMP" + j)), 2), pedido.get("BIQTRMSQ"), "TRANSFERENCIA");
					}
				}
				cabecera.put("BINCOD" + j, codigoRegistro);
			}
			cabecera.put("BINRPTA", codigo);
		}
		return escribir("ACTIVAR.TRANSFERTERCEROS.MISMOBANCO", cabecera, fila(cabecera));
	}

	/**
	 * Transfers to other banks (also their salaries and suppliers), a packet of up to ten: slot j sends TOBIMPCRj
	 * (hundredths) from the TOBCTADB account to the CBU TOBCBUj of bank TOBENTIDj; the slot after the last has
	 * order FFFFF. The packet's sum is debited, each slot a movement, or the whole packet refused.
	 */
	private String transferenciasOtrosBancos(Map<String, String> pedido) {
		Map<String, String> secuencia = new HashMap<String, String>(pedido);
		secuencia.put("BIQTRMSQ", pedido.get("TOBTRMSQ"));
		Map<String, Object> cabecera = aplicada("ACTIVAR.TRANSFERENCIA.OTROS.BANCO", secuencia);
		if (!cabecera.containsKey("BINRPTA")) {
			Cuenta origen = cuentas.get(clave(pedido.get("TOBCTADBBANCO"), pedido.get("TOBCTADBSUCURSAL"), pedido.get("TOBCTADBCUENTA")));
			BigDecimal total = BigDecimal.ZERO;
			int registros = 0;
			while (pedido.containsKey("TOBORDEN" + registros) && pedido.get("TOBORDEN" + registros).matches("\\d+")) {
				total = total.add(BigDecimal.valueOf(numero(pedido.get("TOBIMPCR" + registros)), 2));
				registros++;
			}
			String codigo = debitable(origen, total);
			for (int j = 0; "0".equals(codigo) && j < registros; j++) {
				mover(origen, null, BigDecimal.valueOf(numero(pedido.get("TOBIMPCR" + j)), 2), pedido.get("TOBTRMSQ"),
						"TRANSF CBU " + pedido.get("TOBENTID" + j).substring(1) + pedido.get("TOBCBU" + j).substring(3));
			}
			for (int j = 0; j < registros; j++) {
				cabecera.put("BINCOD" + j, codigo);
			}
			cabecera.put("BINRPTA", codigo);
		}
		return escribir("ACTIVAR.OPERACION", cabecera, fila(cabecera));
	}

	/**
	 * Batch salary or supplier payments, packets of up to 113 records of one operation (all with its sequence
	 * number, told apart by RPHNRPAQ): record j credits RPHIMPCRj to the RPHCTACR*j account of this bank, until the
	 * record of order FFFFF. The packet's sum is debited from the RPHCTADB account, or the packet refused; a record
	 * to an account this host doesn't know is left out.
	 */
	private String lote(Map<String, String> pedido) {
		Map<String, String> secuencia = new HashMap<String, String>(pedido);
		secuencia.put("BIQTRMSQ", pedido.get("RPHTRMSQ") + "-" + pedido.get("RPHNRPAQ"));
		Map<String, Object> cabecera = aplicada("ACTIVAR.PAGO.HABERES.BATCH", secuencia);
		if (!cabecera.containsKey("BINRPTA")) {
			Cuenta origen = cuentas.get(clave(pedido.get("RPHCTADBBANCO"), pedido.get("RPHCTADBSUCURSAL"), pedido.get("RPHCTADBCUENTA")));
			List<Cuenta> destinos = new ArrayList<Cuenta>();
			List<BigDecimal> importes = new ArrayList<BigDecimal>();
			BigDecimal total = BigDecimal.ZERO;
			for (int j = 0; pedido.containsKey("RPHORDEN" + j) && pedido.get("RPHORDEN" + j).matches("\\d+"); j++) {
				Cuenta destino = cuentas.get(clave(pedido.get("RPHCTACRBANCO" + j), pedido.get("RPHCTACRSUCURSAL" + j), pedido.get("RPHCTACRCUENTA" + j)));
				if (destino != null) {
					destinos.add(destino);
					importes.add(BigDecimal.valueOf(numero(pedido.get("RPHIMPCR" + j)), 2));
					total = total.add(importes.get(importes.size() - 1));
				}
			}
			String codigo = debitable(origen, total);
			for (int j = 0; "0".equals(codigo) && j < destinos.size(); j++) {
				mover(origen, destinos.get(j), importes.get(j), pedido.get("RPHTRMSQ"), "ACREDITACION LOTE");
			}
			cabecera.put("BINRPTA", codigo);
		}
		return escribir("ACTIVAR.OPERACION", cabecera, fila(cabecera));
	}

	/**
	 * Debits BIQDBT from the BIQTNROD account, to be paid in cash at branch BIQSUCCOBRO to the beneficiary BIQNUMDOCBEN.
	 * BIQDBT is the whole operation's amount in each of its messages, one a batch of BIQTRANU transfers: a full batch
	 * of ten says more may follow under the same head, so the amount is debited on the first message only.
	 */
	private String transferenciaPorCaja(Map<String, String> pedido) {
		Map<String, Object> cabecera = aplicada("ACTIVAR.TRANSFERENCIA.POR.CAJA", pedido);
		if (!cabecera.containsKey("BINRPTA")) {
			Cuenta origen = cuentas.get(clave(pedido.get("BIQTNRODBANCO"), pedido.get("BIQTNRODSUCURSAL"), pedido.get("BIQTNRODCUENTA")));
			BigDecimal importe = BigDecimal.valueOf(numero(pedido.get("BIQDBT")), 2);
			String lote = pedido.get("BIQTK2") + " " + clave(pedido.get("BIQTNRODBANCO"), pedido.get("BIQTNRODSUCURSAL"),
					pedido.get("BIQTNRODCUENTA")) + " " + importe + " " + pedido.get("BIQDTRCV") + " " + pedido.get("BIQTMRCV");
			boolean siguiente = lotesPorCaja.contains(lote);
			String codigo = siguiente ? "0" : debitable(origen, importe);
			if ("0".equals(codigo) && !siguiente) {
				mover(origen, null, importe, pedido.get("BIQTRMSQ"), "TRANSF POR CAJA " + pedido.get("BIQBENEFIC"));
			}
			if ("0".equals(codigo) && numero(pedido.get("BIQTRANU")) == 10) {
				lotesPorCaja.add(lote);
			} else {
				lotesPorCaja.remove(lote);
			}
			cabecera.put("BINRPTA", codigo);
		}
		return escribir("ACTIVAR.TRANSFERENCIA.POR.CAJA", cabecera, fila(cabecera));
	}

	/** Debits one account the amount of a payment or a deposit: fixed term (BIQIMPORTE), service (BIQDBT), Cabal card (BIQDBT). */
	private String debito(String mensaje, Map<String, String> pedido, Cuenta origen, String importe, String leyenda) {
		Map<String, Object> cabecera = aplicada(mensaje, pedido);
		if (!cabecera.containsKey("BINRPTA")) {
			String codigo = debitable(origen, BigDecimal.valueOf(numero(importe), 2));
			if ("0".equals(codigo)) {
				mover(origen, null, BigDecimal.valueOf(numero(importe), 2), pedido.get("BIQTRMSQ"), leyenda);
			}
			cabecera.put("BINRPTA", codigo);
			cabecera.put("BINCOD0", codigo);
		}
		return escribir(mensaje, cabecera, fila(cabecera));
	}

	/**
	 * Buying (BEQFS 12: pesos MONTO from CTADESDE) or selling (13: MONTO in the currency) foreign currency at the
	 * bank's quote. ACCION V only quotes: COTIZ (ten-thousandths) and the pesos MONTO; P also trades, crediting
	 * CTAHASTA the other currency (a purchase in whole cents of it).
	 */
	private String monex(Map<String, String> pedido) {
		Map<String, Object> cabecera = new HashMap<String, Object>(pedido);
		String[] cotizacion = cotizaciones.get(pedido.get("MONEDA"));
		boolean compra = numero(pedido.get("BEQFS")) == 12;
		BigDecimal monto = BigDecimal.valueOf(numero(pedido.get("MONTO")), 2);
		String codigo = cotizacion == null ? SIN_COTIZACION : "0";
		if (cotizacion != null) {
			BigDecimal precio = new BigDecimal(cotizacion[compra ? 1 : 0]);
			BigDecimal pesos = compra ? monto : monto.multiply(precio).setScale(2, BigDecimal.ROUND_HALF_UP);
			cabecera.put("COTIZ", precio.movePointRight(4).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString());
			cabecera.put("MONTO", centavos(pesos));
			cabecera.put("APERTURA", cotizacion[2]);
			cabecera.put("CIERRE", cotizacion[3]);
			String boleto = pedido.get("NROBOLETO");
			cabecera.put("BOLETO", boleto == null || boleto.length() == 0 ? pedido.get("BEQTRMSQ") : boleto);
			if ("P".equals(pedido.get("ACCION"))) {
				Map<String, String> secuencia = new HashMap<String, String>(pedido);
				secuencia.put("BIQTRMSQ", pedido.get("BEQTRMSQ"));
				Map<String, Object> aplicada = aplicada("MONEX.COMPRAVENTA", secuencia);
				if (!aplicada.containsKey("BINRPTA")) {
					Cuenta origen = cuentaConcatenada(pedido.get("CTADESDE"));
					Cuenta destino = cuentaConcatenada(pedido.get("CTAHASTA"));
					String resultado = destino == null ? CUENTA_INEXISTENTE : debitable(origen, monto);
					if ("0".equals(resultado)) {
						BigDecimal acreditado = compra ? monto.divide(precio, 2, BigDecimal.ROUND_DOWN) : pesos;
						Date hoy = new Date();
						asentar(origen, hoy, (compra ? "COMPRA " : "VENTA ") + pedido.get("MONEDA"), monto.negate(), pedido.get("BEQTRMSQ"));
						asentar(destino, hoy, (compra ? "COMPRA " : "VENTA ") + pedido.get("MONEDA"), acreditado, pedido.get("BEQTRMSQ"));
					}
					aplicada.put("BINRPTA", resultado);
				}
				codigo = (String) aplicada.get("BINRPTA");
			}
		}
		cabecera.put("BINRPTA", codigo);
		return escribir("MONEX.COMPRAVENTA", cabecera, fila(cabecera));
	}

	/** The debit card of adherent BEQTK2, or return code 538 when it has none. */
	private String tarjetaDeAdherente(Map<String, String> pedido) {
		Map<String, Object> cabecera = new HashMap<String, Object>(pedido);
		String tarjeta = tarjetasDebito.get(sinCeros(pedido.get("BEQTK2")));
		cabecera.put("CODRET", tarjeta == null ? SIN_TARJETA : "0");
		cabecera.put("BINTARJ", tarjeta);
		return escribir("PAS.CONSULTA.TARJETA.NUMERO", cabecera, fila(cabecera));
	}

	/**
	 * ASSET.DEBITO for the portal's operation OPERACIONBANCA: BEQCOD A... debits BEQDBT from the BEQCTAPR account,
	 * R... reverses that debit, BEQFS 02 asks whether it was made. "000" done or made, "111" refused or not made,
	 * "014" a debit from an account this host does not hold.
	 */
	private String debitoAsset(Map<String, String> pedido) {
		String operacion = sinCeros(pedido.get("OPERACIONBANCA"));
		Cuenta cuenta = cuentaConcatenada(pedido.get("BEQCTAPR"));
		BigDecimal importe = BigDecimal.valueOf(numero(pedido.get("BEQDBT")), 2);
		String codigo;
		if (numero(pedido.get("BEQFS")) == 2) {
			codigo = debitosAsset.containsKey(operacion) ? "000" : "111";
		} else if (pedido.get("BEQCOD").startsWith("R")) {
			Asiento debito = debitosAsset.remove(operacion);
			codigo = debito == null ? "111" : "000";
			if (debito != null) {
				asentar(debito.origen, new Date(), "REVERSA DEBITO " + operacion, debito.importe, pedido.get("BEQTRMSQ"));
			}
		} else if (debitosAsset.containsKey(operacion)) {
			codigo = "000";
		} else if (cuenta == null) {
			codigo = "0" + CUENTA_INEXISTENTE;
		} else if (!"0".equals(debitable(cuenta, importe))) {
			codigo = "111";
		} else {
			asentar(cuenta, new Date(), "DEBITO " + operacion, importe.negate(), pedido.get("BEQTRMSQ"));
			Asiento debito = new Asiento();
			debito.origen = cuenta;
			debito.importe = importe;
			debitosAsset.put(operacion, debito);
			codigo = "000";
		}
		Map<String, Object> cabecera = new HashMap<String, Object>(pedido);
		cabecera.put("BINRPTA", codigo);
		return escribir("ASSET.DEBITO", cabecera, fila(cabecera));
	}

	/** The account whose bank, branch and number, written one after the other (the branch as the program keeps it), are the text. */
	private Cuenta cuentaConcatenada(String texto) {
		for (Map.Entry<String, Cuenta> cuenta : cuentas.entrySet()) {
			String[] partes = cuenta.getKey().split("-");
			for (String sucursal = partes[1]; sucursal.length() <= 3; sucursal = "0" + sucursal) {
				String numero = partes[2];
				while (numero.length() < 7) {
					numero = "0" + numero;
				}
				if (sinCeros(partes[0] + sucursal + numero).equals(sinCeros(texto))) {
					return cuenta.getValue();
				}
			}
		}
		return null;
	}

	/** Cancels the transfer of sequence BIQNROSEQUENCE: what it moved goes back to its origin. */
	private String anulacion(Map<String, String> pedido) {
		Map<String, Object> cabecera = aplicada("ACTIVAR.OPERACION.CANCELACION.TRANSFERENCIAS", pedido);
		if (!cabecera.containsKey("BINRPTA")) {
			List<Asiento> movidos = asientos.remove(sinCeros(pedido.get("BIQNROSEQUENCE")));
			String comprobante = pedido.get("BIQNROSEQUENCE");
			Date hoy = new Date();
			for (int i = 0; movidos != null && i < movidos.size(); i++) {
				Asiento asiento = movidos.get(i);
				asentar(asiento.origen, hoy, "ANULACION TRANSFERENCIA", asiento.importe, comprobante);
				if (asiento.destino != null) {
					asentar(asiento.destino, hoy, "ANULACION TRANSFERENCIA", asiento.acreditado.negate(), comprobante);
				}
			}
			cabecera.put("BINRPTA", movidos == null ? OPERACION_INEXISTENTE : "0");
		}
		return escribir("ACTIVAR.OPERACION.CANCELACION.TRANSFERENCIAS", cabecera, fila(cabecera));
	}

	/** Records the request of BEQCANT chequebooks of type BEQTICHQ for the BEQNROFR account. */
	private String chequera(Map<String, String> pedido) {
		Map<String, Object> cabecera = aplicada("ACTIVAR.SOLICITUD.PEDIDO.CHEQUERA", pedido);
		if (!cabecera.containsKey("BINRPTA")) {
			Cuenta cuenta = cuentas.get(clave(pedido.get("BEQNROFRBANCO"), pedido.get("BEQNROFRSUCURSAL"), pedido.get("BEQNROFRCUENTA")));
			if (cuenta != null) {
				Integer pedidas = cuenta.chequeras.get(pedido.get("BEQTICHQ"));
				cuenta.chequeras.put(pedido.get("BEQTICHQ"), (pedidas == null ? 0 : pedidas.intValue()) + (int) numero(pedido.get("BEQCANT")));
			}
			cabecera.put("BINRPTA", cuenta == null ? CUENTA_INEXISTENTE : "0");
			cabecera.put("BINCOD0", cabecera.get("BINRPTA"));
		}
		return escribir("ACTIVAR.OPERACION", cabecera, fila(cabecera));
	}

	/** How the transfers of message BIQPESEQ went: the reply it got (one code a slot), or 25 if none came with that number. */
	private String estadoOperacion(Map<String, String> pedido) {
		Map<String, Object> cabecera = new HashMap<String, Object>(pedido);
		Map<String, Object> varias = aplicadas.get("ACTIVAR.TRANSFERTERCEROS.MISMOBANCO " + sinCeros(pedido.get("BIQPESEQ")));
		Map<String, Object> una = aplicadas.get("ACTIVAR.TRANSFER.CTAS.PROPIAS " + sinCeros(pedido.get("BIQPESEQ")));
		if (varias != null) {
			cabecera.putAll(varias);
		} else if (una != null) {
			cabecera.put("BINRPTA", una.get("BINRPTA"));
			cabecera.put("BINCOD0", una.get("BINRPTA"));
		} else {
			cabecera.put("BINRPTA", OPERACION_INEXISTENTE);
		}
		return escribir("ACTIVAR.TRANSFERTERCEROS.MISMOBANCO", cabecera, fila(cabecera));
	}

	/** The reply already given to this message and sequence number, or a new one (no BINRPTA yet) kept for a repeat. */
	private Map<String, Object> aplicada(String mensaje, Map<String, String> pedido) {
		String clave = mensaje + " " + sinCeros(pedido.get("BIQTRMSQ"));
		Map<String, Object> cabecera = aplicadas.get(clave);
		if (cabecera == null) {
			cabecera = new HashMap<String, Object>(pedido);
			aplicadas.put(clave, cabecera);
		}
		return cabecera;
	}

	/** "0" when the account can be debited importe, else why not. */
	private static String debitable(Cuenta origen, BigDecimal importe) {
		if (origen == null) {
			return CUENTA_INEXISTENTE;
		}
		if ("BLQ.TOT".equals(origen.bloqueo) || "BLQ.DEB".equals(origen.bloqueo)) {
			return CUENTA_BLOQUEADA;
		}
		return origen.saldo.compareTo(importe) < 0 ? FONDOS_INSUFICIENTES : "0";
	}

	/**
	 * What importe out of origen credits to destino: as much in one currency; between pesos and dollars, at the
	 * bank's dollar quote (the dollars credited bought at its asking price, those debited at its paying price);
	 * null when it has no dollar quote.
	 */
	private BigDecimal acreditado(Cuenta origen, Cuenta destino, BigDecimal importe) {
		if (origen == null || destino == null || origen.moneda.equals(destino.moneda)) {
			return importe;
		}
		String[] dolar = cotizaciones.get("USD");
		if (dolar == null) {
			return null;
		}
		return "00".equals(origen.moneda) ? importe.divide(new BigDecimal(dolar[1]), 2, BigDecimal.ROUND_DOWN)
				: importe.multiply(new BigDecimal(dolar[0])).setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	private void mover(Cuenta origen, Cuenta destino, BigDecimal importe, String secuencia, String leyenda) {
		mover(origen, destino, importe, importe, secuencia, leyenda);
	}

	/** Debits importe from origen and credits acreditado to destino (if any), kept under the sequence number for a cancellation. */
	private void mover(Cuenta origen, Cuenta destino, BigDecimal importe, BigDecimal acreditado, String secuencia, String leyenda) {
		String comprobante = secuencia == null ? "0" : secuencia;
		Date hoy = new Date();
		asentar(origen, hoy, destino == null ? leyenda : leyenda + " DEBITO", importe.negate(), comprobante);
		if (destino != null) {
			asentar(destino, hoy, leyenda + " CREDITO", acreditado, comprobante);
		}
		Asiento asiento = new Asiento();
		asiento.origen = origen;
		asiento.destino = destino;
		asiento.importe = importe;
		asiento.acreditado = acreditado;
		lista(asientos, sinCeros(comprobante)).add(asiento);
	}

	private static List<Map<String, Object>> fila(Map<String, Object> valores) {
		List<Map<String, Object>> filas = new ArrayList<Map<String, Object>>();
		filas.add(valores);
		return filas;
	}

	/** A credit card's limit, statement and what is available, amounts in hundredths and dates ddMMyy. */
	private String tarjetaCredito(Map<String, String> pedido) {
		Tarjeta tarjeta = tarjetas.get(clave(pedido.get("BIQBCOTC"), pedido.get("BIQSUCTC"), pedido.get("BIQNROTC")));
		Map<String, Object> cabecera = new HashMap<String, Object>(pedido);
		cabecera.put("CODRET", tarjeta == null ? CUENTA_INEXISTENTE : "0");
		if (tarjeta != null) {
			SimpleDateFormat ddMMyy = new SimpleDateFormat("ddMMyy");
			cabecera.put("BINLIMIC", centavos(tarjeta.limite));
			cabecera.put("BINDISCT", centavos(tarjeta.limite.subtract(tarjeta.facturadoPesos).subtract(tarjeta.proximoPesos).max(BigDecimal.ZERO)));
			cabecera.put("BINSALDF", centavos(tarjeta.facturadoPesos));
			cabecera.put("BINSALDD", centavos(tarjeta.facturadoDolares));
			cabecera.put("BINSALDP", centavos(tarjeta.proximoPesos));
			cabecera.put("BINIMPMI", centavos(tarjeta.pagoMinimo));
			cabecera.put("BINVTOUR", tarjeta.cierre == null ? "000000" : ddMMyy.format(tarjeta.cierre));
			cabecera.put("BINFEVTO", tarjeta.vencimiento == null ? "000000" : ddMMyy.format(tarjeta.vencimiento));
		}
		return escribir("CONSULTA.TARJETA.CREDITO", cabecera, fila(cabecera));
	}

	/** Bracket BEQOPTX (1 the lowest) of the BEQFA account type: its minimum amount and its first four terms and rates. */
	private String parametrosPlazoFijo(Map<String, String> pedido) {
		Map<String, Object> cabecera = new HashMap<String, Object>(pedido);
		TreeMap<BigDecimal, TreeMap<Integer, BigDecimal>> tramos = tasasPlazoFijo.get(pedido.get("BEQFA"));
		int tramo = (int) numero(pedido.get("BEQOPTX"));
		if (tramos != null && tramo >= 1 && tramo <= tramos.size()) {
			Map.Entry<BigDecimal, TreeMap<Integer, BigDecimal>> elegido = new ArrayList<Map.Entry<BigDecimal, TreeMap<Integer, BigDecimal>>>(tramos.entrySet()).get(tramo - 1);
			cabecera.put("BINMON1", centavos(elegido.getKey()));
			int i = 1;
			for (Map.Entry<Integer, BigDecimal> plazo : elegido.getValue().entrySet()) {
				if (i <= 4) {
					cabecera.put("BINPLZ" + i, plazo.getKey());
					cabecera.put("BINPTA" + i, plazo.getValue().movePointRight(4).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString());
				}
				i++;
			}
		}
		return escribir("PLAZO.FIJO.PARAMETROS", cabecera, fila(cabecera));
	}

	static String centavos(BigDecimal importe) {
		return importe.movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** ARCO: system, block and closing date of an account. */
	private String datosSaldos(Map<String, String> pedido) {
		Cuenta cuenta = cuentas.get(clave(pedido.get("COD-BANCO"), pedido.get("COD-SUC"), pedido.get("COD-CUENTA")));
		Map<String, Object> cabecera = new HashMap<String, Object>(pedido);
		if (cuenta == null) {
			cabecera.put("CODRET", CUENTA_INEXISTENTE);
		} else {
			cabecera.put("SISTEMA", cuenta.sistema);
			cabecera.put("MONEDA", cuenta.moneda);
			cabecera.put("TIPO-BLOQUEO", cuenta.bloqueo);
			cabecera.put("FEC-BAJA", cuenta.fechaBaja);
			cabecera.put("SALDO", cuenta.saldo.abs());
			cabecera.put("SIGNO-SALDO", cuenta.saldo.signum() < 0 ? "D" : "C");
		}
		List<Map<String, Object>> filas = new ArrayList<Map<String, Object>>();
		filas.add(cabecera);
		return escribir("ARCO.DATOS.SALDOS", cabecera, filas);
	}

	/** A fixed term made from the BIQCTAFR account: its amount debited, and the deposit kept at the rate of its type, amount and term. */
	private String plazoFijo(Map<String, String> pedido) {
		boolean nuevo = !aplicadas.containsKey("ACTIVAR.CONSTITUCION.PLAZO.FIJO " + sinCeros(pedido.get("BIQTRMSQ")));
		Cuenta cuenta = cuentas.get(clave(pedido.get("BIQCTAFRBANCO"), pedido.get("BIQCTAFRSUCURSAL"), pedido.get("BIQCTAFRCUENTA")));
		String respuesta = debito("ACTIVAR.CONSTITUCION.PLAZO.FIJO", pedido, cuenta, pedido.get("BIQIMPORTE"),
				"PLAZO FIJO " + numero(pedido.get("BIQPLAZO")) + " DIAS");
		if (nuevo && "0".equals(aplicadas.get("ACTIVAR.CONSTITUCION.PLAZO.FIJO " + sinCeros(pedido.get("BIQTRMSQ"))).get("BINRPTA"))) {
			BigDecimal capital = BigDecimal.valueOf(numero(pedido.get("BIQIMPORTE")), 2);
			int dias = (int) numero(pedido.get("BIQPLAZO"));
			BigDecimal tasa = BigDecimal.ZERO;
			TreeMap<BigDecimal, TreeMap<Integer, BigDecimal>> tramos = tasasPlazoFijo.get("moneda " + cuenta.moneda);
			Map.Entry<BigDecimal, TreeMap<Integer, BigDecimal>> tramo = tramos == null ? null : tramos.floorEntry(capital);
			if (tramo != null && tramo.getValue().floorEntry(dias) != null) {
				tasa = tramo.getValue().floorEntry(dias).getValue();
			}
			Map<String, String> plazoFijo = new HashMap<String, String>();
			plazoFijo.put("CERTIFICADO", String.valueOf(500001 + plazosFijos.size()));
			plazoFijo.put("SOCIO", sinCeros(pedido.get("BIQTK2")));
			plazoFijo.put("MONEDA", cuenta.moneda);
			plazoFijo.put("CAPITAL", capital.toPlainString());
			plazoFijo.put("DIAS", String.valueOf(dias));
			plazoFijo.put("TASA", tasa.toPlainString());
			plazoFijo.put("CUENTA", cuenta.datos == null ? "" : cuenta.datos.get("CUENTA"));
			plazoFijo.put("DIA", "0");
			plazosFijos.add(plazoFijo);
		}
		return respuesta;
	}

	/** CONSULTA.TASAS, and CONSULTA.COTIZ by the same layout: BEQFA 57 the fixed-term rates, 56 the loans', 34 the currency quotes. */
	private String tasas(Map<String, String> pedido) {
		Map<String, Object> cabecera = new HashMap<String, Object>(pedido);
		List<Map<String, Object>> filas = new ArrayList<Map<String, Object>>();
		long tipo = numero(pedido.get("BEQFA"));
		cabecera.put("CODRET", tipo == 34 || tipo == 56 || tipo == 57 ? "0" : SIN_COTIZACION);
		if (tipo == 34) {
			for (Map.Entry<String, String[]> cotizacion : cotizaciones.entrySet()) {
				Map<String, Object> fila = new HashMap<String, Object>();
				fila.put("BINMONE", cotizacion.getKey());
				fila.put("BINCOMP", new BigDecimal(cotizacion.getValue()[0]));
				fila.put("BINVEND", new BigDecimal(cotizacion.getValue()[1]));
				fila.put("BINHORA", cotizacion.getValue()[2]);
				fila.put("BINCIER", cotizacion.getValue()[3]);
				filas.add(fila);
			}
			return escribir("CONSULTA.COTIZ", cabecera, filas);
		}
		if (tipo == 56) {
			filas.addAll(prestamos.tasas());
		}
		// The deposit rates in pesos and in dollars, from their lowest amount.
		for (int i = 0; tipo == 57 && i < 2; i++) {
			TreeMap<BigDecimal, TreeMap<Integer, BigDecimal>> tramos = tasasPlazoFijo.get(i == 0 ? "moneda 00" : "moneda 02");
			for (Map.Entry<Integer, BigDecimal> plazo : tramos.firstEntry().getValue().entrySet()) {
				Map<String, Object> fila = new HashMap<String, Object>();
				fila.put("BINTITU", "PLAZO FIJO " + plazo.getKey() + " DIAS");
				fila.put("BINMONE", i == 0 ? "$" : "U$S");
				fila.put("BINPLAZ", plazo.getKey());
				fila.put("BINTASA", plazo.getValue());
				filas.add(fila);
			}
		}
		return escribir("CONSULTA.TASAS", cabecera, filas);
	}

	/** The debit card purchases on the account (CONSULTA.CABAL24.CONSUMOS), the latest first; 14 for an account unknown. */
	private String consumosCabal24(Map<String, String> pedido) {
		String clave = clave(pedido.get("BEQBANCO"), pedido.get("BEQSUCURSAL"), pedido.get("BEQNUMERO"));
		Map<String, Object> cabecera = new HashMap<String, Object>(pedido);
		cabecera.put("CODRET", cuentas.containsKey(clave) ? "0" : CUENTA_INEXISTENTE);
		cabecera.put("CODMSG", "F");
		cabecera.put("NROITEM", "0");
		List<Map<String, Object>> filas = new ArrayList<Map<String, Object>>();
		if (consumos.containsKey(clave)) {
			filas.addAll(consumos.get(clave));
			Collections.reverse(filas);
		}
		return escribir("CONSULTA.CABAL24.CONSUMOS", cabecera, filas);
	}

	/**
	 * The VAT refunded on the account's debit card purchases (CONSULTA.BENEFICIOS.DEVIVA), in the last 30 days and in
	 * all: 5 points of the general rate (21 %) and 2.5 of the reduced one (10.5 %); 14 for an account unknown.
	 */
	private String beneficios(Map<String, String> pedido) {
		String clave = clave(pedido.get("BEQBANCO"), pedido.get("BEQSUCURSAL"), pedido.get("BEQNUMERO"));
		Map<String, Object> cabecera = new HashMap<String, Object>(pedido);
		cabecera.put("CODRET", cuentas.containsKey(clave) ? "0" : CUENTA_INEXISTENTE);
		Map<String, Object> fila = new HashMap<String, Object>();
		fila.put("WEBBCO", pedido.get("BEQBANCO"));
		fila.put("WEBSUC", pedido.get("BEQSUCURSAL"));
		fila.put("WEBCTA", pedido.get("BEQNUMERO"));
		BigDecimal[] reintegros = { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO };
		for (int i = 0; consumos.containsKey(clave) && i < consumos.get(clave).size(); i++) {
			Map<String, Object> consumo = consumos.get(clave).get(i);
			boolean general = "G".equals(consumo.get("ALICUOTA"));
			BigDecimal reintegro = ((BigDecimal) consumo.get("IN2CIMPO")).multiply(new BigDecimal(general ? "5" : "2.5"))
					.divide(new BigDecimal(general ? "121" : "110.5"), 2, BigDecimal.ROUND_HALF_UP);
			int k = general ? 0 : 2;
			reintegros[k + 1] = reintegros[k + 1].add(reintegro);
			if (((Integer) consumo.get("dia")).intValue() >= -30) {
				reintegros[k] = reintegros[k].add(reintegro);
			}
		}
		fila.put("WEBGENU", reintegros[0]);
		fila.put("WEBGENA", reintegros[1]);
		fila.put("WEBREDU", reintegros[2]);
		fila.put("WEBREDA", reintegros[3]);
		fila.put("WEBPROU", BigDecimal.ZERO);
		fila.put("WEBPROA", BigDecimal.ZERO);
		return escribir("CONSULTA.BENEFICIOS.DEVIVA", cabecera, fila(fila));
	}

	/** The fixed terms in force of the adherent whose document (type, number, province) is BIQNIDENT; 14 for a document unknown. */
	private String plazosFijosVigentes(Map<String, String> pedido) {
		String documento = pedido.get("BIQNIDENT");
		Map<String, String> socio = documento.length() < 15 ? null
				: socio(documento.substring(0, 2), documento.substring(2, 13), documento.substring(13, 15));
		Map<String, Object> cabecera = new HashMap<String, Object>(pedido);
		cabecera.put("CODRET", socio == null ? CUENTA_INEXISTENTE : "0");
		List<Map<String, Object>> filas = new ArrayList<Map<String, Object>>();
		SimpleDateFormat ddMMyy = new SimpleDateFormat("ddMMyy");
		for (int i = 0; socio != null && i < plazosFijos.size(); i++) {
			Map<String, String> plazoFijo = plazosFijos.get(i);
			if (plazoFijo.get("SOCIO").equals(socio.get("NROSOCIO"))) {
				int desde = Integer.parseInt(plazoFijo.get("DIA"));
				Map<String, Object> fila = new HashMap<String, Object>();
				fila.put("BINFCLA", plazoFijo.get("CERTIFICADO"));
				fila.put("BINMONF", "00".equals(plazoFijo.get("MONEDA")) ? "$" : "U$S");
				fila.put("BINIMPF", new BigDecimal(plazoFijo.get("CAPITAL")));
				fila.put("BINFCON", ddMMyy.format(dias(desde)));
				fila.put("BINFVTO", ddMMyy.format(dias(desde + Integer.parseInt(plazoFijo.get("DIAS")))));
				fila.put("BINPLAZ", plazoFijo.get("DIAS"));
				fila.put("BINTASA", new BigDecimal(plazoFijo.get("TASA")));
				filas.add(fila);
			}
		}
		return escribir("CONSULTA.PLAZOSFIJOS.VIGENTES", cabecera, filas);
	}

	/**
	 * VENCIMIENTOS.PRESTAMOS: the next due instalment of each loan of the adherent of the document, kept under a TS name
	 * for the pages that VENCIMIENTOS.PRESTAMOS.TS asks; NO for a document unknown or without loans due.
	 */
	private String vencimientos(Map<String, String> pedido) {
		Map<String, String> socio = socio(pedido.get("TIPODOCUMENTO"), pedido.get("NRODOCUMENTO"), pedido.get("EMISORDOCUMENTO"));
		List<Map<String, Object>> lista = socio == null ? new ArrayList<Map<String, Object>>() : prestamos.vencimientos(socio.get("NROSOCIO"));
		Map<String, Object> cabecera = new HashMap<String, Object>(pedido);
		cabecera.put("RESPUESTA", lista.isEmpty() ? "NO" : "OK");
		if (!lista.isEmpty()) {
			String ts = "VP" + (conversaciones.size() % 100);
			conversaciones.put(ts, lista);
			cabecera.put("TS", ts);
			cabecera.put("VENCIMIENTOS", String.valueOf(lista.size()));
		}
		return escribir("VENCIMIENTOS.PRESTAMOS", cabecera, fila(cabecera));
	}

	/** VENCIMIENTOS.PRESTAMOS.TS: the page of the TS's list from item ITEM (1 the first); MASITEMS S while more are left. */
	private String vencimientosPagina(Map<String, String> pedido) {
		List<Map<String, Object>> lista = conversaciones.get(pedido.get("TS"));
		Map<String, Object> cabecera = new HashMap<String, Object>(pedido);
		cabecera.put("RESPUESTA", lista == null ? "NO" : "OK");
		List<Map<String, Object>> filas = new ArrayList<Map<String, Object>>();
		if (lista != null) {
			int desde = Math.max(1, (int) numero(pedido.get("ITEM")));
			int hasta = Math.min(lista.size(), desde - 1 + FILAS_POR_PAGINA);
			filas.addAll(lista.subList(Math.min(desde - 1, hasta), hasta));
			cabecera.put("MASITEMS", hasta < lista.size() ? "S" : "N");
			cabecera.put("ITEMHASTA", String.valueOf(hasta));
			if (hasta >= lista.size()) {
				conversaciones.remove(pedido.get("TS"));
			}
		}
		return escribir("VENCIMIENTOS.PRESTAMOS.TS", cabecera, filas);
	}

	/**
	 * PAS, by BEQFS: 30 the client of the company (BIQCDENT and BIQNRO run together) with its debts, one a line
	 * ("DEUDA instalment ddMMyyyy amount"), and the short code of the adherent's adhesion to it (given on first ask);
	 * 35 the adhesion of short code BIQCDENT dropped. 14 for a client unknown, 25 for an adhesion that isn't.
	 */
	private String pas(Map<String, String> pedido) {
		String adherente = sinCeros(pedido.get("BEQTK2"));
		if (!adhesionesPas.containsKey(adherente)) {
			adhesionesPas.put(adherente, new LinkedHashMap<String, String>());
		}
		Map<String, String> adhesiones = adhesionesPas.get(adherente);
		Map<String, Object> cabecera = new HashMap<String, Object>(pedido);
		if (numero(pedido.get("BEQFS")) == 35) {
			cabecera.put("CODRET", adhesiones.remove(pedido.get("BIQCDENT")) == null ? OPERACION_INEXISTENTE : "0");
			return escribir("PAS", cabecera, fila(cabecera));
		}
		String cliente = pedido.get("BIQCDENT") + pedido.get("BIQNRO");
		List<Map<String, String>> deudas = deudasPas.get(cliente);
		cabecera.put("CODRET", deudas == null ? CUENTA_INEXISTENTE : "0");
		if (deudas != null) {
			String corto = null;
			for (Map.Entry<String, String> adhesion : adhesiones.entrySet()) {
				corto = adhesion.getValue().equals(cliente) ? adhesion.getKey() : corto;
			}
			for (int i = 1; corto == null; i++) {
				String libre = (i < 10 ? "0" : "") + i;
				corto = adhesiones.containsKey(libre) ? null : libre;
			}
			adhesiones.put(corto, cliente);
			cabecera.put("BINENTE", deudas.get(0).get("ENTE"));
			cabecera.put("BINNRCLI", deudas.get(0).get("CODIGO"));
			cabecera.put("BINCDABR", corto);
			cabecera.put("BINTITU", deudas.get(0).get("TITULAR"));
			cabecera.put("BINLEYEN", deudas.get(0).get("LEYENDA"));
			cabecera.put("BINMONE", "$");
			cabecera.put("BINOCUR", String.valueOf(Math.min(deudas.size(), 7)));
			SimpleDateFormat ddMMyyyy = new SimpleDateFormat("ddMMyyyy");
			for (int i = 0; i < deudas.size() && i < 7; i++) {
				Map<String, String> deuda = deudas.get(i);
				cabecera.put("BIN3INE" + (i + 1), "DEUDA " + deuda.get("CUOTA") + " " + ddMMyyyy.format(dias(Integer.parseInt(deuda.get("VENCIMIENTO"))))
						+ " " + deuda.get("IMPORTE").replace('.', ','));
			}
		}
		return escribir("PAS", cabecera, fila(cabecera));
	}

	/**
	 * Loads prepaid cards from the BIQTCTA account: slot j puts BIQIMPCRj (hundredths) on the card BIQCTACRj, until
	 * the slot of card FFF. The slots' sum is debited, or all refused; BINCODj-1 says how each slot went (14 a card
	 * this host doesn't know, left out).
	 */
	private String depositoPrepagas(Map<String, String> pedido) {
		Map<String, Object> cabecera = aplicada("ACTIVAR.TARJETA.PRECARGADA.DEPOSITO", pedido);
		if (!cabecera.containsKey("BINRPTA")) {
			Cuenta origen = cuentas.get(clave(pedido.get("BIQTCTABANCO"), pedido.get("BIQTCTASUCURSAL"), pedido.get("BIQTCTANRO")));
			BigDecimal total = BigDecimal.ZERO;
			int slots = 0;
			for (int j = 1; pedido.containsKey("BIQCTACR" + j) && pedido.get("BIQCTACR" + j).matches("\\d+"); j++) {
				if (prepagas.containsKey(pedido.get("BIQCTACR" + j))) {
					total = total.add(BigDecimal.valueOf(numero(pedido.get("BIQIMPCR" + j)), 2));
				}
				slots = j;
			}
			String codigo = debitable(origen, total);
			for (int j = 1; j <= slots; j++) {
				String tarjeta = pedido.get("BIQCTACR" + j);
				BigDecimal importe = BigDecimal.valueOf(numero(pedido.get("BIQIMPCR" + j)), 2);
				boolean conocida = prepagas.containsKey(tarjeta);
				if ("0".equals(codigo) && conocida) {
					mover(origen, null, importe, pedido.get("BIQTRMSQ"), "CARGA PREPAGA " + tarjeta);
					prepagas.put(tarjeta, prepagas.get(tarjeta).add(importe));
				}
				cabecera.put("BINCOD" + (j - 1), conocida ? codigo : CUENTA_INEXISTENTE);
			}
			cabecera.put("BINRPTA", codigo);
		}
		return escribir("ACTIVAR.TARJETA.PRECARGADA.DEPOSITO", cabecera, fila(cabecera));
	}

	/** The adherent of the document (type, number, issuing province), or null. */
	private Map<String, String> socio(String tipo, String numero, String provincia) {
		for (Map<String, String> socio : socios.values()) {
			if (socio.get("TIPO-DOC").equals(tipo) && sinCeros(socio.get("NRO-DOC")).equals(sinCeros(numero))
					&& socio.get("COD-PCIA").equals(provincia)) {
				return socio;
			}
		}
		return null;
	}

	/** ARCO: the adherent of the document, its person and address; MJE-ERROR for a document it doesn't know. */
	private String datosSocio(Map<String, String> pedido) {
		Map<String, String> socio = socio(pedido.get("TIPO-DOC"), pedido.get("NRO-DOC"), pedido.get("COD-PCIA"));
		Map<String, Object> cabecera = new HashMap<String, Object>(pedido);
		if (socio == null) {
			cabecera.put("MJE-ERROR", SOCIO_INEXISTENTE);
		} else {
			cabecera.putAll(socio);
			cabecera.put("ESTADO", "0");
			cabecera.put("TDOCPPAL", socio.get("TIPO-DOC"));
			cabecera.put("NDOCPPAL", socio.get("NRO-DOC"));
			cabecera.put("EDOCPPAL", socio.get("COD-PCIA"));
		}
		return escribir("ARCO.DATOS.SOCIO", cabecera, fila(cabecera));
	}

	/**
	 * ARCO: the accounts the adherent of the document holds, with how it operates them, their name (the holder's), its debit
	 * card and the balance available (whole units); MJE-ERROR for a document it doesn't know.
	 */
	private String datosCuentas(Map<String, String> pedido) {
		Map<String, String> socio = socio(pedido.get("TIPO-DOC"), pedido.get("NRO-DOC"), pedido.get("COD-PCIA"));
		Map<String, Object> cabecera = new HashMap<String, Object>(pedido);
		List<Map<String, Object>> filas = new ArrayList<Map<String, Object>>();
		if (socio == null) {
			cabecera.put("MJE-ERROR", SOCIO_INEXISTENTE);
		}
		for (Map.Entry<String, Cuenta> cuenta : cuentas.entrySet()) {
			if (socio != null && socio.get("NROSOCIO").equals(cuenta.getValue().datos.get("SOCIO"))) {
				String[] partes = cuenta.getValue().datos.get("CUENTA").split("-");
				Map<String, Object> fila = new HashMap<String, Object>(cuenta.getValue().datos);
				fila.put("BANCO", partes[0]);
				fila.put("SUCURSAL", partes[1]);
				fila.put("NUMERO", partes[2]);
				fila.put("TIPO", cuenta.getValue().sistema + cuenta.getValue().moneda);
				fila.put("CODESTADO", cuenta.getValue().bloqueo.length() == 0 ? "0" : "1");
				// The holder's place among the account's signers and how it operates it (none when it does not sign).
				for (int i = 0; i < cuenta.getValue().firmantes.size(); i++) {
					if (socio.get("NROSOCIO").equals(cuenta.getValue().firmantes.get(i).get("SOCIO"))) {
						fila.put("NROFIRMANTE", String.valueOf(i + 1));
						fila.put("FORMAOPERAR", cuenta.getValue().firmantes.get(i).get("FORMAOPERAR"));
					}
				}
				fila.put("DENOMINACION", (socio.get("APELLIDO") + " " + socio.get("NOMBRE")).trim());
				fila.put("FECBAJACTA", cuenta.getValue().fechaBaja);
				fila.put("PLASTICO", tarjetasDebito.get(socio.get("NROSOCIO")));
				fila.put("DISPONIBLE", cuenta.getValue().saldo.max(BigDecimal.ZERO).setScale(0, BigDecimal.ROUND_DOWN));
				filas.add(fila);
			}
		}
		return escribir("ARCO.DATOS.CUENTAS", cabecera, ninguna(filas));
	}

	/** ARCO: who signs the account, each with their document, name and form of operating. */
	private String firmantes(Map<String, String> pedido) {
		Cuenta cuenta = cuentas.get(clave(pedido.get("BANCO"), pedido.get("SUCURSAL"), pedido.get("CUENTA")));
		Map<String, Object> cabecera = new HashMap<String, Object>(pedido);
		List<Map<String, Object>> filas = new ArrayList<Map<String, Object>>();
		if (cuenta == null) {
			cabecera.put("MJE-ERROR", "CUENTA INEXISTENTE");
		}
		for (int i = 0; cuenta != null && i < cuenta.firmantes.size(); i++) {
			Map<String, String> socio = socios.get(cuenta.firmantes.get(i).get("SOCIO"));
			Map<String, Object> fila = new HashMap<String, Object>(socio);
			fila.put("TDOCUMENTO", socio.get("TIPO-DOC"));
			fila.put("NDOCUMENTO", socio.get("NRO-DOC"));
			fila.put("CODPROV", socio.get("COD-PCIA"));
			fila.put("NROINSCDGI", socio.get("CUIT"));
			fila.put("FORMAOPERAR", cuenta.firmantes.get(i).get("FORMAOPERAR"));
			fila.put("FECBAJA", "0");
			filas.add(fila);
		}
		return escribir("ARCO.DATOS.FIRMANTES", cabecera, ninguna(filas));
	}

	/** ARCO: whether the person of the document (type 00: of the CUIT) is barred from foreign exchange: I if so, else R. */
	private String inhabilitado(Map<String, String> pedido) {
		Map<String, String> persona = null;
		for (Map<String, String> socio : socios.values()) {
			boolean documento = socio.get("TIPO-DOC").equals(pedido.get("TIPO-DOC")) && sinCeros(socio.get("NRO-DOC")).equals(sinCeros(pedido.get("NRO-DOC")));
			if (documento || "00".equals(pedido.get("TIPO-DOC")) && sinCeros(socio.get("CUIT")).equals(sinCeros(pedido.get("NRO-DOC")))) {
				persona = socio;
			}
		}
		Map<String, Object> cabecera = new HashMap<String, Object>(pedido);
		cabecera.put("RTN-CODE", persona != null && "S".equals(persona.get("INHABILITADO")) ? "I" : "R");
		return escribir("ARCO.INHAB.OPER.CAMBIO", cabecera, fila(cabecera));
	}

	/** ARCO: whether the identifier is built as the direct-debit company asks (its length, digits only); MJE-ERROR for a company unknown. */
	private String identificadorDebito(Map<String, String> pedido) {
		Map<String, String> empresa = empresasDebito.get(pedido.get("Empresa"));
		String identificador = pedido.get("Identificador");
		Map<String, Object> cabecera = new HashMap<String, Object>(pedido);
		if (empresa == null) {
			cabecera.put("MJE-ERROR", "EMPRESA INEXISTENTE");
		} else if (identificador.length() != Integer.parseInt(empresa.get("LARGO"))
				|| "S".equals(empresa.get("NUMERICO")) && !identificador.matches("\\d+")) {
			cabecera.put("MensajeError", "IDENTIFICADOR MAL CONSTRUIDO PARA " + empresa.get("NOMBRE"));
		}
		return escribir("ARCO.VALIDACION.IDENTIFICADOR.DEBITO", cabecera, fila(cabecera));
	}

	/** ARCO: the loans of the adherent of the document. */
	private String prestamosVigentes(Map<String, String> pedido) {
		Map<String, String> socio = socio(pedido.get("TIPO-DOC"), pedido.get("NRO-DOC"), pedido.get("COD-PCIA"));
		Map<String, Object> cabecera = new HashMap<String, Object>(pedido);
		if (socio == null) {
			cabecera.put("MJE-ERROR", SOCIO_INEXISTENTE);
		}
		return escribir("ARCO.PRESTAMOS.VIGENTES", cabecera,
				ninguna(socio == null ? new ArrayList<Map<String, Object>>() : prestamos.vigentes(socio.get("NROSOCIO"))));
	}

	/** A list with none answers one empty row (its numbers zero, so the reply is not all blank), which the program skips. */
	private static List<Map<String, Object>> ninguna(List<Map<String, Object>> filas) {
		if (filas.isEmpty()) {
			filas.add(new HashMap<String, Object>());
		}
		return filas;
	}

	/** ddMMyyyy (a lost leading zero put back) as yyyyMMdd. */
	static String dia(String ddMMyyyy) {
		String fecha = ddMMyyyy == null ? "" : ddMMyyyy.trim();
		while (fecha.length() < 8) {
			fecha = "0" + fecha;
		}
		return fecha.substring(4) + fecha.substring(2, 4) + fecha.substring(0, 2);
	}

	static long numero(String texto) {
		String valor = texto == null ? "" : texto.trim();
		return valor.length() == 0 ? 0L : Long.parseLong(valor);
	}

	// ---- layouts

	/** The request's fields by name if the text is a request of this layout, else null. */
	private static Map<String, String> leer(String nombre, String texto) {
		List<Campo> campos = layout(nombre + ".input.properties");
		if (campos == null || texto == null) {
			return null;
		}
		Map<String, String> valores = new LinkedHashMap<String, String>();
		int pos = 0;
		try {
			for (int i = 0; i < campos.size(); i++) {
				Campo campo = campos.get(i);
				if ("O".equals(campo.tipo)) {
					// A block of repeated fields, each as wide as its start column, up to the next "O" line.
					int fin = i + 1;
					int ancho = 0;
					while (fin < campos.size() && !"O".equals(campos.get(fin).tipo)) {
						ancho += campos.get(fin).inicio;
						fin++;
					}
					int veces = ancho == 0 ? 0 : campo.largo() / ancho;
					for (int vez = 1; vez <= veces; vez++) {
						for (int k = i + 1; k < fin; k++) {
							Campo repetido = campos.get(k);
							valores.put(repetido.nombre + "." + vez, texto.substring(pos, pos + repetido.inicio).trim());
							pos += repetido.inicio;
						}
					}
					i = fin;
					continue;
				}
				String valor = texto.substring(pos, pos + campo.largo());
				pos += campo.largo();
				if (!"?".equals(campo.valor) && !constante(campo).equals(valor)) {
					return null;
				}
				valores.put(campo.nombre, valor.trim());
			}
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
		return pos == texto.length() ? valores : null;
	}

	/** Writes the reply: header fields at their columns, "D." fields once per row after the header. */
	static String escribir(String nombre, Map<String, Object> cabecera, List<Map<String, Object>> filas) {
		List<Campo> campos = layout(nombre + ".output.properties");
		if (campos == null) {
			return error("Sin layout " + nombre);
		}
		int largoCabecera = 0;
		int largoDetalle = 0;
		int fin = 0;
		for (Campo campo : campos) {
			if (campo.nombre.toUpperCase().startsWith("D.")) {
				largoDetalle += campo.largo();
			} else {
				largoCabecera += campo.largo();
			}
			fin = Math.max(fin, campo.fin);
		}
		int veces = Math.max(filas.size(), 1);
		int largo = Math.max(fin + (veces - 1) * largoDetalle, largoCabecera + (filas.isEmpty() ? 0 : veces * largoDetalle));
		StringBuilder texto = new StringBuilder();
		for (int i = 0; i < largo; i++) {
			texto.append(' ');
		}
		for (Campo campo : campos) {
			boolean detalle = campo.nombre.toUpperCase().startsWith("D.");
			for (int vez = 0; vez < (detalle ? filas.size() : 1); vez++) {
				Map<String, Object> valores = detalle ? filas.get(vez) : cabecera;
				String clave = campo.nombre.length() > 2 && campo.nombre.charAt(1) == '.' ? campo.nombre.substring(2) : campo.nombre;
				Object valor = "?".equals(campo.valor) ? valores.get(clave) : campo.valor;
				int desde = campo.inicio - 1 + vez * largoDetalle;
				texto.replace(desde, desde + campo.largo(), formato(campo, valor));
			}
		}
		return "<response><data>" + texto.toString().replace("&", "&amp;").replace("<", "&lt;") + "</data><message/></response>";
	}

	/** A value in a field's width: numbers (N, N<decimals>) zero-filled on the left, text (C) blank-filled on the right. */
	private static String formato(Campo campo, Object valor) {
		int largo = campo.largo();
		if (campo.tipo.startsWith("N")) {
			int decimales = campo.tipo.length() > 1 && Character.isDigit(campo.tipo.charAt(1)) ? campo.tipo.charAt(1) - '0' : 0;
			String digitos;
			if (valor instanceof BigDecimal) {
				digitos = ((BigDecimal) valor).abs().movePointRight(decimales).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
			} else {
				String texto = valor == null ? "" : valor.toString().trim();
				digitos = texto.matches("-?\\d+(\\.\\d*)?") ? new BigDecimal(texto).toBigInteger().abs().toString() : "0";
			}
			StringBuilder numero = new StringBuilder(digitos);
			while (numero.length() < largo) {
				numero.insert(0, '0');
			}
			return numero.substring(numero.length() - largo);
		}
		StringBuilder texto = new StringBuilder(valor == null ? "" : valor.toString());
		while (texto.length() < largo) {
			texto.append(' ');
		}
		return texto.substring(0, largo);
	}

	/** How the program writes a field of fixed value. */
	private static String constante(Campo campo) {
		return formato(campo, campo.valor);
	}

	private static final Map<String, List<Campo>> LEIDOS = new HashMap<String, List<Campo>>();

	/** A layout file read as ViewContainer reads it ('#' comments, '|' between columns); null when absent. */
	private static synchronized List<Campo> layout(String recurso) {
		if (LEIDOS.containsKey(recurso)) {
			return LEIDOS.get(recurso);
		}
		List<Campo> campos = null;
		InputStream in = MainframeHost.class.getResourceAsStream(LAYOUTS + recurso);
		if (in != null) {
			campos = new ArrayList<Campo>();
			try {
				StreamTokenizer tokens = new StreamTokenizer(new BufferedReader(new InputStreamReader(in)));
				tokens.commentChar('#');
				tokens.whitespaceChars('|', '|');
				tokens.eolIsSignificant(true);
				Campo campo = new Campo();
				int columna = 0;
				for (int token = tokens.nextToken(); token != StreamTokenizer.TT_EOF; token = tokens.nextToken()) {
					if (token == StreamTokenizer.TT_EOL) {
						if (campo.nombre != null) {
							campos.add(campo);
						}
						campo = new Campo();
						columna = 0;
						continue;
					}
					if (token == StreamTokenizer.TT_WORD) {
						if (columna == 0) {
							campo.nombre = tokens.sval;
						} else if (columna == 3) {
							campo.tipo = tokens.sval;
						} else if (columna == 4) {
							campo.valor = tokens.sval;
						}
					} else if (token == StreamTokenizer.TT_NUMBER) {
						if (columna == 1) {
							campo.inicio = (int) tokens.nval;
						} else if (columna == 2) {
							campo.fin = (int) tokens.nval;
						} else if (columna == 4) {
							campo.valor = String.valueOf(tokens.nval);
						}
					} else {
						campo.valor = String.valueOf((char) token);
					}
					columna++;
				}
				in.close();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		LEIDOS.put(recurso, campos);
		return campos;
	}
}

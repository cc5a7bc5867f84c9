/*
 * Stand-in for the bank's mainframe, behind the two senders ConnectorServiceEJB picks by the text
 * ("arcoMessageSender" for the ARCO messages, SX/IX, and the default MessageSender for the rest).
 * It reads each fixed-width request with the program's own layouts (<name>.input.properties beside
 * ViewContainer, fields in line order as ViewContainer.generateMessage writes them), answers from
 * the accounts it keeps in memory (balances, movements, blocks) and writes the reply where the
 * layout <name>.output.properties has ViewContainer.parseMessage read it ("D." fields once per
 * detail row, after the header). Transfers it applies change the balances and add movements.
 * Answered: RESU movement queries (codes 02 and 08, with their G/M/B conversation by TS name),
 * MULTIPLES.CUENTAS and CONSULTA.CUENTA balances, ACTIVAR.TRANSFER.CTAS.PROPIAS (own accounts
 * and single third-party transfers at this bank), ARCO.DATOS.SALDOS. Any other text gets an error.
 */
package coop.bancocredicoop.esb.stub;

import coop.bancocredicoop.service.core.request.Message;
import coop.bancocredicoop.service.core.request.MessageBase;
import coop.bancocredicoop.service.core.request.MessageImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainframeHost extends HostChannel {

	private static final String LAYOUTS = "/com/dorberio/cbank/services/connector/messages/";
	private static final int FILAS_POR_PAGINA = 20;

	/** Return codes of this host: account unknown, account blocked for debits, funds short. */
	public static final String CUENTA_INEXISTENTE = "14";
	public static final String CUENTA_BLOQUEADA = "62";
	public static final String FONDOS_INSUFICIENTES = "51";

	private final Map<String, Cuenta> cuentas = new HashMap<String, Cuenta>();
	/** Movements listed by a RESU "G" request, by TS name, until its "B". */
	private final Map<String, List<Map<String, Object>>> conversaciones = new HashMap<String, List<Map<String, Object>>>();
	/** Return code of each transfer applied, by its sequence number, so a repeated one is not applied twice. */
	private final Map<String, String> aplicadas = new HashMap<String, String>();
	private String respuesta;

	private static final class Cuenta {
		String sistema;
		String moneda;
		BigDecimal saldo = BigDecimal.ZERO;
		String bloqueo = "";
		String fechaBaja = "0";
		final List<Map<String, Object>> movimientos = new ArrayList<Map<String, Object>>();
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

	// ---- seeding, for tests

	/** Opens an account; sistema "CC" or "CA", moneda "00" (pesos) or "20". */
	public synchronized void altaCuenta(String banco, String sucursal, String numero, String sistema, String moneda,
			BigDecimal saldo) {
		Cuenta cuenta = new Cuenta();
		cuenta.sistema = sistema;
		cuenta.moneda = moneda;
		cuenta.saldo = saldo;
		cuentas.put(clave(banco, sucursal, numero), cuenta);
	}

	/** Posts a movement (negative importe a debit) on the given day, and moves the balance. */
	public synchronized void movimiento(String banco, String sucursal, String numero, Date fecha, String leyenda,
			BigDecimal importe) {
		asentar(cuenta(banco, sucursal, numero), fecha, leyenda, importe, "0");
	}

	/** Blocks an account, e.g. "BLQ.TOT" or "BLQ.DEB"; "" lifts the block. */
	public synchronized void bloquear(String banco, String sucursal, String numero, String tipoBloqueo) {
		cuenta(banco, sucursal, numero).bloqueo = tipoBloqueo;
	}

	public synchronized BigDecimal saldo(String banco, String sucursal, String numero) {
		return cuenta(banco, sucursal, numero).saldo;
	}

	private Cuenta cuenta(String banco, String sucursal, String numero) {
		Cuenta cuenta = cuentas.get(clave(banco, sucursal, numero));
		if (cuenta == null) {
			throw new IllegalArgumentException("Cuenta inexistente: " + clave(banco, sucursal, numero));
		}
		return cuenta;
	}

	private static String clave(String banco, String sucursal, String numero) {
		return sinCeros(banco) + "-" + sinCeros(sucursal) + "-" + sinCeros(numero);
	}

	private static String sinCeros(String numero) {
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
		pedido = leer("ARCO.DATOS.SALDOS", texto);
		if (pedido != null) {
			return datosSaldos(pedido);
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
			filas.add(saldoWeb(pedido.get("BEQCTAT." + i), banco, pedido.get("BEQCTASC." + i), pedido.get("BEQCTANRO." + i)));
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
		String secuencia = pedido.get("BIQTRMSQ");
		String codigo = secuencia == null ? null : aplicadas.get(secuencia);
		if (codigo == null) {
			codigo = aplicar(pedido);
			if (secuencia != null && secuencia.length() > 0) {
				aplicadas.put(secuencia, codigo);
			}
		}
		Map<String, Object> cabecera = new HashMap<String, Object>(pedido);
		cabecera.put("BINRPTA", codigo);
		List<Map<String, Object>> filas = new ArrayList<Map<String, Object>>();
		filas.add(cabecera);
		return escribir("ACTIVAR.OPERACION", cabecera, filas);
	}

	private String aplicar(Map<String, String> pedido) {
		Cuenta origen = cuentas.get(clave(pedido.get("BIQNROFRBANCO"), pedido.get("BIQNROFRSUCURSAL"), pedido.get("BIQNROFRCUENTA")));
		Cuenta destino = cuentas.get(clave(pedido.get("BIQNROTOBANCO"), pedido.get("BIQNROTOSUCURSAL"), pedido.get("BIQNROTOCUENTA")));
		if (origen == null || destino == null) {
			return CUENTA_INEXISTENTE;
		}
		if ("BLQ.TOT".equals(origen.bloqueo) || "BLQ.DEB".equals(origen.bloqueo)) {
			return CUENTA_BLOQUEADA;
		}
		BigDecimal importe = BigDecimal.valueOf(numero(pedido.get("BIQDBT")), 2);
		if (origen.saldo.compareTo(importe) < 0) {
			return FONDOS_INSUFICIENTES;
		}
		String comprobante = pedido.get("BIQTRMSQ") == null ? "0" : pedido.get("BIQTRMSQ");
		Date hoy = new Date();
		asentar(origen, hoy, "TRANSFERENCIA DEBITO", importe.negate(), comprobante);
		asentar(destino, hoy, "TRANSFERENCIA CREDITO", importe, comprobante);
		return "0";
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

	/** ddMMyyyy (a lost leading zero put back) as yyyyMMdd. */
	private static String dia(String ddMMyyyy) {
		String fecha = ddMMyyyy == null ? "" : ddMMyyyy.trim();
		while (fecha.length() < 8) {
			fecha = "0" + fecha;
		}
		return fecha.substring(4) + fecha.substring(2, 4) + fecha.substring(0, 2);
	}

	private static long numero(String texto) {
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
	private static String escribir(String nombre, Map<String, Object> cabecera, List<Map<String, Object>> filas) {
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

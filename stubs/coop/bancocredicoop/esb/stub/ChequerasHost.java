/*
 * Stand-in for the checkbook queries of the ESB (ConsultaChequerasXmlRequest,
 * ConsultaChequesDeChequeraXmlRequest): keeps the accounts' checkbooks in memory and answers page
 * by page (PAGINA items, continuation flag "S" while more remain, "N" at the end). The checkbooks
 * and the cheques already used are loaded at start from ChequerasHost.txt beside it.
 */
package coop.bancocredicoop.esb.stub;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.chequera.Chequera;
import coop.bancocredicoop.esb.integration.chequera.ConsultaChequerasResponse;
import coop.bancocredicoop.esb.integration.chequera.ConsultaChequerasXmlRequest;
import coop.bancocredicoop.esb.integration.chequera.ConsultaChequesDeChequeraResponse;
import coop.bancocredicoop.esb.integration.chequera.ConsultaChequesDeChequeraXmlRequest;
import coop.bancocredicoop.esb.integration.chequera.RangoCheque;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class ChequerasHost extends HostChannel {

	static final int PAGINA = 10;

	private static class Libro {
		String tipo;
		long primerCheque;
		long totalCheques;
		Date alta;
		TreeSet<Long> usados = new TreeSet<Long>();
	}

	/** Checkbooks by account ("sucursal/cuenta/moneda"), each by number. */
	private final Map<String, TreeMap<Long, Libro>> cuentas = new TreeMap<String, TreeMap<Long, Libro>>();

	public ChequerasHost() {
		for (String[] r : Registros.de(ChequerasHost.class)) {
			if ("chequera".equals(r[0])) {
				altaChequera(Long.parseLong(r[1]), Long.parseLong(r[2]), r[3], Long.parseLong(r[4]), r[5], Long.parseLong(r[6]),
						Long.parseLong(r[7]));
			} else {
				usarCheque(Long.parseLong(r[1]), Long.parseLong(r[2]), r[3], Long.parseLong(r[4]), Long.parseLong(r[5]));
			}
		}
	}

	private void altaChequera(long sucursal, long cuenta, String moneda, long numChequera, String tipo,
			long primerCheque, long totalCheques) {
		Libro libro = new Libro();
		libro.tipo = tipo;
		libro.primerCheque = primerCheque;
		libro.totalCheques = totalCheques;
		libro.alta = new Date();
		TreeMap<Long, Libro> libros = cuentas.get(clave(sucursal, cuenta, moneda));
		if (libros == null) {
			libros = new TreeMap<Long, Libro>();
			cuentas.put(clave(sucursal, cuenta, moneda), libros);
		}
		libros.put(numChequera, libro);
	}

	private void usarCheque(long sucursal, long cuenta, String moneda, long numChequera, long cheque) {
		cuentas.get(clave(sucursal, cuenta, moneda)).get(numChequera).usados.add(cheque);
	}

	private static String clave(long sucursal, long cuenta, Object moneda) {
		return sucursal + "/" + cuenta + "/" + moneda;
	}

	@Override
	protected synchronized String responder(Object request) {
		if (request instanceof ConsultaChequerasXmlRequest) {
			return chequeras(request);
		}
		if (request instanceof ConsultaChequesDeChequeraXmlRequest) {
			return cheques(request);
		}
		return error("Mensaje no reconocido por el servicio de chequeras");
	}

	private TreeMap<Long, Libro> libros(Object request) {
		TreeMap<Long, Libro> libros = cuentas.get(clave(numero(request, "sucursal"), numero(request, "cuenta"),
				campo(request, "moneda")));
		return libros == null ? new TreeMap<Long, Libro>() : libros;
	}

	private String chequeras(Object request) {
		boolean continuacion = !"".equals(campo(request, "tipoChequera")) && campo(request, "tipoChequera") != null;
		long desde = numero(request, "numChequeraDesde");
		long hasta = numero(request, "numChequeraHasta");
		List<Chequera> pagina = new ArrayList<Chequera>();
		boolean hayMas = false;
		for (Map.Entry<Long, Libro> e : libros(request).entrySet()) {
			long num = e.getKey();
			if (num < desde || (continuacion && num == desde) || (hasta > 0 && num > hasta)) {
				continue;
			}
			Libro libro = e.getValue();
			if (libro.usados.size() >= libro.totalCheques) {
				continue;
			}
			if (pagina.size() == PAGINA) {
				hayMas = true;
				break;
			}
			Chequera chequera = new Chequera();
			poner(chequera, "numChequera", num);
			poner(chequera, "tipoChequera", libro.tipo);
			poner(chequera, "totalCheques", libro.totalCheques);
			poner(chequera, "chequesDisponibles", libro.totalCheques - libro.usados.size());
			poner(chequera, "fechaAlta", new DateUnit(libro.alta));
			pagina.add(chequera);
		}
		ConsultaChequerasResponse response = new ConsultaChequerasResponse();
		poner(response, "cantChequeras", pagina.size());
		poner(response, "flagContinuacion", hayMas ? "S" : "N");
		poner(response, "chequeras", pagina);
		return ok(response);
	}

	private String cheques(Object request) {
		long num = numero(request, "numChequera");
		Libro libro = libros(request).get(num);
		if (libro == null) {
			return error("Chequera inexistente: " + num);
		}
		long desde = numero(request, "chequeDesde");
		long hasta = numero(request, "chequeHasta");
		long ultimo = libro.primerCheque + libro.totalCheques - 1;
		List<RangoCheque> rangos = new ArrayList<RangoCheque>();
		boolean hayMas = false;
		long inicio = -1;
		for (long c = libro.primerCheque; c <= ultimo + 1; c++) {
			boolean libre = c <= ultimo && !libro.usados.contains(c) && (hasta == 0 || c <= hasta);
			if (libre && inicio < 0) {
				inicio = c;
			} else if (!libre && inicio >= 0) {
				// A later page starts after the range the previous one ended with.
				if (inicio > desde || desde <= libro.primerCheque) {
					if (rangos.size() == PAGINA) {
						hayMas = true;
						break;
					}
					RangoCheque rango = new RangoCheque();
					poner(rango, "numChequeDesde", new Numeric(inicio));
					poner(rango, "numChequeHasta", new Numeric(c - 1));
					rangos.add(rango);
				}
				inicio = -1;
			}
		}
		ConsultaChequesDeChequeraResponse response = new ConsultaChequesDeChequeraResponse();
		poner(response, "numChequera", num);
		poner(response, "tipoChequera", libro.tipo);
		poner(response, "totalCheques", libro.totalCheques);
		poner(response, "chequesDisponibles", libro.totalCheques - libro.usados.size());
		poner(response, "cantRangosCheques", rangos.size());
		poner(response, "flagContinuacion", hayMas ? "S" : "N");
		poner(response, "rangos", rangos);
		return ok(response);
	}
}

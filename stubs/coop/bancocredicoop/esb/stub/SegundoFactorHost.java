/*
 * Stand-in for the bank's second factor integrating application (registered as
 * coop.bancocredicoop.service.segundofactor.SegundoFactorClient): keeps in memory, by person id,
 * the coordinate cards (a serial number and a grid of 50 two-digit values, A1..J5) and soft tokens
 * (a secret whose code changes every 60 seconds), each with its history of states
 * (PENDIENTE, ACTIVO, BAJA). A challenge asks for random coordinates of the person's card; activar
 * and validar compare the values given, in the order asked, with the card, or the code with the
 * token's current code. An issued card is delivered to its holder as the bank mailed it: printed on the
 * output ("Coordinate card N mailed to person P: A1=57 A2=03 ...").
 */
package coop.bancocredicoop.esb.stub;

import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.service.segundofactor.SegundoFactorClient;
import coop.bancocredicoop.service.segundofactor.dto.ConsultaHistoricoSegundoFactorDTO;
import coop.bancocredicoop.service.segundofactor.dto.CoordenadasDTO;
import coop.bancocredicoop.service.segundofactor.dto.EstadoSegundoFactorDTO;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SegundoFactorHost implements SegundoFactorClient {

	public static final String TARJETA = "TARJETA_COORDENADAS";
	public static final String TOKEN = "TOKEN";

	private static class Factor {
		String tipo;
		String numero;
		Map<String, String> grilla = new HashMap<String, String>();
		String secreto;
		List<String> desafio = new ArrayList<String>();
		List<EstadoSegundoFactorDTO> historial = new ArrayList<EstadoSegundoFactorDTO>();

		EstadoSegundoFactorDTO actual() {
			return historial.get(historial.size() - 1);
		}
	}

	private final SecureRandom random = new SecureRandom();
	private final Map<String, Factor> personas = new HashMap<String, Factor>();

	private Factor buscar(String personaId) throws ProgramException {
		Factor f = personas.get(personaId);
		if (f == null || "BAJA".equals(f.actual().getEstado())) {
			throw ExceptionFactory.createProgramException("La persona no tiene segundo factor: " + personaId);
		}
		return f;
	}

	private static String codigo(String secreto, long ventana) {
		return String.format("%06d", Math.abs((secreto + ventana).hashCode()) % 1000000);
	}

	private void estado(Factor f, String estado, String operador, String origen, String comision) {
		EstadoSegundoFactorDTO e = new EstadoSegundoFactorDTO();
		e.setTipo(f.tipo);
		e.setNumero(f.numero);
		e.setEstado(estado);
		e.setFechaInicio(new Date());
		e.setOperador(operador);
		e.setOrigen(origen);
		e.setAdherenteComision(comision);
		f.historial.add(e);
	}

	private Factor nuevo(String personaId, String tipo) {
		Factor anterior = personas.get(personaId);
		Factor f = new Factor();
		f.tipo = tipo;
		if (anterior != null) {
			f.historial.addAll(anterior.historial);
		}
		personas.put(personaId, f);
		return f;
	}

	public synchronized CoordenadasDTO obtenerParesCoordenadas(String personaId, Long cantidadPares) throws ProgramException {
		Factor f = buscar(personaId);
		if (!TARJETA.equals(f.tipo)) {
			throw ExceptionFactory.createProgramException("La persona no tiene tarjeta de coordenadas: " + personaId);
		}
		f.desafio.clear();
		List<String> claves = new ArrayList<String>(f.grilla.keySet());
		while (f.desafio.size() < cantidadPares.intValue() && !claves.isEmpty()) {
			f.desafio.add(claves.remove(random.nextInt(claves.size())));
		}
		CoordenadasDTO dto = new CoordenadasDTO();
		dto.setCoordenadas(new ArrayList<String>(f.desafio));
		return dto;
	}

	public synchronized void altaTarjetaCoordenadas(String personaId, String operadorInvolucrado, String aplicacionOrigen)
			throws ProgramException {
		Factor f = nuevo(personaId, TARJETA);
		f.numero = String.valueOf(100000000 + random.nextInt(900000000));
		for (char columna = 'A'; columna <= 'J'; columna++) {
			for (int fila = 1; fila <= 5; fila++) {
				f.grilla.put("" + columna + fila, String.format("%02d", random.nextInt(100)));
			}
		}
		// The bank mails the card to its holder: the stand-in delivers it on the output.
		StringBuilder carta = new StringBuilder("Coordinate card " + f.numero + " mailed to person " + personaId + ":");
		for (char columna = 'A'; columna <= 'J'; columna++) {
			for (int fila = 1; fila <= 5; fila++) {
				carta.append(' ').append(columna).append(fila).append('=').append(f.grilla.get("" + columna + fila));
			}
		}
		System.out.println(carta);
		estado(f, "PENDIENTE", operadorInvolucrado, aplicacionOrigen, null);
	}

	public synchronized void vincularTarjetaCoordenadas(String personaId, String numeroSerie, String operadorInvolucrado,
			String aplicacionOrigen, String adherenteComision) throws ProgramException {
		Factor f = buscar(personaId);
		if (!TARJETA.equals(f.tipo) || !f.numero.equals(numeroSerie)) {
			throw ExceptionFactory.createProgramException("Tarjeta de coordenadas inexistente: " + numeroSerie);
		}
		estado(f, "PENDIENTE", operadorInvolucrado, aplicacionOrigen, adherenteComision);
	}

	public synchronized void altaSoftToken(String personaId, String numeroCelular, String empresaCelular, String pin,
			String operadorInvolucrado, String aplicacionOrigen) throws ProgramException {
		Factor f = nuevo(personaId, TOKEN);
		f.numero = numeroCelular;
		f.secreto = pin + ":" + random.nextLong();
		estado(f, "PENDIENTE", operadorInvolucrado, aplicacionOrigen, null);
	}

	private boolean correcto(Factor f, Collection valores) {
		if (TOKEN.equals(f.tipo)) {
			long ventana = System.currentTimeMillis() / 60000;
			String dado = valores.isEmpty() ? null : String.valueOf(valores.iterator().next());
			return codigo(f.secreto, ventana).equals(dado) || codigo(f.secreto, ventana - 1).equals(dado);
		}
		if (f.desafio.isEmpty() || valores.size() != f.desafio.size()) {
			return false;
		}
		Iterator<?> it = valores.iterator();
		for (String coordenada : f.desafio) {
			if (!f.grilla.get(coordenada).equals(String.valueOf(it.next()))) {
				return false;
			}
		}
		return true;
	}

	public synchronized Boolean activar(String personaId, Collection valores, String operadorInvolucrado,
			String aplicacionOrigen) throws ProgramException {
		Factor f = buscar(personaId);
		boolean ok = correcto(f, valores);
		f.desafio.clear();
		if (ok) {
			estado(f, "ACTIVO", operadorInvolucrado, aplicacionOrigen, f.actual().getAdherenteComision());
		}
		return Boolean.valueOf(ok);
	}

	public synchronized Boolean validar(String personaId, Collection valores, String operadorInvolucrado,
			String aplicacionOrigen) throws ProgramException {
		Factor f = buscar(personaId);
		boolean ok = "ACTIVO".equals(f.actual().getEstado()) && correcto(f, valores);
		f.desafio.clear();
		return Boolean.valueOf(ok);
	}

	public synchronized ConsultaHistoricoSegundoFactorDTO consultaVigentes(String personaId, String operadorInvolucrado,
			String aplicacionOrigen) throws ProgramException {
		ConsultaHistoricoSegundoFactorDTO dto = new ConsultaHistoricoSegundoFactorDTO();
		List<EstadoSegundoFactorDTO> vigentes = new ArrayList<EstadoSegundoFactorDTO>();
		Factor f = personas.get(personaId);
		if (f != null && !"BAJA".equals(f.actual().getEstado())) {
			vigentes.add(f.actual());
			dto.setEstadoSegundoFactorActivo("ACTIVO".equals(f.actual().getEstado()) ? f.actual() : null);
		}
		dto.setHistorialEstados(vigentes);
		return dto;
	}

	public synchronized ConsultaHistoricoSegundoFactorDTO consultaHistorico(String personaId, String operadorInvolucrado,
			String aplicacionOrigen) throws ProgramException {
		ConsultaHistoricoSegundoFactorDTO dto = new ConsultaHistoricoSegundoFactorDTO();
		Factor f = personas.get(personaId);
		dto.setHistorialEstados(f == null ? new ArrayList<EstadoSegundoFactorDTO>()
				: new ArrayList<EstadoSegundoFactorDTO>(f.historial));
		if (f != null && "ACTIVO".equals(f.actual().getEstado())) {
			dto.setEstadoSegundoFactorActivo(f.actual());
		}
		return dto;
	}

	public synchronized void bajaSegundoFactor(String personaId, String operadorInvolucrado, String aplicacionOrigen)
			throws ProgramException {
		Factor f = buscar(personaId);
		estado(f, "BAJA", operadorInvolucrado, aplicacionOrigen, f.actual().getAdherenteComision());
	}
}

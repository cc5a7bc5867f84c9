/*
 * Declares second factor operations for one person identified by personaId. They cover issuing and
 * linking a coordinate card, registering a soft token, fetching coordinate pairs, activating and
 * validating with a collection of values, querying current and past states, and removal. Each call
 * may throw ProgramException. Every call except obtenerParesCoordenadas also takes the operator
 * and the origin application.
 */
package coop.bancocredicoop.service.segundofactor;

import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.service.segundofactor.dto.ConsultaHistoricoSegundoFactorDTO;
import coop.bancocredicoop.service.segundofactor.dto.CoordenadasDTO;

import java.util.Collection;

/**
 * Calls of the second factor integrating application (coordinate cards and soft tokens), keyed by the
 * person id (clave BUP). The last argument of each call names the originating application.
 */
public interface AplicacionIntegradoraSegundoFactorService {

	/**
	 * cantidadPares is a boxed Long giving how many pairs to ask for; the pairs come back in
	 * CoordenadasDTO's raw collection.
	 */
	public CoordenadasDTO obtenerParesCoordenadas(String personaId, Long cantidadPares) throws ProgramException;

	public void altaTarjetaCoordenadas(String personaId, String operadorInvolucrado, String aplicacionOrigen) throws ProgramException;

	/**
	 * Besides the common arguments, takes the card's numeroSerie and an adherenteComision.
	 */
	public void vincularTarjetaCoordenadas(String personaId, String numeroSerie, String operadorInvolucrado, String aplicacionOrigen,
			String adherenteComision) throws ProgramException;

	/**
	 * Passes the phone number, phone company and pin along with the common arguments.
	 */
	public void altaSoftToken(String personaId, String numeroCelular, String empresaCelular, String pin, String operadorInvolucrado,
			String aplicacionOrigen) throws ProgramException;

	/**
	 * valores is a raw Collection, so the compiler checks no element type; the result is a boxed
	 * Boolean.
	 */
	public Boolean activar(String personaId, Collection valores, String operadorInvolucrado, String aplicacionOrigen)
			throws ProgramException;

	/**
	 * Takes the same arguments as activar and also returns a boxed Boolean.
	 */
	public Boolean validar(String personaId, Collection valores, String operadorInvolucrado, String aplicacionOrigen)
			throws ProgramException;

	public ConsultaHistoricoSegundoFactorDTO consultaVigentes(String personaId, String operadorInvolucrado, String aplicacionOrigen)
			throws ProgramException;

	/**
	 * Returns the same DTO type as consultaVigentes.
	 */
	public ConsultaHistoricoSegundoFactorDTO consultaHistorico(String personaId, String operadorInvolucrado, String aplicacionOrigen)
			throws ProgramException;

	public void bajaSegundoFactor(String personaId, String operadorInvolucrado, String aplicacionOrigen) throws ProgramException;
}

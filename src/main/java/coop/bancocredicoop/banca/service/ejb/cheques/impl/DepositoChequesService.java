/*
 * Declares the remote contract for ChequeMovilDepositos. It covers storing, creating, authorizing
 * and rejecting operations; reading deposits, parameters and terms and conditions; and managing
 * operators and their account permissions. Every method takes a raw Map context as its last
 * argument and declares throws Exception, so callers must handle any checked exception.
 */
package coop.bancocredicoop.banca.service.ejb.cheques.impl;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.dto.cheques.AdministrarCuentasDepositosDTO;
import coop.bancocredicoop.dto.cheques.AdministrarOperadoresDepositosDTO;
import coop.bancocredicoop.dto.cheques.AltaCuentasDepositosDTO;
import coop.bancocredicoop.dto.cheques.CapturaChequeMovilDepositosDTO;
import coop.bancocredicoop.dto.cheques.ChequeMovilDepositosDTO;
import coop.bancocredicoop.dto.cheques.CuentasPorOperadorDTO;
import coop.bancocredicoop.dto.cheques.EstadoDepositoDTO;
import coop.bancocredicoop.dto.cheques.ParametrosChequeMovilDepositosDTO;
import coop.bancocredicoop.dto.cheques.TerminosYCondicionesDTO;
import coop.bancocredicoop.dto.fiserv.CapturaChequeDTO;

import java.util.List;
import java.util.Map;

public interface DepositoChequesService {

	/**
	 * Takes the operation together with its parameters and returns a Long.
	 * DepositoChequesServiceLocal declares the same signature.
	 */
	public Long persistirOperacion(ChequeMovilDepositosDTO operacion, ParametrosChequeMovilDepositosDTO parametros, Map context) throws Exception;

	public EstadoDepositoDTO nuevaOperacion(ChequeMovilDepositosDTO operacion, Map context) throws Exception;

	/**
	 * autorizarOperacion and rechazarOperacion each take a batch of Long ids and return a list of
	 * EstadoDepositoDTO rather than a single state.
	 */
	public List<EstadoDepositoDTO> autorizarOperacion(List<Long> ids, Map context) throws Exception;

	public List<EstadoDepositoDTO> rechazarOperacion(List<Long> ids, Map context) throws Exception;

	public ChequeMovilDepositosDTO getOperacion(Long id, Map context) throws Exception;

	public CapturaChequeDTO getCuentaAptoDepositos(Long cuentaId, Map context) throws Exception;

	/**
	 * Filters by a Boolean pending-authorization flag, an operator id and a DateUnit range. All of
	 * these are reference types and admit null, and the signature does not say how null is
	 * treated.
	 */
	public List<CapturaChequeMovilDepositosDTO> getDeposito(Boolean pendientesAutorizacion, Long operadorId, DateUnit desde, DateUnit hasta, Map context) throws Exception;

	public ParametrosChequeMovilDepositosDTO getParametros(Map context) throws Exception;
	
	/**
	 * An overload of getParametros that adds a deposit account id.
	 */
	public ParametrosChequeMovilDepositosDTO getParametros(Long cuentaDepositoId, Map context) throws Exception;

	public void aceptarTerminosYCondiciones(Map context) throws Exception;

	public CuentasPorOperadorDTO getCuentasPorOperador(Map context) throws Exception;

	public TerminosYCondicionesDTO getTerminosYCondiciones(Map context) throws Exception;

	public List<AdministrarOperadoresDepositosDTO> getOperadores(Map context) throws Exception;

	public List<AdministrarCuentasDepositosDTO> getCuentas(Long operadorId, Map context) throws Exception;

	public void persistirPermisos(AltaCuentasDepositosDTO altaCuentasDepositos, Map context) throws Exception;

	public void updateParametros(ParametrosChequeMovilDepositosDTO parametros,Map context) throws Exception;

}

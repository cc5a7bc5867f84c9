/*
 * A local-only view that repeats the persistirOperacion and getParametros(Map) signatures of
 * DepositoChequesService. It adds persistirZip, marcarOperacionAutorizada and getEstadoDepositos,
 * which the remote interface does not declare.
 */
package coop.bancocredicoop.banca.service.ejb.cheques.impl;

import coop.bancocredicoop.dto.cheques.ChequeMovilDepositosDTO;
import coop.bancocredicoop.dto.cheques.EstadoDepositoDTO;
import coop.bancocredicoop.dto.cheques.ParametrosChequeMovilDepositosDTO;

import java.util.List;
import java.util.Map;

public interface DepositoChequesServiceLocal {

	public Long persistirOperacion(ChequeMovilDepositosDTO operacion, ParametrosChequeMovilDepositosDTO parametros, Map context) throws Exception;

	public void persistirZip(Long movimientoId, Map context) throws Exception;

	/**
	 * Takes the parameters DTO alongside the operation id and returns nothing.
	 */
	public void marcarOperacionAutorizada(Long id, ParametrosChequeMovilDepositosDTO parametros, Map context) throws Exception;

	public ParametrosChequeMovilDepositosDTO getParametros(Map context) throws Exception;

	public List<EstadoDepositoDTO> getEstadoDepositos(List<Long> operaciones, Map context) throws Exception;

}

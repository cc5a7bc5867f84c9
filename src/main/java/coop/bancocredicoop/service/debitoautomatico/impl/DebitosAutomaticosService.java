/*
 * Declares the automatic debit operations offered to remote callers. Every method may throw
 * RemoteException for call failures as well as BusinessException. Lookups take a
 * ConsultaDebitosAutomaticosDTO, and importarDebitos and isIdentificadorDebitoBienConstruido also
 * take a loggerMap that is passed along with the call. The set is a subset of the local view; the
 * find methods and the Cabal adhesion calls exist only there.
 */
package coop.bancocredicoop.service.debitoautomatico.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.debitoautomatico.ConsultaDebitosAutomaticosDTO;
import coop.bancocredicoop.dto.debitoautomatico.DebitoautomaticoConceptoDTO;
import coop.bancocredicoop.dto.debitoautomatico.ImportacionDebitosDTO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Remote view of the automatic debit (debito automatico) service.
 */
public interface DebitosAutomaticosService {

	public Collection getRubros() throws RemoteException, BusinessException;

	public DebitoautomaticoConceptoDTO getConceptoPorCodigos(ConsultaDebitosAutomaticosDTO consultaDTO) throws RemoteException, BusinessException;

	/**
	 * Declares no result, so a caller learns of an import failure only through the declared
	 * exceptions.
	 */
	public void importarDebitos(Long adherenteId, ImportacionDebitosDTO importacionDebitosDTO, String asuntoMail, Map loggerMap)
			throws RemoteException, BusinessException;

	public boolean isIdentificadorDebitoBienConstruido(String identificador, String codigoEmpresa, Map loggerMap)
			throws RemoteException, BusinessException;

	public List obtenerEmpresas(ConsultaDebitosAutomaticosDTO consultaDTO) throws RemoteException, BusinessException;

	public List obtenerEmpresasPorRubro(ConsultaDebitosAutomaticosDTO consultaDTO) throws RemoteException, BusinessException;

	public List obtenerConceptos(ConsultaDebitosAutomaticosDTO consultaDTO) throws RemoteException, BusinessException;

	public String obtenerSigla(ConsultaDebitosAutomaticosDTO consultaDTO) throws RemoteException, BusinessException;
}

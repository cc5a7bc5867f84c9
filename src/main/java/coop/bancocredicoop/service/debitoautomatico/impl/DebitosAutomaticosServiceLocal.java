/*
 * Declares the in-process automatic debit operations. It has the same calls as the remote view
 * without RemoteException, plus find methods and Cabal adhesion operations that only this view
 * offers. The get and obtener calls declare BusinessException, while the find methods declare no
 * checked exception at all.
 */
package coop.bancocredicoop.service.debitoautomatico.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.domain.debitoautomatico.DebitoAutomaticoEmpresa;
import coop.bancocredicoop.domain.tarjeta.cabal.AdhesionDebitoAutomaticoCabal;
import coop.bancocredicoop.dto.debitoautomatico.ConsultaDebitosAutomaticosDTO;
import coop.bancocredicoop.dto.debitoautomatico.DebitoautomaticoConceptoDTO;
import coop.bancocredicoop.dto.debitoautomatico.ImportacionDebitosDTO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Local view of the automatic debit (debito automatico) service.
 */
public interface DebitosAutomaticosServiceLocal {

	public Collection getRubros() throws BusinessException;

	public DebitoautomaticoConceptoDTO getConceptoPorCodigos(ConsultaDebitosAutomaticosDTO consultaDTO) throws BusinessException;

	/**
	 * Unlike getConceptoPorCodigos, this declares no checked exception, so callers need no try
	 * block and any failure can only be an unchecked exception.
	 */
	public DebitoautomaticoConceptoDTO findConceptoByCodigoPrestacionSiglaDTO(ConsultaDebitosAutomaticosDTO consultaDTO);

	/**
	 * Shares its lookup DTO with findConceptoByCodigoPrestacionSiglaDTO but returns the
	 * DebitoAutomaticoEmpresa domain object instead of a DTO.
	 */
	public DebitoAutomaticoEmpresa findConceptoByCodigoPrestacionSigla(ConsultaDebitosAutomaticosDTO consultaDTO);

	public void importarDebitos(Long adherenteId, ImportacionDebitosDTO importacionDebitosDTO, String asuntoMail, Map loggerMap)
			throws BusinessException;

	public boolean isIdentificadorDebitoBienConstruido(String identificador, String codigoEmpresa, Map loggerMap) throws BusinessException;

	public List obtenerEmpresas(ConsultaDebitosAutomaticosDTO consultaDTO) throws BusinessException;

	public List obtenerEmpresasPorRubro(ConsultaDebitosAutomaticosDTO consultaDTO) throws BusinessException;

	/**
	 * The flag is a boxed Boolean, so callers may pass null; how null is treated is left to the
	 * implementation.
	 */
	public List findEmpresas(ConsultaDebitosAutomaticosDTO consultaDTO, Boolean esConsultaEmpresasPorRubro);

	public List obtenerConceptos(ConsultaDebitosAutomaticosDTO consultaDTO) throws BusinessException;

	public String obtenerSigla(ConsultaDebitosAutomaticosDTO consultaDTO) throws BusinessException;

	public List findConceptos(ConsultaDebitosAutomaticosDTO consultaDTO);

	/**
	 * Declares the broad Exception, so callers must handle every checked exception, not just
	 * BusinessException.
	 */
	public AdhesionDebitoAutomaticoCabal getAdhesionDebitoAutomaticoCabal(String cuentaTarjetaCabal, Map loggerMap) throws Exception;

	/**
	 * Takes only an operation id and a loggerMap and returns nothing, so its outcome reaches the
	 * caller only through a thrown exception.
	 */
	public void updAdhesionDebitoAutomaticoCabal(Long operacionId, Map loggerMap) throws Exception;
}

/*
 * Sends mutual-fund operations through the titles service. getRequest loads the stored FCI
 * parameters for the current operation, callConnector passes that request to the FCI processing
 * call, and tratarRespuestaExterna saves the returned operacionTitulos as an attribute of the
 * operation's TEF so later steps can read it. Subclasses supply the signer validation required by
 * the parent.
 */
package com.dorberio.cbank.controller.operaciones.service.wesbspec;

import com.dorberio.cbank.domain.dto.connector.esb.titulos.ConsultaDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.ConsultaTitulosDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.ResultadoOperacionDTO;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.logger.LoggerBI;

import java.io.Serializable;
import java.util.Map;

/**
 * Clase que implementa el Controller de los Fondos Comunes de Inversion
 */
public abstract class FondosComunesInversionController extends TitulosController {
	private final LoggerBI logger = LoggerBI.getLogger(getClass());
//-------------------------------------------------------------------------------------------------

	protected ConsultaDTO getRequest() throws Exception {
		return titulosServiceEJB.getOperacionFCIParameters(getOperacion().getId(), getLoggerMap());
	} //getRequest

//-------------------------------------------------------------------------------------------------
	
	protected Serializable callConnector(DataTransferObject request, TransactionLogEvent event, Map loggerMap) throws Exception{
  	// The cast assumes getRequest produced a ConsultaTitulosDTO; the event and loggerMap arguments
  	// are not used here.
  	return titulosServiceEJB.procesarOperacionFCI((ConsultaTitulosDTO)request);
  } //callConnector
  
//-------------------------------------------------------------------------------------------------

	protected void tratarRespuestaExterna(Serializable rtaDTO) throws Exception {
		try {
			operacionEJB.addAtribTefValue(getOperacion().getId().toString(), "operacionTitulos", ((ResultadoOperacionDTO) rtaDTO).getOperacionTitulos());
		} catch (Exception e) {
      // Logs with the operation's logger map and then rethrows the same exception, so the caller
      // still sees the failure.
      logger.error("", getLoggerMap(), e);
			throw e;
		}  
	} //tratarRespuestaExterna

//-------------------------------------------------------------------------------------------------

} //FondosComunesInversionController

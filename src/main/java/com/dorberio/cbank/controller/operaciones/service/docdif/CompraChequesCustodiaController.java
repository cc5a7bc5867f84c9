/*
 * Buys cheques held in custody through the deferred-documents service. getRequest obtains a
 * message carrying a DODI operation number and saves that number as the operation's sequence.
 * callConnector attaches the cheques through the same service, and tratarRespuestaExterna hands
 * the resulting ResultDTO back to it for analysis. Backend errors reject the operation, while
 * warnings, asset errors and business exceptions are ignored. On success the operation goes to
 * processing-by-host state and a purchase notice mail is scheduled.
 */
package com.dorberio.cbank.controller.operaciones.service.docdif;

import com.dorberio.cbank.controller.operaciones.service.DOCDIFController;
import com.dorberio.cbank.domain.dto.diferidos.ResultDTO;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;
import com.dorberio.cbank.services.connector.ConnectionException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.connector.BIRequest;
import coop.bancocredicoop.banca.connector.message.BIDocDifCompraMessage;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.credicoop.banca.service.ws.docdif.impl.DocumentosDiferidosService;
import coop.credicoop.banca.service.ws.docdif.impl.DocumentosDiferidosServiceLocal;

import java.io.Serializable;
import java.util.Map;

/**
 * Clase controladora para la compra de cheques en custodia
 * 
 * @stereotype Controller
 * @makeDescription Operacion de Compra de Cheques en custodia, en estado inicial
 */
public class CompraChequesCustodiaController extends DOCDIFController {

	/** The Constant logger. */
    private static LoggerBI logger = LoggerBI.getLogger(CompraChequesCustodiaController.class);

	/**
	 * Set once in the constructor and shared by getRequest, callConnector and
	 * tratarRespuestaExterna.
	 */
	protected DocumentosDiferidosServiceLocal docDifEJB = null;
	
	public CompraChequesCustodiaController() throws Exception{
		super();
		try{
			// A failed lookup is only logged, so the controller is still built, with docDifEJB
			// left null.
			docDifEJB=(DocumentosDiferidosServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(DocumentosDiferidosService.class);
		}catch (Exception e){
			logger.error("", null, e);
		}

	}

	@Override
	protected BIRequest getRequest() throws Exception {
		
		// The returned message holds both the DODI operation number and the cheques that
		// callConnector later uses.
		BIDocDifCompraMessage request = docDifEJB.getNroOperacionDodi(getOperacion().getId(), getLoggerMap());
		
		//una vez obtenido el nroOperacionDodi, lo uso como sequence de la operacion
		Operacion operacion=getOperacion();
		// The DODI number becomes the sequence, for example 12345 becomes 12345L, and is persisted
		// right away.
		operacion.setSequenceNumber(new Long(request.getNroOperDodi().longValue()));
		operacionEJB.updateOperacion(operacion.getId(), operacion.getSequenceNumber(), null, null);
		
		return request;
	}
	
	@Override
	protected Serializable callConnector(DataTransferObject request, TransactionLogEvent transactionLogger, Map loggerMap) throws ServiceException,ConnectionException {

		// The cast expects the request built by getRequest.
		BIDocDifCompraMessage docDifRequest=(BIDocDifCompraMessage)request;
		
		try {
			// Cheques are attached under the DODI number from that request, and the service's
			// reply is returned as the external response.
			return docDifEJB.attachChequeOperacion(docDifRequest.getNroOperDodi(), docDifRequest.getCheques(), getOperacion().getId(),loggerMap);
		} catch (Exception exception){
			logger.error("Problema de recepcion de la respuesta de backend. Estado de la transaccion desconocido  ", getOperacion().getId(), loggerMap, exception);
			// Every exception, whatever its type, is wrapped in a ConnectionException with send
			// status 2, which the log text reports as an unknown transaction state.
			ConnectionException e=new ConnectionException(null, false, exception);
			e.setSendStatus(2);
			throw e;
		}
	}


	@Override
	protected void tratarASSETBackendErrorException(ASSETBackendErrorException exception) throws Exception {
	}

	@Override
	protected void tratarBackendWarningException(BackendWarningException exception) throws Exception {
	}

	@Override
	protected void tratarBackendErrorException(BackendErrorException exception) throws Exception {
		// Backend errors are the only case that rejects the operation, and they use an empty
		// message.
		operacionSettingsEJB.setOperationStateRejected(getOperacion(), getOperador(), "", getLoggerMap());
	}

	@Override
	protected void tratarRespuestaExterna(Serializable respuestaExterna) throws Exception {
		// The cast expects the value that callConnector returned; the analysis is keyed by
		// operation id and operator id.
		ResultDTO result=(ResultDTO)respuestaExterna;
		docDifEJB.analizarResultadoDeCompra(getOperacion().getId(), getOperador().getId(), result, getLoggerMap());
	}

	@Override
	public void previoActivar() throws Exception {	
	}

	@Override
	public void posteriorActivar() throws Exception {
	}


	@Override
	protected void setEstadoFinalExitosoOperacion(String mensaje) throws Exception {
		String messageCodeForStateOperation = "BCCLBI-400";
		// This fixed code is passed in place of the mensaje argument, which is ignored.
		operacionSettingsEJB.setOperationStateInProcessingByHost(getOperacion(), getOperador(), messageCodeForStateOperation, getLoggerMap());
	}

	@Override
	protected void setEstadoFinalExitosoTef(String mensaje) throws Exception {
	}

	@Override
	protected void sendMail() throws ServiceException, Exception {
		//lanzo el mail de aviso de compra de cheques
		scheduleEJB.sendMailAvisoDeCompraCheques(getOperacion().getId(), getLoggerMap());

	}

	@Override
	protected void tratarBusinessException(BusinessException exception) throws Exception {

	}

	@Override
	protected void updateOperacion() throws Exception{
		//seteo el MainframeSequence de la operacion
		getOperacion().setSequenceNumber(getMainFrameSequenceNextValue().longValue());
		// The sequence is replaced with the next mainframe sequence value, which overwrites the
		// DODI number saved by getRequest if this runs afterwards.
		operacionEJB.updateOperacion(getOperacion().getId(), getOperacion().getSequenceNumber(), null, null);
	}
}

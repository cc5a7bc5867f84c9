/*
 * Sends a debit-card replacement request through a sender connector and records its outcome on the
 * operation. getRequest builds the request from the operation id but wraps it in a BIMessage only
 * when the card type is "DEBITO". callConnector first writes the activation date, and only then,
 * for "DEBITO", sends the message and checks the reply text. The card type is fetched once per
 * instance and cached in tipo, which getRequest and callConnector share through chequeoTipo.
 * Backend errors reject the operation and are rethrown as a host rejection.
 */
package com.dorberio.cbank.controller.operaciones.service.wesb;

import com.dorberio.cbank.common.SystemsMessagesCodes;
import com.dorberio.cbank.controller.operaciones.service.WESBController;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;
import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;
import com.dorberio.cbank.service.esb.errorhandler.BancaErrorHandler;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.connector.BIMessage;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.tarjeta.impl.TarjetaSolicitudReposicionService;
import coop.bancocredicoop.banca.service.tarjeta.impl.TarjetaSolicitudReposicionServiceLocal;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.esb.integration.crecerxxi.tarjeta.debito.ReposicionOnlineTarjetaDebitoRequest;
import coop.bancocredicoop.esb.integration.crecerxxi.tarjeta.debito.ReposicionOnlineTarjetaDebitoResponse;
import coop.bancocredicoop.service.tarjetadebito.TarjetaDebitoService;
import coop.bancocredicoop.service.tarjetadebito.TarjetaDebitoServiceLocal;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Delegate para la Solicitud de Reposicion de la Tarjeta de Debito
 */
public class SolicitudReposicionTarjetaController extends WESBController {

    private static LoggerBI logger = LoggerBI.getLogger(SolicitudReposicionTarjetaController.class);
    /**
     * Looked up once in the constructor; if the lookup throws ServiceException the error is only
     * logged and the field stays null.
     */
    private TarjetaDebitoServiceLocal tarjetaDebitoEJB = null;
    /**
     * Returned by getIdSender and passed to getSender in callConnector to pick the connector that
     * carries the message.
     */
    private static String CABAL24_MESSAGE_SENDER = "cabal24SenderConnector";
    private static String EMPTY = "";
    /**
     * Cached card type; the EMPTY value means it has not been looked up yet, and chequeoTipo fills
     * it on its first call.
     */
    private String tipo = EMPTY;
    /**
     * Reply text that callConnector accepts as success, compared after trimming.
     */
    private String SUCCESS = "OK";

    public SolicitudReposicionTarjetaController() {
	try {
	    tarjetaDebitoEJB = (TarjetaDebitoServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(TarjetaDebitoService.class); 
	} catch (ServiceException e) {
	    logger.error("", (Operacion) null, null, e);
	}
    }
    
    @Override
    public void previoActivar() throws Exception {
    }

    @Override
    protected DataTransferObject getRequest() throws Exception {

	// The request is built from the operation id before the type check, so the EJB is called
	// whatever the card type turns out to be.
	ReposicionOnlineTarjetaDebitoRequest request = tarjetaDebitoEJB.reposicionTarjetaDebitoRequest(getOperacion().getId(), getLoggerMap());
	// Only the "DEBITO" type gets a wrapped request; for any other type this method returns null.
	if (chequeoTipo("DEBITO")) {
		 BIMessage biRequest = new BIMessage();
		 biRequest.setMessage(request);
		 return biRequest;
	}
	return null;
    }

    @Override
    public void posteriorActivar() throws Exception {

    }

    @Override
    protected String getIdSender() {
	return CABAL24_MESSAGE_SENDER;
    }

    @Override
    protected void tratarBusinessException(BusinessException exception) throws Exception {
    }

    @Override
    protected void sendMail() throws ServiceException, Exception {

    }

    @Override
    public void validarOperacionRetenida() throws Exception {

    }

    @Override
    public void setEstadoFinalExitosoOperacion(String mesageCode) throws Exception {
	// El mensage code recibido por parametro no se usa
	String messageCodeForStateOperation = "BCCLBI-400";
	// Instead of a final success state, the operation is set to in-processing by host under a
	// fixed message code.
	operacionSettingsEJB.setOperationStateInProcessingByHost(getOperacion(), getOperador(), messageCodeForStateOperation, getLoggerMap());
    }

    @Override
    public void setEstadoFinalExitosoTef(String mesageCode) throws Exception {

    }

    /**
     * Se update los datos en la base de datos
     */
    public void updateDB() throws Exception {
    	try {
		    // The replacement service is looked up on every call rather than kept in a field.
		    TarjetaSolicitudReposicionServiceLocal tarjetaReposicionEJB =
		        (TarjetaSolicitudReposicionServiceLocal)
		        ServiceLocator.getInstance().getLocalEJBInstance(TarjetaSolicitudReposicionService.class);
		
		    
			// The activation date is keyed by both the adherent id and the operation id of the
			// current operation.
			tarjetaReposicionEJB.updateActivationDate(super.getOperacion().getAdherenteId(),
					super.getOperacion().getId());
		
		} catch (Exception e) {
			// The exception is logged with the operation context and rethrown, so callConnector
			// stops before anything is sent.
			logger.error("", getOperacion(), getLoggerMap(), e);
			throw e;
		}
    }

    /**
     * Llamada al connector send message
     */
    @Override
    protected Serializable callConnector(DataTransferObject request, TransactionLogEvent transactionLogger, Map loggerMap) throws Exception {
    	
    	// Runs before the type check, so the activation date is written even when the type is not
    	// "DEBITO" and nothing is sent.
    	this.updateDB();
    	if (chequeoTipo("DEBITO")) {
        Serializable serializable = this.getSender(getIdSender(), loggerMap).sendMessage(request, loggerMap, transactionLogger);

        // Assumes the connector answers with a ReposicionOnlineTarjetaDebitoResponse; any other
        // type would fail this cast.
        ReposicionOnlineTarjetaDebitoResponse reposicionOnlineTarjetaDebitoResponse = (ReposicionOnlineTarjetaDebitoResponse) serializable;
		// Trimmed before comparing, so a reply of "OK " with trailing spaces still counts as
		// success.
		String messageService = reposicionOnlineTarjetaDebitoResponse.getStatus().getMessages().getMessage().trim();
		if (messageService.equals(SUCCESS)) {
			return serializable;
		}
		else 
		{
			// For any other reply the message text serves as both the code and the description: a
			// one-entry map from the text to itself is handed to the handler.
			BancaErrorHandler bancaErrorHandler = new BancaErrorHandler();
            HashMap errorMap = new java.util.HashMap();
            errorMap.put(messageService, messageService);
            bancaErrorHandler.setErrorMap(errorMap);
            bancaErrorHandler.handle(messageService,messageService);
		}
    	}
    	
			// Reached when the type is not "DEBITO", in which case no message was sent.
			return null;
    }

    @Override
    protected void tratarRespuestaExterna(Serializable response) throws Exception {
    }

    @Override
    protected void tratarBackendWarningException(BackendWarningException exception) throws Exception {
    }
    
    

    @Override
    protected void tratarASSETBackendErrorException(ASSETBackendErrorException exception) throws Exception {
    }

    @Override
    protected void tratarBackendErrorException(BackendErrorException exception) throws Exception {
	Operacion operacion = getOperacion();
	Operador operador = getOperador();
	Map loggerMap = getLoggerMap();
	
	// The description is looked up under the code formatted by makeCrecerCode; when it comes back
	// null or empty, the raw error code is used as the description.
	String codigoErrorDesc = operacionEJB.getExternalSystemMessaje(SystemsMessagesCodes.makeCrecerCode(exception.getErrorCode()));
	if (codigoErrorDesc == null || "".equals(codigoErrorDesc)) {
	    codigoErrorDesc = exception.getErrorCode();
	}

	// Rechaza directamente la operación
	String messageCodeForStateOperation = SystemsMessagesCodes.makeCrecerCode(exception.getErrorCode());

	// The rejection is stored before the exception is thrown, so the operation state is persisted
	// even though the caller only sees the exception.
	operacionEJB.rechazarOperacion(operacion.getId(), operador.getId(), messageCodeForStateOperation, loggerMap);
	throw new OperationRejectedByHostException(exception.getErrorCode(), codigoErrorDesc);
    }
    
    /**
     * Chequeo el tipo de tarjeta de reposicion
     */
    private boolean chequeoTipo(String tipo){
    	// The lookup runs only while the cache is still EMPTY; if it throws, the error is logged,
    	// tipo stays EMPTY and the next call tries again.
    	if (this.tipo.equals(EMPTY))
    	{
    		try {
    			setTipo(tarjetaDebitoEJB.getTipoTarjeta(getOperacion().getId(),
    					getLoggerMap()));
    		} catch (ServiceException e) {
    			logger.error("", (Operacion) null, null, e);
    		} catch (Exception e) {
    			logger.error("", (Operacion) null, null, e);
    		}
    		
    	}
    	// Exact, case-sensitive comparison against the cached type.
    	if (getTipo().equals(tipo)){
    		return true;
    	}
    	return false;
    }

    /**
     * Get tipo.
     *
     * @return tipo as String.
     */
    public String getTipo()
    {
	return tipo;
    }
    
    /**
     * Set tipo.
     *
     * @param tipo the value to set.
     */
    public void setTipo(String tipo)
    {
	// Setting a non-empty type beforehand makes chequeoTipo skip the service lookup.
	this.tipo = tipo;
    }
}

/*
 * Sends a payment operation and its signature scheme to a collections service through
 * CobranzasServiceLocal and maps the result onto the operation's state. getRequest loads the
 * signers for the operation's signature scheme and converts each one into a FirmanteDTO. It wraps
 * them, together with the operation id, in an OperacionAProcesarPorBancaDTO inside a
 * PagoDeFacturasMessage. callConnector unwraps that message and passes it to
 * procesarOperacionDePago. tratarRespuestaExterna turns the returned state into either a
 * BackendErrorException or a ConnectionException, and the backend-error and business-exception
 * hooks reject the operation. updateOperacion stamps the operation with the next mainframe
 * sequence number and persists it.
 */
package com.dorberio.cbank.controller.operaciones.service.cf;

import com.dorberio.cbank.common.SystemsMessagesCodes;
import com.dorberio.cbank.controller.operaciones.service.CFController;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;
import com.dorberio.cbank.services.connector.ConnectionException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.gruposms.recenlinea.trasnporte.dtos.DocumentoDTO;
import com.gruposms.recenlinea.trasnporte.dtos.EstadoDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FirmanteDTO;
import com.gruposms.recenlinea.trasnporte.dtos.OperacionAProcesarPorBancaDTO;
import com.gruposms.recenlinea.trasnporte.dtos.OperacionDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ProvinciaDTO;
import com.gruposms.recenlinea.trasnporte.dtos.TipoDeDocumentoDTO;

import coop.bancocredicoop.banca.connector.BIRequest;
import coop.bancocredicoop.banca.connector.message.PagoDeFacturasMessage;
import coop.bancocredicoop.banca.service.ejb.cobranzas.impl.CobranzasService;
import coop.bancocredicoop.banca.service.ejb.cobranzas.impl.CobranzasServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.esb.integration.plazofijo.domain.FirmanteImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.Transformer;

public class PagoDeFacturasController extends CFController {

	private static LoggerBI logger = LoggerBI.getLogger(PagoDeFacturasController.class);

	protected CobranzasServiceLocal cobranzasService = null;

	/**
	 * Unlike the BPM controllers, a failed lookup is only logged and not rethrown, so the
	 * controller is still built with cobranzasService left null.
	 */
	public PagoDeFacturasController() {
		super();
		try {
			cobranzasService = (CobranzasServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(
					CobranzasService.class);
		} catch (Exception e) {
			logger.error("", null, e);
		}
	}
	protected BIRequest getRequest() throws Exception {
		PagoDeFacturasMessage           request = new PagoDeFacturasMessage();
		OperacionAProcesarPorBancaDTO 
		operacionAProcesar = new OperacionAProcesarPorBancaDTO();

		// The empty list is handed to getFirmantes and then read, so the signers come back through
		// this list.
		List<FirmanteImpl> esquemaBanca = new ArrayList<FirmanteImpl>();
		signatureSchemeEJB.getFirmantes(getOperacion().getEsquemaFirmaId(), esquemaBanca, getLoggerMap());
		
		// The operation id is sent as idBanca so the collections service can refer back to this
		// operation.
		operacionAProcesar.setIdBanca(getOperacion().getId());
		// Each signer goes through the Transformer, and the results form the collection sent as
		// the signature scheme, with one FirmanteDTO per signer.
		Collection firmantes = CollectionUtils.collect(esquemaBanca, new Transformer(){

				public Object transform(Object object) {

					// Each element is read as a ClaveBupDTO to obtain its document type, document
					// number and province code.
					ClaveBupDTO operador = (ClaveBupDTO)object;

					TipoDeDocumentoDTO tipoDoc = new TipoDeDocumentoDTO();
					tipoDoc.setCodigo(operador.getTipoDoc());
					
					DocumentoDTO documento = new DocumentoDTO();
					documento.setNro(operador.getNumeroDoc());
					documento.setTipoDeDocumento(tipoDoc);
					
                    // Only the codes are set on the province and the document type, so the service
                    // resolves any other details from those codes.
                    ProvinciaDTO provincia = new ProvinciaDTO();
                    provincia.setCodigo(operador.getCodProvincia());

                    
                    FirmanteDTO firmante = new FirmanteDTO();
					firmante.setDocumento(documento);
					firmante.setProvincia(provincia);
					
					return firmante;
				}});

	    
	    operacionAProcesar.setEsquemaDeFirmas(firmantes);

		request.setOperacionAProcesar(operacionAProcesar);
		
		
		
		return request;
	}

	protected Serializable callConnector(DataTransferObject request, TransactionLogEvent transactionLogger,
			Map loggerMap) throws Exception {
		
		// The cast relies on getRequest having built a PagoDeFacturasMessage, and only its
		// OperacionAProcesarPorBancaDTO is sent to the service.
		PagoDeFacturasMessage pagoDeFacturasMessage = (PagoDeFacturasMessage)request;
		
		return cobranzasService.procesarOperacionDePago(pagoDeFacturasMessage.getOperacionAProcesar());
	}
	
	protected void tratarASSETBackendErrorException(ASSETBackendErrorException assetBackEndException) throws Exception {
	}

	protected void tratarBackendWarningException(BackendWarningException backEndWarningException) throws Exception {
	}

	protected void tratarBackendErrorException(BackendErrorException backEndException) throws Exception {
		// The backend message, such as the rejection text thrown from tratarRespuestaExterna, is
		// stored as the rejection code.
		operacionEJB.rechazarOperacion(getOperacion().getId(), getOperador().getId(), backEndException.getMessage(),
				getLoggerMap());
	}
	
	protected void tratarRespuestaExterna(Serializable response) throws Exception {
		// Assumes the response is an OperacionDTO with a non-null state and state id, otherwise
		// the cast or the unboxing fails.
		OperacionDTO operacionResultado = (OperacionDTO)response;
		long cobranzasOperationState = operacionResultado.getEstado().getId().longValue(); 
		
		// The state is logged before it is checked, so rejected and unexpected results are both
		// recorded with the operation.
		logger.info("Estado de la operacion " + operacionResultado.getId() + " procesada en el Sistema de Cobranzas = "  + cobranzasOperationState, getOperacion(), getLoggerMap());
		
		//16 = Rechazada por el Sistema de Cobranzas
		if (cobranzasOperationState == 16)
			throw ExceptionFactory.createBackendErrorException("Rechazada por el Sistema de Cobranzas");
		
		//10 = Operacion Procesada por el Sistema de Cobranzas
		if (cobranzasOperationState	!= 10)
		{
            // Any state other than 10 or 16, for example 12, is reported as a communication error
            // with send status 2 and the no-connection-to-host flag set, rather than as a
            // rejection.
            ConnectionException connectionException = new ConnectionException(SystemsMessagesCodes.makeBCCLBICode(SystemsMessagesCodes.BCCLBI_OPER_ERROR_DE_COMUNICACION), true, null);
            connectionException.setSendStatus(2);
            connectionException.setNoConnectionToHost(true);
            throw connectionException;
		}
	}
	
	
	protected void sendMail() throws ServiceException, Exception {
	}
	
	public void previoActivar() throws Exception {
		
	}
	public void posteriorActivar() throws Exception {
		
	}
	
	protected void tratarBusinessException(BusinessException businessException) throws Exception {
		Operacion operacion = getOperacion();
		Operador operador = getOperador();
		Map loggerMap = getLoggerMap();
		// Acts only when the exception carries logged information, and the reversal description
		// takes priority over the mainframe error.
		if (businessException.getLoggeableInformation().getCantidadDeExcepciones() > 0) {
			String errorDescription       = (String) businessException.getLoggeableInformation().getInformationByKey("operacion.reversada-por-mainframe");
			EstadoDTO estadoOperacion = (EstadoDTO)businessException.getLoggeableInformation().getInformationByKey("operacion.estado");
			if (errorDescription == null)
				errorDescription = (String)businessException.getLoggeableInformation().getInformationByKey("operacion.mainframe.error");
			
			
			// Rejects only when the state attached to the exception has id 16; in every other case
			// the operation is left unchanged and the exception is not rethrown.
			if (estadoOperacion != null && estadoOperacion.getId().longValue() == 16l) { 
			// The raw description is translated into the external system's message before it is
			// stored with the rejected state.
			String error = operacionEJB.getExternalSystemMessaje(errorDescription);
			operacionSettingsEJB.setOperationStateRejected(operacion, operador, error,
					loggerMap);
		}
		}
		
	}
	
	
	
	
	protected void updateOperacion() throws Exception {
		// The sequence number is set on the in-memory operation first, so the persisted value and
		// later reads of getOperacion() agree.
		getOperacion().setSequenceNumber(getMainFrameSequenceNextValue().longValue());
		operacionEJB.updateOperacion(getOperacion().getId(),
				getOperacion().getSequenceNumber(), null, null);
	}

}

/*
 * Forwards operation requests from the web layer to remote operation services, and implements the
 * service interface itself so callers can use it in place of the remote bean. The constructor
 * looks up three beans through the service locator. Most methods pass their arguments unchanged to
 * the general operations bean. Activation goes to a separate activation bean, and the
 * most-advanced-state lookup goes to the view bean. Results and exceptions from the beans reach
 * the caller unchanged, and a few methods write an info log line before delegating.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.domain.dto.operador.OperadorDTO;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.framework.exceptions.BusinessDateExpiredException;
import com.dorberio.cbank.framework.exceptions.DoesNotBelongToAnySignatureSchemeException;
import com.dorberio.cbank.framework.exceptions.InvalidRequestedOperationStateException;
import com.dorberio.cbank.framework.exceptions.MustBeActivatedDirectly;
import com.dorberio.cbank.framework.exceptions.NulledOperationException;
import com.dorberio.cbank.framework.exceptions.OperationConfirmException;
import com.dorberio.cbank.framework.exceptions.OperationPostdatedException;
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;
import com.dorberio.cbank.framework.exceptions.PaymentDateExpiredException;
import com.dorberio.cbank.framework.exceptions.PaymentException;
import com.dorberio.cbank.framework.exceptions.PermissionDeniedToPerformActionException;
import com.dorberio.cbank.framework.exceptions.ServiceLocatorException;
import com.dorberio.cbank.framework.exceptions.ZeroTotalAmountException;
import com.dorberio.cbank.framework.exceptions.limit.ExceedsBankServiceException;
import com.dorberio.cbank.framework.exceptions.limit.ExceedsOperatorLimitException;
import com.dorberio.cbank.framework.exceptions.limit.ExceedsOperatorServiceLimitException;
import com.dorberio.cbank.framework.exceptions.limit.ExceedsSignatureSchemesLimitException;

import coop.bancocredicoop.banca.service.ejb.operaciones.StoreOperationCall;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionActivacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionViewService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;
import coop.bancocredicoop.dto.operaciones.EstadoOperacionDTO;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Because this class implements OperacionService, every method that interface adds must get a
 * matching forwarding method here or the class will not compile.
 */
public class OperacionesDelegate implements OperacionService{
	/**
	 * The logger is static, so all instances share it; the info lines below and the lookup failure
	 * in init all go to it.
	 */
	static Logger logger = Logger.getLogger(OperacionesDelegate.class); 
	/**
	 * Instancia del EJB de operaciones.
	 */
	private OperacionService operacionesEJB;
	
	/**
	 * Instancia del EJB de activacion de operaciones.
	 */
	private OperacionActivacionService operacionActivacionEJB;
	
	/**
	 * Instancia del EJB de vista de operaciones.
	 */
	private OperacionViewService operacionViewEJB;
	
	/**
	 * Constructor.
	 */
	public OperacionesDelegate() 
		throws ServiceLocatorException {
		// All three beans are resolved before the constructor returns; if any lookup fails the
		// constructor throws, so no instance with unset bean fields is handed out.
		init();
	}
	
	/**
	 * Called only from the constructor. The lookups run in order, so a failure on the first one
	 * skips the other two.
	 */
	private void init() throws ServiceLocatorException {
		try {
			// The locator returns a value that is cast to the interface type; the locator
			// singleton is fetched again for each of the three lookups.
			operacionesEJB = (OperacionService) ServiceLocator.getInstance().getEJBInstance(OperacionService.class);
			// Inicializo la instancia del ejb de activacion de operaciones
			operacionActivacionEJB = (OperacionActivacionService) ServiceLocator.getInstance().getEJBInstance(OperacionActivacionService.class);
			
			// In this class the view bean serves only getMostAdvancedOperationStateDetail.
			operacionViewEJB = (OperacionViewService) ServiceLocator.getInstance().getEJBInstance(OperacionViewService.class);			
		} catch (ServiceException e) {
			// The message is empty, but the stack trace of the locator failure is still written
			// before the exception is wrapped.
			logger.error("", e);
			// Converts the locator's ServiceException into the checked ServiceLocatorException
			// that the constructor declares, keeping the original as the cause.
			throw new ServiceLocatorException("No se pudo obtener la instancia de los ejb involucrados en operacion delegate", e);			
		}
	}
	
	/**
	 * loggerMap, here and in the other methods, goes to the bean untouched.
	 */
	public List obtenerMotivosRechazos(Map loggerMap)throws RemoteException, Exception {
		return operacionesEJB.obtenerMotivosRechazos(loggerMap);
	}
	
	/**
	 * Date-range variant of the pending-signature query for the given idAdherente and idOperador;
	 * how a null fechaDesde or fechaHasta is treated is decided by the bean.
	 */
	public List obtenerOperacionesPendientesDeFirma(Long idAdherente, Long idOperador, Date fechaDesde, Date fechaHasta, Map loggerMap) throws RemoteException, Exception {
		return operacionesEJB.obtenerOperacionesPendientesDeFirma(idAdherente, idOperador,fechaDesde,fechaHasta,loggerMap);
	}
	
	/**
	 * The same query narrowed to one idOperacion; Java picks this overload because the third
	 * argument is a Long rather than a Date.
	 */
	public List obtenerOperacionesPendientesDeFirma(Long idAdherente, Long idOperador, Long idOperacion, Map loggerMap)  throws RemoteException, Exception {
		return operacionesEJB.obtenerOperacionesPendientesDeFirma(idAdherente, idOperador,idOperacion,loggerMap);
	}
	
	public List obtenerOperadoresFirmantes(List operations, String operatorID, Map loggerMap) throws RemoteException, Exception {
		// operations.toString() runs before the bean call, so a null operations list throws
		// NullPointerException here and the bean is never reached; a null operatorID just prints
		// as null.
		logger.info("In OperacionesDelegate.obtenerOperadoresFirmantes(" + operations.toString() + ", " + operatorID + ")" );
		List listaOperadores = operacionesEJB.obtenerOperadoresFirmantes(operations, operatorID, loggerMap);
		
		return listaOperadores;
	}	
	
	public String getDetails(String operationID, Map loggerMap) throws RemoteException, Exception {
		// The id is logged before the lookup, so the request appears in the log even when the bean
		// call throws.
		logger.info("Obteniendo detalles operacion " + operationID );
		String operationDetails = operacionesEJB.getDetails(operationID, loggerMap);
		
		return operationDetails ;
	}
	
	public List getOperadoresIntervinientes(String operationID, Map loggerMap)	throws RemoteException, Exception {
		logger.info("Obteniendo operadores intervinientes de la operacion " + operationID );
		List involvedOperator = operacionesEJB.getOperadoresIntervinientes(operationID, loggerMap);
		
		return involvedOperator;		
	}
	
	/**
	 * Nothing here checks operadorID or operacionID; the declared exceptions can only come from
	 * the bean.
	 */
	public void confirmarOperacion (Long operadorID, Long operacionID, Map loggerMap) throws OperationConfirmException, InvalidRequestedOperationStateException, RemoteException, Exception {
		operacionesEJB.confirmarOperacion(operadorID, operacionID, loggerMap);
	}
	
	public void firmarOperacion(Long operadorID, Long operacionID, Boolean tipoFirma, Constants.TIPO_SEGUNDO_FACTOR tipoSegundoFactor, Map loggerMap) 
	throws ExceedsOperatorLimitException,
			ExceedsSignatureSchemesLimitException,
			ExceedsOperatorServiceLimitException,
			DoesNotBelongToAnySignatureSchemeException,
			PermissionDeniedToPerformActionException,
			InvalidRequestedOperationStateException,
            RemoteException,
			Exception {
		
		// tipoFirma and tipoSegundoFactor pass straight through; this method adds no checks, so
		// the limit, scheme and permission exceptions in its throws clause originate in the bean.
		operacionesEJB.firmarOperacion(operadorID, operacionID, tipoFirma,tipoSegundoFactor, loggerMap);
	}
	
	/**
	 * Invoca al metodo activarOperacion del EJB de activacion de operaciones.
	 */	
	public void activarOperacion(Long operadorID, Long operacionID, Map loggerMap) 
	throws OperationRejectedByHostException, OperationPostdatedException, PaymentException, InvalidRequestedOperationStateException, ExceedsBankServiceException, ZeroTotalAmountException, RemoteException, Exception {
		// Activation goes to the separate activation bean instead of operacionesEJB, unlike
		// confirm, sign and delete.
		operacionActivacionEJB.activarOperacion(operadorID, operacionID, loggerMap);
	}
	
	public void eliminarOperacion(Long operadorID, Long operacionID, Map loggerMap) throws RemoteException, Exception {
		operacionesEJB.eliminarOperacion(operadorID, operacionID, loggerMap);
	}
	
	public List getActivationDetails(Long operationID, Long operatorID, Map loggerMap) 
	throws PaymentDateExpiredException, BusinessDateExpiredException, MustBeActivatedDirectly, RemoteException, Exception {
		// The argument order is operation id then operator id, the reverse of confirmarOperacion;
		// swapping them still compiles because both are Long.
		return operacionesEJB.getActivationDetails(operationID, operatorID, loggerMap);
	}
	
	public void sendMessageToSignatoryOperators(Long operatorID, Long operationID, String sender, String subject, String message, Long idTipoMensaje, Map loggerMap) throws RemoteException, Exception {
		logger.info("Sending message to signatory operators ...");
		// The log line records neither the ids nor the recipients; idTipoMensaje is passed along
		// as received.
		operacionesEJB.sendMessageToSignatoryOperators(operatorID, operationID, sender, subject, message, idTipoMensaje, loggerMap);
	}
	
	public void confirmPaymentDateChange (Long operatorID, Long operationID, Date paymentDate, Map loggerMap) throws NulledOperationException, RemoteException, Exception  {
		logger.info("Confirm payment date change ...");
		operacionesEJB.confirmPaymentDateChange(operatorID, operationID, paymentDate, loggerMap);
	}
	
	public List getModelosOrdenesFrecuentes (Long adherentID, Map fieldsToFilterMap, Map loggerMap) throws RemoteException, Exception {
		// fieldsToFilterMap goes to the bean as the filter for the model list.
		return operacionesEJB.getModelosOrdenesFrecuentes(adherentID, fieldsToFilterMap, loggerMap);
	}
	
	public List searchAllFrecuency(Map loggerMap) throws RemoteException, Exception {
		logger.info("Searching all Frecuency.");
		return operacionesEJB.searchAllFrecuency(loggerMap);
	}
	
	public Map getModelData(String operationID, Map loggerMap) throws Exception {
		return operacionesEJB.getModelData(operationID, loggerMap);
	}
	
	public void rechazarOperacion(Long operacionId, String legajo, Long idMotivoRechazo, Map loggerMap) throws Exception {
		operacionesEJB.rechazarOperacion(operacionId, legajo, idMotivoRechazo, loggerMap);
	}
	
	public void autorizarOperacion(Long operacionId, String idOperador, String legajo, String legajoFirmante, Long idDescripcion, String idSession, Map loggerMap) throws Exception {
		operacionesEJB.autorizarOperacion(operacionId, idOperador, legajo, legajoFirmante, idDescripcion, idSession, loggerMap);
	}

	public boolean hasAnySignatureSchemeComplete(Long idOperacion, Map loggerMap) throws Exception, RemoteException {
		return operacionesEJB.hasAnySignatureSchemeComplete(idOperacion, loggerMap);
	}

	/**
	 * Single-id overload; the Set overload below fetches basic fields for several ids in one bean
	 * call.
	 */
	public List getOperationBasicFields (String operationId) throws RemoteException, Exception {
		return operacionesEJB.getOperationBasicFields(operationId);
	}
	
	public Map getModelDataForPrinting(String operationID, Map loggerMap) throws Exception, RemoteException {
		return operacionesEJB.getModelDataForPrinting(operationID, loggerMap);
	}
	
	public List getOperationBasicFields (Set operationIDs) throws RemoteException, Exception {
		return operacionesEJB.getOperationBasicFields(operationIDs);
	}

	/**
	 * Delega en el EJB de vista de operaciones.
	 */	
	public String getMostAdvancedOperationStateDetail(String operationID)  throws RemoteException,Exception {
		// Both this delegate and OperacionesViewDelegate end in the same view-service method for
		// this lookup.
		return operacionViewEJB.getMostAdvancedOperationStateDetail(operationID);
	}
	
	public List getOperationsToCancel(Long adhernteId, Long operatorId, Map loggerMap) throws RemoteException,Exception {
		return operacionesEJB.getOperationsToCancel(adhernteId, operatorId, loggerMap);
	}

	/**
	 * The method is void, so the caller gets no result value; any outcome it needs reaches it as a
	 * thrown exception.
	 */
	public void isBankSupported(String cbu, String transferTypeString) throws RemoteException, Exception {
		operacionesEJB.isBankSupported(cbu, transferTypeString);
	}

	public Boolean hasValidSignatureSchemes(double operationAmount, String sourceAccountId, Map loggerMap) 
		throws RemoteException,Exception {
		// The result is a boxed Boolean, so a caller that unboxes it gets a NullPointerException
		// if the bean returns null; getErrorsValidSignatureSchemes below takes the same arguments
		// and returns the error text instead.
		return operacionesEJB.hasValidSignatureSchemes( operationAmount, sourceAccountId, loggerMap);
	}

	public String getErrorsValidSignatureSchemes(double operationAmount, String sourceAccountId, Map loggerMap) 
		throws RemoteException,Exception {
		return operacionesEJB.getErrorsValidSignatureSchemes(operationAmount,sourceAccountId, loggerMap);
	}

	/**
	 * Declares only RemoteException, so callers need not handle the generic Exception here.
	 */
	public String getReportNameForOperation(Long idOperation) throws RemoteException {
		return operacionesEJB.getReportNameForOperation(idOperation);
	}
	
	public List getListaPosdatadas(Long idAdherente, Map loggerMap) throws RemoteException, Exception {
		return operacionesEJB.getListaPosdatadas(idAdherente, loggerMap);
	}

	public String getExternalSystemMessaje(
			String getExternalSystemMessaje) throws RemoteException {		
		// The parameter shares the method's name; its value is what is passed to the bean.
		return operacionesEJB.getExternalSystemMessaje(getExternalSystemMessaje);
	}

	public String getErrorLinkDeMensajesExternos(String codigoLink)
			throws RemoteException {
		
		return operacionesEJB.getErrorLinkDeMensajesExternos(codigoLink);
	}

	public int getSignatureSchemesSize(String sourceAccountId, Map loggerMap) throws RemoteException, Exception {
		return operacionesEJB.getSignatureSchemesSize(sourceAccountId, loggerMap);
	}
	
	public Long getOperationTypeBusinessPK(Long operationId) throws BusinessException, RemoteException {
		return operacionesEJB.getOperationTypeBusinessPK(operationId);
	}
	
	public Long storeSolicitud(Operacion operacion, Map loggerMap)	throws Exception {
		return operacionesEJB.storeSolicitud(operacion,loggerMap);
	}	
	
	public  void addAtribTefValue(String idOperacion, String fieldName, String valueName) throws Exception, RemoteException {
		// Writes one named value for an operation; getAtribTefValue below reads it back by the
		// same idOperacion and fieldName.
		operacionesEJB.addAtribTefValue(idOperacion, fieldName, valueName);
	}
	
	public String getAtribTefValue(String idOperacion, String fieldName) throws Exception, RemoteException {
		return operacionesEJB.getAtribTefValue(idOperacion, fieldName);
	}

	public Long sendToSign(OperacionDTO operacionDTO, Map loggerMap)throws BusinessException, RemoteException {
		// Two-argument form; the overload further down adds a StoreOperationCall and is forwarded
		// the same way.
		return operacionesEJB.sendToSign(operacionDTO, loggerMap);
	}
	
	public Long confirmar(OperacionDTO operacionDTO, Map loggerMap)throws BusinessException, RemoteException {
		return operacionesEJB.confirmar(operacionDTO, loggerMap);
	}

	public boolean canPrintTicket(Long operacionId)throws BusinessException, RemoteException {
		return operacionesEJB.canPrintTicket(operacionId);
	}

	public Long createOperacionAccepted(OperacionDTO operacionDTO, Map loggerMap) throws BusinessException, RemoteException {
		return operacionesEJB.createOperacionAccepted(operacionDTO, loggerMap);
	}

	public List getOperacionesEnEstadoDudoso(Date inicio, Date fin,	List tiposDeOperacion) {
		// Declares no checked exceptions, so a failure here can reach the caller only as an
		// unchecked exception.
		return operacionesEJB.getOperacionesEnEstadoDudoso(inicio, fin, tiposDeOperacion);
	}

	public Long sendToSign(OperacionDTO operacionDTO, Map loggerMap, StoreOperationCall storeOperationCall)
    throws BusinessException, RemoteException {
		// storeOperationCall is handed to the bean unchanged, as in the matching confirmar
		// overload below.
		return operacionesEJB.sendToSign(operacionDTO, loggerMap, storeOperationCall);
	}
	
	public Long confirmar(OperacionDTO operacionDTO, Map loggerMap, StoreOperationCall storeOperationCall)
    throws BusinessException, RemoteException {
		return operacionesEJB.confirmar(operacionDTO, loggerMap, storeOperationCall);
	}

	public String getComentarioDeMensajeExterno(String hostMessageForLastStateOperation) throws RemoteException {
		return operacionesEJB.getComentarioDeMensajeExterno(hostMessageForLastStateOperation);
	}

	public Map<String, String> getHorarioActivacionByIDOperacion(String idOperacion) throws RemoteException, Exception {
		
		return operacionesEJB.getHorarioActivacionByIDOperacion(idOperacion);
	}

	public String getActivationDate(Long operacionId, Map loggerMap) throws Exception {
		
		return operacionesEJB.getActivationDate(operacionId, loggerMap);
	}

    /**
     * Takes java.sql.Date rather than the imported java.util.Date, so a caller holding a
     * java.util.Date must convert it first.
     */
    public void updateOperacion(Long operacionId, Long sequenceNumber, 
            java.sql.Date fechaNegocio, java.sql.Date paymentDate)
            throws Exception {

        operacionesEJB.updateOperacion(operacionId, sequenceNumber, 
                fechaNegocio, paymentDate);
    }

    public String getSourceAccount(Long operacionId) throws Exception {
        
        return operacionesEJB.getSourceAccount(operacionId);
    }

    /**
     * Devuelve los signatarios que ya firmaron la operacion.
     * @param operationId - idOperacion
     * @throws Exception
     */	
	public Map getSignatoryOperatorsAlreadySignedOperations(long operationId,
			boolean toDTO) throws Exception {
		// toDTO is forwarded as a flag; the one-argument overload below calls the bean's own
		// one-argument form and leaves that choice to the bean.
		return this.operacionesEJB.getSignatoryOperatorsAlreadySignedOperations(operationId, toDTO);		
	}

	public Map getSignatoryOperatorsAlreadySignedOperations(long operationId)
			throws Exception {		
		return this.operacionesEJB.getSignatoryOperatorsAlreadySignedOperations(operationId);
	}
	
	public Long getIdAdherente(Long idOperacion, Map loggerMap) throws Exception{
		return this.operacionesEJB.getIdAdherente(idOperacion, loggerMap);
	}

	public Long getCantidadTefs(Long idOperacion, Map loggerMap) throws Exception {
		return this.operacionesEJB.getCantidadTefs(idOperacion, loggerMap);
	}
	
	public LinkResultDTO getErrorLink(String codigoLink, Long operacionId) throws Exception {
		return operacionesEJB.getErrorLink(codigoLink, operacionId);
	}
	
	public List<EstadoOperacionDTO> getEstadosOperacion(Long operationId, Map logMap) throws RemoteException, Exception {
        return operacionesEJB.getEstadosOperacion(operationId, logMap);
    }

	/**
	 * Variant with an access medium from MediosDeAccesoConstantes.MEDIOS; it declares only
	 * BusinessException, while the single-argument canPrintTicket also declares RemoteException.
	 */
	public boolean canPrintTicket(Long operationId, MediosDeAccesoConstantes.MEDIOS medio, Map loggerMap) throws BusinessException {
		return operacionesEJB.canPrintTicket(operationId,medio, loggerMap);
	}
	
	public String preVerificarOperaciones (Long adherenteId) throws Exception {
		return this.operacionesEJB.preVerificarOperaciones(adherenteId);
	}

	/**
	 * Overloads obtenerOperadoresFirmantes by source account id and returns a Set of OperadorDTO
	 * without logging, unlike the List-based variant above.
	 */
	public Set<OperadorDTO> obtenerOperadoresFirmantes(Long sourceAccountId, Map logMap) throws Exception {
		return operacionesEJB.obtenerOperadoresFirmantes(sourceAccountId,logMap);
	}

	public Boolean operadorEnEsquema(Long operadorId, Long sourceAccountId, Map logMap) throws Exception {
		return operacionesEJB.operadorEnEsquema(operadorId,sourceAccountId,logMap);
	}

}

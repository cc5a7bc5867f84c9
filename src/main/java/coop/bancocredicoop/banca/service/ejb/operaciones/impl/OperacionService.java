package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.domain.dto.operador.OperadorDTO;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.framework.exceptions.BusinessDateExpiredException;
import com.dorberio.cbank.framework.exceptions.DoesNotBelongToAnySignatureSchemeException;
import com.dorberio.cbank.framework.exceptions.InvalidRequestedOperationStateException;
import com.dorberio.cbank.framework.exceptions.MustBeActivatedDirectly;
import com.dorberio.cbank.framework.exceptions.NulledOperationException;
import com.dorberio.cbank.framework.exceptions.OperationConfirmException;
import com.dorberio.cbank.framework.exceptions.PaymentDateExpiredException;
import com.dorberio.cbank.framework.exceptions.PermissionDeniedToPerformActionException;
import com.dorberio.cbank.framework.exceptions.limit.ExceedsOperatorLimitException;
import com.dorberio.cbank.framework.exceptions.limit.ExceedsOperatorServiceLimitException;
import com.dorberio.cbank.framework.exceptions.limit.ExceedsSignatureSchemesLimitException;

import coop.bancocredicoop.banca.service.ejb.operaciones.StoreOperationCall;
import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;
import coop.bancocredicoop.dto.operaciones.EstadoOperacionDTO;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Operation service
 *
 */
public interface OperacionService {



    // Starts Operation Settings Stuff
    /**
     * Returns the activation schedules associated to a given operation.
     *
     * @param operationId the operation identification.
     * @return a non-null map with schedules indexed by the name of the month day of the week (Monday, Tuesday etc.).
     */
    Map<String, String> getHorarioActivacionByIDOperacion(String operationId) throws RemoteException, Exception;
    
    /***
     * Obtiene los motivos de rechazos estipulados en la coop
     * @param parametros
     * @return
     * @throws RemoteException
     * @throws Exception
     */
    public List obtenerMotivosRechazos(Map parametros) throws RemoteException, Exception;

    // Starts Operation Aprobation Stuff
    List obtenerOperacionesPendientesDeFirma(Long idAdherente, Long idOperador, Long idTipoOperacion, Map parametros) throws RemoteException, Exception;

    /**
     * Overload that selects pending operations by a date range instead of by operation type.
     */
    public List obtenerOperacionesPendientesDeFirma(Long idAdherente, Long idOperador, java.util.Date fechaDesde, java.util.Date fechaHasta, Map parametros) throws RemoteException, Exception;

    /**
     * Takes a whole list of operations plus a scheme name, and returns signers for all of them in
     * one call.
     */
    List obtenerOperadoresFirmantes(List operaciones, String esquema, Map parametros) throws RemoteException, Exception;
    
    /**
     * Returns a Set, so an operator who signs in several schemes appears once.
     */
    Set<OperadorDTO> obtenerOperadoresFirmantes(Long idOperacion, Map parametros) throws Exception;

    // Operation Prevalidation Stuff
    Boolean hasValidSignatureSchemes(double monto, String moneda, Map parametros) throws RemoteException, Exception;

    /**
     * Companion to hasValidSignatureSchemes for the same amount and currency. It returns the error
     * text instead of a flag.
     */
    String getErrorsValidSignatureSchemes(double monto, String moneda, Map parametros) throws RemoteException, Exception;

	String getDetails(String operationId, Map parametros) throws RemoteException, Exception;

	List getOperadoresIntervinientes(String operId, java.util.Map parametros) throws RemoteException, Exception;
	
    /**
     * Confirmation depends on the operation's current state. A wrong state is reported as
     * InvalidRequestedOperationStateException.
     */
    public void confirmarOperacion(Long idOperacion, Long idOperador, Map parametros) throws OperationConfirmException, InvalidRequestedOperationStateException, RemoteException, Exception;

	/**
	 * Signing can fail on operator, service or signature-scheme limits, or because the operator is
	 * in no scheme. Callers must tell these apart by exception type.
	 */
	public void firmarOperacion(Long idOperacion, Long idOperador, Boolean isFirmadoConSoftToken, Constants.TIPO_SEGUNDO_FACTOR tipoSegundoFactor, Map parametros)
			throws ExceedsOperatorLimitException, ExceedsSignatureSchemesLimitException, ExceedsOperatorServiceLimitException, DoesNotBelongToAnySignatureSchemeException,
				PermissionDeniedToPerformActionException, InvalidRequestedOperationStateException, RemoteException,Exception;

	/**
	 * Raises PaymentDateExpiredException or BusinessDateExpiredException when the dates no longer
	 * allow activation. MustBeActivatedDirectly signals that details cannot be used and direct
	 * activation is required.
	 */
	public List getActivationDetails(Long idOperacion, Long idOperador, java.util.Map params) throws PaymentDateExpiredException, BusinessDateExpiredException,
			MustBeActivatedDirectly, RemoteException,Exception;

	public void eliminarOperacion(Long idOperacion, Long idOperador, Map param) throws RemoteException, Exception;

	public void sendMessageToSignatoryOperators(Long idOperacion, Long idOperador, String asunto, String tipo, String mensaje, Long idDestino, Map parametros)
			throws RemoteException, Exception;
	
	/**
	 * Raises NulledOperationException when the operation is already annulled.
	 */
	public void confirmPaymentDateChange(Long idOpercion, Long idOperador, java.util.Date nuevaFechaPago, Map params) throws NulledOperationException, RemoteException, Exception;
	
	/**
	 * Retorna una lista con todos las operaciones frecuentes
	 * @throws Exception 
	 * @throws RemoteException 
	 */
	public List searchAllFrecuency(Map parametros) throws RemoteException, Exception;
	/**
	 * Obtiene los tipos de operacion en los cuales se pueden definir un modelo para una orden frecuente
	 * @param idAdherente
	 * @param filtros
	 * @param parametros
	 * @return
	 * @throws RemoteException
	 * @throws Exception
	 */
	public List getModelosOrdenesFrecuentes(Long idAdherente, Map filtros,Map parametros) throws RemoteException,Exception;

	/**
	 * Declares Exception twice, which has no effect in Java.
	 */
	public Map getModelData(String operId, Map p) throws RemoteException, Exception,Exception;
	
	public void rechazarOperacion(Long idOperacion, String motivo, Long idOperador, Map parametros) throws Exception,RemoteException;
	
	/**
	 * Authorizes with a key name, key value and second-factor id, rather than with an operator id.
	 */
	public void autorizarOperacion(Long idOperacion, String cuit, String nombreCalve, String valorClave, Long idSegundoFactor, String dato, Map parametros)throws Exception,RemoteException;
	
	public boolean hasAnySignatureSchemeComplete(Long idOperacion, Map p) throws Exception,RemoteException;

    List getOperationBasicFields(String operationId) throws RemoteException, Exception;

    Map getModelDataForPrinting(String idOperation, Map parmas) throws Exception, RemoteException;
    
    /**
     * Set-based overload for fetching basic fields of many operations at once.
     */
    public List getOperationBasicFields(Set idsOperaciones) throws RemoteException, Exception;

	/**
	 * @param idAdherente
	 * @param id
	 * @param params
	 * @return
	 * @throws RemoteException
	 * @throws Exception
	 */
	public List getOperationsToCancel(Long idAdherente, Long id, Map params) throws RemoteException, Exception;
    
	/**
	 * verifica si el banco esta soportado
	 * @param webServiceName
	 * @param entityCode
	 * @throws RemoteException
	 * @throws Exception
	 */
	public void isBankSupported(String webServiceName, String entityCode) throws RemoteException,Exception;
	/**
	 * dado un identificador de operacione devuelve el nombre del reporte que se debe imprimir para dicha operacion
	 * @param idOperacion
	 * @return
	 * @throws RemoteException
	 */
	public String getReportNameForOperation(Long idOperacion)throws RemoteException ;
	
    /**
     * obtiene las operaciones postdatadas
	 * @param idAdherente
	 * @param parametros
     * @return
	 * @throws RemoteException
	 * @throws Exception
     */

	
	public List getListaPosdatadas(Long idAdherente, Map parametros) throws RemoteException, Exception;

	/**
	 * Looks up the message text for an external system code. The spelling "Messaje" is part of the
	 * method name and must match the implementation.
	 */
	public String getExternalSystemMessaje(String hostMessageForLastStateOperation) throws RemoteException;

    public String getComentarioDeMensajeExterno(String messageCode) throws RemoteException;

	public String getErrorLinkDeMensajesExternos(String messageCode) throws RemoteException;
	
	/**
	 * The signature scheme count is keyed by CUIT, not by adherent id.
	 */
	public int getSignatureSchemesSize(String cuit, Map params) throws RemoteException, Exception;
    
    public Long storeSolicitud(Operacion operacion, Map p) throws RemoteException, Exception;
    
    /** Agrega un dato complementario (atributo) al TEF */
    public void addAtribTefValue(String idTef, String atributo, String valor) throws Exception, RemoteException;
    
    /** Obtiene un dato complementario (atributo) del TEF  */
    public String getAtribTefValue(String idTef, String atributo) throws Exception, RemoteException;
    
    /** Recibe la operacion con todos sus datos que seria tipo operaciondto.operacion
     *  y que es serializable y este metodo tiene que persistirlo en la base prodsipef */
    public Long sendToSign(OperacionDTO operacionDTO, Map parametros) throws BusinessException, RemoteException;
    
    /** Recibe la operacion y este metodo tiene que pasar la misma a estado confirmado y contactar al adm */
    public Long confirmar(OperacionDTO operacionDTO, Map parametros) throws BusinessException, RemoteException;
    
    /**
     * Returns the business key of the operation's type rather than its database id.
     */
    public Long getOperationTypeBusinessPK(Long idOperacion) throws BusinessException, RemoteException;
    
    public boolean canPrintTicket(Long idOperacion) throws BusinessException, RemoteException;

    /**
     * This overload also takes the access channel. It declares no RemoteException, so it is not a
     * remote-style method.
     */
    public boolean canPrintTicket(Long idOperacion, MediosDeAccesoConstantes.MEDIOS medio, Map p) throws BusinessException;

	public Long createOperacionAccepted(OperacionDTO operacionDTO, Map parametros) throws BusinessException, RemoteException;

	/**
	 * Declares no checked exceptions. The states to query are passed in by the caller.
	 */
	public List getOperacionesEnEstadoDudoso(Date fechaDesde, Date fechaHasta, List estadosAConsultar);
	
	/**
	 * Variant that also receives the StoreOperationCall that made the request.
	 */
	public Long sendToSign(OperacionDTO operacionDTO, Map parametros,StoreOperationCall llamador) throws BusinessException, RemoteException;
    
	public Long confirmar(OperacionDTO operacionDTO, Map parametros,StoreOperationCall llamador) throws BusinessException, RemoteException;

	public String getActivationDate(Long idOperacion, Map parametros) throws Exception ;

	/**
	 * Stores the start and end dates as java.sql.Date, which holds only the date part.
	 */
	public void updateOperacion(Long idOperacion, Long star, java.sql.Date startDate, java.sql.Date endDate) throws Exception ;

	public String getSourceAccount(Long idOperacion) throws Exception ;

	/**
	 * Short form of the overload below that also takes incluyeRechazados.
	 */
	public Map getSignatoryOperatorsAlreadySignedOperations(long idOperacion) throws Exception;

	/**
	 * When incluyeRechazados is true, operators who rejected the operation are included with those
	 * who signed.
	 */
	public Map getSignatoryOperatorsAlreadySignedOperations(long idOperacion, boolean incluyeRechazados) throws Exception;
	
	public LinkResultDTO getErrorLink(String codigo, Long idOperacion) throws Exception;
	
	/**
	 * Obtiene el id del adherente al que pertenece la operacion
	 * @param idOperacion
	 * @return Long el id del adherente que solicito la operacion
	 * @throws Exception
	 */
	public Long getIdAdherente(Long idOperacion, Map parametros) throws Exception;

	/**
	 * Returns a count of TEFs as a Long.
	 */
	public Long getCantidadTefs(Long idOperacion, Map parametros) throws Exception;

	public List<EstadoOperacionDTO> getEstadosOperacion(Long idOperacion, Map parametros) throws RemoteException, Exception;
	
	/**
	 * Verifica que los datos de los tef's sean validos.
	 * @param idOperacion
	 * @return El codigo de error, ''="" si no hubo error
	 * @throws Exception
	 */
	public String preVerificarOperaciones(Long idOperacion) throws Exception;
	
	/**
     * Verifica que el operador este en algun esquema de firmas de la operacion especificada
     * @param idOper El id del operador
     * @param idOperacion El id de la operacion
     * @param params Parametros que pueden influir
     * @return true si el operador pertenece al esquema de la operacion, false en caso contrario
     * @throws Exception
     */
    public Boolean operadorEnEsquema(Long idOper, Long idOperacion, Map params) throws Exception;



}

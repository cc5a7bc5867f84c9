package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.host.LinkSystemMessage;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.framework.exceptions.BusinessDateExpiredException;
import com.dorberio.cbank.framework.exceptions.MalformedTEFException;
import com.dorberio.cbank.framework.exceptions.NotSuportedBankException;
import com.dorberio.cbank.framework.exceptions.NotSuportedSucursalException;
import com.dorberio.cbank.framework.exceptions.OperationPostdatedException;
import com.dorberio.cbank.framework.exceptions.PaymentDateExpiredException;
import com.dorberio.cbank.framework.exceptions.limit.ExceedsBankServiceException;

import coop.bancocredicoop.banca.service.ejb.operaciones.StoreOperationCall;
import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;

import java.text.ParseException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Business logic interface for execute, preverify and perform complex queries
 * about systems host operations.
 *
 */
public interface OperacionServiceLocal {

    /***
     * Obtiene los motivos de rechazos estipulados en la coop
     * @param parametros
     * @return
     * @throws Exception
     */
    public List obtenerMotivosRechazos(Map parametros) throws Exception;

    /**
     * Sets the current date as the time when an action was performed to the
     * request operation.
     *
     * @param operationId the operation unique system identification.
     * @param busTasksIds an array containing business tasks identifications.
     * @param values an array containing business tasks associated values.
     * @param operatorId the operator unique system identification.
     * @param p the user dependent data like, for instance, health care prepayments contributors.
     * @throws Exception when the operation was already processed
     */
    void pushAccionsToOper(Long operationId, Long[] busTasksIds, String[] values, Long operatorId, java.util.Map p) throws Exception;

    /**
     * Store operations return the id of the persisted operation. Transfers can fail on an
     * unsupported bank, an unsupported branch or a malformed TEF.
     */
    Long storeTransferencia(List transferencias, int tipoCuentaOrigen, Float importe, Date fechaPostdatado, Map param, Map mapa) throws NotSuportedBankException,
            NotSuportedSucursalException, MalformedTEFException, Exception;
    /**
     * tipoMoneda is a plain int code for the currency.
     */
    Long storePAS(Map params, int tipoMoneda, Map parametros) throws Exception;
    
    Long storePagoServicios(Operacion operacionDTO, Map parametros) throws Exception;
    
    Long storeMonex(Map mapa, Map params) throws Exception;
    
    Long storeSolicitud(Map mapa, Map params) throws Exception;
    
    Long storePrestamos(Map param, Map mapa) throws Exception;
    
    /**
     * fechaPagoPostdatado is the payment date when the fixed-term deposit is post-dated.
     */
    Long storePlazosFijos(Map parametros, Date fechaPagoPostdatado, Map mapa) throws Exception;

    Map searchDetailTef(Long idOperacion, Long idTef, Map param) throws Exception;

    /**
     * Checks an already loaded Operacion and declares no checked exceptions.
     */
    boolean hasAnySignatureSchemeComplete(Operacion operacion);
    
	/**
	 * Returns a Set, so a repeated target account appears once.
	 */
	public Set getTargetAccountIds(Operacion operacion) throws Exception;

    public double getImporteOperacion(Operacion operacion) throws Exception;

    public List searchAllFrecuency(Map param) throws Exception;
    
    public List getModelosOrdenesFrecuentes(Long idAdherente, Map filtros, Map parametros) throws Exception;
	 
	/**
	 * Returns only the signature schemes that are complete for this operation.
	 */
	public List getCompleteSignatureSchemes(Operacion operacion) throws Exception;
	
	/**
	 * Overloads that accept either a loaded operation or its id.
	 */
	String getSourceAccount(Operacion operacion) throws Exception;
	
	String getSourceAccount(Long idOperacion) throws Exception;

    /**
     * The String argument is the name of the TEF field to read.
     */
    String getTefField(Long idTef, String fieldName) throws Exception;
    
    String getTefField(Tef tef, String fieldName)throws Exception;

	/**
	 * The boolean result reports whether the field was set.
	 */
	boolean setTefField(Tef tef, String campo, String nuevoValor);
	
	/**
	 * idEstado and data are parallel arrays, so element i of data goes with state i.
	 */
	void setTefNewEstates(Long idOperacion, Long idTef, Long[] idEstado, String[] data, Long idOperador, Map parametros) throws Exception;

	/**
	 * Returns the CBUs of the target accounts, as opposed to the account ids from
	 * getTargetAccountIds.
	 */
	public Set getTargetAccountsCBU(Operacion operacion) throws Exception;
	
    /**
     * Raises BusinessDateExpiredException when the business calendar no longer allows the
     * operation.
     */
    public void validateOperationBusinessDate(Long idOper) throws BusinessDateExpiredException, Exception;

    public Map getModelDataForPrinting(String operId, Map params) throws Exception;

    /**
     * Overload that behaves as if isHostConfirmed were not given.
     */
    public Map getModelDataForSendMail(Long idOper, Map parametros) throws Exception;

    /**
     * isHostConfirmed changes the model data built for the e-mail.
     */
    public Map getModelDataForSendMail(Long idOper, boolean isHostConfirmed, Map parametros) throws Exception;


    /**
     * Verifies if there is a valid payment calendar for this operation issued by
     * the ERP for a complete signature scheme. Otherwise, this method throws an
     * exception containing detailed error information (Scheme ID, Operator ID, Error).
     *
     * @param operacion Operation object.
     * @exception PaymentDateExpiredException --> cuando la fecha de pago es <= fecha actual, sin tener en cuenta la hora
     * @exception OperationPostdatedException --> cuando la fecha de pago es > fecha actual
     * @exception BusinessDateExpiredException --> cuando falta el calendario en las fechas del threshold (hoy, mañana, pasado mañana)
     */
    void validateOperationPaymentDate(Operacion operacion) throws PaymentDateExpiredException, OperationPostdatedException, BusinessDateExpiredException, ParseException, Exception;
    /**
     * -->validar fecha postatada en operaiones compra venta de dolar
     *
     * @param operacion Operación.
     * @throws ParseException
     * 
     * @exception BusinessDateExpiredException --> cuando falta el calendario en las fechas del threshold (hoy, mañana, pasado mañana) 
     * @returns true -> cuando la fecha de pago es <= fecha actual, sin tener en cuenta la hora
     * @returns false -> cuando la fecha de pago es > fecha actual
     */
    boolean validateOperationConstitutionDate(Operacion operacion) throws ParseException, Exception;
	
    /**
     * Raises ExceedsBankServiceException when the bank-level service limit would be exceeded.
     */
    public void checkBankServiceLimit(Long id, Long id2, Long operadorId, Map params) throws ExceedsBankServiceException, Exception;

	/**
	 * getOperationCurrency and getOperationCurrencyCode are separate lookups and may not return
	 * the same string.
	 */
	public String getOperationCurrency(Operacion operacion) throws Exception;
	/**
	 * Stores a cancel request and returns the id of the new operation.
	 */
	public Long storeCancelOperation(Map mapa, Map parametros)throws Exception ;
    /**
     * verifica si el banco esta soportado
     * @param webServiceName
     * @param entityCode
     * @throws NotSuportedBankException
     * @throws MalformedTEFException
     */
    public void isBankSupported(String webServiceName, String entityCode) throws NotSuportedBankException, MalformedTEFException;
    /**
     * OBtiene el monto acumulado para esa operacion
     * @param idAdherente
     * @param currencyCode
     * @return
     * @throws Exception
     */
    public double getTotalAccumulatedDailyAmountByAdherentService(Long idAdherente, TipoOperacion tipoOperacion,  String currencyCode) throws Exception;
    /***
     * OBtiene el monto acumulado de ese serviicio para esa operacion
     */
    public double getAccumulatedDailyAmountByAdherentService(Long serviceId, Long adherenteId, TipoOperacion tipoOperacion, String currencyCode) throws Exception;
    /**
     * OBtiene el limite por servicio para las operaciones de cierto tipo(compra, pagar, plazo fijo)
     */
    public Set getServiceLimitsByAdherent(Long adherenteId, TipoOperacion tipoOperacion) throws Exception;
	/**
	 * Overloads keyed by id declare no checked exceptions; the Operacion overloads do.
	 */
	public String getPaymentDate(Long operacionId);
	
	public String getOperationCurrencyCode(Operacion operacion) throws Exception;
	/**
	 * Unlike the remote view, this local view has no overload that includes rejected operators.
	 */
	public Map getSignatoryOperatorsAlreadySignedOperations(long idOperacion) throws Exception;
	public String getReportNameForOperation(Long idOperacion) ;
	/**
	 * Overloads that update a TEF field, either on a loaded Tef or by its id.
	 */
	public boolean actualizarTEF(Tef tef, String campo, String nuevoValor);
	public void actualizarTEF(Long idTef, String campo, String nuevoValor) ;
	/**
	 * Overloads that update the host order number of every TEF in an operation, by id or by loaded
	 * object.
	 */
	public void actualizarNumeroOrdenHostDeTEFS(Long idOperacion) ;
	public void actualizarNumeroOrdenHostDeTEFS(Operacion operacion);
	public List getListaPosdatadas(Long adherenteId, Map parametros) throws Exception;
    public Boolean hasValidSignatureSchemes(double montoTotal, String moneda, Map parametros)throws Exception;
	public String getPaymentDate(Operacion operacion)throws Exception;
	/**
	 * Returns the operators who acted on the operation.
	 */
	public Set getOperatorsWhoPerformed(Operacion operacion, Long operadorId);
	
	/**
	 * Overload by ids. Note the argument order differs from the remote rechazarOperacion, which
	 * takes motivo before the operator id.
	 */
	public void rechazarOperacion(Long idOperacion, Long operador, String motivo, Map params) throws Exception;
	
	/**
	 * Pone la operacion en estado rechazada
	 * @param operacion
	 * @param operador
	 * @throws Exception
	 */
	public void rechazarOperacion(Operacion operacion, Operador operador, String motivo, Map params) throws Exception;
	
	/**
	 * Pone la operacion en estado retenida
	 * @param operacion
	 * @param operador
	 * @param motivo
	 * @param params
	 * @throws Exception
	 */
	public void retenerOperacion(Operacion operacion, Operador operador, String motivo, Map params) throws Exception;
	
	/**
	 * Pone SOLO la operacion en estado rechazada. NO hace el rechazo de los tef's que contiene
	 * @param operacion
	 * @param operador
	 * @param motivo
	 * @param params
	 * @throws Exception
	 */
	public void rechazarSoloOperacion(Operacion operacion, Operador operador, String motivo, Map params) throws Exception;
	
	/**
	 * Pone SOLO la operacion en estado rechazada. NO hace el rechazo de los tef's que contiene
	 * @param opId
	 * @param adhId
	 * @param motivo
	 * @param params
	 * @throws Exception
	 */
	public void rechazarSoloOperacion(Long opId, Long adhId, String motivo, Map params) throws Exception;
	
	/**
	 * Cancel overloads that take either loaded objects or ids.
	 */
	public void cancelarOperacion(Operacion operacion, Operador operador, String motivo, Map params) throws Exception;
	
	public void cancelarOperacion(Long idOperacion, Long adhId, String motivo, Map params) throws Exception;
	
	/**
	 * Devuelve la fecha de constitucion de una operacion
	 * @param operacionId
	 * @return
	 */
	public String getConstitutionDate(Long operacionId);
	
	/**
	 * Devuelve la fecha de constitucion de una operacion
	 * @param operacion
	 * @return
	 */
	public String getConstitutionDate(Operacion operacion) throws Exception;
	
	/**
	 * Devuelve la fecha de vencimiento de una operacion
	 * @param operacionId
	 * @return
	 */
	public String getExpirationDate(Long operacionId);
	
	/**
	 * Devuelve la fecha de vencimiento de una operacion
	 * @param operacion
	 * @return
	 */
	public String getExpirationDate(Operacion operacion) throws Exception;

	/**
	 * Devuelve un periodo 
	 * @param operacionId
	 * @return
	 */
	public Long getPeriod(Long operacionId);
	
	/**
	 * Devuelve un periodo
	 * @param operacion
	 * @return
	 */
	public Long getPeriod(Operacion operacion) throws Exception;
	
	/**
	 * Stores an early payment and declares no checked exceptions.
	 */
	public Long storePagoAnticipado(Map param, Date date, Map mapa);
	
	/**
	 * Guarda el pasos del BPM/Flujo que pidio la operacion
	 * 
	 * @param operacionId
	 * @param opBPMParam
	 */
	public void saveBPMNameToOper(Long operacionId, String opBPMParam, Long idOperador, Map mapa);

	/**
	 * Stores an online loan and declares no checked exceptions.
	 */
	public Long storePrestamoOnLine(Map param, Date date, Map mapa);

	/**Obtiene un mensaje de sistema externo asociado a la operacion 
	 * @param idOperacion
	 * @return
	 */
	public String getExternalSystemMessaje(String idOperacion);

	/**
	 * Looks up the comment for an external message code.
	 */
	public String getComentarioDeMensajeExterno(String messageCode);

	/**
	 * Looks up the error link for an external message code.
	 */
	public String getErrorLinkDeMensajesExternos(String messageCode);

	public int getSignatureSchemesSize(String cuit, Map params) throws Exception;
	
	
	
	/**
	 * Se guarda la operacion y se retorna el id con que quedo guardada
	 * @param operacion
	 * @param parametros
	 * @return
	 * @throws Exception
	 */
	public Long storeOperacion(Operacion operacion, Map parametros) throws Exception;
	
    /**
     * Convierte la Operacion de RINO a una operacion tipo ORACLE segun la operacion
     * 
     * @param operacionDTO
     * @return
     * @throws Exception
     */
    public Operacion buildOperacionPersistible(OperacionDTO operacionDTO) throws Exception;

    public Long storeSolicitud(Operacion operacion, Map p) throws Exception;
    
    /** Agrega un dato complementario (atributo) al TEF */
    public void addAtribTefValue(String idTef, String atributo, String valor) throws Exception;
    
    /** Obtiene un dato complementario (atributo) del TEF  */
    public String getAtribTefValue(String idTef, String atributo) throws Exception;
    
    /** Recibe la operacion con todos sus datos que seria tipo operaciondto.operacion
     *  y que es serializable y este metodo tiene que persistirlo en la base prodsipef */
    public Long sendToSign(OperacionDTO operacionDTO, Map parametros) throws BusinessException;
    
    /** Recibe la operacion y este metodo tiene que pasar la misma a estado confirmado 
     *  o rechazado de acuerdo al caso y contactar al adm*/
    public Long confirmar(OperacionDTO operacionDTO, Map parametros) throws BusinessException;
    
    /**
     * The second argument is the name of the TEF field to update.
     */
    public void updateTefField(Long idTef, String fieldName, String valor) throws BusinessException;

    /**
     * Returns the business key of the operation's type rather than its database id.
     */
    public Long getOperationTypeBusinessPK(Long idOperacion) throws BusinessException;
    
    /**
     * Reports whether a ticket may be printed for the operation.
     */
    public boolean canPrintTicket(Long idOperacion) throws BusinessException;

	/**
	 * Creates the operation directly in an accepted state and returns its id.
	 */
	public Long createOperacionAccepted(OperacionDTO operacionDTO, Map parametros) throws BusinessException;
	
	/**
	 * Returns post-dated transfers relative to the given current date.
	 */
	public List getTransferPosdated(Date fechaActual) throws BusinessException;
	
	/**
	 * Returns alerts for post-dated transfers relative to the given current date.
	 */
	public List getAlertsTransfPostDatada(Date fechaActual) throws BusinessException;

	/**
	 * Removes the operation's latest state and returns the updated operation.
	 */
	public Operacion removeLastState(Long idOperacion) throws Exception;
	
	/**
	 * Loads one operation by id. Failures surface as ProgramException.
	 */
	public Operacion retrieve(Long idOperacion) throws ProgramException;
	
	/**
	 * Query methods that select operations by adherent, type, state and day.
	 */
	public Collection retrieveOperaciones(Long idAdherente, Long idTipoOperacion, Long idEstado) throws ProgramException;

	public Collection retrieveOperacionesByTipoByEstado(Long idTipoOperacion, Long idEstado) throws ProgramException;
	
	/**
	 * Takes a date range and a list of state ids, and returns operations matching any of those
	 * states.
	 */
	public Collection retrieveOperacionesByDiaByTipoByEstado(Date fechaInicio, Date fechaFin, Long idTipoOperacion, List idEstados) throws ProgramException;
	
	public Collection retrieveOperacionesByDiaByTipo(Date dia, Long idTipoOperacion) throws ProgramException;

	public Collection retrieveOperacionesByDiaByTipoByAdherente(Long adhId, Date dia, Long idTipoOperacion) throws ProgramException;
	
	public Collection retrieveOperacionesByDiaByTipoAndAdherente(Long idAdherente, Date date, Long idTipoOperacion) throws ProgramException;
	
	/**
	 * Declares no checked exceptions. The states to query are passed in by the caller.
	 */
	public List getOperacionesEnEstadoDudoso(Date fechaDesde, Date fechaHasta, List estadosAConsultar);

	/**
	 * Variant that also receives the StoreOperationCall that made the request.
	 */
	public Long sendToSign(OperacionDTO operacionDTO, Map parametros, StoreOperationCall llamador) throws BusinessException;
    
	public Long confirmar(OperacionDTO operacionDTO, Map parametros, StoreOperationCall llamador) throws BusinessException;

	/**
	 * Records an audit authorization with a comment from the operator.
	 */
	public void autorizarOperacionAuditoria(Long idOperacion, String CUIT, String numero, String grupo, Long idOperador, String comentario) throws Exception;

	/**
	 * @param opDeTransm - Id de la transmision
	 * @param opId  - Id de la operacion
	 * @param startDate - Fecha hora de comienzo
	 * @param endDate - Fecha hora de fin
	 * @throws Exception
	 */
	public void updateOperacion(Long opDeTransm, Long opId, java.sql.Date startDate, java.sql.Date endDate) throws Exception;
	
	
	/** Recupera una operacion 
	 * @param idOperacion El pk de la operacion a subir
	 * @throws Exception si se lanza, se lanza por detras del framework , el ejb lo captura y hace el rollback
	 */
	
	public Operacion getOperacion(Long idOperacion) throws Exception ;

	
	/** Consulta para esta operacion los tef de ella.  
	 * @param idOperacion El pk de la operacion a subir
	 * @throws Exception si se lanza, se lanza por detras del framwork , el ejb lo captura y hace el rollback
	 */
	
	
	public Set getOperacionTefs(Long idOperacion) throws Exception ;

    /**
     * Reports whether the preparation deadline for the operation is still met.
     */
    public boolean validarPlazoConfeccion(Long idOperacion) throws Exception;
    
    /**
     * Returns the activation date as a String.
     */
    public String getActivationDate(Long rchosenOperationId,  Map parametros) throws Exception;
    
    /**
     * Obtiene el pk del estado de la operacion actual, no seria el estado mas avanzado, sino el que esta como actual en la tabla EstadosXOperacion
     * @param idOperacion
     * @return
     * @throws Exception
     */
	public Long getEstadoOperacion(Long idOperacion)  throws Exception; 

	/**Obtiene el id del operador de la operacion
	 * @param idOperacion ide de la operacion
	 * @return Long clave del operador
	 * @throws Exception
	 */
	public Long getOperador(Long idOperacion) throws Exception;

	/**
	 * Authorizes using a soft token, an id number, a second-factor id and a digipass value.
	 */
	public void autorizarOperacionRefactorOf(Long idOperacion, String cuit, String txtTokenSoft, String idNumber, Long idSegundoFactor, String digipass, Map params) throws Exception;

	/**
	 * Obtiene campos basicos para recibo de la operacion
	 * @param operacion
	 * @return
	 * @throws Exception
	 */
	public Map getBasicFields(Operacion operacion) throws Exception;

	/**
	 * Applies the same field update to every TEF of the operation.
	 */
	public void actualizarAllTEF(Long operacionId, String esReferenciadoEnLiquidaciones, String nuevoValor) throws Exception;

	
	/**
	 * Marks a single TEF as rejected and records comments. Two overloads accept either ids or
	 * loaded objects.
	 */
	public void setOperationTefRejected(Long operacionId, Long otraFila, Long operadorId, String commentaryComments, Map loggerMap) throws Exception;
	
	public void setOperationTefRejected(Operacion operacion, Tef otraFila, Operador operador, String commentaryComments, Map params) throws Exception;

	/**
	 * Returns the error link for a code in the context of an operation.
	 */
	public LinkResultDTO getErrorLink(String codigo, Long idOperacion) throws Exception;
	
	/**
	 * Replaces the message shown for a retained operation.
	 */
	public void cambiarMensajeOperacionRetenida(Long idOperacion, String mensajeNuevo,
			Map params) throws Exception ;
	
	/**
	 * Returns a count of TEFs as a Long.
	 */
	public Long getCantidadTefs(Long idOperacion, Map parametros) throws Exception;

	/**
	 * Forces the operation into the given corrected state and records the reason.
	 */
	public void actualizarEstadoOperacion(Long idOperacion, Long idEstadoCorregido, String motivo, Map params) throws Exception;
	
	/**
	 * Fetches the message for a code in the given language.
	 */
	public LinkSystemMessage getLinkSystemMessaje(String codigo, String lang) throws Exception;

    /**
     * Obtiene el signo monetario de la operacion
     * @param operacion El objeto operacion
     * @return String, son siempre los mismiso
     */
    public String getOperationMonetarySign(Operacion operacion) throws Exception;

    /**
     * Overload by ids. Unlike the Operacion overload, it declares Exception.
     */
    public Set getOperatorsWhoPerformed(Long idOperacion, Long idOperador) throws Exception;
}

package coop.bancocredicoop.banca.service.ejb.operaciones.impl;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.medios.MediosDeAcceso;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.EstadoTef;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefAtributoDef;
import com.dorberio.cbank.domain.operaciones.TefAtributoValue;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.utils.wellknowninstance.MediosWellKnownInstanceHome;
import coop.bancocredicoop.banca.service.ejb.operaciones.NullStoreOperationCallImpl;
import coop.bancocredicoop.banca.service.ejb.operaciones.StoreOperationCall;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.utils.dtoVisitor.TefDTOVisitor;
import coop.bancocredicoop.common.utils.json.JsonUtils;
import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(OperacionService.class)
@Local(OperacionServiceLocal.class)
@RemoteBinding(jndiBinding = "OperacionServiceEJB/remote")
@LocalBinding(jndiBinding = "OperacionServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class OperacionEJB extends RegistroAuditoria implements	OperacionService, OperacionServiceLocal  
{
	
	static LoggerBI logger= LoggerBI.getLogger(OperacionEJB.class);
	
	@PersistenceContext(unitName = "A0")
	private EntityManager manager;

	/**
	 * @see OperacionService#cancelarOperacion(java.lang.Long, java.lang.Long, java.lang.String, java.util.Map)
	 */
	@Override
	public void cancelarOperacion(Long operationID, Long operatorID, String message, Map loggerMap)	throws Exception {
		/* Logging.... */
		TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
    	event.log("descripcion-proceso", "CANCELANDO_OPERACION");
			 
    	event.save(manager);
		/* .... End Logging */		
		
        String executorName = "OperacionEJB.cancelarOperacion";
     	boolean wasClosedTransaction = false;
     
		// Each action is paired by index with the message code in the array below, so both arrays
		// must stay the same length.
		Long[] actions = { PKConstants.ACCION_OPERACION_CANCELAR };
        String[] messageCodesForStateOperations={message};
        
    	try {
    		// If this throws, the finally block reports the logging session as not closed under
    		// the executor name before the exception propagates.
    		pushAccionsToOper( operationID, actions, messageCodesForStateOperations, operatorID, loggerMap );  
    		wasClosedTransaction = true;
    	}catch(Exception ex ) {
    	    wasClosedTransaction =false;
    		throw ex;
    	}finally {
    		if(!wasClosedTransaction)
    		{
    			((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
    		}
    	}
	}

	/**
	 * Persiste la operacion en estado confeccionada, generando los estados
	 * de cada tef y el estado inicial de la operacion.
	 * 
	 * @param operacion
	 * @param loggerMap
	 * @return id de la operacion persistida
	 * @throws Exception
	 */
    @Override
    public Long storeOperacion(Operacion operacion, Map loggerMap) throws Exception {
        String executorName = "OperacionEJB.storeOperacion";
        boolean wasClosedTransaction = false;
        
        try {

	        // loggerMap must carry "operatorId", "terminalName" and "medio". A missing "medio"
	        // fails at the medio lookup further down, after the tef states have already been
	        // stored.
	        Long idOperador=(Long)loggerMap.get("operatorId");       
	        //Cargar el Operador
	        Operador operador = (Operador)retrieveByPK(manager,Operador.class,idOperador);
	        //Cargar el TipoOperacion
	        TipoOperacion tipoOperacion = operacion.getTipoOperacion();
	        
	        OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
	        
	        //Cargar la fecha
	        java.util.Date paymentDate = null;
	        // A null payment date means "pay now". A given date is copied, so later changes to the
	        // caller's object do not move the stored date.
	        if (operacion.getPaymentDate() == null) {
	            paymentDate = new Date(System.currentTimeMillis());
	        } else {
	            paymentDate = new Date(operacion.getPaymentDate().getTime());
	        }
	        // The business date is derived from the operation type and the payment date rather
	        // than taken from the operation, so any business date already set on it is overwritten
	        // here.
	        java.util.Date businessDate = operationUtilitiesEJB.getOperationBusinessDate4NewOperations(tipoOperacion, paymentDate);

	        operacion.setFechaNegocio(new java.sql.Date(
	                businessDate.getTime()));
	        operacion.setPaymentDate(new java.sql.Date(paymentDate.getTime()));
	        
	        TipoAccion accionConfeccionar =(TipoAccion)retrieveByBusinessPK(manager, TipoAccion.class, PKConstants.ACCION_OPERACION_CONFECCIONAR);
	        
	        Set tefs = operacion.getTefs();
	        EstadoTef estadoTef;
	        //generar estado para cada tef
	        for (Iterator i = tefs.iterator(); i.hasNext();) {
	            Tef tef = (Tef) i.next();
	            // The tef is re-added to its own operation before its state is built.
	            operacion.addTef(tef);            
	            String messageCodeForState = "";                
	            
                OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
                // An empty message code is passed because the initial "confeccionar" state carries
                // no user message.
                estadoTef = settings.obtenerEstadoTef(accionConfeccionar,messageCodeForState, operacion, tef, operador);
                
	            // The state must be stored before its id is read, so that the tef's last-state id
	            // points at a persisted row.
	            this.store(manager, estadoTef);
	            tef.addEstadoTef(estadoTef);
	            tef.setUltimoEstadoId(estadoTef.getId());
	        }
	        
            String messageCodeForStateOperation = "";                
            
            OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
	        
            EstadoOperacion[] estadoOp = null;
            estadoOp = settings.obtenerEstado(accionConfeccionar,messageCodeForStateOperation, (String)loggerMap.get("terminalName"), operacion,operador);
	        
	        //obtengo como una card de business el MEDIO
	       String medioBusinessPK = MediosWellKnownInstanceHome.findMediosByCode((MediosDeAccesoConstantes.MEDIOS)loggerMap.get("medio")).getDescription();
	       MediosDeAcceso medioAcceso = (MediosDeAcceso)retrieveByBusinessPK(manager,MediosDeAcceso.class,medioBusinessPK);
	
	        // The "confeccionar" action must yield exactly one operation state. Null, zero states
	        // or several states abort the store, after the tef states have already been stored in
	        // this call.
	        if (estadoOp == null || estadoOp.length != 1) {
	            logger.warn(
	                "La operacion del tipo \"" +
	                tipoOperacion.getShortDescription() +
	                "\" " + "en esta instancia de tiempo solo DEBERIA tener" +
	                " un (1) EstadoOperacion.");  
	            
	            throw new Exception("No se puede Crear el estado correspondiente para la accion :" + accionConfeccionar.getNombre());
	        }
	        //setear el medio al estado operacion.
	        estadoOp[0].setMedio(medioAcceso);
	        
	        // The order of these steps matters. The state is attached and stored first so it has
	        // an id, then the operation records that id as its last state, and only then is the
	        // operation stored.
	        operacion.addEstadoOperacion(estadoOp[0]);
	        this.store(manager, estadoOp[0]);
	        operacion.setUltimoEstadoId(estadoOp[0].getId());
	        this.store(manager, operacion);
	        wasClosedTransaction = true;
	        return operacion.getId();
        }catch(Exception ex)
        {
        	// The finally block reports an unclosed logging session only while the flag is still
        	// false.
        	wasClosedTransaction = true;
        	throw ex;
        }finally
        {
        	if(!wasClosedTransaction)
        	{
    			((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
        	}
        }
        	
    }

    /**
     * Returns the raw value of the first tef attribute whose definition's bean field is "amount".
     * Attributes without a definition are skipped, and null is returned when none matches.
     */
    private String getTefAmount(Tef tef)
    {
        Iterator i = tef.getAtributos().iterator();
        while(i.hasNext())
        {
            TefAtributoValue value = (TefAtributoValue)i.next();
            TefAtributoDef def = value.getTipoAtributo();
            if (def != null && def.getBeanField().equals("amount"))
                return value.getValue();
        }
        return null;
    }

    /**
     * Copies the DTO fields onto a new Operacion. The business date is always set to the current
     * time, whatever the DTO holds, and the type is resolved by its business key.
     */
    @Override
    public Operacion buildOperacionPersistible(coop.bancocredicoop.cbank.operaciondto.OperacionDTO dto) throws Exception{
        Operacion operPersistible = new Operacion();
        operPersistible.setAdherenteId(dto.getAdherenteId());
        operPersistible.setBatch(dto.getIsBatch());
        operPersistible.setEsquemaFirmaId(dto.getEsquemaFirmaId());
        operPersistible.setEstadosOperacion(dto.getEstadosOperacion());
        operPersistible.setFechaNegocio(new java.sql.Date(Calendar.getInstance().getTimeInMillis()));
        operPersistible.setId(dto.getId());
        operPersistible.setImporteTotal(dto.getImporteTotal());
        operPersistible.setMsg(dto.getMsg());        
        operPersistible.setOperationFrecuencies(dto.getOperationFrecuencies());
        operPersistible.setOperationTypeIdentification(dto.getOperationTypeIdentification());
        operPersistible.setPostdatada(dto.getIsPostdatada());
        operPersistible.setSequenceNumber(dto.getSequenceNumber());
        
        String execName = "OperacionEJB.buildOperacionPersistible";
        
        operPersistible.setTipoOperacion((TipoOperacion)retrieveByBusinessPK(manager,TipoOperacion.class,dto.getTipoOperacion()));
              
        operPersistible.setUltimoEstadoId(dto.getUltimoEstadoId());
        
        return operPersistible;
        
    }
    
    /**
     * Writes the field on the first tef returned by iterating the operation's tefs. For an
     * operation with several tefs, which one that is depends on the set's iteration order.
     */
    @Override
    public void addAtribTefValue(String idOperacion, String fieldName,String valueName) throws Exception, RemoteException {
    
    	String executorName = "OperacionEJB.addTefValue";
    	logger.info(executorName + "Operacion: " + idOperacion);
    	try 
    	{
	    	// idOperacion must be a decimal number, otherwise a NumberFormatException is logged as
	    	// FAIL and rethrown. An operation with no tefs fails on next().
	    	Operacion operacion = (Operacion)retrieveByPK(manager, Operacion.class, new Long(idOperacion));
	    	Tef tef = (Tef)operacion.getTefs().iterator().next();
	    	setTefField(tef, fieldName, valueName);
	    	store(manager, operacion);
    		logger.info(executorName + ".............[ OK ]\n");
    	}catch(Exception e)
    	{
    		logger.info(executorName + ".............[ FAIL ]\n");
    		logger.error("Message Exception: " + e.getMessage());
    		e.printStackTrace();
    		throw e;
    	}
    }
    
   /**
    * Reads the field from the first tef in iteration order, with the same id parsing and empty-tef
    * rules as addAtribTefValue. "[ OK ]" is logged before the read, so a failing read logs both OK
    * and FAIL.
    */
   @Override
   public String getAtribTefValue(String idOperacion, String fieldName) throws Exception, RemoteException {
    	String executorName = "OperacionEJB.getAtribTefValue";
    	logger.info(executorName + "Operacion: " + idOperacion);
    	String value="";
    	try 
    	{
	    	Operacion operacion = (Operacion)retrieveByPK(manager, Operacion.class, new Long(idOperacion));
	    	Tef tef = (Tef)operacion.getTefs().iterator().next();
    		logger.info(executorName + ".............[ OK ]\n");
    		value = getTefField(tef,fieldName);
    		return value;
    	}catch(Exception e)
    	{
    		logger.info(executorName + ".............[ FAIL ]\n");
    		logger.error("Message Exception: " + e.getMessage(), e);
    		e.printStackTrace();
    		throw e;
    	}
    }

    /**
     * Builds a new, unsaved Operacion from the DTO. Tefs are converted through a single visitor,
     * and each tef is taken right after its accept call, before the next DTO is visited.
     */
    private Operacion buildOperation(coop.bancocredicoop.cbank.operaciondto.OperacionDTO operacionDTO, Map loggerMap ) throws Exception {

        Account sourceAccount = null;
        Operacion operacion = new Operacion();
        TefDTOVisitor visitor = new TefDTOVisitor();
        Iterator tefsIterator = operacionDTO.getTefs().iterator();
        while (tefsIterator.hasNext()) {
        	VisitableTefDTO tef = (VisitableTefDTO)tefsIterator.next();
            tef.accept(visitor);
            operacion.addTef(visitor.getTef());
        }
        // Without a source account id the operation is left with a null source account instead of
        // failing.
        if(operacionDTO.getSourceAccountId()!=null){
        	sourceAccount = (Account) retrieveByPK(manager, Account.class, operacionDTO.getSourceAccountId());
        }
        operacion.setSourceAccount(sourceAccount);
        operacion.setBatch(operacionDTO.getIsBatch());        
		operacion.setImporteTotal(operacionDTO.getImporteTotal());
		operacion.setTransferType(operacionDTO.getTransferType());
		operacion.setOperationTypeIdentification(operacionDTO
				.getOperationTypeIdentification());
		operacion.setAdherenteId(operacionDTO.getAdherenteId());
		operacion.setPostdatada(operacionDTO.getIsPostdatada());

		// Cargar el TipoOperacion
		TipoOperacion tipoOperacion = (TipoOperacion) retrieveByBusinessPK(
				manager, TipoOperacion.class, operacionDTO.getTipoOperacion());
		operacion.setTipoOperacion(tipoOperacion);
        // The operation type must resolve from the DTO's business key, since its business PK is
        // read here.
        operacion.setTipoOperacionBusinessId(tipoOperacion.getBusinessPK());
        java.util.Date fechaNegocio = operacionDTO.getFechaNegocio();
		// DTO dates are copied only when present, so a null date leaves the operation's own value
		// in place for storeOperacion to fill in.
		if (fechaNegocio != null) {
			operacion.setFechaNegocio(new java.sql.Date(operacionDTO.getFechaNegocio().getTime()));
		}
		java.util.Date paymentDate = operacionDTO.getPaymentDate();
		if (paymentDate != null) {
			operacion.setPaymentDate(new java.sql.Date(
					operacionDTO.getPaymentDate().getTime()));
		}
        
        //obtengo como una card de business el MEDIO
        
        MediosDeAccesoConstantes.MEDIOS paramMedio = operacionDTO.getMedio();
        // The DTO's medio code is mapped to its description, which serves as the business key of
        // the MediosDeAcceso entity.
        String medioBusinessPK = MediosWellKnownInstanceHome.findMediosByCode(paramMedio).getDescription();        
        MediosDeAcceso medio = (MediosDeAcceso)retrieveByBusinessPK(manager,MediosDeAcceso.class,medioBusinessPK);
        operacion.setMedio(medio);        
        
        return operacion;
    }
    
    /**
     * Same as the three-argument form, with a callback that takes no action before or after
     * storing.
     */
    @Override
    public Long sendToSign(coop.bancocredicoop.cbank.operaciondto.OperacionDTO operacionDTO, Map loggerMap) throws BusinessException {
    	StoreOperationCall storeOperationCall = new NullStoreOperationCallImpl();
    	return sendToSign(operacionDTO, loggerMap, storeOperationCall);
    }
    
    @Override
    public Long sendToSign(coop.bancocredicoop.cbank.operaciondto.OperacionDTO operacionDTO, Map loggerMap, StoreOperationCall storeOperationCall) throws BusinessException{
        // The trace dump of the DTO runs only at trace level, and any serialization failure is
        // swallowed so it never stops the operation from being sent.
        if (JsonUtils.logger.isTraceEnabled()) {
            try
            {
            	JsonUtils.doSerializeWithTraceLog(operacionDTO);
            }
            catch (Exception e)
            {}
        }
        
        Long operacionId = null;        
        
        try {
            /* Logging.... */
            TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
        	event.log("datos-confeccion-operacion",operacionDTO);
    		event.save(manager);
    		
	        String message = "";
	        long profileTime = 0;
	        Long idOperador=(Long)loggerMap.get("operatorId");
	
	        // pasar a persistible la operacion
	        message = "Storing operation";
	        profileTime = System.currentTimeMillis();
	        logger.info(message);
	        
        	
        	Operacion operacion = buildOperation(operacionDTO, loggerMap);
        	
        	//Valido si la estoy cargando Fuera de horario
        	TipoOperacion tipoOperacion = operacion.getTipoOperacion();
        	// The hour check runs before anything is stored, so an operation whose type validates
        	// the creation hour is rejected out of hours with no rows written.
        	boolean idHoraOperable = tipoOperacion.isHoraOperable(Calendar.getInstance());
        	if (tipoOperacion.getValidateHoraCreacion() && ! idHoraOperable) {
            	throw ExceptionFactory.createBusinessException("errors.operacion.creacion.fuera.horario");
            }
            
	      
        	// The callback sees the built operation before it gets its id.
        	storeOperationCall.beforeStore(operacion);
	        // This stores the operation in its initial "confeccionada" state. The "enviar a la
	        // firma" action is pushed afterwards on the persisted id.
	        operacionId = storeOperacion(operacion, loggerMap);
	        profileTime = System.currentTimeMillis() - profileTime;
	        logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n");
	
	        message = "Changing Operation's State to \"Enviada a la Firma\"";
	        profileTime = System.currentTimeMillis() - profileTime;
	        logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n");
	
	        String messageCodeForStateOperation="Enviar a la firma";
	        Long[] acciones={PKConstants.ACCION_OPERACION_ENVIAR_A_FIRMA};
	        String[] messageCodesForStateOperations={messageCodeForStateOperation};
                
	        this.pushAccionsToOper(operacionId, acciones, messageCodesForStateOperations,idOperador, loggerMap);
        	
	        // The callback receives the in-memory operation that was stored, after the action has
	        // been pushed by id.
	        storeOperationCall.afterOperacion(operacion);
			
	        profileTime = System.currentTimeMillis() - profileTime;
	        logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n");
	
	        return operacionId;
        } catch (Exception e) {
            // Any failure, including the hour-check business exception, is logged with the
            // operation id (null if nothing was stored yet) and rethrown as a BusinessException
            // carrying the original message and cause.
            logger.error("", operacionId, null, e);
            throw ExceptionFactory.createBusinessException(e.getMessage(), e);
        }
    }

    /**
     * Same as the three-argument form, with a callback that takes no action before or after
     * storing.
     */
    @Override
    public Long confirmar(coop.bancocredicoop.cbank.operaciondto.OperacionDTO operacionDTO, Map loggerMap) throws BusinessException {
     	StoreOperationCall storeOperationCall= new NullStoreOperationCallImpl();
     	return confirmar(operacionDTO, loggerMap, storeOperationCall);   	
    }

    /**
     * Mirrors sendToSign, but pushes the "confirmar" action after the initial store, and failures
     * are not logged here before being wrapped.
     */
    @Override
    public Long confirmar(coop.bancocredicoop.cbank.operaciondto.OperacionDTO operacionDTO, Map loggerMap, StoreOperationCall storeOperationCall)throws BusinessException {
        Long operacionId = null;
        
        try {
	        /* Logging.... */
	        TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
	    	event.log("datos-confeccion-operacion",operacionDTO);
			event.save(manager);
			
	        String message = "";
	        long profileTime = 0;
	        Long idOperador=(Long)loggerMap.get("operatorId");
	
	        // pasar a persistible la operacion
	        message = "Storing operation";
	        profileTime = System.currentTimeMillis();
	        logger.info(message);
			
	        
	        Operacion operacion = buildOperation(operacionDTO, loggerMap);
	        
	        //Valido si la estoy cargando Fuera de horario
        	TipoOperacion tipoOperacion = operacion.getTipoOperacion();
        	// The hour check runs before anything is stored, so an operation whose type validates
        	// the creation hour is rejected out of hours with no rows written.
        	boolean idHoraOperable = tipoOperacion.isHoraOperable(Calendar.getInstance());
        	if (tipoOperacion.getValidateHoraCreacion() && ! idHoraOperable) {
        		throw ExceptionFactory.createBusinessException("errors.operacion.creacion.fuera.horario");
            }
            
			
			storeOperationCall.beforeStore(operacion);
	        operacionId = storeOperacion(operacion, loggerMap);
	        profileTime = System.currentTimeMillis() - profileTime;
	        logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n");

	        message = "Changing Operation's State to \"Confirmada\"";
	        profileTime = System.currentTimeMillis() - profileTime;
	        logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n");

        	String messageCodeForStateOperation = "Confirmar";
	        Long[] acciones={ PKConstants.ACCION_OPERACION_CONFIRMAR};
	        String[] messageCodesForStateOperations={messageCodeForStateOperation};

	        this.pushAccionsToOper(operacionId, acciones, messageCodesForStateOperations,idOperador, loggerMap);
		
			storeOperationCall.afterOperacion(operacion);
			
	        profileTime = System.currentTimeMillis() - profileTime;
	        logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n");
	        
	        return operacionId;
        } catch (Exception e) {
            // Every failure leaves as a BusinessException carrying the original message and cause.
            throw ExceptionFactory.createBusinessException(e.getMessage(), e);
        }
    }
}

package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefAtributoDef;
import com.dorberio.cbank.domain.operaciones.TefAtributoValue;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless bean with container-managed transactions, reachable through both the remote and the
 * local JNDI bindings declared here.
 */
@Stateless
@Remote(OperacionService.class)
@Local(OperacionServiceLocal.class)
@RemoteBinding(jndiBinding="OperacionServiceEJB/remote")
@LocalBinding(jndiBinding="OperacionServiceEJB/local")
@TransactionManagement( TransactionManagementType.CONTAINER )
public class OperacionEJB extends RegistroAuditoria implements OperacionService, OperacionServiceLocal{
	
	static LoggerBI logger = LoggerBI.getLogger(OperacionEJB.class);
	
	@PersistenceContext(unitName="A0")
	private EntityManager manager;

	
	/**
	 * Returns only the operators who signed, keyed by the operator id as a string. An operator
	 * with several signing states appears once, and a null state set gives an empty map.
	 */
	public Map getSignatoryOperatorsAlreadySignedOperations(long operationId) throws Exception{
		
		String executorName = "OperacionEJB.getSignatoryOperatorsAlreadySignedOperations";
		// The flag is set to true on the normal path and in the Exception handler, so the finally
		// block reports an unclosed session only when an Error or other non-Exception Throwable
		// escapes. The other methods follow the same pattern.
		boolean wasClosedTransaction = false;
		Map signatoryOperatorsAlreadySignedOperationsMap = CollectionFactory.createMap();
		try{
			logger.info("Obteniendo Operadores firmantes de la operacion: " + operationId);
			Operacion operacion = (Operacion)retrieveByPK(this.manager, Operacion.class, new Long(operationId));
			Set estadosOperacion = operacion.getEstadosOperacion();
			if (estadosOperacion!=null){
				logger.info("La Operacion id=" + operacion.getId() + ", fue FIRMADA por los operadores:");
				Iterator estadosOperacionIterator = estadosOperacion.iterator();
				while(estadosOperacionIterator.hasNext()){
					EstadoOperacion estadoOperacion = (EstadoOperacion)estadosOperacionIterator.next();
					// Only states whose action is ACCION_OPERACION_FIRMAR count. Every other
					// action type is skipped.
					if (estadoOperacion.getTipoAccion().getBusinessPK().equals(PKConstants.ACCION_OPERACION_FIRMAR)){
						Operador operadorInvolucrado = estadoOperacion.getOperadorInvolucrado();
						signatoryOperatorsAlreadySignedOperationsMap.put(operadorInvolucrado.getId().toString(), estadoOperacion.getOperadorInvolucrado());
						logger.info(" - "  + operadorInvolucrado.getId());
					}
				}
			}
			wasClosedTransaction = true;
		}catch (Exception e) {
			e.printStackTrace();
			logger.info("Ocurrio un erro en OperacionEJB.getSignatoryOperatorsAlreadySignedOperations");
			wasClosedTransaction = true;
			throw e;
		}finally{
			if (!wasClosedTransaction){
				((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}			
		}
		return signatoryOperatorsAlreadySignedOperationsMap;
	}
	
	@TransactionAttribute( TransactionAttributeType.REQUIRED )
	public String getSourceAccount(Long operacionId)throws Exception {
		Operacion operacion = (Operacion) super.retrieveByPK(manager, Operacion.class, operacionId);
		return getSourceAccount(operacion);
	}

	/**
	 * Returns "-1" rather than null when the operation has no source account. A caller that parses
	 * the result with Long.valueOf gets -1 and should not treat it as a real account id.
	 */
	public String getSourceAccount(Operacion operacion) throws Exception {
		logger.debug("Obteniendo cuenta origen...");
		Account sourceAccount = operacion.getSourceAccount();
		String sourceAccountId = "";
		if (sourceAccount != null)
			sourceAccountId = sourceAccount.getId().toString();
		else
			sourceAccountId = "-1";
		logger.debug("Cuenta origen: " + sourceAccountId);
		return sourceAccountId;
	}
	
	/**
	 * The id is parsed with Long.valueOf, so a non-numeric id throws NumberFormatException to the
	 * caller instead of returning false.
	 */
	protected boolean wasSignedBy(String operationID, String operatorID) throws Exception{
		String executorName = "OperacionEJB.wasSignedBy";
		boolean wasClosedTransaction = false;
		try{
			logger.info("Verificando si el operador " + operatorID + " firmo la operacion " + operationID );
			Operacion operacion = (Operacion) retrieveByPK(manager, Operacion.class, Long.valueOf(operationID));
			boolean wasSigned = wasPerformedBy( operacion, operatorID, PKConstants.ACCION_OPERACION_FIRMAR);
			logger.info("El operador " + operatorID + ((wasSigned)?" HA ":" NO HA ") + "firmado la operacion " + operationID);
			wasClosedTransaction = true;
			return wasSigned;
		}catch (Exception e) {
			wasClosedTransaction = true;
			throw e;
		}finally{
			if (!wasClosedTransaction){
				((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}			
		}
		
	}
	
	/**
	 * The operator id is parsed with Long.decode, which also accepts hex ("0x1F") and octal forms.
	 * For example, "010" decodes to 8, not 10. The result is true if any state matches both the
	 * operator and the action.
	 */
	protected boolean wasPerformedBy(Operacion operacion,String operatorID, Long actionID){
		String executorName = "OperacionEJB.wasPerformedBy";
		boolean wasClosedTransaction = false;
		try {
			boolean result = false;
			Iterator operationStateIterator = operacion.getEstadosOperacion().iterator();
			while(operationStateIterator.hasNext()){	
				EstadoOperacion estadoOperacion = (EstadoOperacion)operationStateIterator.next();
				if (estadoOperacion.getOperadorInvolucrado().getId().equals(Long.decode(operatorID))){
					if (estadoOperacion.getTipoAccion().getBusinessPK().equals(actionID)){
						result = true;
					}	
				}	
			}
			wasClosedTransaction = true;
			return result;
		} catch (NumberFormatException e) {
			wasClosedTransaction = true;
			logger.error(e.getMessage());
			return false;
		}finally{
			if (!wasClosedTransaction){
				try {
					LoggerServiceLocal loggerEJB = ((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class));
					loggerEJB.loggerSessionNotClosed(executorName);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}	
		}
	}
	
	/**
	 * Builds one map per state, not per operator, so an operator who acted twice produces two
	 * rows. The loggerMap argument is not read.
	 */
	public List getOperadoresIntervinientes(String operationID, Map loggerMap) throws Exception{
	
		String executorName = "OperacionEJB.getOperadoresIntervinientes";
		boolean wasClosedTransaction = false;
		try{
			List details = CollectionFactory.createList();
			logger.info("Obteniendo operadores que intervinieron en la operacion " + operationID);
			Operacion operacion = (Operacion) retrieveByPK(manager, Operacion.class,
					Long.valueOf(operationID));
			Iterator stateIterator = operacion.getEstadosOperacion().iterator();
			while (stateIterator.hasNext()) {
				Map map = CollectionFactory.createMap();
				EstadoOperacion state = (EstadoOperacion) stateIterator.next();
				Operador operator = state.getOperadorInvolucrado();
				StringBuffer buffer = new StringBuffer();
				// The trailing space is always appended, so a null last name leaves the name
				// followed by a single space.
				buffer.append(operator.getName() + " ");
				if (operator.getLastName() != null)
					buffer.append(operator.getLastName());
				map.put("operador", buffer.toString());
				map.put("fecha", DateUtils.getDateTimeFormat(state
						.getFechaCreacion(), "dd/MM/yyyy - HH:mm:ss"));
				map.put("accion", state.getTipoAccion().getDescripcion());
				details.add(map);
	
				logger.debug("Detalles: " + map.toString());
			}		
			wasClosedTransaction = true;
			return details;
		}catch (Exception e) {
			wasClosedTransaction = true;
			throw e;
		}finally{
			if (!wasClosedTransaction){
				((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}			
		}
	}
	
	/**
	 * The id is parsed with Long.decode here, unlike the Long.valueOf parsing in wasSignedBy.
	 */
	public String getDetails(String operationID, Map loggerMap) throws RemoteException, Exception {
		String executorName = "OperacionEJB.getDetails";
		boolean wasClosedTransaction = false;
		try{
			logger.info("Obteniendo la observacion de la operacion " + operationID + ")");
			Operacion operacion = (Operacion) retrieveByPK(manager, Operacion.class, Long.decode(operationID));
			wasClosedTransaction = true;
			return getUniqueTefAttributeValueFor(operacion, "observation");
		}catch (Exception e) {
			wasClosedTransaction = true;
			throw e;
		}finally{
			if (!wasClosedTransaction){
				((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}			
		}
	}
	
	/**
	 * Keys are the bean field names. If two attributes share a bean field, the one iterated later
	 * overwrites the earlier one. Attributes without a definition are skipped.
	 */
	private Map getTefFields(Tef tef) {
		Map tefFieldsMap = CollectionFactory.createMap();		
		Iterator iterAtribs = tef.getAtributos().iterator();
		while (iterAtribs.hasNext()){
			TefAtributoValue value = (TefAtributoValue) iterAtribs.next();													
			TefAtributoDef def = value.getTipoAtributo();
			if (def != null){				
				tefFieldsMap.put(def.getBeanField(),value.getValue());	
			}			    			
		}	
		return tefFieldsMap;
	}
	
	private void logOperation(Long idOperacion, TransactionLogEvent event) throws Exception {
		String executorName = "OperacionEJB.logOperation";
		boolean wasClosedTransaction = true;		
		try {
			wasClosedTransaction = false;
			Operacion operacion = (Operacion)retrieveByPK(this.manager,Operacion.class,idOperacion);
			logOperation(operacion,event);
			wasClosedTransaction = true;
		} catch (Exception ex) {
			wasClosedTransaction = true;
			throw ex;
		}finally{
			if (!wasClosedTransaction){
				((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}
		}		
	}
	
	/**
	 * The TreeMap sorts its keys as strings, so "tef-orden-10" is ordered before "tef-orden-2"
	 * once an operation has more than ten Tefs.
	 */
	private void logOperation(Operacion operacion,TransactionLogEvent event) {
		long profileTime = System.currentTimeMillis();
		String executorName = "OperacionEJB.logOperation";		
		String message = "Generating Operation's Log";
		logger.info(message);
		Map operationLogElementsMap = new TreeMap();		
		operationLogElementsMap.put("operacion-id",operacion.getId());
		operationLogElementsMap.put("operacion",operacion.getTipoOperacion().getDescripcion());			
		
		// Cargo todos los atributos de la/las Tefs de la operacion
		Iterator tefIterator = null;					
		tefIterator = operacion.getTefs().iterator();		
		// The index follows the iteration order of getTefs(), starting at 0.
		int i = 0;		
		while (tefIterator.hasNext()){			
			Tef tef = (Tef)tefIterator.next();
			operationLogElementsMap.put("tef-orden-"+i,getTefFields(tef));	
			i++;
		}		
		event.log("operacion",operationLogElementsMap);
		profileTime = System.currentTimeMillis() - profileTime;		
		logger.info(new StringBuilder().append(message).append(", PROFILER = ").append(profileTime).append(" ms.").append(".............[ OK ]\n").toString());
	}
	
	@TransactionAttribute( TransactionAttributeType.REQUIRED )
	public String getTefField(Long tefId, String fieldName) throws Exception {
		Tef tef = (Tef) super.retrieveByPK(manager, Tef.class,tefId);
		return getTefField(tef, fieldName);
	}
	
	@TransactionAttribute( TransactionAttributeType.REQUIRED )
	public String getTefField(Tef tef, String fieldName) throws Exception {

		String fieldValue = null;
		try {
			Iterator iterAtribs = tef.getAtributos().iterator();
			while (iterAtribs.hasNext()) {
				TefAtributoValue value = (TefAtributoValue) iterAtribs.next();
				TefAtributoDef def = value.getTipoAtributo();
				if (def != null) {
					if (def.getBeanField().equalsIgnoreCase(fieldName)) {
						fieldValue = value.getValue();
						return fieldValue;
					}
				} else {
					logger.error("No se encuentra descriptor para el atributo "
							+ value.getValue() + " de la Tef "
							+ tef.getId());
				}
			}
		} catch (Exception e) {
			logger.error("No se puede obtener el campo '"+ fieldName + "' de la operacion",e);
			throw new Exception("No se puede obtener el campo '"+ fieldName + "' de la operacion");
		}
		return fieldValue;
	}

	/**
	 * Changes only the first attribute whose bean field matches case-insensitively. It returns
	 * false, leaving the Tef untouched, when no attribute matches.
	 */
	public boolean setTefField(Tef tef, String fieldName, String fieldValue) {
		Iterator attributesIter = tef.getAtributos().iterator();
		while (attributesIter.hasNext()) {
			TefAtributoValue attribute = (TefAtributoValue) attributesIter
					.next();
			TefAtributoDef def = attribute.getTipoAtributo();
			if (def != null && def.getBeanField().equalsIgnoreCase(fieldName)) {
				attribute.setValue(fieldValue);
				return true;
			}
		}
		return false;
	}
	
	public void updateTefField(Long tefId, String fieldName, String fieldValue) throws BusinessException {
		String executorName = "OperacionEJB.updateTefField";
		Tef tef = null;
		boolean wasClosedTransaction = true;				
		try {
			wasClosedTransaction = false;
			tef = retrieveTef(tefId);
			// The value is changed in memory first. saveOrUpdate then writes the whole Tef, so
			// both steps run inside the same try block.
			tef.setTefField(tef, fieldName, fieldValue);
			saveOrUpdate(tef);			
			wasClosedTransaction = true;
		} catch (Exception ex) {			
			wasClosedTransaction = true;
			// Every Exception, whether from retrieval, the setter or saving, reaches the caller as
			// a BusinessException.
			throw ExceptionFactory.createBusinessException(ex.getMessage(),ex);
		}finally{
			if (!wasClosedTransaction){
				try {
					((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
				} catch (ServiceException e) {
					throw ExceptionFactory.createBusinessException("ERROR: No se pudo instanciar LoggerEJB",e);
				}				
			}			
		}		
	}	
	
	/**
	 * A scheme is complete when every one of its signatory operators has a FIRMAR state on the
	 * operation. A scheme with no signatories therefore counts as complete.
	 */
	public List getCompleteSignatureSchemes(Operacion operacion) throws Exception {
		logger.info("Obteniendo los esquemas de firmas completos para la operacion " + operacion.getId());
		LinkedList completeSchemes = new LinkedList();
		String executorName = "OperacionEJB.getCompleteSignatureSchemes";
		boolean wasClosedTransaction = false;
		boolean verificarLimites = false;
		Double amount = null;
		String code = "";
		try {
			Set esquema = CollectionFactory.createSet();
			String accountID = null;
			Account account = null;
			
			Set operadoresFirmantes = getOperatoresQueFirmaronLaOperacion(operacion);
	
			//Si es una operacion de ahorro de Precarga de uso no tiene cuentra origen
			//La validación de esquema de firmas es diferente
			if (!operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TARJETA_PRECARGADA_TRASPASO) && 
					 !operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_TARJETA_TITULAR) &&
					 !operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_TARJETA_ADICIONAL) &&
					 !operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_REPOSICION_TARJETA) &&
					 !operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_EMISION_CHEQUES) &&
					 !operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_PRESENTACION_COM_BCRA)) {
				accountID = getSourceAccount(operacion);
				// This branch requires a source account. If getSourceAccount returned "-1", the
				// lookup is done with id -1.
				account = (Account) retrieveByPK(manager, Account.class, Long.valueOf(accountID));
				amount = operacion.getImporteTotal();			
				code = account.getCurrency().getCode();
				verificarLimites = true;
				
				// The signer set is recomputed here, so operadoresFirmantes is not reused on this
				// branch.
				esquema = obtenerEsquemasConLosFirmantes(account,getOperatoresQueFirmaronLaOperacion(operacion)); 
			}else{
				//es una solicitud u operacion de tarjeta de credito 
				//la cuenta origen es la cuenta asociada al adherente
				String adherenteId = operacion.getAdherenteId().toString();
				
				AdherenteServiceLocal adherentEJB =
	                   (AdherenteServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AdherenteService.class);
				// If the adherente has no accounts, esquema stays empty and the method returns an
				// empty list.
				List cuentas = adherentEJB.getCuentas(adherenteId, null);
				if (!cuentas.isEmpty()) {
					Iterator cuentasIt = cuentas.iterator();					
					while (cuentasIt.hasNext()) {					
						Map cuenta = (Map) cuentasIt.next();
						accountID = cuenta.get("id").toString().trim();
						account = (Account) retrieveByPK(manager, Account.class, new Long(accountID));
						// The Set merges schemes shared by several accounts, so each scheme is
						// evaluated once.
						esquema.addAll(obtenerEsquemasConLosFirmantes(account, operadoresFirmantes));			
					}
					// After the loop, accountID still holds the last account id for the log line
					// below.
					account = null; 
				}
			}
			Iterator signatureSchemeIterator = esquema.iterator();			
			logger.info("La cuenta " + accountID + " tiene "
					+ esquema.size() + " esquema de firmas asociados");
			while (signatureSchemeIterator.hasNext()) {
				SignatureScheme scheme = (SignatureScheme) signatureSchemeIterator.next();
				// When verificarLimites is true, a scheme whose limit is exceeded by the total
				// amount in the account currency is skipped entirely, even if it is fully signed.
				if (!verificarLimites || !operationExceedSchemeLimit(scheme, amount, code)){
					Iterator operatorIterator = scheme.getSignatoryOperators().iterator();
					boolean isComplete = true;
					while (operatorIterator.hasNext()) {
						Operador currentOperator = (Operador) operatorIterator.next();
						if (!wasPerformedBy(operacion, String.valueOf(currentOperator.getId()),PKConstants.ACCION_OPERACION_FIRMAR)) {
							logger.debug("El operador " + currentOperator.getId().toString() + " no ha firmado la operacion " + operacion.getId());
							isComplete = false;
							// One missing signature is enough to rule out the scheme, so the
							// remaining operators are not checked.
							break;
						}
					}
					
					if (isComplete) {
						logger.info("Se ha completado el esquema de firmas " + scheme.getId());
						completeSchemes.add(scheme);
					}else{
						logger.debug("El esquema de firmas " + scheme.getId() + " no esta completo");
					}
				}				
			}
			wasClosedTransaction = true;
		}catch (Exception ex) {
			wasClosedTransaction = true;
			throw ex;
		}finally{
			if (!wasClosedTransaction){
				((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}
		}
		logger.info("Cantidad de esquemas de firmas completos: " + completeSchemes.size());
		return completeSchemes;
	}
	
	/**
	 * Determina si cualquier esquema de firmas para la operacion dada esta completo.
	 * 
	 * @param operation operacion la cual se verificaran los esquemas de firmas.
	 * @return true si tiene al menos un esquema de firmas completo, false en caso contrario.
	 */
	public boolean hasAnySignatureSchemeComplete(Operacion operation) {
		String executorName = "OperacionEJB.hasAnySignatureSchemeComplete";
		boolean wasClosedTransaction = false;
		boolean flag = false;		
		logger.info("Verificando si existe algun esquema de firma completo para la operacion " + operation.getId());
		try {
			Iterator iterator = getCompleteSignatureSchemes(operation).iterator();
			if (iterator.hasNext()) {
				logger.info("La operacion " + operation.getId() + " contiene al menos un esquema de firmas completo");
				flag = true;
			} else {
				logger.info("La operacion " + operation.getId() + " no contiene ningun esquema de firmas completo");
			}
			wasClosedTransaction = true;
		} catch (Exception e) {
			logger.error("No se puede verificar si existe algun esquema de firma completo para la operacion " + operation.getId());
			wasClosedTransaction = true;
		}finally{
			if (!wasClosedTransaction){
				try {
					LoggerServiceLocal loggerEJB = ((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class));
					loggerEJB.loggerSessionNotClosed(executorName);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}		
		}
		return flag;
	}
	
	/**
	 * The operation id is written to the transaction log event before retrieval, so it is logged
	 * even if the lookup fails.
	 */
	public boolean hasAnySignatureSchemeComplete(Long idOperacion, Map loggerMap) throws  Exception{
		
		TransactionLogEvent event = ((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
		event.log("operacion-id", idOperacion);		
		String executorName = "OperacionEJB.hasAnySignatureSchemeComplete";
		boolean wasClosedTransaction = false;
		
		try{			
			Operacion operacion = (Operacion)retrieveByPK(this.manager,Operacion.class,idOperacion);
			// The flag is set before delegating, because the delegate handles its own errors and
			// always returns a boolean.
			wasClosedTransaction = true;
			return hasAnySignatureSchemeComplete(operacion);
		}catch (Exception e) {
			wasClosedTransaction = true;
			throw e;
		}finally{
			if (!wasClosedTransaction){
				((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}
		}
	}
	


}

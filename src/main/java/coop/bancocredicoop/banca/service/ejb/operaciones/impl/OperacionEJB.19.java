package coop.bancocredicoop.banca.service.ejb.operaciones.impl;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.medios.MediosDeAcceso;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.EstadoTef;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.ReverseOperationComparator;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefAtributoDef;
import com.dorberio.cbank.domain.operaciones.TefAtributoValue;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.operaciones.TipoTef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.InvalidRequestedOperationStateException;
import com.dorberio.cbank.framework.exceptions.OperationPostdatedException;
import com.dorberio.cbank.framework.exceptions.PaymentDateExpiredException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.utils.wellknowninstance.MediosWellKnownInstanceHome;

import coop.bancocredicoop.banca.domain.auditoria.LogAuditoria;
import coop.bancocredicoop.banca.domain.auditoria.LogAuditoriaDetalle;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.OperatorService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.OperatorServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.security.service.CipherService;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;
import coop.bancocredicoop.service.load.ServiceProvider;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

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

@Stateless
@Remote(OperacionService.class)
@Local(OperacionServiceLocal.class)
@RemoteBinding(jndiBinding = "OperacionServiceEJB/remote")
@LocalBinding(jndiBinding = "OperacionServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class OperacionEJB extends RegistroAuditoria implements
		OperacionService, OperacionServiceLocal {

	static LoggerBI logger = LoggerBI.getLogger(OperacionEJB.class);

	@PersistenceContext(unitName = "A0")
	private EntityManager manager;
	
	@Override
	public void cambiarMensajeOperacionRetenida(Long idOperacion, String legajoFirmante, Map loggerMap) throws Exception {
    	TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
        event.log("operacion-id", idOperacion);
        event.log("descripcion-proceso", "ANEXANDO_ESTADOS_SEGUN_ACCIONES_A_LA_OPERACION");
        event.save(manager);
    	try{
    		Operacion operacion = getOperacion(idOperacion);
    		EstadoOperacion ultimoEstadoOperacion = (EstadoOperacion) retrieveByPK(manager,EstadoOperacion.class, operacion.getUltimoEstadoId());
    		
			String medioBusinessPK = 
				MediosWellKnownInstanceHome.findMediosByCode((MediosDeAccesoConstantes.MEDIOS) loggerMap.get("medio")).getDescription();
			MediosDeAcceso medioAcceso = (MediosDeAcceso) retrieveByBusinessPK(manager, MediosDeAcceso.class, medioBusinessPK);
			ultimoEstadoOperacion.setMedio(medioAcceso);
			
			if (!ultimoEstadoOperacion.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_RETENIDA)) {
				throw new InvalidRequestedOperationStateException();
			}			
			
	        ultimoEstadoOperacion.setMsg("Autorizada por: " + legajoFirmante);
	        
	        store(manager, ultimoEstadoOperacion);
		}catch (Exception e) {
			logger.error("", e);
			throw e;
		}
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void autorizarOperacionRefactorOf(Long operacionId, String idOpedor,
			String legajo, String legajoFirmante, Long idDescripcion,
			String idSession, Map loggerMap) throws BusinessException, Exception {
    	
    	TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
        event.log("operacion-id", operacionId);
        event.log("numero-legajo", legajo);
        event.save(manager);
		long profileTime = 0;
		String message = "";
		Operacion operacion = null;
		EstadoOperacion ultimoEstadoOperacion = null;
		Operador ultimoOperadorInvolucrado = null;
		String executorName = "OperacionEJB.autorizarOperacion";
		boolean wasClosedTransaction = false;
		try {

		message = "Searching operation id=" + operacionId;
		
		profileTime = System.currentTimeMillis();
		
			logger.info(message);
			operacion = (Operacion)retrieveByPK(manager, Operacion.class, operacionId);
			
			// Touch the tefs and their attribute definitions so they are loaded with the operation
			Set tefs = operacion.getTefs();
			Iterator it = tefs.iterator();
			while(it.hasNext())
			{
				Tef tef = (Tef) it.next();
				tef.getAtributos();
				
				Iterator iterAtribs = tef.getAtributos().iterator();
				
				while(iterAtribs.hasNext()){
					TefAtributoValue value = (TefAtributoValue) iterAtribs.next();
					TefAtributoDef def = value.getTipoAtributo();
					if(def != null){
						def.getBeanField();}
				}
				
			}
			operacion.getTefs().size();
			
			profileTime = System.currentTimeMillis() - profileTime;
			
			logger.info(message 
					+ ", PROFILER = " + profileTime + " ms."
					+ ".............[ OK ]\n");

			ultimoEstadoOperacion = (EstadoOperacion)retrieveByPK(manager, EstadoOperacion.class, operacion.getUltimoEstadoId());
			
			if (!ultimoEstadoOperacion.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_RETENIDA)) {
				throw new InvalidRequestedOperationStateException();
			}

			
			ultimoOperadorInvolucrado = ultimoEstadoOperacion.getOperadorInvolucrado();
	        ultimoEstadoOperacion.setMsg("Autorizada por: " + legajoFirmante);
			
			store(manager, ultimoEstadoOperacion);
			wasClosedTransaction = true;
		} catch(InvalidRequestedOperationStateException iroe) {
			logger.info(message + ".............[ FAIL ]\n");
			logger.error("Message exception :" + iroe.getMessage());
			wasClosedTransaction = true;
			throw iroe;
		} catch(Exception e) {
			
			logger.info(message + ".............[ FAIL ]\n");
			logger.error("Message exception :" + e.getMessage(), e);
			wasClosedTransaction = true;
			throw e;
			
		} finally {
			if (!wasClosedTransaction) {
				((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}			
		}

		Date currentDate = new Date(System.currentTimeMillis());
		
		OperacionActivacionServiceLocal operacionActivacionEJB = (OperacionActivacionServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperacionActivacionService.class);
		
		try {
			validateOperationPaymentDate(operacion);
		}
		catch (PaymentDateExpiredException pdee) {
			OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
			Date paymentDate = operationUtilitiesEJB.getFirstPaymentDate(operacion.getTipoOperacion(), currentDate);
			operacionActivacionEJB.updatePaymentDate(operacion.getId(), paymentDate);
		}
		catch (Exception e) {
			logger.error("Message Exception :" + e.getMessage(), e);
		}

		operacionActivacionEJB.updateBusinessDate(operacionId);

		operacionActivacionEJB.sendActivationMessageToHost(operacion, ultimoOperadorInvolucrado ,event, loggerMap);
        
        try {
        	OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
            operacionEJB.autorizarOperacionAuditoria(operacion.getAdherenteId(), legajo, legajoFirmante, idSession, operacionId, ""); 
		} catch (Exception e) {
			logger.error("Loguear Auditoria proveniente de Retenido Ope Id="+operacionId, e);
		}
	}
	
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void autorizarOperacionAuditoria(Long idAdherente, String legajo, String legajoFirmante, String idSession, Long operacionId, String motivo) {
		try {
	        
			LogAuditoria logAuditoria =	crearLogAuditoriaAutorizarOperacionRetenida(manager, idAdherente, legajo, legajoFirmante, idSession);
			LogAuditoriaDetalle logAuditoriaDetalle =
				crearLogAuditoriaDetalleAutorizaroOperacionRetenida(manager, operacionId, PKConstants.ACCION_AUTORIZACION, 
						PKConstants.DESCRIPCION_AUTORIZAR_OPERACION_RETENIDA, legajoFirmante, "");
			logAuditoria.addDetalle(logAuditoriaDetalle);
			store(manager, logAuditoria);

		} catch (Exception e) {
			logger.error("Loguear Auditoria proveniente de Retenido Ope Id="+operacionId, e);
		}
	    	
    }
    
	@Override
	public List getOperationsToCancel(Long adherentId, Long operatorId,
			Map loggerMap) throws Exception {
		
		String message = new String();
		String executorName = "OperacionEJB.getOperationsToCancel";
		boolean wasClosedTransaction = false;
		
		try {
				NamedQuery query = new NamedQuery(Operacion.class, "operaciones.que.se.encuetran.aptas.para.ser.canceladas");

				java.util.Map parameters = CollectionFactory.createMap();
				parameters.put("adherenteId", adherentId);

				query.setParameters(parameters);

				message = "Executing NamedQuery =" + query.getQueryName() + "\nParameters =" + parameters.toString();

				List operationsSelected = select(manager, query);

				logger.info(message + ".............[ OK ]\n");
				
				
				
				java.util.List viewList = new LinkedList();

				if (!CollectionUtils.isEmpty(operationsSelected)) {

					TreeSet treeSet = new TreeSet(new ReverseOperationComparator());
					treeSet.addAll(operationsSelected);
					
					
					Iterator iterator = treeSet.iterator();
					CipherService cipherService = (CipherService) ServiceProvider.getInstance().lookupService(CipherService.class);
					
					
				while (iterator.hasNext()) {
					Operacion operacion = (Operacion) iterator.next();
					Long operacionId = operacion.getId();
					message = "Resolviendo operacion " + operacionId;
					
					Long accountId = new Long(getSourceAccount(operacion));
					
					OperatorServiceLocal operatorEJB = (OperatorServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperatorService.class);
					
					Boolean accountReadable = operatorEJB.isOperatorAccountReadable(operatorId, accountId, loggerMap);
					
					/* An expired or unreadable payment date excludes the operation;
					 * a postdated operation is still listed.
					 */
					String paymentDay = "N/D";
					Boolean validPaymentDate = Boolean.TRUE;
					try {
						paymentDay = getPaymentDate(operacion);
						validateOperationPaymentDate(operacion);
					}
					catch (PaymentDateExpiredException pdee) {
						validPaymentDate = Boolean.FALSE;
					}
					catch (OperationPostdatedException ope) {
					}
					catch (Exception e) {
						validPaymentDate = Boolean.FALSE;
					}
					
					if (accountReadable && validPaymentDate) {

						
						java.util.Map viewElement = CollectionFactory.createMap();
						
						
						
						String encodedOperationId = encodeOperationId(cipherService, operacion.getId());
						
						
						
						viewElement.put("operacionID", encodedOperationId);
						
						
						
						viewElement.put("nroOperacion", operacionId);
						
						viewElement.put("tipoOperacionBusinessPK", operacion
								.getTipoOperacion().getBusinessPK());
						viewElement.put("tipoOperacion", operacion
								.getTipoOperacion().getDescripcion());

						viewElement.put("nroSecuencia", operacion
								.getSequenceNumber());
						
						viewElement.put("esPostdatada", operacion.getPostdatada());
						
						viewElement.put("idCuentaOrigen", accountId);

						Account cuenta = (Account) retrieveByPK(manager, Account.class, (java.lang.Long) accountId);

						String accountDescription = cuenta.getShortDescription();

						viewElement.put("cuentaOrigen", "("
								+ accountDescription + ") "
								+ cuenta.getNumeroCuenta());

						viewElement.put("moneda", getOperationCurrency(operacion));

						viewElement.put("paymentDate", paymentDay);
						
						OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal)ServiceLocator.getInstance()
						.getLocalEJBInstance(OperacionSettingsService.class);
						
						EstadoOperacion ultimoEstado = settings.getMostAdvancedOperationState(operacion);
						
						viewElement.put("estadoOperacion",
								ultimoEstado.getTipoEstado().getDescripcion());
						
						viewElement.put("fecha",
								DateUtils.getDateTimeFormat(ultimoEstado.getFechaCreacion(), "dd/MM/yyyy - HH:mm:ss"));

						viewElement.put("importe",
								String.valueOf(getImporteOperacion(operacion)));

						if (canPrintTicket(operacionId)) {
							viewElement.put("canPrintTicket", new Boolean(
									true).toString());
						} else {
							viewElement.put("canPrintTicket", new Boolean(
									false).toString());
						}
						viewElement.put("modeloOrdenFrecuente", operacion
								.getTipoOperacion().getModeloOrdenFrecuente().toString());
						
						viewList.add(viewElement);
					}

					logger.info(message + ".............[ OK ]\n");
				}
			}
			wasClosedTransaction = true;
			return viewList;

		} catch (Exception e) {
			wasClosedTransaction = true;
			logger.info(message + ".............[ FAIL ]\n");
			logger.error("Message Exception: " + e.getMessage(), e);
			throw e;
		} finally {
			if (!wasClosedTransaction) {
				((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}
		}
	}


	@Override
	public Long storeCancelOperation(Map newCancelOperationMap,
			Map loggerMap) throws Exception {
		
		TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
        event.log("informacion-a-almacenar", newCancelOperationMap);
        event.save(manager);

		String message = new String();
		String executorName = "OperacionEJB.storeCancelOperation";
		boolean wasClosedTransaction = false;
		
		
		
		try {
			TipoTef tipoTef = (TipoTef) retrieveByBusinessPK(manager, TipoTef.class, PKConstants.TIPO_TEF_ANULAR_OPERACION);

			
			Operacion operacion = new Operacion();
			Date activationDate = new Date(System.currentTimeMillis());
			
			TipoAccion tipoAccionConfeccionar = (TipoAccion) retrieveByBusinessPK(manager, TipoAccion.class, PKConstants.ACCION_OPERACION_CONFECCIONAR);
			
			TipoOperacion tipoOperacion = (TipoOperacion) retrieveByBusinessPK(manager, TipoOperacion.class, PKConstants.TIPO_OPER_ANULAR_OPERACION );
			
			operacion.setTipoOperacion(tipoOperacion);
			
			logger.info("La Creando una operacion del tipo \""
					+ tipoOperacion.getShortDescription()
					+ "\" con businessPK=" + tipoOperacion.getBusinessPK());
		
			Long operatorId = new Long(newCancelOperationMap.get("operadorId").toString() );
			Long operationId = new Long(newCancelOperationMap.get("operacionID").toString());
			Operador operador = (Operador) retrieveByPK(manager, Operador.class, operatorId);
			Operacion operationToCancel = (Operacion) retrieveByPK(manager, Operacion.class, operationId);
			
			TipoOperacion operationTypeToCancel = operationToCancel.getTipoOperacion();
			
			String sourcerAccountIdString = getSourceAccount(operationToCancel);
			
			Long sourceAccountId = new Long(sourcerAccountIdString);
			Account sourceAccount = (Account) retrieveByPK(manager, Account.class, sourceAccountId);
			
			String activacionTemp = "";
			String businessDateTemp = "";
			
			Map mapaPlanchado = CollectionFactory.createMap();
			
			mapaPlanchado.put("activationDate", formatActivationDate(activationDate));
			mapaPlanchado.put("operationIdToCancel", operationToCancel.getId().toString());
			Double amountOfOperationToCancel = new Double(getImporteOperacion(operationToCancel));
			mapaPlanchado.put("amount", amountOfOperationToCancel.toString());
			mapaPlanchado.put("observation", "" );
			
			
			
			activacionTemp = getActivationDate(operationToCancel).toString();
			businessDateTemp = getActivationDate(operationToCancel).toString();
			
			
			
			mapaPlanchado.put("activatioDateOfOperationToCancel", activacionTemp);
			mapaPlanchado.put("paymentDateOfOperationToCancel", businessDateTemp);
			mapaPlanchado.put("operationTypeDescriptionToCancel", operationTypeToCancel.getDescripcion());
			mapaPlanchado.put("operationTypeShortDescriptionToCancel", operationTypeToCancel.getShortDescription());
			mapaPlanchado.put("operationTypeBusinessPkToCancel", operationTypeToCancel.getBusinessPK().toString());
			mapaPlanchado.put("sourceAccountId", sourceAccount.getId().toString());
			mapaPlanchado.put("sourceAccountDescription", sourceAccount.getDescription());
			mapaPlanchado.put("sourceAccountNumberWithFormat", getUniqueTefAttributeValueFor(operationToCancel, "sourceAccountNumberWithFormat"));
			mapaPlanchado.put("sourceAccountShortDescription", sourceAccount.getShortDescription());
			mapaPlanchado.put("sourceAccountCurrencySymbol", sourceAccount.getCurrency().getSymbol());
			mapaPlanchado.put("sourceAccountCurrencyDescription", sourceAccount.getCurrency().getDescription());
			
			
			Tef tef = construirTef(mapaPlanchado, tipoTef, activationDate);

			EstadoTef estadoTef = null;

			String messageCodeForState = "";
			
			OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
			estadoTef = settings.obtenerEstadoTef(tipoAccionConfeccionar,
					messageCodeForState, operacion, tef, operador);
			
			tef.addEstadoTef(estadoTef);
			tef.setUltimoEstadoId(estadoTef.getId());
			operacion.addTef(tef);
			EstadoOperacion[] estadoOp = null;
			
			String messageCodeForStateOperation = "";
			estadoOp = settings.obtenerEstado(tipoAccionConfeccionar,
					messageCodeForStateOperation, loggerMap.get("terminalName").toString(), operacion, operador);

			if (estadoOp == null || estadoOp.length != 1) {
				logger.warn("La operacion del tipo \""
						+ tipoOperacion.getShortDescription()
						+ "\" en esta instancia de tiempo solo "
						+ "DEBERIA tener un (1) EstadoOperacion.");
				throw new Exception("No se puede Crear el estado correspondiente para la accion :" + tipoAccionConfeccionar.getNombre());
			}
			operacion.addEstadoOperacion(estadoOp[0]);
			operacion.setUltimoEstadoId(estadoOp[0].getId());
			operacion.setAdherenteId(operador.getAdherente().getId());

			
			operacion.setImporteTotal(operationToCancel.getImporteTotal());
			

			store(manager, operacion);
			wasClosedTransaction = true;
			return operacion.getId();

		} catch (Exception e) {

			wasClosedTransaction = true;
			logger.info(message + ".............[ FAIL ]\n");
			logger.error("Message Exception: " + e.getMessage());
			throw e;
			
		} finally {
			if (!wasClosedTransaction) {
				((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}
		}
	}
	

}

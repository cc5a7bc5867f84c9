package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.utils.queries.View;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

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
@RemoteBinding(jndiBinding="OperacionServiceEJB/remote")
@LocalBinding(jndiBinding="OperacionServiceEJB/local")
@TransactionManagement (TransactionManagementType.CONTAINER)
public class OperacionEJB extends RegistroAuditoria implements
		OperacionService, OperacionServiceLocal {
	static LoggerBI logger = LoggerBI.getLogger(OperacionEJB.class);
	
	@PersistenceContext(unitName = "A0")
	private EntityManager manager;

	// Sums today's amounts for one adherent and operation type in the listed states, restricted to
	// one currency. Amounts in other currencies are not converted, only skipped. The result is 0
	// when nothing matches.
	@Override
	public double getTotalAccumulatedDailyAmountByAdherentService(
			Long adherentId, TipoOperacion operationType, String currencyCode) throws Exception {
		
		logger.info("Obteniendo el monto diario acumulado del adherente id=" + adherentId + " en operaciones del tipo=\"" + operationType.getShortDescription() + "\"");
		Date today = new Date(System.currentTimeMillis());
		List listaOperaciones = null;
		String executorName = "OperacionEJB.getTotalAccumulatedDailyAmountByAdherentService";
        boolean wasClosedTransaction = false;
        try {
		    logger.info("Obteniendo operaciones para el adherente id="+adherentId+" activadas en la fecha "+today+", solo se temas las operaciones ACTIVADA, EN TRANSMISION A HOST, EN PROCEMIENTO POR HOST, ACEPTADA or ACEPTADA PARCIALMENTE");
		    // The named query must declare every parameter put below. Adding or removing a state
		    // constant here has to match the query definition, and the same list is repeated in
		    // getAccumulatedDailyAmountByAdherentService.
		    NamedQuery query = new NamedQuery(Operacion.class, "operaciones.intervinientes.para.el.calculo.limiteDiaroXAdherente.servicio");
        	Map parameters = CollectionFactory.createMap();
        	parameters.put("tipoOperacionBPK", operationType.getBusinessPK());
        	parameters.put("adherentId", adherentId);
        	parameters.put("tipoEstadoActivadaBPK", PKConstants.ESTADO_OPERACION_ENVIADA_A_PROCESO);
        	parameters.put("tipoEstadoAceptadaParcialBPK", PKConstants.ESTADO_OPERACION_ACEPTADA_PARCIALMENTE);
        	parameters.put("tipoEstadoAceptadaBPK", PKConstants.ESTADO_OPERACION_ACEPTADA);
        	parameters.put("tipoEstadoEnProcBPK", PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST);
        	parameters.put("tipoEstadoEnviadaCamaraBPK", PKConstants.ESTADO_OPERACION_ENVIADA_A_CAMARA_COMPENSADORA);
        	parameters.put("tipoEstadoSinProcesar", PKConstants.ESTADO_OPERACION_ACTIVADA);
        	parameters.put("tipoEstadoEnBancoDestino", PKConstants.ESTADO_OPERACION_EN_BANCO_DESTINO);
        	// The window covers one calendar day, from the plain date of today to the end of
        	// today, so totals reset at midnight server time. For example, an operation accepted
        	// at 23:59 counts toward that day only.
        	parameters.put("fechaEstadoDesde", DateUtils.getPlainDate(today));
        	parameters.put("fechaEstadoHasta", DateUtils.getDateEnding(today));
        
        	query.setParameters(parameters);
        	logger.info("Excecuting NamedQuery=" + query.getQueryName() + ", Parameters=" + parameters);
        	
		    listaOperaciones = select(this.manager,query);
		    logger.info("Se encotraron " + ( (listaOperaciones == null)?"0":String.valueOf(listaOperaciones.size()) ) + " Operaciones para calcular el LIMITE DIARIO BANCO SERVICIO");
			double dialyAcumulator = 0;
			
			if(listaOperaciones != null){
				for(Iterator operacionesIterator = listaOperaciones.iterator(); operacionesIterator.hasNext();){
					Operacion operacion = (Operacion)operacionesIterator.next();
					// Rows with a null id are left out of the total. Unlike the variant below, no
					// operation id is excluded, so this total can include the operation currently
					// being activated.
					if(operacion.getId() != null){
						// currencyCode.equals is called on the argument, so a null currencyCode
						// throws NullPointerException for the first operation with an id. A null
						// currency on the operation is simply excluded.
						if(currencyCode.equals(getOperationCurrencyCode(operacion))){
							dialyAcumulator += getImporteOperacion(operacion);
							logger.debug("En el calculo del monto (Limite BANCO/SERVICIO) Adherente id="+adherentId +", se incluye el importe de la operacion id="+operacion.getId());
							
						} else {
							logger.info("No se incluye la operacion id="+operacion.getId()+", en el calculo del limite diario, porque es de una moneda diferte, solo se calcula para currencyCode="+currencyCode);
						}
					}else{
					logger.info("No se incluye la operacion id="+operacion.getId()+", en el calculo del limite diario, porque es la misma operacion que se esta activado, sera incluida en otro metodo");
					}
				}
			}
			// The flag is set before returning so the finally block does not report an unclosed
			// session. Any path that leaves the try without setting it triggers
			// loggerSessionNotClosed.
			wasClosedTransaction = true; 
			
			logger.info("Monto diario acumulado del adherente id=" + adherentId + " en operaciones del tipo=\"" + operationType.getShortDescription() + "\", es "	+ dialyAcumulator + " currencyCode="+currencyCode);
			return dialyAcumulator;
		} catch (Exception e) {
			logger.error("Message Exception: " + e.getMessage());
			// Set on failure too, so only an exit that skipped both assignments is reported as an
			// unclosed session. The exception is rethrown unchanged.
			wasClosedTransaction = true;
			throw e;
		} finally {
            // This lookup can throw, and an exception from here would replace any pending return
            // or exception. The method below wraps the same call in a try block.
            if (!wasClosedTransaction) {
        		LoggerServiceLocal loggerEJB = (LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
        		loggerEJB.loggerSessionNotClosed(executorName);
            }		
		}
	}

	// Same total as getTotalAccumulatedDailyAmountByAdherentService, but excludes
	// operationIdToActive. For example, with operations of 100 and 50 and operationIdToActive
	// pointing at the 50, the result is 100.
	@Override
	public double getAccumulatedDailyAmountByAdherentService(
			Long adherentId, Long operationIdToActive, TipoOperacion operationType, String currencyCode) throws Exception {
		logger.info("Obteniendo el monto diario acumulado del adherente id=" + adherentId + " en operaciones del tipo=\"" + operationType.getShortDescription() + "\"");
		Date today = new Date(System.currentTimeMillis());
		List listaOperaciones = null;
		String executorName = "OperacionEJB.getAccumulatedDailyAmountByAdherentService";
        boolean wasClosedTransaction = false;
        try {
		    logger.info("Obteniendo operaciones para el adherente id="+adherentId+" activadas en la fecha "+today+", solo se temas las operaciones ACTIVADA, EN TRANSMISION A HOST, EN PROCEMIENTO POR HOST, ACEPTADA or ACEPTADA PARCIALMENTE");
		    NamedQuery query = new NamedQuery(Operacion.class, "operaciones.intervinientes.para.el.calculo.limiteDiaroXAdherente.servicio");
        	Map parameters = CollectionFactory.createMap();
        	parameters.put("tipoOperacionBPK", operationType.getBusinessPK());
        	parameters.put("adherentId", adherentId);
        	parameters.put("tipoEstadoActivadaBPK", PKConstants.ESTADO_OPERACION_ENVIADA_A_PROCESO);
        	parameters.put("tipoEstadoAceptadaParcialBPK", PKConstants.ESTADO_OPERACION_ACEPTADA_PARCIALMENTE);
        	parameters.put("tipoEstadoAceptadaBPK", PKConstants.ESTADO_OPERACION_ACEPTADA);
        	parameters.put("tipoEstadoEnProcBPK", PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST);
        	parameters.put("tipoEstadoEnviadaCamaraBPK", PKConstants.ESTADO_OPERACION_ENVIADA_A_CAMARA_COMPENSADORA);
        	parameters.put("tipoEstadoEnBancoDestino", PKConstants.ESTADO_OPERACION_EN_BANCO_DESTINO);
        	
        	parameters.put("tipoEstadoSinProcesar", PKConstants.ESTADO_OPERACION_ACTIVADA);
        	parameters.put("fechaEstadoDesde", DateUtils.getPlainDate(today));
            parameters.put("fechaEstadoHasta", DateUtils.getDateEnding(today));
        	query.setParameters(parameters);
        	logger.info("Excecuting NamedQuery=" + query.getQueryName() + ", Parameters=" + parameters);
        	
		    listaOperaciones = select(this.manager,query);
		    logger.info("Se encotraron " + ( (listaOperaciones == null)?"0":String.valueOf(listaOperaciones.size()) ) + " Operaciones para calcular el LIMITE DIARIO BANCO SERVICIO");
			double dialyAcumulator = 0;
			if(listaOperaciones != null){
				for(Iterator operacionesIterator = listaOperaciones.iterator(); operacionesIterator.hasNext();){
					Operacion operacion = (Operacion)operacionesIterator.next();
					// la operacion que se esta activando no se suma a si misma
					if(operacion.getId() != null && !operacion.getId().equals(operationIdToActive)){
						if(currencyCode.equals(getOperationCurrencyCode(operacion))){
							dialyAcumulator += getImporteOperacion(operacion);
							logger.debug("En el calculo del monto (Limite BANCO/SERVICIO) Adherente id="+adherentId +", se incluye el importe de la operacion id="+operacion.getId());
						}else{
							logger.info("No se incluye la operacion id="+operacion.getId()+", en el calculo del limite diario, porque es de una moneda diferte, solo se calcula para currencyCode="+currencyCode);
						}
					}else{
						logger.info("No se incluye la operacion id="+operacion.getId()+", en el calculo del limite diario, porque es la misma operacion que se esta activado, sera incluida en otro metodo");
					}
				}
			}
			wasClosedTransaction = true; 
			logger.info("Monto diario acumulado del adherente id=" + adherentId + " en operaciones del tipo=\"" + operationType.getShortDescription() + "\", es "	+ dialyAcumulator + " currencyCode="+currencyCode);
			return dialyAcumulator;
		} catch (Exception e) {
			logger.error("Message Exception: " + e.getMessage());
			wasClosedTransaction = true;
			throw e;
		} finally {
            if (!wasClosedTransaction) {
        		LoggerServiceLocal loggerEJB = (LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
        		loggerEJB.loggerSessionNotClosed(executorName);
            }		
		}
	}
	
	/**
	 * Obtiene el monto diario acumulado por el operador. 
	 * Tiene en cuenta las operaciones firmadas durante el dia.
	 * @param operatorID
	 * @param operationType
	 */
	public double getDailyAcumulatedAmountByOperatorAndServiceAndType(
			Long operatorID, Long operationType) {
		logger.info("Obteniendo el monto diario acumulado del operador " + operatorID);
		Date today = new Date(System.currentTimeMillis());
		// The total covers operations this operator signed today that are of the given type.
		// estadoID is passed as the cancelled state; how it filters depends on the named query.
		List listaOperaciones = getActionsPerformedByOperatorPerDayAndOperationType(operatorID, PKConstants.ACCION_OPERACION_FIRMAR, PKConstants.ESTADO_OPERACION_CANCELADA, operationType, today);
		double dialyAcumulator = 0;
		if(listaOperaciones != null)
			for(Iterator operacionesIterator = listaOperaciones.iterator(); operacionesIterator.hasNext();){
				Operacion operacion = (Operacion)operacionesIterator.next();
					// Every returned operation is summed without a currency check, so mixed
					// currencies are added as plain numbers.
					dialyAcumulator += getImporteOperacion(operacion);
			}
		logger.debug("Monto acumulado por el operador " + operatorID + " " +  dialyAcumulator);
		return dialyAcumulator;
	}

	/**
	 * Obtiene el monto diario acumulado por el operador y por el Servicio/Banco . 
	 * Tiene en cuenta las operaciones aceptadas durante el dia.
	 * @param operatorID
	 * @param operationType
	 */
	public double getDailyAcumulatedAmountByOperatorForBankServiceLimit(
			Long operatorID, Long operationType) {
		logger.info("Obteniendo el monto diario acumulado del operador por banco por servicio " + operatorID);
		Date today = new Date(System.currentTimeMillis());
		// Same as the signing total, but counts operations the operator accepted rather than
		// signed.
		List listaOperaciones = getActionsPerformedByOperatorPerDayAndOperationType(operatorID, PKConstants.ACCION_OPERACION_ACEPTAR, PKConstants.ESTADO_OPERACION_CANCELADA, operationType, today);
		double dialyAcumulator = 0;
		if(listaOperaciones != null)
			for(Iterator operacionesIterator = listaOperaciones.iterator(); operacionesIterator.hasNext();){
				Operacion operacion = (Operacion)operacionesIterator.next();
					dialyAcumulator += getImporteOperacion(operacion);
			}
		logger.debug("Monto acumulado por el operador " + operatorID + " " +  dialyAcumulator);
		return dialyAcumulator;
	}
	
	/**
	* Funcion que obtiene las operaciones sobre las que un Operador realizo una accion en un dia determinado.
	* @return lista de operaciones.
	*/
	public List getActionsPerformedByOperatorPerDayAndOperationType(Long operatorID, Long actionID, Long estadoID, Long operationType,Date date) {
		List returnList = new LinkedList();
		String executorName = "OperacionEJB.getActionsPerformedByOperatorPerDayAndOperationType";
        boolean wasClosedTransaction = false;
		try {		
			logger.info("Obteniendo operaciones firmadas por el operador " + operatorID + " en la fecha " + date + " para el tipo de operacion con bussPK " + operationType);
			NamedQuery query = new NamedQuery(View.class, "view.operaciones.withActionsPerformedByOperadorByDateAndType");
			Map parameters = CollectionFactory.createMap();
			parameters.put("operatorID", operatorID);
			parameters.put("estadoID", estadoID);
			parameters.put("operationType", operationType);
			parameters.put("fechaDesde", DateUtils.getPlainDate(date));
			parameters.put("fechaHasta", DateUtils.getDateEnding(date));
			query.setParameters(parameters);
			List queryResult = select(manager, query);
			Operacion operacion;
			// queryResult is not null-checked, unlike the daily-amount methods. A null result
			// throws inside the try and yields an empty list.
			for(Iterator operationIterator = queryResult.iterator(); operationIterator.hasNext(); ){
				operacion = (Operacion) operationIterator.next();
				// The query filters by operator, state, type and date. Whether this operator
				// performed the specific action on the operation is checked per row, with the
				// operator id passed as a String.
				if(this.wasPerformedBy(operacion, String.valueOf(operatorID), actionID)){
					returnList.add(operacion);
				}
			}
			
			wasClosedTransaction = true;
		} catch (Exception e) {
			wasClosedTransaction = true;
			logger.error("Error: " + e.getMessage());
		} finally {
            if (!wasClosedTransaction) {
				try {
            		LoggerServiceLocal loggerEJB = (LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
            		loggerEJB.loggerSessionNotClosed(executorName);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
            }		
		}

		return returnList;
	}

	/**
	 * Devuelve una lista con un Map que contiene los campos basicos de la operacion.
	 * 	
	 * @param operationID
	 * @param loggerMap
	 * @throws Exception
	 */
	public List getViewFields(Long operationID, Map loggerMap) throws Exception{
		// The access is logged and saved before the lookup, so an event is recorded even if the
		// operation does not exist or loading fails.
		TransactionLogEvent event = ((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
		event.log("operacion-id", operationID); 
		event.save(manager);
		String executorName = "OperacionEJB.getViewFields";
        boolean wasClosedTransaction = false;
        try {
			Operacion operacion = (Operacion)retrieveByPK(manager,Operacion.class, operationID);
			// The operation is passed on without a null check, so a missing id depends on how
			// getBasicFields handles null.
			Map operationFieldsMap = this.getBasicFields(operacion);
						
			List list = new LinkedList();
			
			// The list always holds exactly one map.
			list.add(operationFieldsMap);
			wasClosedTransaction = true;
			return list;
        } catch (Exception e) {
			wasClosedTransaction = true;
        	throw e;
        } finally {
            if (!wasClosedTransaction) {
        		LoggerServiceLocal loggerEJB = (LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
        		loggerEJB.loggerSessionNotClosed(executorName);
            }		
        }
	}


	
	private String formatActivationDate(Date date){
		return formatDate(date);
	}
	
	private String formatPaymentDate(Date paymentDate){
		 // SimpleDateFormat is not thread-safe, so a new instance is created on each call rather
		 // than shared across bean invocations.
		 DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		 String dateFormatted = formatter.format(paymentDate);
		return dateFormatted;
	}
	private String formatDate(Date date){
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
		String dateFormatted = formatter.format(date);
		return dateFormatted;
	}
}

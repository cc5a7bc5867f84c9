package coop.bancocredicoop.banca.service.ejb.operaciones.impl;
import com.dorberio.app.utilities.ManualQuery;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Frecuency;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.ReverseOperationComparator;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefAtributoDef;
import com.dorberio.cbank.domain.operaciones.TefAtributoValue;
import com.dorberio.cbank.domain.operaciones.utils.OperacionUtils;
import com.dorberio.cbank.domain.predicate.cuentasoperador.OperatorAccountsPredicateFactory;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.NulledOperationException;
import com.dorberio.cbank.framework.exceptions.OperationPostdatedException;
import com.dorberio.cbank.framework.exceptions.PaymentDateExpiredException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.utils.queries.View;
import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleService;
import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesService;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.security.service.CipherService;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.application.repository.Query;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.dto.medios.MediosDeAccesoDTO;
import coop.bancocredicoop.service.load.ServiceProvider;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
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
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.collections.Closure;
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

	@PersistenceContext(unitName="A0")
	private EntityManager manager;
	
	/**
	 * Collects the distinct operators whose operation states have an action type whose business
	 * key equals actionID. Returns an empty set if none match.
	 */
	public Set getOperatorsWhoPerformed(Operacion operacion, Long actionID) {
		
		Iterator operationStateIterator = operacion.getEstadosOperacion().iterator(); 
		Set result = CollectionFactory.createSet();
		
		while (operationStateIterator.hasNext()) {
			EstadoOperacion estadoOperacion = (EstadoOperacion) operationStateIterator.next();
			if (estadoOperacion.getTipoAccion().getBusinessPK().equals(actionID))	{
				Operador operador = estadoOperacion.getOperadorInvolucrado();
				result.add(operador);
			}	
		}
		
		return result;		
	}
    
    /**
     * Moves the operation's payment date to newPaymentDate after checking working-day and range
     * rules. If the new date is still in the future, the operation is marked postdatada. The
     * signatory operators are notified of the change.
     */
    public void confirmPaymentDateChange(Long idOperador, Long idOperacion, Date newPaymentDate, Map loggerMap) throws NulledOperationException, Exception {
        
        String message = "";
        
        long profileTime = 0;
        String executorName = "OperacionEJB.confirmPaymentDateChange";
       
        boolean wasClosedTransaction = false;
        boolean wasPerformedCommitTransaction = false;
        
        try {

            Operacion operacion = (Operacion) retrieveByPK(manager, Operacion.class, idOperacion);
            
            boolean exceedsMaxQuantityOfDaysAllowed;	
            
            // Batch salary and supplier payments get a stricter limit: at most 5 working days from
            // today. Non-working days returned by the common queries service are subtracted from
            // the calendar difference. Example: 7 calendar days that include 2 non-working days
            // gives 5, which is still allowed.
            if(operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_BATCH)
            		|| operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH)) {
            	
            	CommonQueriesServiceLocal commonQueriesEJB = (CommonQueriesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(CommonQueriesService.class);
                int nonWorkableDaysInBetween = commonQueriesEJB.serchAllNotWorkableDayBetweenDate(DateUtils.getToday(), newPaymentDate).size();
                int workableDaysTillNewDate  = (int) DateUtils.subtract( DateUtils.getToday(), newPaymentDate ) - nonWorkableDaysInBetween;
                
            	exceedsMaxQuantityOfDaysAllowed = workableDaysTillNewDate > 5 ;
            	
            } else { 
            	// All other operation types may be moved up to 180 calendar days ahead.
            	// Non-working days are not counted out here.
            	exceedsMaxQuantityOfDaysAllowed = (int) DateUtils.subtract( DateUtils.getToday(), newPaymentDate ) > 180;
            }

            OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
            // The date is rejected if it is not a working day, if it is before the first valid
            // date (that date itself is accepted), or if it is beyond the limit worked out above.
            // Any of these ends in NulledOperationException before anything is stored.
            if ( !operationUtilitiesEJB.isWorkableDay(newPaymentDate) ||
            	  (!OperacionUtils.isAfter(newPaymentDate, this.getFirstValidDate(operacion)) && !OperacionUtils.isSameDate(this.getFirstValidDate(operacion), newPaymentDate)) ||
            	  exceedsMaxQuantityOfDaysAllowed)
            	
            { 
                    throw new NulledOperationException(); 
            }
            	
            //Set a new date.
            operacion.setPaymentDate( new java.sql.Date( newPaymentDate.getTime() ) );	
            message = "Storing Operating and Commiting id=" + operacion.getId();
            profileTime = System.currentTimeMillis();
            logger.info(message);
            store(manager, operacion);
            
            // The store has completed at this point. From here on, an exception no longer leaves
            // the session flagged as unclosed.
            wasClosedTransaction = true;
            wasPerformedCommitTransaction = true;
            
            profileTime = System.currentTimeMillis() - profileTime;
            logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n");
            // These flags are reset here and set again at the end of the method. Either way the
            // finally block logs an unclosed session only when an exception escapes before one of
            // the assignments that sets wasClosedTransaction to true.
            wasPerformedCommitTransaction = false;
            wasClosedTransaction = true;
            
            //Valida la nueva fecha para activacion.
            operacion = (Operacion) retrieveByPK(manager, Operacion.class, idOperacion);
            // An expired payment date is ignored on purpose, so the signatory notification below
            // is still sent. A postdated result marks the operation as postdatada and notifies
            // only the acting operator.
            try {
                this.validateOperationPaymentDate(operacion);
            } catch (PaymentDateExpiredException e) {
                //Se continua con el envio de mensajes.
            } catch (OperationPostdatedException ope) { 
                logger.info("La operacion debe ser postdatada");

                message = "Marcando la operacion como postdatada, and Storing operacion id="+operacion.getId();
                operacion.setPostdatada(Boolean.TRUE);
                store(manager, operacion);
                this.logOk(message);
                
                Set adherentSet = CollectionFactory.createSet(idOperador);
                
                // A failure to send the postdated notice is logged and swallowed. It does not undo
                // the date change or skip the signatory message.
                try {
                    String messageToOperator = "La operacion " + operacion.getId() + " ha sido postdatada.  " +
                                               "La misma sera activada el dia " + this.formatActivationDate( newPaymentDate )+ "." ;
                    ScheduleServiceLocal scheduleEJB = (ScheduleServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(ScheduleService.class);
                    scheduleEJB.sendPosdatedOperationMessage(adherentSet, messageToOperator, false, true, operacion.getId(), loggerMap);

                } catch (Exception e1) {
                    logger.error("Cannot send message to operators, operation id="+operacion.getId());
                    logger.error("Message exception: " + e1.getMessage());
                    e1.printStackTrace();
                }
            }

            message = "enviando mensaje a la agenda de los operadores firmantes";
            String sender = "Banca Internet";
            String subject = "Cambio de fecha de activacion";
            String messageScheduler = "Se modifico la fecha de activacion. Operacion Nro=" + idOperacion + ". " +
                "La nueva fecha de activacion es el " + new SimpleDateFormat("dd/MM/yyyy").format(newPaymentDate);
            this.sendMessageToSignatoryOperators(idOperador, idOperacion, sender, subject, messageScheduler, PKConstants.TIPO_MENSAJE_AVISO_CAMBIO_FECHA_ACTIVACION , loggerMap);
            this.logOk( message );
            
            message = "Commiting";
            wasPerformedCommitTransaction = true;
            wasClosedTransaction = true;
            
        } catch (NulledOperationException e) {
            // NulledOperationException is rethrown unchanged so callers can tell a rejected date
            // apart from other failures.
            logger.info("En la operacion id=" + idOperacion + " La fecha de pago seleccionada no es un dia habil, newPaymentDate=" +newPaymentDate+"; o bien es anterior a la fecha de negocio o posterior al limite maximo.");
            if (!wasPerformedCommitTransaction)  wasClosedTransaction = true;
            throw e;
            
        } catch (Exception e) {
        	logger.error("Message Exception :" +e.getMessage());
        	e.printStackTrace();
            if (!wasPerformedCommitTransaction)  wasClosedTransaction = true;
            throw e;
            
        } finally {
            if (!wasClosedTransaction) ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
        }
    }
    
    /**
     * 
     * Devuelve un Set<String> con los ID de las cuentas destino.
     * 
     * @param operacion
     * @return Set<String>
     * @throws Exception
     */
    public java.util.Set getTargetAccountIds(Operacion operacion) throws Exception {

        java.util.Set targetAccountIds = CollectionFactory.createSet();
        
        try {
            Set tefs = operacion.getTefs();
            Iterator tefIterator = tefs.iterator();
            
            while (tefIterator.hasNext()) {
                Tef tef = (Tef) tefIterator.next();
                
                // A null field value is added as it is, so the set may contain null.
                String targetAccountID = getTefField(tef, "targetAccountId");
                
                targetAccountIds.add(targetAccountID);
                
            }
        } catch (RemoteException e) {
            logger.error("No se puede obtener la cuenta destino de la operacion. ");
            throw new Exception("No se puede obtener la cuenta destino de la operacion.");
        }
        
        return targetAccountIds;
    }
    
   /**
     *  Obtiene las cuentas destino en formato de CBU.
     * 
     * @param operacion
     * @return Set
     * @throws Exception
     */
     
    public java.util.Set getTargetAccountsCBU (Operacion operacion) throws Exception {
        Set targetAccountIds = CollectionFactory.createSet();

        try {
            Set tefs = operacion.getTefs();
            Iterator tefIterator = tefs.iterator();

            while (tefIterator.hasNext()) {
                Tef tef = (Tef) tefIterator.next();

                String targetAccountID = getTefField(tef, "targetAccountCbu");

                targetAccountIds.add(targetAccountID);

            }
        } catch (RemoteException e) {
            logger.error("No se puede obtener la cuenta destino de la operacion. ");  
            throw new Exception("No se puede obtener la cuenta destino de la operacion.");
        }

        return targetAccountIds;
    }
    
    /**
     * Devuelve todas las frecuencias de ejecucion existentes como una lista de mapas,
     * o null si no hay ninguna.
     */
    public List searchAllFrecuency(Map loggerMap) throws Exception{

        String executorName = "OperacionEJB.searchAllFrecuency";
        boolean wasClosedTransaction = false;
        try{
        	logger.info("Serching all Frecuency.");
        	Query query = new Query(Frecuency.class);
        	List frecuencyList = select(manager, query);
        	List result = null;
        	// Returns null rather than an empty list when no frequencies exist. Callers must check
        	// for null.
        	if(frecuencyList != null && ! frecuencyList.isEmpty()){
        		logger.info("Found "+frecuencyList.size()+" Frecuency entity.");
	            result = new LinkedList();
	            Iterator iterFrecuency = frecuencyList.iterator();
	            while(iterFrecuency.hasNext()){
	            	Frecuency frecuency = (Frecuency)iterFrecuency.next();
		            result.add(frecuency.toHashMap());
	            }
        	}else{
        		logger.info("NOT Found any Frecuency entity.");
        	}
            logger.debug("Search result: " + result);
            wasClosedTransaction = true;
            return result;
        }catch(Exception e){wasClosedTransaction = true; throw e;}
        finally{ if(! wasClosedTransaction) { ( (LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class) ).loggerSessionNotClosed(executorName); } }
    }
    
    /** 
     * Busca todas las operaciones de un usuario que sean modelos ordenes frecuentes.
     * Devuelve List de HashMap con {"nroOperacion", "tipoOperacion","estadoOperacion", "cuentaOrigen","moneda","tipoTransferencia","fecha" }
     */
    public List getModelosOrdenesFrecuentes(Long operatorID, Map fieldsToFilterMap, Map loggerMap) throws Exception {

        // The operator id is written to the transaction log and saved before the try, so a failure
        // here is not wrapped as a business exception.
        TransactionLogEvent event =
            ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).
            getTransactionLogEvent(loggerMap);
        event.log("operador-id", operatorID);
        event.save(manager);

        String executorName = "OperacionEJB.getModelosOrdenesFrecuentes";
        boolean wasClosedTransaction = false;

        try {
            String message = "Recuperando registro de operaciones para el operador " + operatorID;
            logger.info(message, loggerMap);

            message = "Searching operator id:"+ operatorID;
            Operador operador = (Operador) retrieveByPK(manager, Operador.class, operatorID);
            logger.info(message + ".............[ OK ]\n", loggerMap);

            List returnList = new LinkedList();

            message = "Creating query";
            NamedQuery query = new NamedQuery(View.class, "view.modelos.ordenes.frecuentes");
            logger.info(message, loggerMap);

            message = "Setting query parameters";
            final Map cuentas = CollectionFactory.createMap();
            java.util.Map parameters = CollectionFactory.createMap();
            parameters.put( "adherentId", operador.getAdherente().getId() );
            query.setParameters(parameters);
            logger.info(message, loggerMap);

            message = "Excecuting query";

            //Se agregan los filtros ingresados por el usuario en la consulta.
            String queryString = this.getQueryString(manager, query);
            // The user's filters are added as SQL to the named query's text, and agregarFiltrosSQL
            // may also add entries to parameters. That is why parameters is passed again to the
            // ManualQuery.
            queryString += this.agregarFiltrosSQL(parameters, fieldsToFilterMap);
            ManualQuery manualQuery = new ManualQuery(Adherente.class, queryString, parameters);
            // A failure in the filtered query is logged and not rethrown. In that case returnList
            // stays empty and the method returns an empty list.
            try {
                returnList = select(manager, manualQuery);
                logger.info(message, loggerMap);
            } catch (Exception e) {
                logger.error(message, loggerMap, e );
            }
            
            // obtengo las cuentas del operador
            Collection operatorAccounts = operador.findOperatorAccounts(OperatorAccountsPredicateFactory.makeHasAllAccounts());
            // Operator accounts are keyed by account id so that each row's source account can be
            // checked quickly further down.
            CollectionUtils.forAllDo(operatorAccounts, new Closure() {
                public void execute(Object element) {
                    cuentas.put(((OperatorAccounts)element).getAccount().getId(),  (OperatorAccounts)element);
                }
            });
        
            List viewList = new LinkedList();
            // The TreeSet orders the rows with ReverseOperationComparator. Rows that the
            // comparator treats as equal are kept only once.
            TreeSet treeSet = new TreeSet(new ReverseOperationComparator());
            treeSet.addAll(returnList);
            Iterator iterator = treeSet.iterator();

            CipherService cipherService = (CipherService) ServiceProvider.getInstance().lookupService(CipherService.class);
            
            // This expects loggerMap to carry "tipoAdherente" as a numeric String. If it is absent
            // or not numeric, the Long parse throws and the whole call fails as a business
            // exception.
            Boolean esEmpresa = PKConstants.TIPO_ADHERENTE_EMPRESA.equals(Long.valueOf((String)loggerMap.get("tipoAdherente")));
            
            while (iterator.hasNext()) {
                Operacion operacion = (Operacion) iterator.next();
                java.util.Map viewElement = CollectionFactory.createMap();

                String encodedOperationId = encodeOperationId(cipherService, operacion.getId());

                viewElement.put("operacionID", encodedOperationId);
                viewElement.put("nroOperacion", operacion.getId());
                viewElement.put( "tipoOperacionBusinessPK", operacion.getTipoOperacion().getBusinessPK());

                if (operacion.getMedio() == null) {
                    viewElement.put("medio", "");
                    viewElement.put("medioDTO", new MediosDeAccesoDTO());
                }
                else {
                    viewElement.put("medio", operacion.getMedio().getDescripcionCorta());
                    viewElement.put("medioDTO", operacion.getMedio().toDTO());
                }

                String descripcion = operacion.getTipoOperacion().getDescripcion();

                // BUSCAR EL VALOR DE 'operationIdToCancel' COMO TIPO DE ATRIBUTO DE TEF
                String adding = null;
                // For cancellation operations, the description gets the value of the
                // operationIdToCancel attribute in brackets. If more than one TEF carries it, the
                // last one found wins. If none does, the operation's own id followed by "*" is
                // used. Example: "<descripcion> [1234]" or "<descripcion> [987*]".
                if ( operacion.getTipoOperacion().getBusinessPK().equals( PKConstants.TIPO_OPER_ANULAR_OPERACION ) ) {
                    Set tef = operacion.getTefs();
                    Iterator iter = tef.iterator();
                    while( iter.hasNext() ) {
                        Tef element = (Tef) iter.next();
                        Iterator opIterator = element.getAtributos().iterator();
                        while( opIterator.hasNext() ) {
                            TefAtributoValue tefAtributes = (TefAtributoValue) opIterator.next();

                            TefAtributoDef def = tefAtributes.getTipoAtributo();
                            if( def != null && def.getBeanField().equals( "operationIdToCancel" )) {
                                logger.info("Se agrega el siguiente valor para el atributo " + def.getBeanField() + ": " + tefAtributes.getValue(), loggerMap);
                                adding = tefAtributes.getValue();
                            }
                        }
                    }
                    descripcion += " [" + (adding != null ? adding : ( operacion.getId() + "*" )) + "]";
                }
                logger.info("Insertando " + descripcion + " como descripcion de la operacion.", loggerMap);
                viewElement.put("tipoOperacion", descripcion);

                // Colocar cuenta origen
                String field = "cuentaOrigen";
                
            	try{
	            	String accountId = getSourceAccount(operacion);
	            	Account cuenta = (Account) retrieveByPK(manager, Account.class, new Long(accountId));
	            	String accountDescription = cuenta.getShortDescription();
	            		
                	viewElement.put(field, accountDescription + " " + cuenta.getNumeroCuenta() );
                	// Colocar moneda
                	field = "moneda";
                	viewElement.put(field, this.getOperationMonetarySign(operacion)	);
                	
                	// Operations whose source account is not among the operator's accounts are
                	// dropped from the result. The check sits inside the try, so if the account
                	// lookup fails the element is still added, with "N/D" as the value.
                	if( ! cuentas.containsKey( cuenta.getId() ) ) continue;
                	
            	}
            	catch (Exception e){
            		// The field variable holds the last key being filled when the failure
            		// happened. A failure before the moneda step stores "N/D" under cuentaOrigen;
            		// a failure after it stores "N/D" under moneda.
            		viewElement.put(field, "N/D"	);
            	}

                // Colocar tipo de tef
                Iterator tefIterator = operacion.getTefs().iterator();
                // Only the first TEF from the set's iterator sets tipoTransferencia. Operations
                // with no TEF leave the key out.
                if (tefIterator.hasNext()) {
                    Tef tef = (Tef) tefIterator.next();
                    viewElement.put("tipoTransferencia", tef.getTipoTef().getShortDescription());
                }

                // Ultimo estado
                EstadoOperacion ultimoEstado = (EstadoOperacion) retrieveByPK(manager, EstadoOperacion.class, operacion.getUltimoEstadoId());
                viewElement.put("estadoOperacion", ultimoEstado.getTipoEstado().getDescripcion()    );

                // Colocar fecha
                DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                viewElement.put("fecha", formatter.format(ultimoEstado.getFechaCreacion()));
                viewElement.put("fechaObjDate", ultimoEstado.getFechaCreacion());
                viewElement.put("importe", String.valueOf( this.getImporteOperacion( operacion ) ));

                if(canPrintTicket(operacion.getId()))
                    viewElement.put("canPrintTicket", Boolean.TRUE.toString());
                else
                    viewElement.put("canPrintTicket", Boolean.FALSE.toString());
                
                viewElement.put("modeloOrdenFrecuente", operacion.getTipoOperacion().getModeloOrdenFrecuente().toString());
                
                // Las anulaciones no se ofrecen como modelo
                if( operacion.getTipoOperacion().getBusinessPK().equals( PKConstants.TIPO_OPER_ANULAR_OPERACION ) ) {
                        viewElement.put("modeloOrdenFrecuente", Boolean.FALSE.toString());
                }

                // Flag que indica si se puede enviar el mail de confirmacion
                boolean canSend = this.canSendConfirmationMail(operacion);
                viewElement.put("canSendConfirmationMail", Boolean.toString(canSend));
                
				if(esEmpresa)
					viewElement.put("orden", operacion.getTipoOperacion().getOrdenEmpresa());
				else
					viewElement.put("orden", operacion.getTipoOperacion().getOrdenIndividuo());
                
                viewList.add(viewElement);
            }

            wasClosedTransaction = true;
            return viewList;
        }
        catch (Exception e) {
            wasClosedTransaction = true;
            logger.error("Error al intentar obtener getModelosOrdenesFrecuentes.", loggerMap, e);
            throw ExceptionFactory.createBusinessException("Error al intentar obtener getModelosOrdenesFrecuentes.", e);
        } finally {
            if (!wasClosedTransaction) ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
        }

    }
    
}

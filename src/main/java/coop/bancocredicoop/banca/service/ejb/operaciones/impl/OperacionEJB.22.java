package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.EstadoTef;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
/** 
 * El  EJB encargado del Manejar los datos de la Super Clase Operacion.
 * @see com.dorberio.cbank.domain.operaciones.Operacion
 */
public class OperacionEJB extends RegistroAuditoria implements OperacionService, OperacionServiceLocal
{

    static LoggerBI logger = LoggerBI.getLogger(OperacionEJB.class);
    @PersistenceContext(unitName = "A0")
    private EntityManager manager;

    
	
	/**
	 * Adds up the amounts of today's operations by one operator and operation type, counting only
	 * those in the given currency. It returns 0 when nothing matches or the query yields null.
	 */
	public double getAccumulatedDailyAmountByOperatorAndOperType(Long idOperadorConfeccionante, String currencyCode, Long tipoOperacion) throws Exception {

		logger.info("Obteniendo el monto diario acumulado del operador id=" + idOperadorConfeccionante);
		// Starts at zero, so an operator with no qualifying operations gets a daily total of 0.
		double dialyAcumulator = 0d;

        Date today = new Date(System.currentTimeMillis());
        logger.info("Obteniendo operaciones Confirmadas por el operador " + idOperadorConfeccionante + " y Firmadas en la fecha " + today + ", se descarta las Canceldas y Anuladas");

        List listaOperaciones 				= null; 
		String executorName 				= "OperacionEJB.getAccumulatedDailyAmountByOperatorAndOperType";
		boolean wasClosedTransaction 		= false;
        
		// The flag is set on both the normal path and the catch path. So the finally block reports
		// an unclosed session only when something other than an Exception, such as an Error,
		// escapes the try.
		try {
	        NamedQuery query                          = new NamedQuery(Operacion.class, "operaciones.intervinientes.para.el.calculo.limiteDiaroXOperador.servicio");
	        Map parameters                            = CollectionFactory.createMap();
	        parameters.put("operadorId"               , idOperadorConfeccionante);
	        parameters.put("tipoOperacionBPK"         , tipoOperacion);
	        // Only operations in the activated, partially accepted, accepted, host-processing or
	        // sent-to-clearing states count toward the daily limit. Cancelled and annulled ones
	        // are left out by the query.
	        parameters.put("tipoEstadoActivadaBPK"    , PKConstants.ESTADO_OPERACION_ACTIVADA );
	        parameters.put("tipoEstadoAceptadaParcialBPK"    , PKConstants.ESTADO_OPERACION_ACEPTADA_PARCIALMENTE );
	        parameters.put("tipoEstadoAceptadaBPK"    , PKConstants.ESTADO_OPERACION_ACEPTADA         );
	        parameters.put("tipoEstadoEnProcBPK"      , PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST      );
	        parameters.put("tipoEstadoEnviadaCamaraBPK" , PKConstants.ESTADO_OPERACION_ENVIADA_A_CAMARA_COMPENSADORA         );
	        // The window runs from the start of today to the end of today, so every operation
	        // stamped today falls inside it whatever its time of day.
	        parameters.put("fechaEstadoDesde"         , DateUtils.getPlainDate( today )		);
	        parameters.put("fechaEstadoHasta"         , DateUtils.getDateEnding( today )		);
	        query.setParameters(parameters);
	        logger.info("Excecuting NamedQuery=" + query.getQueryName() + ", Parameters=" + parameters);

	        listaOperaciones    = select( manager, query);
	
	        logger.info("Se encotraron " + (listaOperaciones == null ? "0" : String.valueOf( listaOperaciones.size() ))  + " Operaciones para calcular el LIMITE DIARIO");
	        
	        if ( listaOperaciones != null)
	        {
		        for (Iterator operacionesIterator = listaOperaciones.iterator(); operacionesIterator.hasNext();) {
		        	Operacion operacion = (Operacion) operacionesIterator.next();
		        	// currencyCode must not be null, since equals is called on it. Operations in
		        	// any other currency are skipped and only logged.
		        	if (currencyCode.equals(getOperationCurrencyCode(operacion))){
		            	dialyAcumulator += getImporteOperacion(operacion);
					}
		        	else{
		        		logger.info("No se incluye la operacion id=" +  operacion.getId() + ", en el calculo del limite diario, porque es de una moneda diferte," +
		        				" solo se calcula para currencyCode=" + currencyCode);
		        	}
				}
	        }
			wasClosedTransaction = true;
	        logger.info("Monto acumulado por el operador id=" + idOperadorConfeccionante + ", es "  + dialyAcumulator + " currencyCode=" + currencyCode);

		}
		catch (Exception e) {
			logger.error("Message Exception: " + e.getMessage());
			wasClosedTransaction = true;
			throw e;
		}
		finally{
			// Reached with the flag still false only when a Throwable that is not an Exception
			// left the try block.
			if ( !wasClosedTransaction){ 
				((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}
		}

    	return dialyAcumulator;
	}

	
	@Override
	public Long getOperationTypeBusinessPK(Long operationId) throws BusinessException{
		logger.info("Obteniendo BusinessPK del Tipo de la Operacion: "+operationId);
		try{
			// An unknown id, or a lookup that fails, is rethrown as a BusinessException with a
			// fixed message.
			Operacion operation =  (Operacion) retrieveByPK(manager, Operacion.class, operationId);
			return operation.getTipoOperacion().getBusinessPK();
		} 
	    catch (Exception e) {
			logger.error("Error al intentar obtener el Tipo de la Operacion..............[ FAIL ]\n");
			logger.error("Message Exception: "+e.getMessage());
			throw ExceptionFactory.createBusinessException("Error al intentar obtener el Tipo de la Operacion.", e);
	    }
	}
	
	/**
	 * Printing needs two things: the operation type must allow it, and the most advanced state
	 * must be one of the listed ones. A pago haberes operation whose adherente is a company is
	 * always refused.
	 */
	@Override
	public boolean canPrintTicket(Long operacionId) throws BusinessException {

		Operacion operacion = (Operacion) retrieveByPK(manager, Operacion.class, operacionId);
		TipoOperacion tipoOperacion = operacion.getTipoOperacion();
        Boolean canPrintTicket = tipoOperacion.getCanPrintTicket();
        
        
      
        String msg = "";
        if (Boolean.TRUE.equals(canPrintTicket)){
	        //si puede ser imreso por un TIPO de Operacion, analizamos si el estado de la operacion lo permite.
	
	        EstadoOperacion mostAdvancedOperationState = null;
	        try{
				OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
	
	            logger.info("Obteniendo estado mas avanzado de la operacion...");
		        mostAdvancedOperationState = settings.getMostAdvancedOperationState(operacionId);
	            logger.info(".............[ OK ]\n Se obtiene estado: "+mostAdvancedOperationState.getTipoEstado().getDescripcion());
	          
	        }
	        catch (Exception e) {
		        logger.error(e.getMessage());
			}
	
	        // This uses the state read above. If that lookup failed, its exception was only
	        // logged.
	        Long mostAdvancedOperationStateType = mostAdvancedOperationState.getTipoEstado().getBusinessPK();
	
	        //CASO: si la operacion es del tipo PAGO HABERES y el adherente es EMPRESA, NO se puede imprimir el ticket.
	        if(tipoOperacionPagoHaberesYesEmpresa(operacion)) return false;
	        
	        // A solicitud de prestamo online type passes whatever its state. Every other type
	        // needs one of the listed states.
	        if ( 	   mostAdvancedOperationStateType.equals( PKConstants.ESTADO_OPERACION_ACEPTADA )
	        		|| mostAdvancedOperationStateType.equals( PKConstants.ESTADO_OPERACION_ENVIADA_A_CAMARA_COMPENSADORA )
	        		|| mostAdvancedOperationStateType.equals( PKConstants.ESTADO_OPERACION_PENDIENTE_DE_AUTORIZACION)
	        		|| mostAdvancedOperationStateType.equals(PKConstants.ESTADO_OPERACION_ACEPTADA_PARCIALMENTE)
	        		|| mostAdvancedOperationStateType.equals(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST)
	        		|| tipoOperacion.getBusinessPK().equals(PKConstants.TIPO_OPER_SOL_PRESTAMO_ONLINE)
	        		|| mostAdvancedOperationStateType.equals( PKConstants.ESTADO_OPERACION_EN_BANCO_DESTINO )){	
	        	return true;
	        }
	        
	        //en caso contrario el Ticket No se puede imprimir, y info...
	        msg = "La operacion id=" + operacionId + ", tiene como ultimo estado : \"" +  mostAdvancedOperationState.getTipoEstado().getDescripcion() + "\" y para este estado No se permite la impresion del Ticket.";

        }
        else{
    
	        //en caso contrario el Ticket No se puede imprimir, y info...
	        msg = "La operacion id=" + operacionId + ", es del tipo \"" +  tipoOperacion.getShortDescription() + "\" y para este Tipo No se permite la impresion del Ticket.";

        }
        logger.info(msg);
        return false;
	}
	

	/** 
	 * Metodo que nos informa si la operacion es del tipo pago haberes y ademas el adherente es una empresa
	 */
	private Boolean tipoOperacionPagoHaberesYesEmpresa(Operacion operacion){
        // The Adherente is loaded only for the pago haberes type. All other types return false
        // without touching the database.
        if(operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES)){
        	Adherente adherente = (Adherente)retrieveByPK(manager, Adherente.class, operacion.getAdherenteId());
        	if(adherente.isEmpresa()){
        		return true;
        	}
        }
        return false;

	}
	
	@Override
	public Long createOperacionAccepted(coop.bancocredicoop.cbank.operaciondto.OperacionDTO operacionDTO, Map loggerMap) throws BusinessException
	{
        String message                        		= "";
        Long operacionId 							= null;

        try
        {
            // The incoming DTO is logged and the event saved before the operation is built, so the
            // log entry exists even if building or storing fails later.
            TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class) ).getTransactionLogEvent(loggerMap);
            event.log("datos-confeccion-operacion", operacionDTO);
            event.save( manager );

            
            Long idOperador = operacionDTO.getOperadorId();

            message = "Storing operation";

            Operacion operacion = buildOperation(operacionDTO, loggerMap);
            
            TipoOperacion tipoOperacion = operacion.getTipoOperacion();
            // Both checks are called here, but their results are not used to stop the operation.
            tipoOperacion.isHoraOperable(Calendar.getInstance());
            ((OperationUtilitiesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class)).isWorkableDay(Calendar.getInstance().getTime()).booleanValue();
            Operador operador = (Operador) retrieveByPK(manager, Operador.class, idOperador);
            OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
            java.util.Date paymentDate = null;
            // The payment date defaults to now. A supplied date is copied into a new Date rather
            // than used directly.
            if(operacion.getPaymentDate() == null)
            	paymentDate = new Date(System.currentTimeMillis());
            else
            	paymentDate = new Date(operacion.getPaymentDate().getTime());
            // The business date comes from the operation type and the payment date, not from today
            // directly.
            java.util.Date businessDate = operationUtilitiesEJB.getOperationBusinessDate4NewOperations(tipoOperacion,paymentDate);
            
            operacion.setFechaNegocio(new java.sql.Date( businessDate.getTime() ));
            operacion.setPaymentDate(new java.sql.Date ( paymentDate.getTime())); 
            // The same accept action is recorded on every Tef state and on the operation state.
            TipoAccion accionAceptar = (TipoAccion) retrieveByBusinessPK(manager, TipoAccion.class, PKConstants.ACCION_OPERACION_ACEPTAR);

            if(operacion.getTefs() != null)
            {
                Set tefs = operacion.getTefs();
                
                Iterator i = tefs.iterator();
                while(i.hasNext()){
                	Tef tef = (Tef)i.next();
                	operacion.addTef(tef);
    
    	    			String messageCodeForState = "";
    	    			OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
    	    			EstadoTef estadoTef = settings.obtenerEstadoTef(accionAceptar, messageCodeForState, operacion, tef, operador);
    	    			// Each Tef state is stored before its id is read on the next lines, so the
    	    			// last-state id points at the stored row.
    	    			store(manager, estadoTef);
    	    			
    	    			tef.addEstadoTef(estadoTef);
    	    			
    	    			tef.setUltimoEstadoId(estadoTef.getId());
                }
            }

            String messageCodeForState = "";

            OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);

                TipoEstado aceptada = (TipoEstado) retrieveByBusinessPK(manager, TipoEstado.class, PKConstants.ESTADO_OPERACION_ACEPTADA);
                EstadoOperacion newEstado = new EstadoOperacion();
                newEstado.setFechaCreacion(new Date(System.currentTimeMillis()));
                newEstado.setOperadorInvolucrado(operador);
                newEstado.setTipoAccion(accionAceptar);
                newEstado.setTipoEstado(aceptada);
                newEstado.setMsg(messageCodeForState);
                // loggerMap must contain "terminalName". A missing key makes toString fail, and
                // the operation is not created.
                newEstado.setNombrePc(loggerMap.get("terminalName").toString());
                
                operacion.addEstadoOperacion(newEstado);
    			// The state is stored before getId so that ultimoEstadoId receives the id assigned
    			// on store.
    			store(manager, newEstado);
    			
    			operacion.setUltimoEstadoId(newEstado.getId());

            // The operation is stored last, after its Tef and operation states have been attached.
            store(manager, operacion);

            operacionId = operacion.getId();

            return operacionId;
        }
        catch(Exception e)
        {
            // Any failure, including the calls above, is rethrown as a BusinessException carrying
            // the original message.
            throw ExceptionFactory.createBusinessException(e.getMessage(), e);
        }
    }
	
	
	/**
	* Listado de las operaciones postdatadas para la fecha de vencimiento indicada.
	* 
	* @param fechaVto fecha de vencimiento
	* @return coleccion de Operaciones
	*/
	@Override
	public List getTransferPosdated(Date fechaVto) throws BusinessException {
		
		
	    NamedQuery query                    = new NamedQuery(Operacion.class, "operation.select.by.postDatadaYFechaVencimiento");
	    Map parameters                      = CollectionFactory.createMap();
	    
	    // This drops the time of day. The deprecated accessors return year minus 1900 and a
	    // zero-based month, and the constructor takes them in the same form, so for example 15 Mar
	    // 2021 14:30 becomes 15 Mar 2021 00:00.
	    java.sql.Date fechaBusqueda			= new java.sql.Date(fechaVto.getYear(), fechaVto.getMonth(), fechaVto.getDate());
	    
	    parameters.put("fechaBusqueda", fechaBusqueda);
	    query.setParameters( parameters );
	    List listaPrevia                    = select(manager, query);
	    
	    return listaPrevia;
		
	}
	
	
	@Override
	public List getAlertsTransfPostDatada(Date fechaVto) throws BusinessException
	{

		// The value is used only as a label and is never read again.
		String executorName = "AlertsDataSource.getAlertsTransfPostDatada";
		List transf = CollectionFactory.createList();
		try{

			List listaPrevia = this.getTransferPosdated(fechaVto);
            Iterator iterListaPrevia = listaPrevia.iterator();
            
            while(iterListaPrevia.hasNext()){
            	Map datosTxPost = CollectionFactory.createMap();
            	Operacion operacion = (Operacion)iterListaPrevia.next();
            	// Only the first Tef of each operation is read. An operation with no Tefs throws
            	// here, and the error ends up as the BusinessException below.
            	Tef tef = (Tef) operacion.getTefs().iterator().next();
            	
            	String tipoMoneda 			= this.getTefField(tef, "sourceAccountCurrencySymbol");
            	String accountSource 		= this.getTefField(tef, "sourceAccountNumberWithFormat");
            	String descAccountSource 	= this.getTefField(tef, "sourceAccountShortDescription");
            	String fechaPago			= this.getTefField(tef, "paymentDate");
            	String fechaTransmision		= this.getTefField(tef, "activationDate");
            	String accountTarget		= this.getTefField(tef, "targetAccountCbu");
				// When there is no CBU, the target is shown as the short description, then a
				// space, then the formatted account number. A missing description is replaced by
				// an empty string.
				if ( accountTarget == null){
					accountTarget			= this.getTefField(tef, "targetAccountShortDescription");
					if ( accountTarget == null) accountTarget ="";
					accountTarget += " ";
					accountTarget			+= this.getTefField(tef, "targetAccountNumberWithFormat");
				}
            	// The state shown is the one pointed to by ultimoEstadoId, not recomputed from the
            	// state list.
            	String operationState		= ((EstadoOperacion)retrieveByPK(manager, EstadoOperacion.class, operacion.getUltimoEstadoId())).getTipoEstado().getDescripcion();

                Set operators = this.getOperatorsWhoPerformed(operacion, PKConstants.ACCION_OPERACION_FIRMAR);
                datosTxPost.put("operadoresFirmantes"	, operators);

                operators = this.getOperatorsWhoPerformed(operacion, PKConstants.ACCION_OPERACION_CONFIRMAR);
                datosTxPost.put("operadorConfirmador"	, operators);

                operators = this.getOperatorsWhoPerformed(operacion, PKConstants.ACCION_OPERACION_CONFECCIONAR);
                
                //si no hay confeccionador, se toma el que la auto-confecciono
                if(operators.isEmpty()){
                	operators = this.getOperatorsWhoPerformed(operacion, PKConstants.ACCION_OPERACION_AUTO_CONFECCIONAR);
                }
                datosTxPost.put("operadorConfeccionador"	, operators);

            	datosTxPost.put("tipoMoneda"        	, tipoMoneda                                );
            	datosTxPost.put("tipoOperacion"     	, operacion.getTipoOperacion().getDescripcion() );
            	// A null total is reported as 0 so the alert always carries a number.
            	datosTxPost.put("montoTotal"        	, ( operacion.getImporteTotal() != null ? operacion.getImporteTotal() : new Double(0D) ));
            	datosTxPost.put("AdherenteId"       	, operacion.getAdherenteId()            		);
            	datosTxPost.put("cuentaOrigen"      	, accountSource                         		);
            	datosTxPost.put("descCortaCuentaOrigen"	, descAccountSource                         	);
            	datosTxPost.put("fechaPago"				, fechaPago	);
            	datosTxPost.put("fechaTransmision"		, fechaTransmision	);
            	datosTxPost.put("nroOperacion"      	, operacion.getId()                     		);
            	datosTxPost.put("estadoOperacion"   	, operationState                        		);
           	
            	
            	transf.add(datosTxPost);
            	logger.debug("Alerta Transferencia Postdatada - " + datosTxPost);
            }
		}
		catch( Exception e ){
			// Any failure while building an alert aborts the whole list. No partial result is
			// returned.
			throw ExceptionFactory.createBusinessException(
					"Problema en 'AlertsSourceData.getAlertsTransfPostDatada' con la conexion"	,
					e
			);
		}

        return transf;
    }	

	
	/**
	 * Returns false for the five listed operation types and true for every other value, including
	 * null.
	 */
	private boolean visualizaMoneda(Long tipoOperacion){
		
		boolean visualiza = true;
		if(    PKConstants.TIPO_OPER_SOLICITUD_LIQUIDACION_PAGO.equals(tipoOperacion) ||
			   PKConstants.TIPO_OPER_SOLICITUD_CUENTA_COMITENTE.equals(tipoOperacion) ||
			   PKConstants.TIPO_OPER_ADMINISTRACION_MSD.equals(tipoOperacion)         ||
			   PKConstants.TIPO_OPER_PAGO_MERCADERIA_EMBARCADA.equals(tipoOperacion)  ||
			   PKConstants.TIPO_OPER_SEGUIM_ANTICIPO_PREFINANCIACION.equals(tipoOperacion) 
			 ){
				visualiza = false;
		}
		
		return visualiza;
		
	}

	/**
	 * This runs in its own transaction, so its change is committed or rolled back independently of
	 * the caller.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Operacion removeLastState(Long operacionId) throws Exception{
		
		Operacion operacion = (Operacion) retrieveByPK(manager, Operacion.class, operacionId);
		
		OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
		EstadoOperacion ultimoEstado = settings.getMostAdvancedOperationState(operacionId);
		// The most advanced state is removed from the operation's collection. ultimoEstadoId then
		// points at the first activated state, so the operation must have at least one such state
		// or indexing [0] fails.
		operacion.getEstadosOperacion().remove(ultimoEstado);
		TipoEstado estadoSinProcesar = (TipoEstado) retrieveByBusinessPK(manager, TipoEstado.class, PKConstants.ESTADO_OPERACION_ACTIVADA);
		EstadoOperacion estadoAnterior = settings.getEstadoOperacion(operacion, estadoSinProcesar)[0];
		operacion.setUltimoEstadoId(estadoAnterior.getId());
		store(manager, operacion);
		return operacion;

	}


	
	@Override
	public Operacion retrieve(Long operacionId) throws ProgramException{

		Operacion operacion = null;

		try{

			// A lookup failure is logged and rethrown as a ProgramException whose message includes
			// the id.
			operacion = (Operacion) retrieveByPK(manager, Operacion.class, operacionId);
			
		}
		catch (Exception e) {
			logger.error(e.getMessage(),e);
			throw ExceptionFactory.createProgramException(
					"Se produjo una falla al intentar recuperar la operacion con id: " + operacionId + ClassUtils.getShortName(OperacionEJB.class),
					e);
		}

		return operacion;

	}


	



	@Override
	public Collection retrieveOperaciones(Long adherenteId,
			Long estadoOperacion, Long tipoOperacion) throws ProgramException {
	
		List operaciones = null;
		Map parameters = CollectionFactory.createMap();

		try {
			// All three filters are passed as given. How a null value is treated depends on the
			// named query.
			parameters.put("estadoId", estadoOperacion);
			parameters.put("adherenteId", adherenteId);
			parameters.put("tipoOperacion", tipoOperacion);
			
			// TODO ver si hay que revisar la fecha de estado
			NamedQuery query = new NamedQuery(Operacion.class, "operaciones.by.estado.and.adherente.and.tipoOperacion");
			query.setParameters(parameters);
			operaciones = select(manager, query);

		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			throw ExceptionFactory
					.createProgramException(
							"Se produjo una falla al intentar recuperar las operaciones para el id de adherente: "
									+ adherenteId
									+ " - "
									+ ClassUtils
											.getShortName(OperacionEJB.class), e);
		}

		return operaciones;

	}
	
	@Override
	public Collection retrieveOperacionesByTipoByEstado(Long estadoOperacion, Long tipoOperacion) throws ProgramException {
	
		List operaciones = null;
		Map parameters = CollectionFactory.createMap();

		try {
			parameters.put("estadoId", estadoOperacion);
			parameters.put("tipoOperacion", tipoOperacion);
			// FIXME revisar la fecha de estado
			parameters.put("fechaEstado", new java.sql.Date(Calendar.getInstance().getTimeInMillis()));
			NamedQuery query = new NamedQuery(Operacion.class, "operaciones.by.estado.and.tipoOperacion");
			query.setParameters(parameters);
			operaciones = select(manager, query);

		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			throw ExceptionFactory
					.createProgramException(
							"Se produjo una falla al intentar recuperar las operaciones con el id de estado de operacion: "
									+ estadoOperacion
                                    + " - y el id de tipo de operacion "
									+ tipoOperacion
									+ " - "
									+ ClassUtils
											.getShortName(OperacionEJB.class), e);
		}

		return operaciones;

	}
	

    
    
}

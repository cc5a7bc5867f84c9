package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.EstadoTef;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.NonPrintableOperationException;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.domain.money.MoneyUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.security.service.CipherService;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.service.load.ServiceProvider;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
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
@Remote ( OperacionService.class )
@Local ( OperacionServiceLocal.class )
@RemoteBinding ( jndiBinding = "OperacionServiceEJB/remote" )
@LocalBinding ( jndiBinding = "OperacionServiceEJB/local" )
@TransactionManagement ( TransactionManagementType.CONTAINER )
public class OperacionEJB extends RegistroAuditoria implements
		OperacionService, OperacionServiceLocal {
	
	static LoggerBI logger = LoggerBI.getLogger(OperacionEJB.class);

	@PersistenceContext(unitName = "A0")
	private EntityManager manager;

	
	/**
	 * se agregan los filtros heredados para la consulta a la base de datos
	 * @param parametros mapa donde se cargan los parametros de la consulta
	 * @param filtrosHeredados filtros para realizar la consulta
	 * @return condiciones a agregar a la consulta
	 */
	private String agregarFiltrosSQL(Map parametros, Map filtrosHeredados) throws Exception{
		// Builds the extra HQL conditions, each starting with " and ", so the caller's query must
		// already have a WHERE clause and use the aliases Op and estadoOperacion. Parameter values
		// are added to parametros as a side effect, and the returned text is empty when no filter
		// applies.
		StringBuffer queryString = new StringBuffer();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		String nroOperacion		= (String) filtrosHeredados.get("filtroNroOperacion");
		String tipoOperacion	= (String) filtrosHeredados.get("filtroTipoOperacion");
		String fechaDesde 		= (String) filtrosHeredados.get("filtroFechaDesde");
		String fechaHasta 		= (String) filtrosHeredados.get("filtroFechaHasta");
		MoneyUnit montoDesde	= (MoneyUnit) filtrosHeredados.get("filtroMontoDesde");
		MoneyUnit montoHasta	= (MoneyUnit) filtrosHeredados.get("filtroMontoHasta");
		Numeric tipoEstado		= (Numeric) filtrosHeredados.get("filtroEstadoBusinessPK");
		
		// When an operation number is given, only the id condition is added. The state, type, date
		// and amount filters are ignored, so a search by number can return an operation in any
		// state. A non-numeric number throws NumberFormatException from new Long.
		if(nroOperacion != null && ! nroOperacion.equals("")){
			parametros.put("nroOperacion", new Long(nroOperacion));
			queryString.append(" and Op.id = :nroOperacion ");
		} else {
			// With no state filter, the search is limited to this fixed list of states, so
			// operations in any other state never appear. Every placeholder put into parametros
			// must also appear in the IN list below, and the reverse, or the query fails on an
			// unbound or unused parameter.
			if(tipoEstado == null){
				parametros.put("tipoEstadoActivada", PKConstants.ESTADO_OPERACION_ACTIVADA);
				parametros.put("tipoEstadoAceptada",PKConstants.ESTADO_OPERACION_ACEPTADA);
				parametros.put("tipoEstadoAceptadaParcialmente", PKConstants.ESTADO_OPERACION_ACEPTADA_PARCIALMENTE);
				parametros.put("tipoEstadoRechazada",PKConstants.ESTADO_OPERACION_RECHAZADA);
				parametros.put("tipoEstadoRetenida",PKConstants.ESTADO_OPERACION_RETENIDA);
				parametros.put("tipoEstadoEnTransmision", PKConstants.ESTADO_OPERACION_EN_TRANSMISION_A_HOST);
				parametros.put("tipoEstadoEnProcesamiento", PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST);
				parametros.put("tipoEstadoPendienteAutorizacion", PKConstants.ESTADO_OPERACION_PENDIENTE_DE_AUTORIZACION);
				parametros.put("tipoEstadoEnviadaACamara", PKConstants.ESTADO_OPERACION_ENVIADA_A_CAMARA_COMPENSADORA);
				parametros.put("tipoEstadoAnulada", PKConstants.ESTADO_OPERACION_ANULADA);
				parametros.put("tipoEstadoCancelada", PKConstants.ESTADO_OPERACION_CANCELADA);
				parametros.put("tipoEstadoBatchEnProcesamiento", PKConstants.ESTADO_OPERACION_BATCH_EN_PROCESAMIENTO_POR_HOST);
				parametros.put("tipoEstadoEnviadaBancoDestino", PKConstants.ESTADO_OPERACION_EN_BANCO_DESTINO);
				queryString.append(" and estadoOperacion.tipoEstado.businessPK in (:tipoEstadoActivada, :tipoEstadoAceptada, ");
				queryString.append(" :tipoEstadoAceptadaParcialmente, :tipoEstadoRechazada, :tipoEstadoRetenida, :tipoEstadoEnTransmision, ");
				queryString.append(" :tipoEstadoEnProcesamiento, :tipoEstadoPendienteAutorizacion, ");
				queryString.append(" :tipoEstadoEnviadaACamara, :tipoEstadoAnulada, :tipoEstadoCancelada, ");
				queryString.append(" :tipoEstadoBatchEnProcesamiento, :tipoEstadoEnviadaBancoDestino) ");
			} else {
				parametros.put("tipoEstado", tipoEstado.longValue());
				queryString.append(" and estadoOperacion.tipoEstado.businessPK = :tipoEstado ");
			}
						
			if(tipoOperacion != null && ! tipoOperacion.equals("")){
				parametros.put("tipoOperacion", new Long(tipoOperacion));
				queryString.append(" and Op.tipoOperacion.businessPK = :tipoOperacion ");
			}
			// The date range applies only when both ends are non-empty. A lone fechaDesde or
			// fechaHasta is ignored rather than treated as an open range. Dates must be
			// dd/MM/yyyy, otherwise parse throws ParseException.
			if(fechaDesde != null && fechaHasta != null && ! fechaDesde.equals("") && ! fechaHasta.equals("")){
				Date dFechaDesde = sdf.parse(fechaDesde);
				Date dFechaHasta = sdf.parse(fechaHasta);
				// Both dates are parsed as midnight, and BETWEEN includes both ends. Adding one
				// day to fechaHasta makes the whole last day match; for example, 01/03/2024 to
				// 05/03/2024 becomes midnight 01/03 to midnight 06/03, so a row created exactly at
				// midnight 06/03 also matches.
				dFechaHasta = DateUtils.increase(dFechaHasta, 1); //le sume uno a la fecha hasta para que busque todo el dia
				parametros.put("fechaDesde", dFechaDesde);
				parametros.put("fechaHasta", dFechaHasta);				
				queryString.append(" and estadoOperacion.fechaCreacion between :fechaDesde and :fechaHasta ");
			}
			// The amount range, like the date range, needs both ends. The amounts are bound as
			// double, so they are compared to importeTotal as floating point, not as exact
			// decimals.
			if(montoDesde != null && montoHasta != null){
				parametros.put("montoDesde", montoDesde.getValue().doubleValue());
				parametros.put("montoHasta", montoHasta.getValue().doubleValue());
				queryString.append(" and Op.importeTotal between :montoDesde and :montoHasta ");	
			}
		}
		return queryString.toString();
	}
	
	/**
	 * @see OperacionService#getModelData( java.lang.String, java.util.Map )
	 */
	@Override
	public Map getModelData ( String operationID, Map loggerMap )
            throws java.lang.Exception
    {
	    final String executorName = "OperacionEJB.getModelData";
	    boolean wasClosedTransaction = false;
		
	    String message = "Determinando el modelo de la operacion";
		
		try
		{
		    logger.info( message );
		    
			List tokenList = new LinkedList();
			String fwdURL = "#";
			Set fieldNames = CollectionFactory.createSet();
	
			message = "Recuperando operacion";    
		
		
			//Decodifico el id de operacion
			CipherService cipherService = (CipherService)ServiceProvider.getInstance().lookupService(CipherService.class);
			// The operationID received is the encoded form of the id, as a decimal BigInteger. A
			// non-numeric value throws NumberFormatException before any lookup.
			String idOperacion = cipherService.decode(new BigInteger(operationID));
			
			
			Operacion operacion = (Operacion) retrieveByPK( manager, Operacion.class, new Long(idOperacion) );
			logOk( message );
	
			message = "La operacion es una transferencia ";
			// Each supported operation type picks which TEF fields are copied into the model and
			// which forward name the caller gets. Any other type ends in the exception below, so a
			// new type needs its own branch here.
			if ( operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS) )
			{
				logger.info(message+"a otros bancos");
				fieldNames.add("sourceAccountId");
				fieldNames.add("targetBeneficiary");
				fieldNames.add("targetAccountCbu");
				fieldNames.add("transferConceptCode");
				fieldNames.add("amount");
				fieldNames.add("observation");
				fieldNames.add("sendMail");
				fieldNames.add("mail");
			    fieldNames.add("cuitCuil");
			    fieldNames.add("tipoCUIT");
			    fieldNames.add("tipoCUITDesc");

				fwdURL = "transferOtherBank";
			}
			else if ( operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_TERCEROS_MISMO_BANCO) )
			{
				// Unlike the other branches, this log line omits the common "La operacion es una
				// transferencia " prefix held in message.
				logger.info("a cuentas de terceros en el mismo banco");
		        fieldNames.add( "sourceAccountId" );
		        fieldNames.add( "targetBeneficiary" );
		        fieldNames.add( "targetAccountNumberWithFormat" );
		        fieldNames.add( "amount" );
		        fieldNames.add( "observation" );
		        fieldNames.add( "sendMail" );
		        fieldNames.add( "mail" );
		        fieldNames.add( "targetAccountTypeBusinesPK" );
		        
        		fwdURL = "transferCuentasTerceros";
			}
			else if ( operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES) )
			{
				logger.info("Pago de Haberes mismo banco");
		        fieldNames.add( "sourceAccountId" );
		        fieldNames.add( "targetBeneficiary" );
		        fieldNames.add( "targetAccountNumber" );
		        fieldNames.add( "amount" );
		        fieldNames.add( "observation" );
		        fieldNames.add( "targetAccountTypeBusinesPK" );
		        fieldNames.add( "targetAccountBank" );
		        fieldNames.add( "targetAccountSucursal" );
		        fieldNames.add( "targetAccountNumberWithFormat" );
		        
        		fwdURL = "payroll";
			}
			else if ( operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_OTROS_BANCOS) )
			{
				logger.info("Pago de Haberes otros bancos");
		        fieldNames.add( "targetBeneficiary" );
		        fieldNames.add( "targetAccountCbu" );
		        fieldNames.add( "transferConceptCode" );
		        fieldNames.add( "amount" );
		        fieldNames.add( "observation" );
		        fieldNames.add( "cuitCuil" );
		        
        		fwdURL = "payrollOtherBanks";
			}
			else if ( operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES) )
			{
				logger.info("Pago a proveedores mismo banco");
		        fieldNames.add( "sourceAccountId" );
		        fieldNames.add( "targetBeneficiary" );
		        fieldNames.add( "targetAccountNumber" );
		        fieldNames.add( "sendMail" );
		        fieldNames.add( "mail" );
		        fieldNames.add( "amount" );
		        fieldNames.add( "observation" );
		        fieldNames.add( "targetAccountTypeBusinesPK" );
		        fieldNames.add( "targetAccountBank" );
		        fieldNames.add( "targetAccountSucursal" );
		        fieldNames.add( "targetAccountNumberWithFormat" );
		        
        		fwdURL = "paymentProviders";
			}
			else if ( operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS) )
			{
				logger.info("Pago a proveedores otros bancos");
		        fieldNames.add( "sourceAccountId" );
		        fieldNames.add( "targetBeneficiary" );
		        fieldNames.add( "targetAccountCbu" );
		        fieldNames.add( "transferConceptCode" );
		        fieldNames.add( "amount" );
		        fieldNames.add( "observation" );
		        fieldNames.add( "sendMail" );
		        fieldNames.add( "mail" );
		        fieldNames.add( "cuitCuil" );
		        fieldNames.add( "tipoCUIT" ); 
	            fieldNames.add("tipoCUITDesc");

        		fwdURL = "paymentProvidersOtherBanks";
			}
			else if ( operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_POR_CAJA) )
			{
				logger.info("a terceros por Caja");
				fieldNames.add("targetBeneficiary");
				fieldNames.add("amount");
				fieldNames.add("observation");
				fieldNames.add("sendMail");
				fieldNames.add("mail");
				fieldNames.add( "documentNumber" );	// nro de documento del destinatario
				fieldNames.add( "documentTypeShortDescription" );

				fwdURL = "transferByCashDesk";
			}
			else			
				throw new Exception("No such transaction");

			message = "Iterating TEF's";    
			// Each TEF contributes one map with only the fields chosen above. An operation with no
			// TEFs gives an empty data list but still returns its forward name.
			Iterator tefIterator = operacion.getTefs().iterator();
			while(tefIterator.hasNext())
			{
				Tef tef = (Tef) tefIterator.next();
				Map tefMap = getTefFields(tef, fieldNames);
				tokenList.add(tefMap);
			}
			logOk( message );
			
			Map returnMap = CollectionFactory.createMap();
			returnMap.put("data", tokenList);
			returnMap.put("fwd", fwdURL);
	
			// The flag is set on both the success path and the error path. The finally block
			// therefore reports an unclosed logger session only when something that is not an
			// Exception, such as an Error, escapes.
			wasClosedTransaction = true;
			return returnMap;
		}
		catch ( Exception e )
		{
			logger.error( message );
			wasClosedTransaction = true;
			throw e;
		}
		finally
		{
			if ( !wasClosedTransaction )
			    ( (LoggerServiceLocal) 
			      ServiceLocator.getInstance().getLocalEJBInstance( LoggerService.class ) )
			          .loggerSessionNotClosed( executorName );
		}
    }
	

    /**
	 * @see OperacionService#getModelDataForPrinting( java.lang.String, java.util.Map )
	 */
	@Override
	public Map getModelDataForPrinting ( String operationID, Map loggerMap )	throws java.lang.Exception
	{
	    final String executorName = "OperacionEJB.getModelDataForPrinting";
	    boolean wasClosedTransaction = false;
		Operacion operacion = null;
		
		String message = "Determinando el modelo de la operacion";
	    try
	    
		{
	        logger.info( message );
	        
			message = "Recuperando operacion id=" + operationID;    
			// Unlike getModelData, the id here is taken as a plain decimal, not decoded through
			// CipherService. TEF states are not checked for printing.
			operacion = (Operacion) retrieveByPK( manager, Operacion.class, new Long(operationID) );
			logOk( message );

			message = "Building General Data Model for operation id="+operationID;    
			Map returnMap = buildGeneralDataModel( operacion, false  );
			
			wasClosedTransaction = true;
			return returnMap;
		}
		catch( Exception e )
		{
		    logger.error ( message + ".............[ FAIL ]\n" );
			logger.error ( "Message Exception ["+e.getClass()+"]: "+e.getMessage() );
		    wasClosedTransaction = true;
		    throw e;
		}
		finally
		{
			if ( !wasClosedTransaction )
			    ( (LoggerServiceLocal) 
			      ServiceLocator.getInstance().getLocalEJBInstance( LoggerService.class ) )
			          .loggerSessionNotClosed( executorName );
		}
	}


    @Override
    public String getReportNameForOperation(Long idOperation) {
        // There is no null check, so an id with no matching operation, if retrieveByPK returns
        // null, ends in NullPointerException.
        Operacion operacion = (Operacion) retrieveByPK( manager, Operacion.class, idOperation );
        return operacion.getTipoOperacion().getReportName();
    }

    /**
     * Determina si el mail de confirmacion de la operacion se puede enviar.
     */
	public boolean canSendConfirmationMail( Operacion operacion )
    {
        boolean cond1 = false;
        // Mail is allowed only when the operation type enables it and the most advanced state
        // recorded for the operation is one of the states listed below.
        if ( Boolean.TRUE.equals(operacion.getTipoOperacion().getSendConfirmationMail()) )
        {
            // consultar el estado max de la operacion y ver si es:
            //   1. aceptada / cond2
            //   2. enviada a camara compensadora / cond3
            //   3. pendiente_de_autorizacion / cond4
        	//   4. aceptada parcialmente / cond5
        	//   5. en procesamiento por host o en banco destino / cond6
        	
        	EstadoOperacion mostAdvancedOperationState = null;
            
            try
            {
                OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
                mostAdvancedOperationState = settings.getMostAdvancedOperationState( operacion.getId() );
            }
            catch ( Exception e )
            {
        		// The exception is only logged, so mostAdvancedOperationState stays null and the
        		// next line throws NullPointerException. A failed lookup therefore does not become
        		// a false result.
        		logger.error( e.getMessage() );
            }

            Long mostAdvancedOperationStateType = mostAdvancedOperationState.getTipoEstado().getBusinessPK();
            
        	boolean cond2 = mostAdvancedOperationStateType.equals(PKConstants.ESTADO_OPERACION_ACEPTADA);
        	boolean cond3 = mostAdvancedOperationStateType.equals(PKConstants.ESTADO_OPERACION_ENVIADA_A_CAMARA_COMPENSADORA);
        	boolean cond4 = mostAdvancedOperationStateType.equals(PKConstants.ESTADO_OPERACION_PENDIENTE_DE_AUTORIZACION);
        	boolean cond5 = mostAdvancedOperationStateType.equals(PKConstants.ESTADO_OPERACION_ACEPTADA_PARCIALMENTE);
        	boolean cond6 = mostAdvancedOperationStateType.equals(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST) ||
                            mostAdvancedOperationStateType.equals(PKConstants.ESTADO_OPERACION_EN_BANCO_DESTINO);
	        

        	if( cond2 || cond3 || cond4 || cond5 || cond6 )
        	    cond1 = true;
        }

        return cond1;
    }

	
	// Returns normally only when the TEF has a last state and that state is printable. A TEF with
	// no last state, or in any other state, throws NonPrintableOperationException. CONFECCIONADA
	// counts as printable only for TIPO_TEF_COMPRA_CHEQUES_CUSTODIA TEFs.
	private void canPrintTEF(Tef tef) throws NonPrintableOperationException{
		if (tef.getUltimoEstadoId() != null){
			EstadoTef ultimoEstado = (EstadoTef)retrieveByPK(manager, EstadoTef.class, tef.getUltimoEstadoId());
			if ( ultimoEstado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_ACEPTADA) || 
				 ultimoEstado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_ACTIVADA) ||
				 ultimoEstado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_EN_TRANSMISION_A_HOST) ||
				 ultimoEstado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_ENVIADA_A_CAMARA_COMPENSADORA) ||
				 ultimoEstado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_PENDIENTE_DE_AUTORIZACION) ||
				 ultimoEstado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_ACEPTADA_PARCIALMENTE) ||
				 ultimoEstado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST) ||
				 (tef.getTipoTef().getBusinessPK().equals(PKConstants.TIPO_TEF_COMPRA_CHEQUES_CUSTODIA) && 
				  ultimoEstado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_CONFECCIONADA)) ){
				return;
			}
		}
		

		 throw new NonPrintableOperationException();
	}


	/**
	 * @see OperacionEJB#getModelDataForSendMail(java.lang.Long, boolean, java.util.Map)
	 */
	@Override
	public Map getModelDataForSendMail( Long operationId, Map loggerMap ) throws Exception
	{
		// By default TEF states are checked, so operations whose TEFs are not in a printable state
		// fail when the data model is built.
		return getModelDataForSendMail( operationId, false, loggerMap  );
	}

	@Override
	public Map getModelDataForSendMail( Long operationId, boolean ignoreTefState, Map loggerMap  ) throws Exception
	{
	    final String executorName = "OperacionEJB.getModelDataForSendMail";
	    boolean wasClosedTransaction = false;
		Operacion operacion = null;
		
		String message = "Determinating Data Model for Operation id="+operationId;
	    try
		{
	        logger.info( message );

			message = "Searching operation id="+operationId;    
			operacion = (Operacion) retrieveByPK( manager, Operacion.class, operationId );
			logger.info( message + ".............[ OK ]\n" );
			
			message = "Building General Data Model for operation id="+operationId;
			// The ignoreTefState flag is passed inverted, because buildGeneralDataModel expects
			// whether to check TEF state.
			boolean mustCheckTefState = !ignoreTefState;
			Map returnMap = buildGeneralDataModel( operacion, mustCheckTefState );
			logger.info( message + ".............[ OK ]\n" );
			
		    wasClosedTransaction = true;
			return returnMap;
		}
	    catch( Exception e )
	    {
		    logger.error ( message + ".............[ FAIL ]\n" );
			logger.error ( "Message Exception: "+e.getMessage() );
			
		    wasClosedTransaction = true;
		    throw e;
	    }
		finally
		{
			if ( !wasClosedTransaction )
			    ( (LoggerServiceLocal) 
			      ServiceLocator.getInstance().getLocalEJBInstance( LoggerService.class ) )
			          .loggerSessionNotClosed( executorName );
		}
		
	}
	
}

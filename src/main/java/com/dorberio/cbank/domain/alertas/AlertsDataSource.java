/*
 * Collects data for customer alerts. Fixed-term deposit maturities and loan instalment expiries
 * are read from external tables, and foreign-trade items come from a stored procedure, each for a
 * given date; scheduled, rejected and to-be-signed operations are described through the operations
 * EJB. Every result is a map, or a list of maps, whose string keys name the alert fields, so
 * callers read values by key rather than by column position. EJB references are looked up through
 * ServiceLocator on each call. The class keeps no state apart from the logger and one shared
 * instance.
 */
package com.dorberio.cbank.domain.alertas;

import com.dorberio.app.utilities.BancaExternaPreparedStatement;
import com.dorberio.app.utilities.PreparedStatement;
import com.dorberio.app.utilities.SQLServerStatement;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.ResultadoEnvioOperacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.ServiceLocatorException;
import com.dorberio.cbank.web.utils.AccountUtils;

import coop.bancocredicoop.banca.service.ejb.database.impl.DataBaseHelperServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesService;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.Utils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.CreateException;

import org.apache.log4j.Logger;

public class AlertsDataSource {
	
	static Logger logger = Logger.getLogger(AlertsDataSource.class);
	
	/**
	 * Created eagerly when the class loads and returned by getInstance; the private constructor
	 * below keeps this the only instance.
	 */
	private static AlertsDataSource alertsDataSource = new AlertsDataSource();

	private AlertsDataSource() {
		
	}
	
	public static AlertsDataSource getInstance() {
		return alertsDataSource;
	}
	
	/**
	 * Returns one map per row of the deposit maturities table whose FECVTO equals the given day.
	 * The list is empty, never null, when no row matches.
	 */
	public List getAlertsPF( Date fechaVto ) throws SQLException {
		List alertasPF = null;
		alertasPF = new LinkedList();
		
		// A new SimpleDateFormat is built on every call because the class is not thread-safe and
		// this object is shared by all callers. The yyyy-MM-dd text must match how FECVTO is
		// compared.
		DateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
		String fecha = parser.format(fechaVto);
		
		logger.debug("Buscando alertas de plazo fijo con fecha de vencimiento "+fecha);
		PreparedStatement base = null;
		ResultSet rs = null;
		try {
			base = new BancaExternaPreparedStatement("select * from BI_AGENDA_PLAZOFIJO_VTOS"
														+ " where FECVTO ='"+fecha+"'");
			rs = base.executeQuery();
			Map datosPF = null;
			while (rs.next()) {
				datosPF = CollectionFactory.createMap();
				// Values are read by column position 1 to 12, so the map keys depend on the
				// table's column order; a reordered or added column shifts every key that follows.
				datosPF.put("filial",rs.getString(1));
				datosPF.put("circular", rs.getString(2));
				datosPF.put("nroCertificado", rs.getString(3));
				datosPF.put("fechaEmision", rs.getString(4));
				datosPF.put("diasDePlazo", rs.getString(5));
				datosPF.put("fechaVencimiento", rs.getString(6));
				datosPF.put("nroInversor", rs.getString(7));
				datosPF.put("capitalInicial", rs.getString(8));
				datosPF.put("montoTotal", rs.getString(9));
				datosPF.put("tipoMoneda", rs.getString(10));
				datosPF.put("tipoDocumento", rs.getString(11));
				datosPF.put("nroDocumento", rs.getString(12));
				alertasPF.add(datosPF);
				logger.debug("Alerta PF - "+datosPF);				
			}
			rs.close();
		} catch (SQLException e) {
			logger.error("Problema en 'AlertsSourceData.getAlertsPF' con la conexion ",e);
			// The SQLException is logged and rethrown unchanged, and the finally block still
			// closes the statement.
			throw e;
		}
		finally {
			base.close();
		}
		return alertasPF;
	}
	
	/**
	 * Delegates to the operations EJB. A failed lookup surfaces as ServiceLocatorException before
	 * any query runs.
	 */
	public List getAlertsTransfPostDatada(Date fechaVto) throws Exception{		
		return getOperationEJB().getAlertsTransfPostDatada(fechaVto);		
	}	
	
	
	/**
	 * Looks the operations EJB up by its implementation class on every call and wraps
	 * ServiceException in ServiceLocatorException, keeping the cause.
	 */
	private OperacionServiceLocal getOperationEJB() throws ServiceLocatorException, CreateException {
		try {
			return (OperacionServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
		} catch (ServiceException e) {
			logger.error("", e);
			throw new ServiceLocatorException("Error obteniendo instancia de [" + OperacionServiceLocal.class.getSimpleName() + "]", e);
		}	
	}
	
	/**
	 * Unlike the other lookups, this one resolves the helper by the bound name
	 * "DataBaseHelperServiceEJB/local", so that name must match the deployment.
	 */
	private DataBaseHelperServiceLocal getDataBaseHelper()throws ServiceLocatorException {
		try {
			return (DataBaseHelperServiceLocal)ServiceLocator.getInstance().getEJBInstanceByName("DataBaseHelperServiceEJB/local");
		} catch (ServiceException e) {
			logger.error("", e);
			throw new ServiceLocatorException("Error obteniendo instancia de [" + DataBaseHelperServiceLocal.class.getSimpleName() + "]", e);	
		}		
	}
	
	/**
	 * Same lookup-and-wrap pattern as getOperationEJB, for the operation utilities EJB.
	 */
	private OperationUtilitiesServiceLocal getOperationUtilitiesEJB() throws ServiceLocatorException, CreateException {
		try {
			return (OperationUtilitiesServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
		} catch (ServiceException e) {
			logger.error("", e);
			throw new ServiceLocatorException("Error obteniendo instancia de [" + OperationUtilitiesService.class.getSimpleName() + "]", e);
		}	
	}	
	

   /**
	* Obtiene los datos para la alerta de preaviso de
	* transferencia periodica
	*/
	public Map getDataForPeriodicOperation (Operacion operation, Date creation) throws Exception {
		// Any failure in the steps below, including a failed EJB lookup, is logged once by the
		// catch at the end and rethrown as the same exception.
		try {		   
			
			Map data = CollectionFactory.createMap();
			OperacionServiceLocal operacionEJB = getOperationEJB();

			data.put("nroOperacion", operation.getId());				
			data.put("creationDate", creation);
			// Only the first Tef of the operation is read. With no Tef, next() throws
			// NoSuchElementException, which goes through the catch below.
			Tef tef = (Tef)operation.getTefs().iterator().next();
			String tipoMoneda = operacionEJB.getTefField(tef,"sourceAccountCurrencySymbol");
			String accountSource = operacionEJB.getTefField(tef,"sourceAccountNumberWithFormat");
			String descAccountSource = operacionEJB.getTefField(tef,"sourceAccountShortDescription");
			String beneficiario = operacionEJB.getTefField(tef,"targetBeneficiary");
			String observaciones  = operacionEJB.getTefField(tef,"observation");
			OperationUtilitiesServiceLocal opUtilitiesEJB = getOperationUtilitiesEJB();
			// The payment date is computed from the operation type and the creation date passed
			// in, not read from the Tef.
			Date paymentDate = opUtilitiesEJB.getFirstPaymentDate(operation.getTipoOperacion(), creation);			
								
			String accountTarget;
			// The CBU is preferred for the target. Without it, the text becomes the short
			// description, a space and the formatted account number; a null description with
			// number "123-4" gives " 123-4".
			accountTarget = operacionEJB.getTefField(tef,"targetAccountCbu");
			if (accountTarget==null){
				accountTarget = operacionEJB.getTefField(tef,"targetAccountShortDescription");				
				if (accountTarget==null)
					accountTarget = "";
				accountTarget = accountTarget + " ";
				accountTarget = accountTarget + operacionEJB.getTefField(tef,"targetAccountNumberWithFormat");				
			}												
				
			// Each role gets its own set of the operators who performed that action, stored under
			// a separate key.
			Set operators = operacionEJB.getOperatorsWhoPerformed(operation,PKConstants.ACCION_OPERACION_ACTIVAR);
			data.put("operadorActivador", operators);
			
			operators = operacionEJB.getOperatorsWhoPerformed(operation,PKConstants.ACCION_OPERACION_FIRMAR);
			data.put("operadoresFirmantes", operators);
			
			operators = operacionEJB.getOperatorsWhoPerformed(operation,PKConstants.ACCION_OPERACION_CONFIRMAR);
			data.put("operadorConfirmador", operators);
			
			// When no operator performed the manual create action, the operators of the automatic
			// create action are used instead.
			operators = operacionEJB.getOperatorsWhoPerformed(operation,PKConstants.ACCION_OPERACION_CONFECCIONAR);
			if (operators.isEmpty())
				operators = operacionEJB.getOperatorsWhoPerformed(operation,PKConstants.ACCION_OPERACION_AUTO_CONFECCIONAR);
			data.put("operadorConfeccionador", operators); 
												
			
			data.put("tipoMoneda", tipoMoneda);
			data.put("tipoOperacion", operation.getTipoOperacion().getDescripcion());
			// A null total amount is stored as 0.0 so the alert always has a number.
			data.put("montoTotal", operation.getImporteTotal() != null ? operation.getImporteTotal() : new Double(0));
			data.put("cuentaOrigen", accountSource);
			data.put("descCortaCuentaOrigen", descAccountSource);
			data.put("cuentaDestino", accountTarget);
			data.put("nombreBeneficiario", beneficiario);
			data.put("observaciones", observaciones);
			data.put("fechaPago", paymentDate);
				
			logger.debug("Alerta Transferencia Periodica - " + data);
			return data;
		}
		catch (Exception e) {
			logger.error("Problema al obtener datos para la alerta de Preaviso de ejecucion de operacion periodica. ",e);
			throw e;
		}		
	}

	
	/**
	 * Obtiene datos para la alerta de rechazo de operacion.
	 */
	public Map getDataForRejectedOperation(Operacion operation) throws Exception {
		try {
			// Builds the rejection alert. Source account fields default to empty strings when the
			// operation has no source account.
			Map data = CollectionFactory.createMap();
			OperacionServiceLocal operacionEJB = getOperationEJB();

			data.put("nroOperacion", operation.getId());

			Tef tef = (Tef)operation.getTefs().iterator().next();
			Account sourceAccount = operation.getSourceAccount();
			String accountSource ="";
			String descAccountSource = "";
			if (sourceAccount!=null) {
				accountSource = sourceAccount.getNumeroCuenta();
				descAccountSource = sourceAccount.getShortDescription();
			}

			// The payment date is text; when formatting yields null, today's date in dd/MM/yyyy is
			// used instead.
			String paymentDate = Utils.formatDate(operation.getPaymentDate());
			if (paymentDate == null) {
				Date currentDate = new Date(System.currentTimeMillis());
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
				paymentDate = dateFormat.format(currentDate);
			}

			// The operators of the activate, sign, confirm and create actions are merged into the
			// first returned set, giving one combined set of everyone involved.
			Set operators = operacionEJB.getOperatorsWhoPerformed(operation,PKConstants.ACCION_OPERACION_ACTIVAR);
			operators.addAll(operacionEJB.getOperatorsWhoPerformed(operation,PKConstants.ACCION_OPERACION_FIRMAR));
			operators.addAll(operacionEJB.getOperatorsWhoPerformed(operation,PKConstants.ACCION_OPERACION_CONFIRMAR));
			operators.addAll(operacionEJB.getOperatorsWhoPerformed(operation,PKConstants.ACCION_OPERACION_CONFECCIONAR));
			// The automatic-create operators are used only when all four manual actions produced
			// no one.
			if (operators.isEmpty())
				operators = operacionEJB.getOperatorsWhoPerformed(operation,PKConstants.ACCION_OPERACION_AUTO_CONFECCIONAR);


			data.put("operadoresInvolucrados", operators);
			data.put("tipoOperacion", operation.getTipoOperacion().getDescripcion());
			data.put("montoTotal", operation.getImporteTotal() != null ? operation.getImporteTotal() : new Double(0));
			data.put("cuentaOrigen", accountSource);
			data.put("descCortaCuentaOrigen", descAccountSource);
			data.put("fechaPago", paymentDate);

			logger.debug("Alerta Rechazo operacion - " + data);
			return data;
		}
		catch (Exception e) {
			logger.error("Problema al obtener datos para el rechazo de la operacion.  ",e);
			throw e;
		}	
	}
	
	
	/**
	 * Obtiene los datos para la alerta de 
	 * Operacion a firmar.
	 */	
	public Map getDataForToSignOperation(Operacion operation) throws Exception {
		try {		   
			// Builds the to-sign alert from the first Tef's field values, which are all strings,
			// including the transmission and payment dates.
			Map data = CollectionFactory.createMap();
			data.put("nroOperacion", operation.getId());
			
			OperacionServiceLocal operacionEJB = getOperationEJB();
			Tef tef = (Tef)operation.getTefs().iterator().next();

			String tipoMoneda = operacionEJB.getTefField(tef,"sourceAccountCurrencySymbol");	
			data.put("tipoMoneda", tipoMoneda);
			
			String transmissionDate = operacionEJB.getTefField(tef,"activationDate");
			data.put("fechaTransmision", transmissionDate);
					
			String accountSource = operacionEJB.getTefField(tef,"sourceAccountNumberWithFormat");				
			String descAccountSource = operacionEJB.getTefField(tef,"sourceAccountShortDescription");
			String beneficiario = operacionEJB.getTefField(tef,"targetBeneficiary");
			String observaciones  = operacionEJB.getTefField(tef,"observation");
			String paymentDate = operacionEJB.getTefField(tef,"paymentDate");							
											
			String accountTarget;
			accountTarget = operacionEJB.getTefField(tef,"targetAccountCbu");
			// Same target-account fallback as in getDataForPeriodicOperation: CBU first, otherwise
			// short description, a space and the formatted number.
			if (accountTarget==null){
				accountTarget = operacionEJB.getTefField(tef,"targetAccountShortDescription");				
				if (accountTarget==null)
					accountTarget = "";
				accountTarget = accountTarget + " ";
				accountTarget = accountTarget + operacionEJB.getTefField(tef,"targetAccountNumberWithFormat");				
			}			
											
			// Loads the operation's latest state record by id through the database helper and
			// keeps only the description of its state type.
			String operationState =	((EstadoOperacion)(getDataBaseHelper().retrieveByPK(EstadoOperacion.class,operation.getUltimoEstadoId()))).getTipoEstado().getDescripcion();		
				
			// Unlike the periodic alert, no activator set is added here; only signers, the
			// confirmer and the creator are listed.
			Set operators = operacionEJB.getOperatorsWhoPerformed(operation,PKConstants.ACCION_OPERACION_FIRMAR);
			data.put("operadoresFirmantes", operators);
			
			operators = operacionEJB.getOperatorsWhoPerformed(operation,PKConstants.ACCION_OPERACION_CONFIRMAR);
			data.put("operadorConfirmador", operators);
			
			operators = operacionEJB.getOperatorsWhoPerformed(operation,PKConstants.ACCION_OPERACION_CONFECCIONAR);
			if (operators.isEmpty())
				operators = operacionEJB.getOperatorsWhoPerformed(operation,PKConstants.ACCION_OPERACION_AUTO_CONFECCIONAR);
			data.put("operadorConfeccionador", operators); 
												
			
			
			data.put("tipoOperacion", operation.getTipoOperacion().getDescripcion());
			data.put("montoTotal", operation.getImporteTotal() != null ? operation.getImporteTotal() : new Double(0));
			data.put("cuentaOrigen", accountSource);
			data.put("descCortaCuentaOrigen", descAccountSource);
			data.put("cuentaDestino", accountTarget);
			data.put("nombreBeneficiario", beneficiario);
			data.put("observaciones", observaciones);
			data.put("fechaPago", paymentDate);
			data.put("estadoOperacion", operationState);
			
			logger.debug("Datos para el alerta Firmar Operacion - " + data);
			return data;
		}
		catch (Exception e) {
			logger.error("Problema al obtener datos para la alerta Firmar Operacion. ",e);
			throw e;
		}		
	}


	/**
	 * Builds one map per send result for the given date. The CommonQueries lookup is not wrapped,
	 * so its failure propagates as thrown.
	 */
	public List getAlertsRejectedOperation(Date fechaVto) throws Exception {
		List alertasRO = new LinkedList();
		CommonQueriesServiceLocal commonQueries = ((CommonQueriesServiceLocal)
			ServiceLocator.getInstance().getLocalEJBInstance(CommonQueriesService.class));               		
		List listaRejection = commonQueries.getResultadosOperacion(fechaVto);
		Map datosRO = null;
		OperacionServiceLocal operacionEJB = getOperationEJB();
		Iterator iter = listaRejection.iterator();
		while (iter.hasNext()){
			ResultadoEnvioOperacion resultado= (ResultadoEnvioOperacion) iter.next();
			datosRO = CollectionFactory.createMap();
			datosRO.put("estado", resultado.getEstado());
			datosRO.put("fechaProceso", resultado.getFechaProceso());
			datosRO.put("nroAdherente", resultado.getNroAdherente());
			datosRO.put("procesado", resultado.getProcesado());
			// Operation details and the debit account are added only when the result is linked to
			// an operation; otherwise the map holds just the result's own fields.
			if (resultado.getOperacion()!=null) {
				datosRO.put("nroOperacion", resultado.getOperacion().getId());
				datosRO.put("tipoOperacion", resultado.getOperacion().getTipoOperacion());
				datosRO.put("fechaPago", operacionEJB.getPaymentDate(resultado.getOperacion()));
				// The source account id returned by the EJB is converted to a Long and loaded as
				// an Account. The debit text is its short description, a space and the number
				// formatted from bank, branch and account.
				Account account = (Account)(getDataBaseHelper().retrieveByPK(Account.class,
								new Long(operacionEJB.getSourceAccount(resultado.getOperacion()))));
				String formattedAccount = account.getShortDescription()+" "+AccountUtils.formatAccountNumber(account.getBank(),account.getSucursal(),account.getNumber());								
				datosRO.put("cuentaDebito", formattedAccount);
			}
			// The whole result object is also stored, so callers can read fields that are not
			// copied into the map.
			datosRO.put("resultado", resultado);
			alertasRO.add(datosRO);
			logger.debug("Alerta Rejected Operation - "+datosRO);
		}
		return alertasRO;
	}


	/**
	 * Returns one map per loan instalment row whose FVENCIMIENTO equals the given day in
	 * yyyy-MM-dd, read by column position 1 to 13.
	 */
	public List getExpiriesForCuotaPrestamo(Date expiry) throws SQLException {		
		List expiries = new LinkedList();		
		DateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
		String expiryDate = parser.format(expiry);
		
		logger.debug("Buscando vencimientos de Cuotas de Prestamo con fecha: "+expiryDate);
		PreparedStatement base = null;
		try {
			String selectQuery = "select * from BI_SC_VENCIMIENTOS" +
								 " where FVENCIMIENTO ='"+expiryDate+"'";
			base = new BancaExternaPreparedStatement(selectQuery);
			
			ResultSet rs = base.executeQuery();
			Map expiryData = null;
			while (rs.next()) {
				expiryData = CollectionFactory.createMap();
				expiryData.put("tipoDocumento",rs.getString(1));
				expiryData.put("nroDocumento",rs.getString(2));
				expiryData.put("provinciaEmisora", rs.getString(3));
				expiryData.put("tipoMoneda", rs.getString(4));
				expiryData.put("codigoProducto", rs.getString(5));
				expiryData.put("codigoOperacion", rs.getString(6));
				expiryData.put("nroCuota", rs.getString(7));
				expiryData.put("fechaVencimiento", rs.getString(8));
				// getDouble returns 0 for a SQL NULL, so a missing instalment amount or capital
				// balance becomes 0.0 rather than null.
				expiryData.put("montoCuota", new Double ((rs.getDouble(9))));
				// Account type, branch and account number are replaced by empty strings when the
				// column is NULL.
				expiryData.put("tipoCuenta",  (rs.getString(10) != null)?rs.getString(10):"");
			    expiryData.put("filial", (rs.getString(11) != null)?rs.getString(11):"");
			    expiryData.put("nroCuenta", (rs.getString(12) != null)?rs.getString(12):"");
			    expiryData.put("saldoCapital", new Double((rs.getDouble(13))));

				expiries.add(expiryData);
				logger.debug("Vencimiento Cuota Prestamo = " + expiryData);				
			}
			rs.close();
		} catch (SQLException e) {
			logger.error("Problema en 'AlertsSourceData.getAlertsPF' con la conexion ", e);
			throw e;
		}
		finally {
			base.close();
		}
		return expiries;
	}


	/**
	 * The stored procedure takes the day as yyyyMMdd, unlike the yyyy-MM-dd used by the table
	 * queries above.
	 */
	public List getAlertsComex(Date fechaVto) throws SQLException {
		DateFormat parser = new SimpleDateFormat("yyyyMMdd");
		String fecha = parser.format(fechaVto);
		
		logger.debug("Buscando alertas de Comercio Exterior con fecha de vencimiento "+fecha);
		SQLServerStatement sttmt = null;
		List alertasComex = null;
		// The two arrays are paired by index: the result column resultKeys[i] is stored under
		// mapKeys[i], so "Divisa" becomes "moneda". Both must keep the same length and order.
		String[] mapKeys = {"clase","tipoOperacion","tipoDocumento","nroDocumento","nroOperacion","moneda","importe","fechaVencimiento"};
		String[] resultKeys = {"Clase","DesClase","TipoDoc","NroDoc","Operacion","Divisa","Importe","FechaVto"};
		try {
			sttmt = new SQLServerStatement("{call usp_bi_operacionesEnAgenda(?)}");
			sttmt.setString(1, fecha);
			// The list built by the statement is returned as is; an SQLException is logged and
			// rethrown, and the statement is closed in finally.
			alertasComex = sttmt.executeQueryToList(mapKeys, resultKeys);
		} catch (SQLException e) {
			logger.error("Problema en 'AlertsSourceData.getAlertsComex' con la conexion ", e);
			throw e;
		}
		finally {
			sttmt.close();
		}
		return alertasComex;
	}
	
	
}

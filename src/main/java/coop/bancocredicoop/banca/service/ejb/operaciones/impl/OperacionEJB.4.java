package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.bank.Sucursal;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.EstadoTef;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.operaciones.TipoTef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.MalformedTEFException;
import com.dorberio.cbank.framework.exceptions.NotSuportedBankException;
import com.dorberio.cbank.framework.exceptions.NotSuportedSucursalException;
import com.dorberio.cbank.web.utils.AccountUtils;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
 * Stateless bean that assembles transfer operations. The builders return an Operacion with its
 * TEFs and states attached, and the caller receives that object.
 */
@Stateless
@Remote(OperacionService.class)
@Local(OperacionServiceLocal.class)
@RemoteBinding(jndiBinding = "OperacionServiceEJB/remote")
@LocalBinding(jndiBinding = "OperacionServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class OperacionEJB extends RegistroAuditoria implements OperacionService,OperacionServiceLocal {

static LoggerBI logger=LoggerBI.getLogger(OperacionEJB.class);

@PersistenceContext(unitName="A0")  
private  EntityManager manager;
	

// TODOS ESTOS METODOS SON CONFECCIONADORES DE TRANSFERENCIAS 


/**
 * TRANSFERENCIAS DE PAGO DE HABERES A OTROS BANCOS. NO SOPORTADO.
 * 
 * @param transfers
 * @param fechaActivacion
 * @param certificatedPcName
 * @return
 * @throws NotSuportedBankException
 * @throws MalformedTEFException
 * @throws Exception
 * @throws UnsupportedOperationException siempre
 */
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
private  Operacion storeTransferenciaPagoHaberesOtrosBancos(List transfers,Date fechaActivacion,String certificatedPcName) throws NotSuportedBankException, MalformedTEFException,Exception {
	// Always throws, whatever the input. Transfers to other banks for salary payment are not built
	// here.
	throw new UnsupportedOperationException();
}

/**
 * CONFECCIONA LA OPERACION DE TRANSFERENCIAS DE PAGO A PROVEEDORES.
 * LA CUENTA DESTINO DEBE SER DE ESTE BANCO Y DE UNA SUCURSAL EXISTENTE.
 * 
 * @param transfers
 * @param fechaActivacion
 * @param certificatedPcName
 * @return
 * @throws NotSuportedBankException
 * @throws NotSuportedSucursalException
 * @throws Exception
 */
@TransactionAttribute(TransactionAttributeType.REQUIRED)
private  Operacion storeTransferenciaPagoProveedores(List transfers,Date fechaActivacion,String certificatedPcName) throws NotSuportedBankException, NotSuportedSucursalException, Exception {
	// Builds one supplier-payment operation with one TEF per map in the list. Any invalid transfer
	// aborts the whole operation, and no partial result is returned.
	logger.info("Guardando Transferencias de PAGO A PROVEEDORES: ");
	final String executorName = "OperacionEJB.storeTransferenciaPagoProveedores";
	boolean wasClosedTransaction = false;
	try {
 
							// PASO I :
							// TRAIGO AL TIPO TEF DE LA BD
							TipoTef tipo_tef = (TipoTef) retrieveByBusinessPK(manager, TipoTef.class, PKConstants.TIPO_TEF_TRANSFERENCIA_PAGO_PROVEEDORES);
	
	 
							// PASO II :
							// CREO UNA OPERACION NUEVA
							Operacion operacion = new Operacion();
	
							// PASO IV :
							// ME ASUMO UN IT SOBRE LA LISTA RECIBIDA
							Iterator transfersIterator = transfers.iterator();
	
							// An empty list still produces an operation, with no TEFs, a zero
							// total and no operator.
							logger.info("La Transferencias de PAGO A PROVEEDORES tiene " + transfers.size() + " TEFs");
	
							// PASO V :
							// DE SOPETE NECESITO CONOCER DE QUIEN ES LA OPERACION
							Long operatorId = null;
							Operador operador = null;
	
							// PASO VI :
							// LO SIGUE ES TRAER AL TIPO DE ACCION PARA CREAR/CONFECCIONAR 
							// ESTA OPERACION
							TipoAccion accionConfeccionar = (TipoAccion) retrieveByBusinessPK(manager, TipoAccion.class, PKConstants.ACCION_OPERACION_CONFECCIONAR);
	
							// PASO VII :
							// AHORA TRAIGO AL TIPO DE OPERACION QUE VOY A CREAR/CONFECCIONAR... EN ESTE CASO LA "TRANSF PP"
							TipoOperacion tipoOperacion = (TipoOperacion) retrieveByBusinessPK(manager, TipoOperacion.class, PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES);
							operacion.setTipoOperacion(tipoOperacion);
	
							// Holds the running sum of the "amount" strings. Adding as double can
							// round, so "0.1" plus "0.2" gives 0.30000000000000004.
							double importeTotalOperacion = 0;
	
							logger.info("La Transferencias de PAGO A PROVEEDORES es del tipo \"" + tipoOperacion.getShortDescription() + "\" con businessPK=" + tipoOperacion.getBusinessPK());
	
							// AHORA CALCULO LA FECHA DE NEGOCIO A PARTIR DE LA FECHA DE ACTIVACION
							OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
							OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
							// The business date depends on the operation type and the activation
							// date. It is computed once, and the same formatted value goes into
							// every TEF.
							Date businessDate = operationUtilitiesEJB.getOperationBusinessDate4NewOperations(tipoOperacion, fechaActivacion);
							String businessDateFormattedToString = formatDate(businessDate);
							operacion.setFechaNegocio(new java.sql.Date(businessDate.getTime()));
	
							// PASO VIII :
							// ME VOY COSECHANDO LOS VALORES QUE NECESITO PARA CREAR LOS TEFs
							while (transfersIterator.hasNext()) { // <-- for each TEF in the operation ...
	
								// Each element must be a Map. A missing key that is read with
								// toString throws NullPointerException and aborts the whole
								// operation.
								Map transfer = (Map) transfersIterator.next();
	
								// PASO IX :
								// UN MAPA QUE ARMO PARA REUBICAR
								// DATOS NECESARIOS PARA CREAR LOS TEFs
								Map mapaPlanchado = CollectionFactory.createMap();

								// obtengo los datos del operador local logeado
								if (operatorId == null || operador == null) {
									// The operator is taken only from the first transfer. The
									// operatorId in later transfers is never read.
									operatorId = new Long(transfer.get("operatorId").toString());
									operador = (Operador) retrieveByPK(manager, Operador.class, operatorId);
									logger.info("La Transferencias de PAGO A PROVEEDORES fue generada por el Operador " + operador.getId());
								}
								// obtengo los datos de la cuenta bancaria de origen
								Long sourceAccountId = new Long(transfer.get("sourceAccountId").toString());
								// Source account data is copied into the flat map so that
								// construirTef reads plain values rather than the entity.
								Account sourceAccount = (Account) retrieveByPK(manager, Account.class, sourceAccountId);
								
								mapaPlanchado.put("sourceAccountId", sourceAccount.getId().toString());
								mapaPlanchado.put("sourceAccountBank", sourceAccount.getBank());
								mapaPlanchado.put("sourceAccountSucursal", sourceAccount.getSucursal());
								mapaPlanchado.put("sourceAccountNumber", sourceAccount.getNumber());
								String sourceAccountNumberWithFormat = AccountUtils.formatAccountNumber(sourceAccount.getBank(), sourceAccount.getSucursal(), sourceAccount.getNumber());
								mapaPlanchado.put("sourceAccountNumberWithFormat", sourceAccountNumberWithFormat);
								mapaPlanchado.put("sourceAccountDescription", sourceAccount.getDescription());
								mapaPlanchado.put("sourceAccountShortDescription", sourceAccount.getShortDescription());
								
								Currency currency = sourceAccount.getCurrency();
								mapaPlanchado.put("sourceAccountCurrencyCode", currency.getCode());
								mapaPlanchado.put("sourceAccountCurrencyCountry", currency.getCountry());
								mapaPlanchado.put("sourceAccountCurrencySymbol", currency.getSymbol());
								mapaPlanchado.put("sourceAccountCurrencyDescription", currency.getDescription());
								
								// EVALUO LA CUENTA DESTINO, ES REQUERIDO !!! !
								String targetAccountBank = transfer.get("targetAccountBank").toString();
								String targetAccountSucursal = transfer.get("targetAccountSucursal").toString();
								String targetAccountNumber = transfer.get("targetAccountNumber").toString();
	
								String targetAccountNumberWithFormat = AccountUtils.formatAccountNumber(targetAccountBank, targetAccountSucursal, targetAccountNumber);
								
								if (targetAccountBank == null) {
									logger.info("Not found Bank businessPk=" + targetAccountBank);
									String[] array = { targetAccountBank };
									throw new NotSuportedBankException("error.tef.targetBank.notFound", array, targetAccountBank, new Throwable());
								}
								// SOLO SE ADMITEN CUENTAS DESTINO DEL BANCO 191
								if (!targetAccountBank.equals(String.valueOf(191))) {
									// Only target accounts of bank 191 pass. The match is on the
									// exact string, so "0191" is rejected.
									logger.info("Not found Bank businessPk=" + targetAccountBank);
									String[] array = { targetAccountBank };
									throw new NotSuportedBankException("error.tef.targetBank.notFound", array, targetAccountBank, new Throwable());
								}
								// The branch must be numeric. Text such as "12a" throws
								// NumberFormatException instead of NotSuportedSucursalException.
								Long sucursalBusinessPK = new Long(targetAccountSucursal);
								// The branch is looked up by business key, not by id. A code with
								// no matching Sucursal aborts the operation.
								Sucursal mySucursal = (Sucursal) retrieveByBusinessPK(manager, Sucursal.class, sucursalBusinessPK);
								if (mySucursal == null) {
									logger.info("Not found Sucursal businessPk=" + targetAccountSucursal);
									String[] array = { targetAccountBank };
									throw new NotSuportedSucursalException("error.tef.targetSucursal.notFound", array, targetAccountSucursal, targetAccountNumberWithFormat, new Throwable());
								}
	
								// agrego los datos recolectados
								mapaPlanchado.put("targetAccountTypeBusinesPK", transfer.get("targetAccountTypeBusinesPK").toString());
								// Stored as-is, without toString, so a missing description is kept
								// as null instead of failing.
								mapaPlanchado.put("targetAccountShortDescription", transfer.get("targetAccountShortDescription"));
								
								mapaPlanchado.put("targetAccountBank", targetAccountBank);
								mapaPlanchado.put("targetAccountSucursal", targetAccountSucursal);
								mapaPlanchado.put("targetAccountNumber", targetAccountNumber);
								mapaPlanchado.put("targetAccountNumberWithFormat", targetAccountNumberWithFormat);
								
								// Activation and payment dates both come from the same
								// fechaActivacion and differ only in format.
								mapaPlanchado.put("activationDate", formatActivationDate(fechaActivacion));
								mapaPlanchado.put("paymentDate",    formatPaymentDate(fechaActivacion));
								
								String amountString = transfer.get("amount").toString();
								// The amount is kept as the caller's string, and only the total is
								// parsed. A non-numeric amount throws NumberFormatException.
								importeTotalOperacion += Double.parseDouble(amountString);
								mapaPlanchado.put("amount", amountString);
								mapaPlanchado.put("targetBeneficiary", transfer.get("targetBeneficiary").toString());
								mapaPlanchado.put("cuitCuil", transfer.get("cuitCuil").toString());
	
								mapaPlanchado.put("observation", transfer.get("observation").toString());
								mapaPlanchado.put("sendMail", transfer.get("sendMail").toString());
								mapaPlanchado.put("mail", transfer.get("mail").toString());
	
								mapaPlanchado.put("businessDate", businessDateFormattedToString);
								// todavia no hay numero de orden del host
								mapaPlanchado.put("hostOrderNumber",   new String("N/A"));
	
								// PASO X :
								// LOS DATOS QUE ARMO PARA UNA NUEVA TEF
								Tef tef = construirTef(mapaPlanchado, tipo_tef, fechaActivacion);
	
								// PASO XI :
								// LA ACCION SOBRE LA OPERACION ES LA DE CONFECCIONAR-CREAR-ALTA
								String messageCodeForState = "";
								// The TEF state is built from the confeccionar action with an
								// empty message code, before the TEF is added to the operation.
								EstadoTef estadoTef = settings.obtenerEstadoTef(accionConfeccionar, messageCodeForState, operacion, tef, operador);
								// Esto es la grabada
								store(manager, estadoTef);
	
								// PASO XII :
								// AGREGO EL ESTADO Y SU ULTIMO ID
								tef.addEstadoTef(estadoTef);
								tef.setUltimoEstadoId(estadoTef.getId());
	
								// PASO XIII :
								// Y RECIEN AHORA LA AGREGO
								operacion.addTef(tef);
							}
	
							// PASO XV :
							// estoy agregando acciones para la operacion
							String messageCodeForStateOperation = "";
							EstadoOperacion[] estadoOp = null;
							
							// The operation-level state is requested only after all TEFs have been
							// added, so the settings service sees the complete operation.
							estadoOp = settings.obtenerEstado(accionConfeccionar, messageCodeForStateOperation, certificatedPcName, operacion, operador);
	
							// Exactly one state is required here. A null result or two or more
							// states throw and no operation is returned.
							if (estadoOp == null || estadoOp.length != 1) {
								logger.warn( "La operacion del tipo \"" + tipoOperacion.getShortDescription() + "\" en esta instancia de tiempo solo DEBERIA tener un (1) EstadoOperacion.");
	
								throw new Exception("No se puede Crear el estado correspondiente para la accion :" + accionConfeccionar.getNombre());
							}
	
							operacion.addEstadoOperacion(estadoOp[0]);
							operacion.setUltimoEstadoId(estadoOp[0].getId());
							// The total is set last, after every TEF has been summed. For example,
							// amounts "100.50" and "200.25" give 300.75.
							operacion.setImporteTotal(new Double(importeTotalOperacion)); 
	
							wasClosedTransaction = true;
							return operacion;
				
				} catch (Exception e) {
					// Marking the flag on both the return path and the exception path means the
					// not-closed logger runs only when a Throwable that is not an Exception leaves
					// the try.
					wasClosedTransaction = true; // no se le DEBE cerrar
					throw e;
				} finally {
					if ( !wasClosedTransaction ) {
						((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance( LoggerService.class )).loggerSessionNotClosed(executorName);
					}
				}
}


/**
 * TRANSFERENCIAS DE PAGO A PROVEEDORES EN LOTE. NO SOPORTADO.
 * 
 * @param transfers
 * @param fechaActivacion
 * @param certificatedPcName
 * @return
 * @throws NotSuportedBankException
 * @throws NotSuportedSucursalException
 * @throws Exception
 * @throws UnsupportedOperationException siempre
 */
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
private  Operacion storeTransferenciaPagoProveedoresBatch(List transfers, Date fechaActivacion, String certificatedPcName) throws NotSuportedBankException, NotSuportedSucursalException, Exception {
	// Always throws. Batch supplier payments are not built here.
	throw new UnsupportedOperationException();	
}





/**
 * TRANSFERENCIAS DE PAGO A PROVEEDORES A OTROS BANCOS. NO SOPORTADO.
 * 
 * @param transfers
 * @param fechaActivacion
 * @param certificatedPcName
 * @return
 * @throws NotSuportedBankException
 * @throws MalformedTEFException
 * @throws Exception
 * @throws UnsupportedOperationException siempre
 */
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
private  Operacion storeTransferenciaPagoProveedoresOtrosBancos(List transfers, Date fechaActivacion, String certificatedPcName) throws NotSuportedBankException, MalformedTEFException, Exception {
	// Always throws. Supplier payments to other banks are not built here.
	throw new UnsupportedOperationException();
}

/**
 * CONFECCIONA LA OPERACION DE TRANSFERENCIAS POR CAJA.
 * 
 * EN LUGAR DE CUENTA DESTINO SE INDICAN LA SUCURSAL DE PAGO Y EL DOCUMENTO DEL BENEFICIARIO.
 * 
 * @param transfers
 * @param paymentDate
 * @param certificatedPcName
 * @return
 * @throws NotSuportedBankException
 * @throws NotSuportedSucursalException
 * @throws Exception
 */
@TransactionAttribute(TransactionAttributeType.REQUIRED)
private  Operacion storeTransferenciaPorCaja(List transfers, Date paymentDate, String certificatedPcName) throws NotSuportedBankException, NotSuportedSucursalException, Exception {

	// Builds a cash-desk transfer operation. The payee is identified by payment branch and
	// document instead of a target account, so no bank or branch checks are made.
	logger.info("Guardando Transferencias POR CAJA: ");
	final String executorName = "OperacionEJB.storeTransferenciaPorCaja";
	boolean wasClosedTransaction = false;
	try {

		// PASO I :
		// TRAIGO AL TIPO TEF DE LA BD
		TipoTef tipo_tef = (TipoTef) retrieveByBusinessPK(manager, TipoTef.class, PKConstants.TIPO_TEF_TRANSFERENCIA_POR_CAJA);
		
		 
		// PASO II :
		// CREO UNA OPERACION NUEVA
		Operacion operacion = new Operacion();

		// PASO III :
		// ME ASUMO UN IT SOBRE LA LISTA RECIBIDA
		Iterator transfersIterator = transfers.iterator();

		logger.info("La Transferencias POR CAJA tiene " + transfers.size() + " TEFs");

		// PASO V :
		// DE SOPETE NECESITO CONOCER DE QUIEN ES LA OPERACION
		Long operatorId = null;
		Operador operador = null;

		// PASO VI :
		// LO SIGUE ES TRAER AL TIPO DE ACCION PARA CREAR/CONFECCIONAR 
		// ESTA OPERACION/TEF
		TipoAccion accionConfeccionar = (TipoAccion) retrieveByBusinessPK(manager, TipoAccion.class, PKConstants.ACCION_OPERACION_CONFECCIONAR);

		// PASO VII :
		// AHORA TRAIGO AL TIPO DE OPERACION QUE VOY A CREAR/CONFECCIONAR... EN ESTE CASO LA "TRANSFERENCIA POR CAJA"
		TipoOperacion tipoOperacion = (TipoOperacion) retrieveByBusinessPK(manager, TipoOperacion.class, PKConstants.TIPO_OPER_TRANSFERENCIA_POR_CAJA);
		operacion.setTipoOperacion(tipoOperacion);

		double importeTotalOperacion = 0;

		logger.info("La Transferencias POR CAJA es del tipo \"" + tipoOperacion.getShortDescription() + "\" con businessPK=" + tipoOperacion.getBusinessPK());

		OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);

		// The business date is derived from the payment date, which also feeds the activation and
		// payment dates of each TEF.
		Date businessDate = operationUtilitiesEJB.getOperationBusinessDate4NewOperations(tipoOperacion, paymentDate);
		String businesDateFormattedToString = formatDate(businessDate);
		operacion.setFechaNegocio(new java.sql.Date(businessDate.getTime()));

		// PASO VIII :
		// ME VOY COSECHANDO LOS VALORES QUE NECESITO PARA CREAR LOS TEFs
		while (transfersIterator.hasNext()) {

			Map transfer = (Map) transfersIterator.next();
			
			// PASO IX :
			// UN MAPA QUE ARMO PARA REUBICAR O PLANCHAR
			Map mapaPlanchado = CollectionFactory.createMap();

			// PASO X :
			// obtengo los datos del operador local logeado
			if (operatorId == null || operador == null) {
				// As in the supplier builder, only the first transfer's operatorId is used.
				operatorId = new Long(transfer.get("operatorId").toString());
				operador = (Operador) retrieveByPK(manager, Operador.class, operatorId);
				logger.info("La Transferencias POR CAJA fue generada por el Operador " + operador.getId());
			}

			// PASO XI :
			// obtengo los datos de la cuenta bancaria de origen
			Long sourceAccountId = new Long(transfer.get("sourceAccountId").toString());
			Account sourceAccount = (Account) retrieveByPK(manager, Account.class, sourceAccountId);
			
			mapaPlanchado.put("sourceAccountId", sourceAccount.getId().toString());
			mapaPlanchado.put("sourceAccountBank", sourceAccount.getBank());
			mapaPlanchado.put("sourceAccountSucursal", sourceAccount.getSucursal());
			mapaPlanchado.put("sourceAccountNumber", sourceAccount.getNumber());
			String sourceAccountNumberWithFormat = AccountUtils.formatAccountNumber(sourceAccount.getBank(), sourceAccount.getSucursal(), sourceAccount.getNumber());
			mapaPlanchado.put("sourceAccountNumberWithFormat", sourceAccountNumberWithFormat);
			mapaPlanchado.put("sourceAccountDescription", sourceAccount.getDescription());
			mapaPlanchado.put("sourceAccountShortDescription", sourceAccount.getShortDescription());

			Currency currency = sourceAccount.getCurrency();
			mapaPlanchado.put("sourceAccountCurrencyCode", currency.getCode());
			mapaPlanchado.put("sourceAccountCurrencyCountry", currency.getCountry());
			mapaPlanchado.put("sourceAccountCurrencySymbol", currency.getSymbol());
			mapaPlanchado.put("sourceAccountCurrencyDescription", currency.getDescription());
			
			// Both dates come from paymentDate.
			mapaPlanchado.put("activationDate", formatActivationDate(paymentDate));
			mapaPlanchado.put("paymentDate", formatPaymentDate(paymentDate));
		
			// sucursal donde se paga la transferencia
			 Sucursal pymentSucursal =  (Sucursal) retrieveByPK(manager, Sucursal.class, new Long(transfer.get("paymentSucursalId").toString()));
		 
			 mapaPlanchado.put("paymentSucursalId", pymentSucursal.getId().toString());
			 mapaPlanchado.put("paymentSucursalBusinessPK", pymentSucursal.getBusinessPK().toString());
			 mapaPlanchado.put("paymentSucursalShortDescription", pymentSucursal.getShortDescription());
		  	 
			 // The document type is looked up by its business key taken from the transfer.
			 TipoDocumento tipoDocumento = (TipoDocumento) retrieveByBusinessPK(manager, TipoDocumento.class, transfer.get("documentTypeBusinessPK").toString());
			 mapaPlanchado.put("documentTypeId", tipoDocumento.getId().toString());
			 mapaPlanchado.put("documentTypeBusinessPK", tipoDocumento.getBusinessPK());
			 mapaPlanchado.put("documentTypeShortDescription", tipoDocumento.getDescription());
			 // The document number is trimmed, so " 123 " is stored as "123".
			 mapaPlanchado.put("documentNumber", transfer.get("documentNumber").toString().trim());
			 
			 // el importe se formatea con punto decimal
			 String amountString = new DecimalFormat("#.#####").format(transfer.get("amount")).replaceAll("\\,","\\.");
			 importeTotalOperacion += Double.parseDouble(amountString);
			 mapaPlanchado.put("amount", amountString);

			 mapaPlanchado.put("targetBeneficiary", transfer.get("targetBeneficiary").toString());

	         mapaPlanchado.put("observation", transfer.get("observation").toString());
			 mapaPlanchado.put("sendMail", transfer.get("sendMail").toString());
			 mapaPlanchado.put("mail", transfer.get("mail").toString());

			 // todavia no hay numero de orden del host
			 mapaPlanchado.put("hostOrderNumber",   new String("N/A"));

			 mapaPlanchado.put("businessDate", businesDateFormattedToString);

			// PASO XII :
			// DATOS Y LOS REUBICO PARA CREAR ESTA TEF
			Tef tef = construirTef(mapaPlanchado, tipo_tef, paymentDate);

			// PASO XIII :
			// LA ACCION SOBRE LA OPERACION ES LA DE CONFECCIONAR-CREAR-ALTA
			String messageCodeForState = ""; 
			
			// The settings service is looked up again for every transfer, and another lookup
			// follows after the loop.
			OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);

			// The TEF state is not stored here, so its id is whatever obtenerEstadoTef returned.
			EstadoTef estadoTef = settings.obtenerEstadoTef(accionConfeccionar, messageCodeForState, operacion, tef, operador);
			tef.addEstadoTef(estadoTef);
			tef.setUltimoEstadoId(estadoTef.getId());
			
			// PASO XIV :
			// AGREGO LA TEF A LA OPERACION ....
			operacion.addTef(tef);
		}

		String messageCodeForStateOperation = "";
		OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
		EstadoOperacion[] estadoOp = new EstadoOperacion[0];
		
		estadoOp = settings.obtenerEstado(accionConfeccionar, messageCodeForStateOperation, certificatedPcName, operacion, operador);

		// solo se agrega el estado si hay exactamente uno
		if (estadoOp.length == 1) {
			operacion.addEstadoOperacion(estadoOp[0]);
			operacion.setUltimoEstadoId(estadoOp[0].getId());
		}	

		// se me actualiza el importe de la operacion total
		operacion.setImporteTotal(new Double(importeTotalOperacion));
		wasClosedTransaction = true;

		return operacion;
	
} catch (Exception e) {
	// As above, the logger in finally runs only for a Throwable that is not an Exception.
	wasClosedTransaction = true; // no se le DEBE cerrar
	throw e;
} finally {
	if ( !wasClosedTransaction ) {
		((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance( LoggerService.class )).loggerSessionNotClosed(executorName);
	}
}
}


}

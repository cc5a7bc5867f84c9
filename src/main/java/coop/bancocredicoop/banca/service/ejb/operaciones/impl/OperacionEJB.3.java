package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.bank.Bank;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.EstadoTef;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.RechazoOperacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefAtributoDef;
import com.dorberio.cbank.domain.operaciones.TefAtributoValue;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.operaciones.TipoTef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.transferencia.TransferType;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.MalformedTEFException;
import com.dorberio.cbank.framework.exceptions.NotSuportedBankException;
import com.dorberio.cbank.framework.exceptions.NotSuportedSucursalException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.utils.AccountUtils;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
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

@SuppressWarnings("unchecked")
@Stateless
@Local(OperacionServiceLocal.class)
@Remote(OperacionService.class)
@RemoteBinding(jndiBinding = "OperacionServiceEJB/remote")
@LocalBinding(jndiBinding = "OperacionServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class OperacionEJB extends RegistroAuditoria implements OperacionService, OperacionServiceLocal {
	static LoggerBI logger = LoggerBI.getLogger(OperacionEJB.class);

	@PersistenceContext(unitName = "A0")
	private EntityManager manager;

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Map searchDetailTef(Long idOperacion, Long idTef, Map loggerMap) throws Exception {
		TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
		event.log("operacion-id", idOperacion);
		event.log("tef-id", idTef);
		event.save(manager);

		Map result = CollectionFactory.createMap();
		final String executorName = "OperacionEJB.searchDetailTef";
		boolean wasClosedTransaction = false;
		try {
			Operacion oper = (Operacion) retrieveByPK(manager,Operacion.class, idOperacion);

			Tef tef = null;
			for (Iterator iter = oper.getTefs().iterator(); iter.hasNext();) {
				final Tef currentTef = (Tef) iter.next();
				if (currentTef.getId().longValue() == idTef.longValue())
					tef = currentTef;
			}
			
			result.put("tipoOperacion", oper.getTipoOperacion().getDescripcion());
			result.put("nroOperacion", oper.getId());
			result.put("nroSec", tef.getId());
			result.put("nroTefs", new Integer(oper.getTefs().size()));

			String firmantes = "";
			for (final Iterator iterator = oper.getEstadosOperacion().iterator(); iterator.hasNext();) {
				final EstadoOperacion estado = (EstadoOperacion) iterator.next();
				if (estado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA)) {
					Operador operador = estado.getOperadorInvolucrado();
					StringBuffer nombreOperador = new StringBuffer("");
					if (operador.getName() != null) {
						nombreOperador.append(operador.getName() + " ");
					}
					if (operador.getLastName() != null) {
						nombreOperador.append(operador.getLastName() + " ");
					}
					if ( firmantes == "") {
						firmantes = nombreOperador.toString();
					} else {
						firmantes += "  --  " + nombreOperador.toString();
					}
				}
				
				if (estado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_AUTO_CONFECCIONADA)
					|| estado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_CONFECCIONADA) ) {
					result.put("fechaConfeccion", estado.getFechaCreacion());
				}
			}
			result.put("firmantes", firmantes );
		
			final Long ultimoEstadoId = tef.getUltimoEstadoId();
			EstadoTef estadoTef = null;
			if (ultimoEstadoId != null){
				estadoTef = (EstadoTef) retrieveByPK(manager,EstadoTef.class, tef.getUltimoEstadoId());
			}else{ // caso del id estaba en blanco
				//Obtenemos el primer EstadoTef de la tef
				estadoTef = (EstadoTef)tef.getEstadosTef().iterator().next();
			}
			
			result.put("estado", estadoTef.getTipoEstado().getDescripcion());
			result.put("error", estadoTef.getError());
			result.put("fechaEnvio", estadoTef.getFechaCreacion());

			String monto = "";
			String monedaDesc = "";
			String monedaSymbol = "";
			String accountNumber = "";
			String tipoCuenta = "";
			String banco = "";
			String sucursal = "";

			for (final Iterator atribIter = tef.getAtributos().iterator(); atribIter.hasNext();) {
				final TefAtributoValue value = (TefAtributoValue) atribIter.next();
				final TefAtributoDef def = value.getTipoAtributo();
				if (def != null) {
					if (def.getBeanField().equalsIgnoreCase("amount"))
						monto = value.getValue();
					else if (def.getBeanField().equalsIgnoreCase("sourceAccountCurrencyDescription"))
						monedaDesc = value.getValue();
					else if (def.getBeanField().equalsIgnoreCase("sourceAccountCurrencySymbol"))
						monedaSymbol = value.getValue();
					else if (def.getBeanField().equalsIgnoreCase("sourceAccountNumber"))
						accountNumber = value.getValue();
					else if (def.getBeanField().equalsIgnoreCase("sourceAccountBank"))
						banco = value.getValue();
					else if (def.getBeanField().equalsIgnoreCase("sourceAccountSucursal"))
						sucursal = value.getValue();
					else if (def.getBeanField().equalsIgnoreCase("sourceAccountShortDescription"))
						tipoCuenta = value.getValue();
				}
			}
			
			result.put("beneficiario", tipoCuenta + " " + banco + "-" + sucursal + "-" + accountNumber);
			result.put("moneda", monedaDesc);
			result.put("monto", monto);
			
			/* Seccion de intervenciones de operador */
			final Iterator iterIntervenciones = oper.getEstadosOperacion().iterator();
			List intervenciones = new LinkedList();
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
			while (iterIntervenciones.hasNext()) {
				Map intervencion = CollectionFactory.createMap();
				EstadoOperacion estado = (EstadoOperacion) iterIntervenciones.next();
				
				intervencion.put("idOper", estado.getOperadorInvolucrado().getId().longValue() + "");
				intervencion.put("nombre", estado.getOperadorInvolucrado().getName() + " " + estado.getOperadorInvolucrado().getLastName());
				intervencion.put("observaciones", estado.getMsg());
				if (estado.getFechaCreacion() != null) {
					intervencion.put("rol", sdf.format(estado.getFechaCreacion()) + " -  " + estado.getTipoEstado().getNombre());
				} else {
					intervencion.put("rol", "N/A -  " + estado.getTipoEstado().getNombre());
				}
				intervenciones.add(intervencion);
			}
			result.put("intervenciones", intervenciones);
			
			wasClosedTransaction = true;
			return result;
		}catch (Exception ex) {
			logger.error("Se produjo un error buscando los motivos para la tef ", ex);
			wasClosedTransaction = true;
			throw ex;
		}finally{
			if (!wasClosedTransaction) {
				// termino con un Error no capturado y no se cerro la sesion.
				((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}
		}
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List obtenerMotivosRechazos(Map loggerMap) throws Exception {
		final String executorName = "OperacionEJB.obtenerMotivosRechazos";
		boolean wasClosedTransaction = false;
		try {
			NamedQuery query = new NamedQuery(RechazoOperacion.class, "rechazooperacion.ver.todas");
			Map parameters = CollectionFactory.createMap();
			query.setParameters(parameters);
			List motivosObj =select(manager,query);

	
			List motivosView = new LinkedList();
			Iterator itermotiv = motivosObj.iterator();
			while (itermotiv.hasNext()) {
				RechazoOperacion rechazo = (RechazoOperacion) itermotiv.next();
	
				Map itemView = new HashMap();
				itemView.put("motivoID", rechazo.getId());
				itemView.put("motivo", rechazo.getShortDescription());
	
				motivosView.add(itemView);
			}
	
			wasClosedTransaction = true;
			return motivosView;
		} catch (Exception ex) {
			logger.error("Se produjo un error al obtener los motivos de rechazo ", ex);
			wasClosedTransaction = true;
			throw ex;
		} finally{
			if (!wasClosedTransaction) {
				// termino con un Error no capturado y no se cerro la sesion.
				((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}
		}		
	}
	
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	private Operacion storeTransferenciaCtasPropias(Map transfer, Date fechaActivacion, String certificatedPcName) throws Exception {
		throw new UnsupportedOperationException();
	}

	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	private Operacion storeTransferenciaCtasTercerosMismoBanco(List transfers, Date paymentDate, String certificatedPcName) throws NotSuportedBankException,
			NotSuportedSucursalException, Exception {
		logger.error("Se intenta utilizar un metodo que no esta soportado");
		throw new UnsupportedOperationException();
	}

	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	private Operacion storeTransferenciaOtrosBancos(List transfers, Date paymentDate, String certificatedPcName) throws NotSuportedBankException, MalformedTEFException, Exception {
		throw new UnsupportedOperationException();
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void isBankSupported(String cbu, String transferTypeString) throws NotSuportedBankException, MalformedTEFException {
		Long transferTypeId = new Long(transferTypeString);
		TransferType transferType = (TransferType) retrieveByPK(manager,TransferType.class, transferTypeId);
		if (transferType == null) {
			logger.info("No se puede encontrar el TransferType id=" + transferTypeId);
			final String[] array = { transferTypeString};
			throw new MalformedTEFException("error.tef.malformed.transferType.invalid", array, new Throwable());		
		}
		Long bankCbu = new Long(AccountUtils.getBankFromCbu(cbu));
		
		Bank bank = null;
		try {
			bank = (Bank) retrieveByBusinessPK(manager,Bank.class, bankCbu);
		}catch(Exception e) {
			logger.info(".............[ FAIL ]\n");
			logger.error("Message Exception: " + e.getMessage());
		}

		if (bank == null) {
			logger.info("Not found Bank businessPk=" + bankCbu);
			final String[] array = { bankCbu.toString()};
			throw new NotSuportedBankException("error.tef.targetBank.notFound", array, cbu, new Throwable());
		}

		boolean bankSupported = false;
		if ((transferType.getBusinessPK().longValue() == PKConstants.TIPO_TRANSFERENCIA_EN_24.longValue() || transferType.getBusinessPK().longValue() == PKConstants.TIPO_TRANSFERENCIA_EN_48.longValue()) && bank.getAch() != null) {
			bankSupported = true ;
		}
		if (transferType.getBusinessPK().longValue() == PKConstants.TIPO_TRANSFERENCIA_EN_EL_DIA.longValue() && (bank.getLink() != null || bank.getInterbanking() != null )) {
			bankSupported = true;		
		}
		if (!bankSupported) {
			logger.info("Not Suported Bank businessPk=" + bankCbu + ", for the TransferType businessPK=" + transferType.getBusinessPK() + ", shortDescription=" + transferType.getShortDescription() + ". Please verify the Bank on Link, Interbanking and ACH");
			final String[] array = { bankCbu.toString(), transferType.getShortDescription()};
			throw new NotSuportedBankException("error.tef.targetBank.notSuported.forTransferType", array, cbu, new Throwable());
		}
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Long storePlazosFijos(Map plazoFijoMap, Date fechaActivacion, Map loggerMap) throws Exception {		
		TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
		logger.info("Storing plazo fijo.  Transaction ID: " + event.getId());

		final String executorName = "OperacionEJB.storePlazosFijos";
		boolean wasClosedTransaction = false;
		try {
			TipoTef tipo_tef = (TipoTef) retrieveByBusinessPK(manager,TipoTef.class, PKConstants.TIPO_TEF_PLAZOS_FIJOS);
			Map mapaPlanchado = CollectionFactory.createMap();

			// setea los objetos de persistencia de la transaccion
			Long idOperador = new Long(plazoFijoMap.get("operador").toString());
			Operador operador = (Operador) retrieveByPK(manager,Operador.class, idOperador);
			TipoOperacion tipoOperacion = (TipoOperacion) retrieveByBusinessPK(manager,TipoOperacion.class, PKConstants.TIPO_OPER_CONSTITUCION_PLAZO_FIJO);
			
			double importeTotalOperacion = 0;
	
			Long idSourceAccount = new Long(plazoFijoMap.get("sourceAccountId").toString());
			Account sourceAccount = (Account) retrieveByPK(manager, Account.class, idSourceAccount);

			mapaPlanchado.put("sourceAccountId", sourceAccount.getId());
			mapaPlanchado.put("sourceAccountSucursal", sourceAccount.getSucursal());
			mapaPlanchado.put("sourceAccountBank", sourceAccount.getBank());
			mapaPlanchado.put("sourceAccountNumber", sourceAccount.getNumber());
			String sourceAccountNumberWithFormat = sourceAccount.getNumeroCuenta();
			mapaPlanchado.put("sourceAccountNumberWithFormat", sourceAccountNumberWithFormat);
			mapaPlanchado.put("sourceAccountDescription", sourceAccount.getDescription());
			mapaPlanchado.put("sourceAccountShortDescription", sourceAccount.getShortDescription());
			Currency currency = sourceAccount.getCurrency();
			mapaPlanchado.put("sourceAccountCurrencyCode", currency.getCode());
			mapaPlanchado.put("sourceAccountCurrencyCountry", currency.getCountry());
			mapaPlanchado.put("sourceAccountCurrencyDescription", currency.getDescription());
			mapaPlanchado.put("sourceAccountCurrencySymbol", currency.getSymbol());
			mapaPlanchado.put("activationDate",formatActivationDate(fechaActivacion));
	
			
			// Detalle del plazoFijo
			String monto = NumberFormaterCBK.parse((String)plazoFijoMap.get("amount"), Constants.APPLICATION_LOCALE ,2, 2).toString();
			importeTotalOperacion = importeTotalOperacion + Double.parseDouble(monto);
			mapaPlanchado.put("amount", monto);
			mapaPlanchado.put("observation", String.valueOf(plazoFijoMap.get("concept")));
			mapaPlanchado.put("instrucction", plazoFijoMap.get("instrucction"));
			
			String plazo = plazoFijoMap.get("period").toString();
			mapaPlanchado.put("period", plazoFijoMap.get("period"));
			String tem = NumberFormaterCBK.parse((String)plazoFijoMap.get("tem"), Constants.APPLICATION_LOCALE ,2, 2).toString();
			mapaPlanchado.put("tem", tem);
			String tna = (String)plazoFijoMap.get("tna");
			mapaPlanchado.put("tna", tna);
			mapaPlanchado.put("codigoTramo",(String)plazoFijoMap.get("codigoTramo") );
			String interes = NumberFormaterCBK.parse((String)plazoFijoMap.get("interes"), Constants.APPLICATION_LOCALE ,2, 2).toString();
			mapaPlanchado.put("interes", interes);
			String sellos = NumberFormaterCBK.parse((String)plazoFijoMap.get("sellos"), Constants.APPLICATION_LOCALE ,2, 2).toString();
			mapaPlanchado.put("sellos", sellos);
			String ganancias = NumberFormaterCBK.parse((String)plazoFijoMap.get("ganancias"), Constants.APPLICATION_LOCALE ,2, 2).toString();
			mapaPlanchado.put("ganancias", ganancias);
			String reembolso = NumberFormaterCBK.parse((String)plazoFijoMap.get("reembolso"), Constants.APPLICATION_LOCALE ,2, 2).toString();			
			mapaPlanchado.put("reembolso", reembolso);
			mapaPlanchado.put("nroCertificadoPlazoFijo","");
			
			
			//log transaction		
			event.setSourceAccountNumber(sourceAccountNumberWithFormat);
			event.setSourceAccountType(sourceAccount.getDescription());
			event.setFechaProceso(fechaActivacion);
			event.setMonto(new Double(monto));
			event.setDate(fechaActivacion);
			event.setCurrency(currency.getBusinessPK());
	
			OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
			Date businessDate = operationUtilitiesEJB.getOperationBusinessDate4NewOperations(tipoOperacion, fechaActivacion );

			mapaPlanchado.put("businessDate", formatDate(businessDate));
			mapaPlanchado.put("fechaDeConstitucion",formatDate(businessDate));
			
			/* La fecha de vencimiento del plazo fijo se calcula de la siguiente manera: la 
			 * fecha de negocio mas la cantidad de dias de duración */
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(businessDate);
			calendar.add(Calendar.DATE, (new Integer(plazo)).intValue()); // Sumar a la fecha de constitución los días de duración
			mapaPlanchado.put("fechaDeVencimiento", formatDate(calendar.getTime()));
	
			// Creacion de la Operacion
			Operacion operacion = new Operacion();
			operacion.setFechaNegocio(new java.sql.Date(businessDate.getTime()));
	
			Tef tef = construirTef(mapaPlanchado, tipo_tef,fechaActivacion);
			operacion.addTef(tef);
	
			// Estado Tef
			TipoAccion accionConfeccionar = (TipoAccion) retrieveByBusinessPK(manager, TipoAccion.class, PKConstants.ACCION_OPERACION_CONFECCIONAR);
			String messageCodeForState = "";
			OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
			EstadoTef estadoTef = settings.obtenerEstadoTef(accionConfeccionar, messageCodeForState, operacion, tef, operador);
	
			tef.addEstadoTef(estadoTef);
	
			operacion.setTipoOperacion(tipoOperacion);
	
			String messageCodeForStateOperation = "";
			EstadoOperacion[] estadoOp = null;
			estadoOp = settings.obtenerEstado(accionConfeccionar,messageCodeForStateOperation, loggerMap.get("terminalName").toString(), operacion, operador);
	
			if (estadoOp == null || estadoOp.length != 1) {
				logger.warn("La operacion del tipo \"" + tipoOperacion.getShortDescription() + "\" en esta instancia de tiempo solo DEBERIA tener un (1) EstadoOperacion.");
				throw new Exception("No se puede Crear el estado correspondiente para la accion :" + accionConfeccionar.getNombre());
			}
	
			operacion.addEstadoOperacion(estadoOp[0]);
			operacion.setUltimoEstadoId(estadoOp[0].getId());
			tef.setUltimoEstadoId(estadoTef.getId());
	
			operacion.setAdherenteId(operador.getAdherente().getId());
			operacion.setImporteTotal(new Double(importeTotalOperacion));
			store(manager, operacion);
	
			logOperation(operacion, event);
			event.save(manager);
	
			wasClosedTransaction = true;
			return operacion.getId();
		}catch (Exception e) {
			wasClosedTransaction = true;
			throw e;
		}finally {
			if (!wasClosedTransaction) {
				// termino con un Error no capturado y no se cerro la sesion.
				((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
			}
		}

	}
	
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	private Operacion storeTransferenciaPagoHaberes(List transfers, Date fechaActivacion, String certificatedPcName) throws NotSuportedBankException, NotSuportedSucursalException, Exception {
		throw new UnsupportedOperationException();
	}
			
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	private Operacion storeTransferenciaPagoHaberesBatch(List transfers, Date fechaActivacion, String certificatedPcName) throws NotSuportedBankException, NotSuportedSucursalException, Exception {
		throw new UnsupportedOperationException();
	}
}

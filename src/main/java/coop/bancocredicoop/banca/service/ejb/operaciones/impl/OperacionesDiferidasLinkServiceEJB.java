/*
 * Finds operations waiting in processing for three Link-backed kinds (online transfers, service
 * payments and credit-load adhesions), asks Link for each one's outcome, and accepts or rejects
 * the operation from the answer. activarOperacionesEnProcesamiento reads the runConfigScheduler
 * codes. For each code present it sets tipoOperacion and the logger-name fields before the
 * inherited buscarOperaciones call, then hands every operation found to its processing method
 * through the bean's own business view. Transfers and adhesions query Link's transaction-result
 * SOAP port, which is built lazily with a WS-Security UsernameToken and logging interceptors, and
 * whose answer becomes a LinkResultDTO where code "00" means success; payments go through
 * LinkServiceWrapper instead. The Long-id entry points reuse the same processing and then report
 * the state the operation ended in.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import ar.com.link.coreservices.ws.request.Header;
import ar.com.link.coreservices.ws.request.ObtenerResultadoTransaccionReq;
import ar.com.link.coreservices.ws.request.ParametrosObtenerResultadoTransaccion;
import ar.com.link.coreservices.ws.response.RespuestaResultadoTransaccion;
import ar.com.link.coreservices.ws.response.RespuestaTransaccion;
import ar.com.link.coreservices.ws.services.PasswordCallback;
import ar.com.link.coreservices.ws.services.TransactionResultServices;
import ar.com.link.coreservices.ws.services.impl.TransactionResultServicesImplService;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.security.BancaConfigService;
import com.dorberio.cbank.utils.formatter.DateFormatter;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.client.BancaLoggingInterceptor;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;
import coop.bancocredicoop.dto.serviciosadheridos.PagoRealizadoDTO;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.bancocredicoop.service.ws.pas.LinkServiceWrapper;

import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Resource;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.xml.namespace.QName;

import org.apache.cxf.binding.soap.saaj.SAAJOutInterceptor;
import org.apache.cxf.endpoint.Client;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.interceptor.LoggingInInterceptor;
import org.apache.cxf.ws.security.wss4j.WSS4JOutInterceptor;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(OperacionesDiferidasLinkService.class)
@Local(OperacionesDiferidasLinkServiceLocal.class)
@RemoteBinding(jndiBinding = "OperacionesDiferidasLinkServiceEJB/remote")
@LocalBinding(jndiBinding = "OperacionesDiferidasLinkServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class OperacionesDiferidasLinkServiceEJB extends OperacionesRescatadas implements
		OperacionesDiferidasLinkService, OperacionesDiferidasLinkServiceLocal {

	/**
	 * Sent as the terminal type of every result query built in obtenerResultadoTransaccion(String,
	 * String, String).
	 */
	private static final String TIPO_TERMINAL = "74";

	/**
	 * Service name passed, together with the generated WSDL location, when the SOAP port is first
	 * built.
	 */
	private static final QName TRANSACT_SERVICE_NAME = new QName(
			"http://impl.services.ws.coreservices.link.com.ar/",
			"TransactionResultServicesImplService");

	/**
	 * Entity id written into every Link header by setHeader.
	 */
	private static final String FIID = "3121";

	/**
	 * Link's success code; createTransaccionResult copies it into the DTO only when Link answers
	 * with it and no error description, and the processing methods test against it.
	 */
	private static final String CODIGO_TRANSACCION_CORRECTA = "00";

	/**
	 * Inserted between "LINK-" and a failed query's code to form the message key, so code 12 looks
	 * up "LINK-TIC12".
	 */
	private static final String CODIGO_PREFIJO_CONSULTA = "TIC";

	/**
	 * SOAP port cached per bean instance: built on the first getTransactionResultService call,
	 * reused afterwards, and set back to null if building it fails.
	 */
	private TransactionResultServices transactionResultServices = null;

	private static String LOG_HEAD = "bcclbiservices - ";
	
	/**
	 * Written by each processing block and method and read by getLoggerMap, so it holds whatever
	 * the last block run on this instance set.
	 */
	protected String loggerTerminalName;
	
	protected String loggerLogFileName;
	
	/**
	 * Operation kind of the block being run; assigned before each inherited search and returned by
	 * getTipoOperacion.
	 */
	private Long tipoOperacion;
	
	/**
	 * Container context, used to obtain this bean's local business view so calls on it pass
	 * through the container.
	 */
	@Resource
	private SessionContext context;
	
	public String getLoggerTerminalName() {
		return loggerTerminalName;
	}

	public String getLoggerLogFileName() {
		return loggerLogFileName;
	}
	
	@Override
	public Long getTipoOperacion() {
		return tipoOperacion;
	}
	
	@Override
	public Map getLoggerMap(Operador operador) {
		// Adds the file and terminal names from the fields set by the operation's processing
		// method to the inherited logger map.
		Map loggerMap = super.getLoggerMap(operador);
		loggerMap.put("fileName", 
				getLoggerEJB().getLogFileName(operador, getLoggerTerminalName()));
		loggerMap.put("terminalName", getLoggerLogFileName());
		return loggerMap;
	}
	
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public void activateOperations(Map param) {
		try {
			activarOperacionesEnProcesamiento(param);
		} catch (Exception e) {
			logger.error("", e);
		}
	}
	
	public void activarOperacionesEnProcesamiento(Map param) throws ServiceException {

		// The config string must be present; contains is a substring test, so "PSV,TRO" runs both
		// blocks, always in the order TRO, PSV, ADH.
		String config = (String) param.get("runConfigScheduler");
		// Each operation is processed through the bean's own business view, so that its
		// REQUIRES_NEW applies and a failure rolls back only that operation.
		OperacionesDiferidasLinkServiceLocal self = context.getBusinessObject(OperacionesDiferidasLinkServiceLocal.class);
		// All three searches share this state filter, so only operations already sent to
		// processing are picked up.
		param.put("estado",
				PKConstants.ESTADO_OPERACION_ENVIADA_A_PROCESO);
		// TRO: Transferencia Online
		if (config.contains("TRO")) {
			tipoOperacion = PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS_ONLINE;
			loggerTerminalName = "Activating transferencia online operations";
			loggerLogFileName = "operacion-transferencia-online";
			String task = "Buscando operaciones de transferencia online en estado en procesamiento";
			logger.info(task);
			
			// tipoOperacion and the logger names are set just above this call, so each search runs
			// with its own block's type.
			List<Operacion> operationList = super.buscarOperaciones(param);
			for (Operacion operacion : operationList) {
				// Each processing method catches its own exceptions, so one failing operation does
				// not stop the loop over the rest.
				self.procesarOperacionTransferenciaOnline(operacion);
			}
		}
		
		// PSV: Pago de Servicios
		if (config.contains("PSV")) {
			tipoOperacion = PKConstants.TIPO_OPER_PAGO_SERVICIOS;
			loggerTerminalName = "Activating pago servicios operations";
			loggerLogFileName = "operacion-pago-servicios";
			String task = "Buscando operaciones de pago servicios en estado en procesamiento";
			logger.info(task);
			
			List<Operacion> operationList = super.buscarOperaciones(param);
			for (Operacion operacion : operationList) {
				self.procesarOperacionPagoServicios(operacion);
			}
		}
		
		// ADH: Adhesion Carga de Credito
		if (config.contains("ADH")) {
			tipoOperacion = PKConstants.TIPO_OPER_ADHESION_CARGA_CREDITO;
			loggerTerminalName = "Activating adhesion carga credito operations";
			loggerLogFileName = "operacion-adhesion-carga-credito";
			String task = "Buscando operaciones de adhesion carga credito estado en procesamiento";
			logger.info(task);
			
			List<Operacion> operationList = super.buscarOperaciones(param);
			for (Operacion operacion : operationList) {
				self.procesarOperacionAdhesionCargaCredito(operacion);
			}
		}
	}

	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	public void procesarOperacionTransferenciaOnline(Operacion operacion) {
		String messageCodeForStateOperation = "";
		String task = "Activating transferencia online operations";
		logger.info(task);
		loggerTerminalName = "Activating transferencia online operations";
		loggerLogFileName = "operacion-transferencia-online";
		try {

			Long operacionId = operacion.getId();
			Operador operador = getOperador(operacionId);
			Map loggerMap = getLoggerMap(operador);
			// The first activated state's creation date is the timestamp under which the transfer
			// was sent, and it is passed as timeStampTransaccion; an empty state array ends in the
			// outer catch.
			TipoEstado tipoEstado = retrieveByBusinessPK(entityManager,
					TipoEstado.class, PKConstants.ESTADO_OPERACION_ACTIVADA);
			EstadoOperacion estado = getSettingsEJB().getEstadoOperacion(operacion,
					tipoEstado)[0];
			String fechaTransfer = DateFormatter.formatLinkTime(estado.getFechaCreacion());
			String adherente = (String) loggerMap.get("nroAdherente");
			// Link user is "3156" plus the adherent number left-padded with zeros to 9 digits, so
			// adherent "12345" gives "3156000012345".
			String numeroTarjeta = "3156" + StringUtils.leftPad(adherente, 9, "0");
			
			logger.info("Ejecutando servicio recupero de transaccion en link");
			// The operation id is passed as the requirement id of the original transaction, so
			// Link can find it.
			LinkResultDTO linkResultDTO = obtenerResultadoTransaccion(numeroTarjeta,
					operacionId.toString(), fechaTransfer);

			// When Link gave no response the DTO code is null, this test throws, and the outer
			// catch only logs, leaving the operation as it was.
			if (!linkResultDTO.getCodigo().equals(CODIGO_TRANSACCION_CORRECTA)) {
				logger.error("Error devuelto por Link durante la transferencia onLine: "
						+ linkResultDTO.getCodigo() + " " + linkResultDTO.getDescripcion());
				linkResultDTO.setDescripcion(linkResultDTO.getDescripcion());
				messageCodeForStateOperation = linkResultDTO.getDescripcion();
				
				getOperacionEJB().rechazarOperacion(operacion, operador,
						messageCodeForStateOperation, loggerMap);
			} else {
				String messageCodeForState = "ASSET-0";
				String nroTransaccionLink = (String) linkResultDTO.getResultado();
				// Link's transaction number is kept as the TEF attribute "nroTransaccion" before
				// the state change and mail.
				getOperacionEJB().addAtribTefValue(operacion.getId().toString(), "nroTransaccion", nroTransaccionLink);
				getSettingsEJB().setOperationStatesSentToTargetBank(operacion, operador,
						messageCodeForState, loggerMap);
				getOperacionActivacionEJB().sendConfirmationMail(operacion, operador, loggerMap);
			}
		} catch (Exception e) {
			// Errors end here so the caller's loop can continue with the next operation.
			logger.error("", e);
		}
	}

	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	public void procesarOperacionPagoServicios(Operacion operacion) {
		/** Log variables **/
		String task = "Activating pago servicios operations";
		logger.info(task);
		loggerTerminalName = "Activating pago servicios operations";
		loggerLogFileName = "operacion-pago-servicios";
		
		try {
			// Reloads the operation by id within this method's transaction before its TEFs are
			// read.
			operacion = retrieveByPK(entityManager, Operacion.class,
			operacion.getId());

			Tef tef = null;
			// The payment's card number lives in the first TEF's "tarjeta" field, and that same
			// TEF later receives the security code.
			tef = (Tef) operacion.getTefs().iterator().next();
			String tarjeta = getOperacionEJB().getTefField(tef, "tarjeta");

			OperacionSettingsServiceLocal operacionSettingsEJB = (OperacionSettingsServiceLocal) ServiceLocator
					.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
			
			TipoEstado tipoEstado = retrieveByBusinessPK(entityManager,
					TipoEstado.class, PKConstants.ESTADO_OPERACION_ACTIVADA);
			EstadoOperacion estado = operacionSettingsEJB.getEstadoOperacion(operacion,
					tipoEstado)[0];
			String fechaTransfer = DateFormatter.formatLinkTime(estado.getFechaCreacion());
			Long operacionId = operacion.getId();
			Operador operador = getOperador(operacionId);

			logger.info("Dealing with operation id=" + operacion.getId());

			/** Preparing the loggerMap **/
			task = "Building logger map element";
			Map loggerMap = getLoggerMap(operador);
			logger.info(task + ".............[ OK ]\n");

			// Llamo al servicio. The payment's result is asked of Link's payments by the operation id
			// (the payment's request id); it carries the payment made, with its security code.
			LinkResultDTO linkResultDTO = new LinkServiceWrapper().consultaPagoServicio(tarjeta,
					operacionId);

			if (linkResultDTO.hasErrors()) {
				
				logger.error("Error devuelto por Link durante el pago: "
						+ linkResultDTO.getCodigo() + " " + linkResultDTO.getDescripcion());
										
				// An empty Link answer returns without rejecting, so the operation keeps its
				// current state.
				if (linkResultDTO.getCodigo().equals("LINK-RESPUESTA-VACIA")) {
					return;
				}
				
				// Replaces Link's text with the external-system message for "LINK-" plus the code,
				// or with the "Error LINK-" fallback.
				linkResultDTO.setDescripcion(getErrorDeMensajesExternos(linkResultDTO
						.getCodigo()));
				
				String messageCodeForStateOperation = linkResultDTO.getDescripcion();
				
				getOperacionEJB().rechazarOperacion(operacion, operador,
						messageCodeForStateOperation, loggerMap);
				
			} else {

				String messageCodeForStateOperation = "Aceptada";
				// TEFs are accepted first; if any fails, setOperationTefsAccepted rethrows and the
				// operation state is not set to accepted.
				setOperationTefsAccepted(operacion, operador, messageCodeForStateOperation, loggerMap);

				getSettingsEJB().setOperationStateAccepted(operacion, operador,
						"Pago de Servicio Aceptado", loggerMap);
				PagoRealizadoDTO pagoRealizado = (PagoRealizadoDTO) linkResultDTO
						.getResultado();
				String codigoSeguridad = "";

				// With no payment detail the operation stays accepted and only the missing
				// security code is logged.
				if (pagoRealizado != null) {
					logger.info(LOG_HEAD + "Codigo de seguridad del pago realizado: "
							+ pagoRealizado.getCodigoSeguridad());
					codigoSeguridad = String.valueOf(pagoRealizado.getCodigoSeguridad());

					// Actualizo el campo 'codSeguridad' para operaciones de pago de servicios
					try {
										
						// A failure saving the security code is logged only and does not undo the
						// acceptance already made.
						getOperacionEJB().actualizarTEF(tef, "codSeguridad", codigoSeguridad);
						store(entityManager, tef);
						
					} catch (Exception e) {
						logger.error(LOG_HEAD + "Error al actualizar el codigo de Seguridad ["
								+ codigoSeguridad + "] - operacion id=" + operacion.getId(), e);
					}

				} else {
					logger.info(LOG_HEAD + "ERROR en "
							+ "OperacionActivacionEJB::no se puede obtener el "
							+ "codigo de seguridad por ser pagoRealizado=null ");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("", e);
		}
	}

	/**
	 * Looks up the message for "LINK-" plus the code; a blank result becomes "Error LINK-" plus
	 * the code (code 51 gives "Error LINK-51"), and a failing lookup returns null.
	 */
	private String getErrorDeMensajesExternos(String codigo) {
		String errorLink = null;
		try {			
			errorLink = getOperacionEJB().getExternalSystemMessaje("LINK-" + codigo);
			if(StringUtils.isBlank(errorLink)){
				errorLink = "Error LINK-" + codigo;
			}
		} catch (Exception ex) {
			logger.error("", ex);
		}

		return errorLink;
	}

	/**
	 * Marca todas las TEF's de la Operacion como "ACEPTADAS"
	 * 
	 * @param operacion
	 * @throws Exception
	 */
	public void setOperationTefsAccepted(Operacion operacion, Operador operador,
			String messageCodeForState, Map loggerMap) throws Exception {

		// Every TEF gets a one-element ACEPTAR action with the given message code, keyed by
		// operation, TEF and operator ids.
		String message = "Actualizando el estado de todas las TEF's de la operacion "
				+ operacion.getId() + " a \"ACEPTADA\"";
		logger.info(LOG_HEAD + message);

		try {
			// Actualizo todas las teff's.
			Iterator tefsIterator = operacion.getTefs().iterator();

			while (tefsIterator.hasNext()) {

				Tef tef = (Tef) tefsIterator.next();
				Long[] actions = { PKConstants.ACCION_OPERACION_ACEPTAR };
				String[] messageCodesForStates = { messageCodeForState };

				getOperacionEJB().setTefNewEstates(operacion.getId(), tef.getId(),
						actions, messageCodesForStates, operador.getId(), loggerMap);
			}

			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
		} catch (Exception e) {

			logger.error("Se ha producido un error marcando la tef como aceptada ", e);
			// Rethrown so the calling processing method's outer catch sees it and skips the
			// remaining acceptance steps.
			throw e;
		}
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	public void procesarOperacionAdhesionCargaCredito(Operacion operacion) {
		/** Log variables **/
		String task = "Activating adhesion carga credito operations";
		
		logger.info(task);
		loggerTerminalName = "Activating adhesion carga credito operations";
		loggerLogFileName = "operacion-adhesion-carga-credito";
		
		/** END of Log variables **/

		try {
			
			OperacionSettingsServiceLocal operacionSettingsEJB = (OperacionSettingsServiceLocal) ServiceLocator
					.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
			
			String messageCodeForStateOperation = "";
			Map loggerMap = null;
			Operador operador = null;

			// Only the first TEF is read and later accepted; the adhesion's debit card is taken
			// from its "numeroTarjetaDebito" field.
			Tef uniqueTef = (Tef) operacion.getTefs().iterator().next();

			OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator
					.getInstance().getLocalEJBInstance(OperacionService.class);
			String numeroTarjetaDebito = operacionEJB.getTefField(uniqueTef,
					"numeroTarjetaDebito");

			// Traigo el EstadoOperacion de activacion de la operacion.
			TipoEstado tipoEstado = retrieveByBusinessPK(entityManager,
					TipoEstado.class, PKConstants.ESTADO_OPERACION_ACTIVADA);
			EstadoOperacion estado = operacionSettingsEJB.getEstadoOperacion(operacion,
					tipoEstado)[0];
			String fechaTransfer = DateFormatter.formatLinkTime(estado.getFechaCreacion());
			Long operacionId = operacion.getId();
			operador = getOperador(operacionId);

			logger.info("Dealing with operation id=" + operacion.getId());

			/** Preparing the loggerMap **/
			task = "Building logger map element";
			loggerMap = getLoggerMap(operador);
			logger.info(task + ".............[ OK ]\n");

			// Llamo al servicio.
			LinkResultDTO linkResultDTO = obtenerResultadoTransaccion(numeroTarjetaDebito,
					operacionId.toString(), fechaTransfer);

			// The constant is on the left so a null code from an empty Link answer goes to the
			// rejection branch instead of throwing.
			if (CODIGO_TRANSACCION_CORRECTA.equals(linkResultDTO.getCodigo())) {
				
				messageCodeForStateOperation = "BCCLBI-400";
				
				setOperationTefAccepted(operacion, uniqueTef, operador,
						messageCodeForStateOperation, loggerMap);
				
				getSettingsEJB().setOperationStateAccepted(operacion, operador,
						messageCodeForStateOperation, loggerMap);
				
				// The number Link returned is stored as the TEF attribute "referenciaLink".
				String referenciaLink = (String) linkResultDTO.getResultado();
				getOperacionEJB().addAtribTefValue(operacion.getId().toString(),
						"referenciaLink", referenciaLink);
			} else {
				// Rejection message key is "LINK-CV" plus Link's code, for example "LINK-CV12" for
				// code 12.
				String messageCodeForState = getOperacionEJB()
						.getErrorLinkDeMensajesExternos(
								"LINK-CV" + linkResultDTO.getCodigo());
				
				getOperacionEJB().rechazarOperacion(operacion, operador,
						messageCodeForState, loggerMap);
				
				logger.error(linkResultDTO.getDescripcion());
			}
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	/**
	 * Marca la TEF como "ACEPTADA"
	 * 
	 * @param operacion
	 * @throws Exception
	 */
	public void setOperationTefAccepted(Operacion operacion, Tef tef, Operador operador,
			String messageCodeForState, Map loggerMap) throws Exception {

		String message = "Actualizando el estado de la TEF " + tef.getId()
				+ " a \"ACEPTADA\"";

		Long[] actions = { PKConstants.ACCION_OPERACION_ACEPTAR };
		String[] messageCodesForStates = { messageCodeForState };

		getOperacionEJB().setTefNewEstates(operacion.getId(), tef.getId(), actions,
				messageCodesForStates, operador.getId(), loggerMap);

		logger.info(LOG_HEAD + message + ".............[ OK ]\n");
	}

	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	public Operador getOperador(Long operacionId) throws Exception {
		EstadoOperacion lastOperationState = getSettingsEJB().getMostAdvancedOperationState(
				operacionId);
		Operador operador = lastOperationState.getOperadorInvolucrado();
		return operador;
	}

	/**
	 * Create a WSS4JOutInterceptor that adds a UsernameToken with password digest
	 */
	protected static WSS4JOutInterceptor createWss4jInConfiguration(String user,
			String password) {
		// Properties for WSS4J: a UsernameToken action with a digested password, where the
		// password is handed over through a PasswordCallback rather than as a plain property.
		Map props = new HashMap();
		props.put("action", "UsernameToken");
		props.put("passwordType", "PasswordDigest");
		props.put("user", user);
		props.put("passwordCallbackRef", new PasswordCallback(password));

		WSS4JOutInterceptor wss4jOutInterceptor = new WSS4JOutInterceptor(props);

		return wss4jOutInterceptor;
	}

	/**
	 * Returns the cached port if present; otherwise builds it from the generated service, reads
	 * Link credentials from the configuration service, and adds security and pretty-print logging
	 * interceptors before caching it.
	 */
	private TransactionResultServices getTransactionResultService()
			throws BusinessException {

		if (this.transactionResultServices != null) {
			return this.transactionResultServices;
		}

		try {
			URL wsdlURL = TransactionResultServicesImplService.WSDL_LOCATION;
			TransactionResultServicesImplService service = new TransactionResultServicesImplService(
					wsdlURL, TRANSACT_SERVICE_NAME);

			this.transactionResultServices = service
					.getTransactionResultServicesImplPort();

			/** Services Parameters. **/
			Client cxfClient = ClientProxy.getClient(this.transactionResultServices);

			// Link user, password and, in setHeader, client IP all come from this named
			// configuration service.
			BancaConfigService bancaConfig = (BancaConfigService) ServiceProvider
					.getInstance().lookupService("BancaConfigServiceLinkPescadora");

			String user = bancaConfig.getUserLink();
			String pass = bancaConfig.getPassLink();

			// WSS4J works on the SAAJ form of the outgoing message, which this interceptor
			// provides, so it is added before the security interceptor.
			cxfClient.getOutInterceptors().add(new SAAJOutInterceptor());

			cxfClient.getOutInterceptors().add(createWss4jInConfiguration(user, pass));

			Client client = ClientProxy.getClient(this.transactionResultServices);

			LoggingInInterceptor logIn = new LoggingInInterceptor();
			logIn.setPrettyLogging(true);
			client.getInInterceptors().add(logIn);

			BancaLoggingInterceptor logOut = new BancaLoggingInterceptor();
			logOut.setPrettyLogging(true);
			client.getOutInterceptors().add(logOut);
		} catch (Exception e) {

			// Cleared so the next call rebuilds from scratch instead of returning a
			// half-configured port.
			this.transactionResultServices = null;
			logger.error("ERROR: Exception rise on TransferenciaOnlineEJB.getService."
					+ " Message exception: " + e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}

		return this.transactionResultServices;
	}

	/**
	 * Builds the request header: the given requirement id and timestamp, the configured client IP,
	 * the fixed entity id, and the card number as user id.
	 */
	private static Header setHeader(String numeroTarjeta, String idRequerimiento,
			String fecha) throws UnknownHostException, ServiceException {

		Header header = new Header();
		header.setIdRequerimiento(idRequerimiento);

		BancaConfigService bancaConfig = (BancaConfigService) ServiceProvider.getInstance()
				.lookupService("BancaConfigServiceLinkPescadora");

		header.setIpCliente(bancaConfig.getIpNateoLink());

		header.setTimeStamp(fecha);
		header.setIdEntidad(FIID);
		header.setIdUsuario(numeroTarjeta);
		logger.info("Building Link Header " + "ipCliente: " + header.getIpCliente()
				+ "timeStamp: " + header.getTimeStamp() + "idRequerimiento: "
				+ header.getIdRequerimiento());
		return header;
	}

	/**
	 * A null response gives an empty DTO whose code is null. An error description makes the error
	 * code and description the result; otherwise a code other than "00" yields the error fields;
	 * otherwise "00" is kept. Link's transaction number is always set as the result.
	 */
	private LinkResultDTO createTransaccionResult(
			RespuestaResultadoTransaccion transaccion_return) {
		LinkResultDTO resultDTO = new LinkResultDTO();
		if (transaccion_return != null) {

			RespuestaTransaccion respuestaTransaccion = transaccion_return
					.getRespuestaTransaccion();
			logger.info("Link Response code " + respuestaTransaccion.getCodigoRespuesta());

			if (respuestaTransaccion.getErrorDescripcion() != null
					&& !respuestaTransaccion.getErrorDescripcion().equals("")) {
				resultDTO.setDescripcion(respuestaTransaccion.getErrorDescripcion());
				resultDTO.setCodigo(respuestaTransaccion.getErrorCodigo());
			} else
			
			if (!respuestaTransaccion.getCodigoRespuesta().equals(
					CODIGO_TRANSACCION_CORRECTA)) {
				resultDTO.setDescripcion(respuestaTransaccion.getErrorDescripcion());
				resultDTO.setCodigo(respuestaTransaccion.getErrorCodigo());
			} else {
				resultDTO.setCodigo(respuestaTransaccion.getCodigoRespuesta());
			}

			resultDTO.setResultado(respuestaTransaccion.getNumeroTransaccion());

			logger.info("Link Nro transaccion en link "
					+ respuestaTransaccion.getNumeroTransaccion());
			
		}

		return resultDTO;
	}

	/**
	 * Queries Link for a transaction's outcome: the header carries a fresh UUID and the current
	 * time, while the parameters name the original transaction by its requirement id and
	 * timestamp.
	 */
	public LinkResultDTO obtenerResultadoTransaccion(String numeroTarjeta, String idReq,
			String timeStamp) throws Exception {
		
		transactionResultServices = getTransactionResultService();
		
		logger.info("Invoking obtenerResultadoTransaccion");
		
		// Creando el requerimiento de obtener resultado transaccion.
		ObtenerResultadoTransaccionReq transaccion_requerimiento = 
				new ObtenerResultadoTransaccionReq();

		// The header timestamp is the time of this query, distinct from the transaction's own
		// timestamp passed in the parameters.
		String fecha = DateFormatter.formatLinkTime(Calendar.getInstance().getTime());
		
		Header header = setHeader(numeroTarjeta, UUID.randomUUID().toString(), fecha);
		
		logger.info("Building Link Header " + "ipCliente: " + header.getIpCliente()
				+ "timeStamp: " + header.getTimeStamp() + "idRequerimiento: "
				+ header.getIdRequerimiento());

		transaccion_requerimiento.setCabecera(header);

		ParametrosObtenerResultadoTransaccion parametros = 
				new ParametrosObtenerResultadoTransaccion();

		parametros.setIdRequerimientoTransaccion(idReq);
		parametros.setTimeStampTransaccion(timeStamp);
		parametros.setTipoTerminal(TIPO_TERMINAL);

		transaccion_requerimiento.setDatos(parametros);

		RespuestaResultadoTransaccion transaccion_return = transactionResultServices
				.obtenerResultadoTransaccion(transaccion_requerimiento);

		logger.info("obtenerResultadoTransaccion.result=" + transaccion_return);

		LinkResultDTO resultDTO = createTransaccionResult(transaccion_return);

		// Only a failed code with no description gets one, from the message key "LINK-TIC" plus
		// the code; a null code is left as it is.
		if (resultDTO.getCodigo() != null
				&& !resultDTO.getCodigo().equals(CODIGO_TRANSACCION_CORRECTA)
				&& resultDTO.getDescripcion() == null) {  // Si la descripcion ya existe, no se la sobreescribe.
			
			resultDTO.setDescripcion(getOperacionEJB().getExternalSystemMessaje(
					"LINK-" + CODIGO_PREFIJO_CONSULTA + resultDTO.getCodigo()));
		}

		return resultDTO;
	}
	 
	/**
	 * Ids de las operaciones a rescatar de los bloques (TRO, PSV, ADH) que nombra runConfigScheduler, buscadas como las busca
	 * activarOperacionesEnProcesamiento: el tipo de cada bloque se fija antes de su busqueda.
	 */
	@Override
	public List<Long> buscarOperaciones(Map parameters) {
		List<Long> ids = new ArrayList<Long>();
		String config = (String) parameters.get("runConfigScheduler");
		Long[] tipos = {PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS_ONLINE, PKConstants.TIPO_OPER_PAGO_SERVICIOS,
				PKConstants.TIPO_OPER_ADHESION_CARGA_CREDITO};
		String[] bloques = {"TRO", "PSV", "ADH"};
		// Ids are collected block by block in TRO, PSV, ADH order; with no block code in the
		// config the list comes back empty.
		for (int i = 0; i < bloques.length; i++) {
			if (config.contains(bloques[i])) {
				tipoOperacion = tipos[i];
				for (Object operacion : super.buscarOperaciones(parameters)) {
					ids.add(((Operacion) operacion).getId());
				}
			}
		}
		return ids;
	}

	/**
	 * Procesa la transferencia online de la operacion y devuelve el estado (businessPK) en que
	 * quedo. El proceso consulta el resultado en Link: no anula transacciones, asi que
	 * anularTransacion no cambia nada. Los nombres del log son los del bloque TRO del proceso
	 * (getLoggerMap los lee).
	 */
	public Long procesarOperacionTransferenciaOnline(Long idOperacion, Boolean anularTransacion) {
		loggerTerminalName = "Activating transferencia online operations";
		loggerLogFileName = "operacion-transferencia-online";
		// This is a plain in-bean call, so the container does not start the REQUIRES_NEW
		// transaction and the work runs in this method's transaction.
		procesarOperacionTransferenciaOnline(retrieveByPK(entityManager, Operacion.class, idOperacion));
		// Null when the final state cannot be read.
		return getEstadoOperacion(idOperacion);
	}

	/**
	 * Igual que procesarOperacionTransferenciaOnline(Long, Boolean), para pago de servicios.
	 */
	public Long procesarOperacionPagoServicios(Long idOperacion, Boolean anularTransacion) {
		// The logger names are set by the processing method itself, so they are not set here.
		procesarOperacionPagoServicios(retrieveByPK(entityManager, Operacion.class, idOperacion));
		return getEstadoOperacion(idOperacion);
	}

	/**
	 * Business key of the operation's most advanced state type; errors are logged and give null.
	 */
	private Long getEstadoOperacion(Long idOperacion) {
		try {
			return getSettingsEJB().getMostAdvancedOperationState(idOperacion).getTipoEstado().getBusinessPK();
		} catch (Exception e) {
			logger.error("", e);
			return null;
		}
	}

	/**
	 * Resultado en Link de la transaccion de la operacion nroTransaccion (el id de la operacion,
	 * que es el idRequerimiento enviado) hecha en fecha. El usuario Link sale de la operacion segun
	 * su tipo, como en los procesos de arriba: la tarjeta del pago de servicios, la tarjeta de
	 * debito de la adhesion o, si no, la tarjeta del adherente.
	 */
	public LinkResultDTO obtenerResultadoTransaccion(String tipoOperacion, String nroTransaccion, String fecha, String host,
			Boolean mensajeKeepAliveSent) throws Exception {
		// The transaction number must be a numeric operation id; otherwise new Long throws
		// NumberFormatException to the caller.
		Long operacionId = new Long(nroTransaccion);
		Tef tef = (Tef) retrieveByPK(entityManager, Operacion.class, operacionId).getTefs().iterator().next();
		String usuario;
		// Kinds are compared as strings against the constants' toString form, so tipoOperacion
		// must be the decimal id.
		if (PKConstants.TIPO_OPER_PAGO_SERVICIOS.toString().equals(tipoOperacion)) {
			usuario = getOperacionEJB().getTefField(tef, "tarjeta");
		} else if (PKConstants.TIPO_OPER_ADHESION_CARGA_CREDITO.toString().equals(tipoOperacion)) {
			usuario = getOperacionEJB().getTefField(tef, "numeroTarjetaDebito");
		} else {
			// Same card form as the transfer process: "3156" plus the adherent number padded to 9
			// digits.
			usuario = "3156" + StringUtils.leftPad((String) getLoggerMap(getOperador(operacionId)).get("nroAdherente"), 9, "0");
		}
		// Delegates to the three-argument query, with the operation id as the requirement id and
		// the given date as the transaction timestamp.
		return obtenerResultadoTransaccion(usuario, nroTransaccion, fecha);
	}

}

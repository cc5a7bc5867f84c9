package coop.bancocredicoop.banca.service.ejb.operaciones.impl;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.host.ExternalSystemMessage;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.EstadoTef;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefAtributoDef;
import com.dorberio.cbank.domain.operaciones.TefAtributoValue;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.operaciones.TipoTef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.utils.AccountUtils;
import coop.bancocredicoop.banca.service.ejb.prestamo.impl.PrestamosService;
import coop.bancocredicoop.banca.service.ejb.prestamo.impl.PrestamosServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.security.service.CipherService;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.Utils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;
import coop.bancocredicoop.service.load.ServiceProvider;
import java.text.DateFormat;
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
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless bean exposed under both a remote and a local JNDI binding, with container-managed
 * transactions. Every public method here therefore runs inside the caller's transaction or a new
 * one started by the container.
 */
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

	/**
	 * Builds one display map per enabled postdated operation of the given adherente. A failure in
	 * the query or in any row aborts the whole list and rethrows the exception after logging it.
	 */
	@Override
	public List getListaPosdatadas(Long adherenteId, Map loggerMap) throws Exception {
		String message = new String();
		String executorName = "OperacionEJB.getListaPosdatadas";
		boolean wasClosedTransaction = false;
		try {
			NamedQuery query = new NamedQuery(Operacion.class, "operacionPosdatada.searchAll.enabled.for.adherente");
			Map parameters = CollectionFactory.createMap();
			parameters.put("postdatada", new Boolean(true));
			parameters.put("adherenteId", adherenteId);
			parameters.put("tipoEstadoPostdatada", PKConstants.ESTADO_OPERACION_POSTDATADA);
			query.setParameters(parameters);
			message = "Executing NamedQuery =" + query.getQueryName() + "\nParameters =" + parameters.toString();
			List operationsSelected = select(manager, query);	//Executing selection
			logger.info(message + ".............[ OK ]\n");
			List viewList = new LinkedList();
			Iterator iterator = operationsSelected.iterator();
			CipherService cipherService =(CipherService)ServiceProvider.getInstance().lookupService(CipherService.class);
			while(iterator.hasNext()) {
				Operacion operacion = (Operacion)iterator.next();
				Map viewElement = CollectionFactory.createMap();
				String encodedOperationId = encodeOperationId(cipherService, operacion.getId());
				viewElement.put("operacionID", encodedOperationId);
				viewElement.put("nroOperacion", operacion.getId());
				viewElement.put("tipoOperacionBusinessPK", operacion.getTipoOperacion().getBusinessPK());
				viewElement.put("tipoOperacion", operacion.getTipoOperacion().getDescripcion());
				viewElement.put("nroSecuencia", operacion.getSequenceNumber());
				viewElement.put("esPostdatada", operacion.getPostdatada());
				// `field` tracks which column was being filled, so a failure writes "N/D" only
				// there. If the account lookup fails, "cuentaOrigen" gets "N/D" and "moneda" is
				// left unset. If only the currency fails, the account text stays and "moneda" gets
				// "N/D".
				String field = "cuentaOrigen";
				try {
					String accountId = this.getSourceAccount(operacion);
					Account cuenta = (Account)retrieveByPK(manager, Account.class, new Long(accountId));
					String accountDescription = cuenta.getShortDescription();
					viewElement.put(field, "(" + accountDescription + ") " + cuenta.getNumeroCuenta());
					field = "moneda";
					viewElement.put(field, getOperationCurrency(operacion));
				} catch(Exception e) {
					viewElement.put(field, "N/D");
				}
				// Only the first Tef of the set is used for the transfer type. An operation with
				// no Tefs simply has no "tipoTransferencia" entry.
				Iterator tefIterator = operacion.getTefs().iterator();
				if(tefIterator.hasNext()) {
					Tef tef = (Tef)tefIterator.next();
					viewElement.put("tipoTransferencia", tef.getTipoTef().getShortDescription());
				}
				String paymentDay = Utils.formatDate(operacion.getPaymentDate());
				viewElement.put("paymentDate", paymentDay);
				//obtenemos la fecha de ingreso
				TipoEstado tipoEstadoActivada = (TipoEstado)retrieveByBusinessPK(
						this.manager, TipoEstado.class, PKConstants.ESTADO_OPERACION_ACTIVADA);
				logger.info("Buscando el Estado \"" + tipoEstadoActivada.getNombre() + "\" de la Operacion id=" + operacion.getId());
				OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
				EstadoOperacion[] estadosOperacionArray = settings.getEstadoOperacion(operacion,tipoEstadoActivada);
				DateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
				// "fechaPago" is filled only when exactly one activated state exists. With none or
				// with several, the row is still added, without "fechaPago", and the anomaly is
				// only logged.
				if(estadosOperacionArray != null && estadosOperacionArray.length == 1) {
					EstadoOperacion estadoOperacionActivada = (EstadoOperacion)estadosOperacionArray[0];
					viewElement.put("fechaPago", simpleDateFormat.format(estadoOperacionActivada.getFechaCreacion()));
				} else if(estadosOperacionArray == null) {
					logger.info("La Operacion id=" + operacion.getId() + ", esta mal formada porque NO tiene un EstadoOperacion del TipoEstado \"" + tipoEstadoActivada.getNombre() + "\"");
				} else {
					logger.info("La Operacion id=" + operacion.getId() + ", esta mal formada porque tiene \"" + estadosOperacionArray.length + "\" EstadoOperacion del TipoEstado \"" + tipoEstadoActivada.getNombre() + "\" y solo deberia tener uno");
				}
				// The latest state is looked up by the id stored on the operation, not recomputed.
				// It supplies both the status text and "fecha".
				EstadoOperacion ultimoEstado = (EstadoOperacion)retrieveByPK(manager, EstadoOperacion.class, operacion.getUltimoEstadoId());
				viewElement.put("estadoOperacion", ultimoEstado.getTipoEstado().getDescripcion());
				viewElement.put("fecha", simpleDateFormat.format(ultimoEstado.getFechaCreacion()));
				viewElement.put("importe", String.valueOf(this.getImporteOperacion(operacion)));
				viewList.add(viewElement);
			}
			wasClosedTransaction = true;
			return viewList;
		} catch (Exception e) {
			wasClosedTransaction = true;
			logger.info(message + ".............[ FAIL ]\n");
			logger.error("Message Exception: " + e.getMessage());
			throw e;
		} finally {
			if(!wasClosedTransaction) {
				LoggerServiceLocal loggerService = (LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
				loggerService.loggerSessionNotClosed(executorName);
			}
		}
	}

	/**
	 * Always throws; this operation is not available through this bean.
	 */
	@Override
	public Long storePagoAnticipado(Map pagoAnticMap, Date fechaActivacion, Map loggerMap) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The transaction log event is built and saved before the operation is touched. If the
	 * operation update fails afterwards, the event has already been passed to the manager.
	 */
	@Override
	public void saveBPMNameToOper(Long idOperacion, String bpmName, Long operatorId, Map loggerMap) {
		TransactionLogEvent event = null;
		try {
			event = ((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
		} catch (Exception e) {
			throw ExceptionFactory.createProgramException("Exception al obtener log",e);
		}
		event.log("operacion-id",idOperacion);
		event.log("operador-id",operatorId);
		event.log("descripcion-proceso","GRABAR_BPM_NAME");
		event.save(manager);
		String task = "";
		long profileTime = 0;
		String executorName = "OperacionEJB.saveBPMNameToOper";
		boolean wasClosedTransaction = false;
		try {
			Operacion operacion = (Operacion)retrieveByPK(manager, Operacion.class, idOperacion);
			task = "Actualizando transferencias";
			Set tefs = operacion.getTefs();
			Iterator iter = tefs.iterator();
			while(iter.hasNext()){
				Tef currentTef = (Tef)iter.next();
				//recorremos los atributos de cada Tef y dejamos seteado el bpmName
				Set atributos = currentTef.getAtributos();
				Iterator iterAtribs = atributos.iterator();
				while(iterAtribs.hasNext()){
					TefAtributoValue value = (TefAtributoValue)iterAtribs.next();
					TefAtributoDef def = value.getTipoAtributo();
					// Matches the attribute definition by bean field name, ignoring case. Only the
					// first matching attribute of each Tef is set; attributes without a definition
					// are skipped.
					if(def != null && def.getBeanField().equalsIgnoreCase("externalServiceOperationName")){
						value.setValue(bpmName);
						break;
					}
				}
				currentTef.setAtributos(atributos);
			}
			operacion.setTefs(tefs);
			task = "Grabando operacion";
			store(manager, operacion);
			wasClosedTransaction = true;
		}catch (Exception e) {
			logFail(task);
			throw ExceptionFactory.createProgramException("Exception guardando nombre de instancia BPM en la operacion", e);
		}
	}

    /**
     * Creates a new online loan request operation with a single Tef. Required solicMap keys are
     * "operatorId" and "sourceAccountId" (parsed from their string form), "amount" as a Double and
     * "cantCuotas" as an Integer. loggerMap must hold "terminalName". A missing key fails the
     * whole call with a program exception.
     */
    @Override
    public Long storePrestamoOnLine(Map solicMap, Date fechaActivacion, Map loggerMap) {
        TransactionLogEvent event = null;
        String task;
        boolean wasClosedTransaction;
        try {
              event = ((LoggerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);
              task = "";
              long profileTime = 0;
              String executorName = "OperacionEJB.storePrestamoOnLine";
              wasClosedTransaction = false;
        }
        catch (Exception e)
        {
               throw ExceptionFactory.createProgramException("Exception al obtener log",e);
        }
        try {
              task = "Cargando datos para la operacion";
              Long idOperador = new Long(solicMap.get("operatorId").toString());
              Operador operador = (Operador)retrieveByPK(manager, Operador.class, idOperador);
              TipoTef tipo_tef = (TipoTef)retrieveByBusinessPK(manager, TipoTef.class, PKConstants.TIPO_TEF_SOL_PRESTAMO_ONLINE);
              TipoOperacion tipoOperacion = (TipoOperacion)retrieveByBusinessPK(manager, TipoOperacion.class, PKConstants.TIPO_OPER_SOL_PRESTAMO_ONLINE);
              Long idSourceAccount = new Long(solicMap.get("sourceAccountId").toString());
              Account sourceAccount = (Account)retrieveByPK(manager, Account.class, idSourceAccount);
              task = "Definiendo tef";
              Map mapaTef = cargarDatosTefSolOnLine(solicMap, sourceAccount, fechaActivacion, loggerMap);
              task = "Definiendo operacion";
              Operacion operacion = new Operacion();
              OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
              // The business date depends on the operation type and activation date. It is written
              // both into the Tef data, as text, and onto the operation, as a SQL date.
              Date businessDate = operationUtilitiesEJB.getOperationBusinessDate4NewOperations(tipoOperacion, fechaActivacion);
              mapaTef.put("businessDate", formatDate(businessDate));
              operacion.setFechaNegocio(new java.sql.Date(businessDate.getTime()));
              Tef tef = construirTef(mapaTef,tipo_tef, fechaActivacion);
              operacion.addTef(tef);
              TipoAccion accionConfeccionar =(TipoAccion)retrieveByBusinessPK(manager,
                        TipoAccion.class, PKConstants.ACCION_OPERACION_CONFECCIONAR);
              String messageCodeForState ="";
              task = "Definiendo estadoTef";
              OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
              // The Tef state is stored before it is attached, so its generated id exists when it
              // becomes the Tef's last state id.
              EstadoTef estadoTef = settings.obtenerEstadoTef(accionConfeccionar,messageCodeForState,operacion,tef, operador);
              store(manager, estadoTef);
              tef.addEstadoTef(estadoTef);
              tef.setUltimoEstadoId(estadoTef.getId());
              operacion.setTipoOperacion(tipoOperacion);
              String messageCodeForStateOperation ="";
              EstadoOperacion[] estadoOp= null;
              estadoOp = settings.obtenerEstado(accionConfeccionar,messageCodeForStateOperation,loggerMap.get("terminalName").toString(),operacion, operador);
              // The "confeccionar" action must yield exactly one operation state at creation time.
              // Zero, null or several states abort the creation.
              if(estadoOp==null || estadoOp.length != 1){
                   logger.warn("La operacion del tipo \"" + tipoOperacion.getShortDescription() + "\" en esta instancia de tiempo solo DEBERIA tener un (1) EstadoOperacion.");
                   throw new Exception("No se puede Crear el estado correspondiente para la accion :" + accionConfeccionar.getNombre());
              }
              operacion.addEstadoOperacion(estadoOp[0]);
              operacion.setUltimoEstadoId(estadoOp[0].getId());
              tef.setUltimoEstadoId(estadoTef.getId());
              operacion.setImporteTotal((Double)solicMap.get("amount"));
              operacion.setAdherenteId(operador.getAdherente().getId());
              task = "Grabando operacion";
              // After the first store, the last state id is recomputed from the most advanced
              // state. This replaces the one set from estadoOp[0] above.
              store(manager, operacion);
              EstadoOperacion ultimoEstado = settings.getMostAdvancedOperationState(operacion);
              operacion.setUltimoEstadoId(ultimoEstado.getId());
              wasClosedTransaction = true;
              // The event is logged with the generated operation id, so logging only happens after
              // the operation has been stored.
              logOperation(operacion.getId(), event);
              event.save(manager);
              return operacion.getId();
        } catch (Exception e) {
              logFail(task);
              throw ExceptionFactory.createProgramException("Exception guardando la operacion",e);
        }
    }

    /**
     * Flattens the source account and loan data into the key/value map used to build the Tef.
     */
    private Map cargarDatosTefSolOnLine(Map solicMap, Account sourceAccount, Date fechaAct, Map loggerMap) {
        Map mapaPlanchado = CollectionFactory.createMap();
        //Asigno campos con los objetos ya recuperados
        mapaPlanchado.put("sourceAccountId", sourceAccount.getId());
        mapaPlanchado.put("sourceAccountSucursal", sourceAccount.getSucursal());
        mapaPlanchado.put("sourceAccountBank", sourceAccount.getBank());
        mapaPlanchado.put("sourceAccountNumber", sourceAccount.getNumber());
        String sourceAccountNumberWithFormat = AccountUtils.formatAccountNumber(sourceAccount.getBank(), sourceAccount.getSucursal(), sourceAccount.getNumber());
        mapaPlanchado.put("sourceAccountNumberWithFormat", sourceAccountNumberWithFormat);
        mapaPlanchado.put("sourceAccountDescription", sourceAccount.getDescription());
        mapaPlanchado.put("sourceAccountShortDescription", sourceAccount.getShortDescription());
        Currency currency =sourceAccount.getCurrency();
        mapaPlanchado.put("sourceAccountCurrencyCode", currency.getCode());
        mapaPlanchado.put("sourceAccountCurrencyDescription", currency.getDescription());
        mapaPlanchado.put("sourceAccountCurrencySymbol", currency.getSymbol());
        mapaPlanchado.put("activationDate", formatActivationDate(fechaAct));
        mapaPlanchado.put("paymentDate", formatPaymentDate(fechaAct));
        //luego vienen los datos propios del prestamo

        Double monto = (Double)solicMap.get("amount");
        Integer cantCuotas = (Integer)solicMap.get("cantCuotas");
    		try {
    			PrestamosServiceLocal prestamosEJB = (PrestamosServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(PrestamosService.class);
    			Map prestamoMap = prestamosEJB.getDatosMontoCuota(monto, cantCuotas, loggerMap);
    			mapaPlanchado.put("amount",monto);
	            mapaPlanchado.put("cantCuotas",cantCuotas);
                    if(prestamoMap!=null){
                        mapaPlanchado.put("impCuota", prestamoMap.get("impCuota"));
		              mapaPlanchado.put("tna", prestamoMap.get("tna"));
		              mapaPlanchado.put("tea", prestamoMap.get("tea"));
		              mapaPlanchado.put("cft", prestamoMap.get("cft"));
		              mapaPlanchado.put("tipoTasa", prestamoMap.get("tipoTasa"));

                    }
                }catch(Exception ex){ex.printStackTrace();}

        return mapaPlanchado;
    }

    /**
	 * Dado el codigo que haya retornado la ejecucion de un Link se busca su mensaje correspondiente
	 * en la tabla "mensajes_sistemas_externos", si (ese codigo) no esta, se lo busca por un codigo genérico
	 * formado con los ultimos tres digitos del codigo.
	 * Si el código tampoco se encuentra en dicha tabla, se busca una descripcion (mensaje) generico de la Banca y
	 * se devuelve junto con el codigo de error inicial.
	 *
	 * @param codigoLink
	 * @deprecated Se deberia usar {@link OperacionEJB#getErrorLink(String, Long)}
	 */
	@Override
	@Deprecated
	public String getErrorLinkDeMensajesExternos(String codigoLink) {
		// A blank code is treated as "999", so the lookups and the "(Cod. ...)" suffix never show
		// an empty code.
		if(StringUtils.isBlank(codigoLink)){
			codigoLink="999";
			logger.warn("LINK - Error de Link - Link retorno un error, pero sin devolver un codigo para el mismo.");
		}
		String codigoLinkABuscar = "LINK-" + codigoLink;

		//Buscamos algún carteo particular (mensaje) para dicho código de error de Link
		String errorLink = this.getExternalSystemMessaje(codigoLinkABuscar);
		if (StringUtils.isBlank(errorLink)) {
			logger.info("No existe un mensaje para el codigo de error [" + codigoLinkABuscar + "]");

			//Buscamos algún carteo genérico con los últimos tres dígitos del código de error de Link
			String codigoGenerico=codigoLink.substring(codigoLink.length()-3,codigoLink.length());
			codigoGenerico="LINK-"+codigoGenerico;
			if(!codigoLinkABuscar.equals(codigoGenerico)) errorLink = this.getExternalSystemMessaje(codigoGenerico);

			//Si tampoco existe, mostramos el mensaje genérico para todos los errores de la Banca
			if (StringUtils.isBlank(errorLink)) {
				logger.info("No existe un mensaje para el codigo generico ["+codigoGenerico+"]."+
						    "Obteniendo mensaje generico de la Banca...");
				errorLink = this.getExternalSystemMessaje("LINK-999");
			}
		}

		// The original code, or "999" when blank, is always appended to whichever message was
		// found. If none of the lookups finds a message, the text starts with "null".
		return errorLink+" (Cod. "+codigoLink+")";
	}

	/**
	 * Dado el codigo que haya retornado la ejecucion de un Link se busca su mensaje correspondiente
	 * en la tabla "mensajes_sistemas_externos", si (ese codigo) no esta, se lo busca por un codigo genérico
	 * formado con los ultimos tres digitos del codigo.
	 * Si el código tampoco se encuentra en dicha tabla, se busca una descripcion (mensaje) generico de la Banca y
	 * se devuelve junto con el codigo de error inicial.
	 *
	 * @param codigoLink, parametro correspondiente al codigo de error del Host o Link
	 * @param operacionId, operacion a la que se asocian los logs
	 */
	@Override
	public LinkResultDTO getErrorLink(String codigoLink, Long operacionId) throws Exception {
		if(StringUtils.isBlank(codigoLink)){
			codigoLink="999";
			logger.error("LINK - Error de Link - Link retorno un error, pero sin devolver un codigo para el mismo.", operacionId, null);
		}
		String codigoLinkABuscar = "LINK-" + codigoLink;

		//Buscamos algún carteo particular (mensaje) para dicho código de error de Link
		String errorLink = this.getExternalSystemMessaje(codigoLinkABuscar);
		// Records which key supplied the message, but only for the log. The DTO below always
		// carries the full specific key, not the one that matched.
		String codigoEncontrado = codigoLinkABuscar;
		if (StringUtils.isBlank(errorLink)) {
			logger.error("No existe un mensaje para el codigo de error [" + codigoLinkABuscar + "]", operacionId, null);

			//Buscamos algún carteo genérico con los últimos tres dígitos del código de error de Link
			String codigoGenerico=codigoLink.substring(codigoLink.length()-3,codigoLink.length());
			codigoGenerico="LINK-"+codigoGenerico;
			if(!codigoLinkABuscar.equals(codigoGenerico)) {
				errorLink = this.getExternalSystemMessaje(codigoGenerico);
				codigoEncontrado = codigoGenerico;
				logger.error("Codigo de error encontrado["+codigoEncontrado+"]", operacionId, null);
			}

			//Si tampoco existe, mostramos el mensaje genérico para todos los errores de la Banca
			if (StringUtils.isBlank(errorLink)) {
				logger.error("No existe un mensaje para el codigo generico ["+codigoGenerico+"]."+
						    "Obteniendo mensaje generico de la Banca...", operacionId, null);
				logger.error("Codigo pendiente de carga en la tabla de MENSAJES_SISTEMAS_EXTERNOS ["+codigoLinkABuscar+"].", operacionId, null);
				errorLink = this.getExternalSystemMessaje("LINK-999");
				logger.error("Mensaje mostrado en pantalla ["+errorLink+"].", operacionId, null);
			}
		}

		LinkResultDTO linkResult = new LinkResultDTO();
		linkResult.setCodigo(codigoLinkABuscar);
		linkResult.setDescripcion(errorLink+" (Cod. "+codigoLink+")");

		return linkResult;
	}

	/**
	 * Obtenemos el mensaje del error externo recibido
	 *
	 * @param hostMessageForLastStateOperation
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	@Override
	public String getExternalSystemMessaje(String hostMessageForLastStateOperation) {
		// Returns null for an empty key, for a missing row, and when the lookup throws (the
		// exception is only logged). Callers test for blank, not for an exception.
		String result=null;
		if(!StringUtils.isEmpty(hostMessageForLastStateOperation)){
			try{
				ExternalSystemMessage externalSystemMessage = (ExternalSystemMessage) retrieveByBusinessPK(manager,
										ExternalSystemMessage.class, hostMessageForLastStateOperation);
				if(externalSystemMessage != null){
					result=externalSystemMessage.getMessage();
				}
			}catch (Exception e) {
				logger.error("",e);
			}
		}
		return result;
	}

	/**
	 * Obtenemos el comentario del mensaje del error externo recibido
	 *
	 * @param codigo
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	@Override
	public String getComentarioDeMensajeExterno(String codigo) {
		// Unlike getExternalSystemMessaje, this starts from an empty string. An empty key, a
		// lookup error or a missing row all return "". A found row may still return a null
		// commentary.
		String result="";
		if(!StringUtils.isEmpty(codigo)){
			try{
				ExternalSystemMessage externalSystemMessage = (ExternalSystemMessage) retrieveByBusinessPK(manager,
										ExternalSystemMessage.class, codigo);
				if(externalSystemMessage != null){
					result = externalSystemMessage.getCommentary();
				}
			}catch (Exception e) {
				logger.error("",e);
			}
		}
		return result;
	}

	/**
	 * Convenience overload that delegates by id. Both operacion and operador must be non-null.
	 */
	@Override
	public void cancelarOperacion(Operacion operacion, Operador operador, String mensaje, Map loggerMap) throws Exception
	{
		cancelarOperacion(operacion.getId(), operador.getId(), mensaje, loggerMap);
	}

}

/*
 * Finds today's operations whose outcome is in doubt, asks the host for each one's status, and
 * records the host's answer as new states on the operation and its tefs. execute(Map) builds a
 * time window and fetches candidate ids through operacionService. corregirEstadoOperaciones then
 * takes each operation through crearMensajes, consultarEstado and procesarRespuestaHost in that
 * order. procesarRespuestaHost matches the host's per-tef codes to the tefs in TefComparator order
 * and writes one state per matched tef, then one accepted or partially accepted state for the
 * operation. A host rejection instead marks the operation and all its tefs rejected, and most
 * other failures skip that operation and go on to the next.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.common.MessageConstructor;
import com.dorberio.cbank.common.MessageToHost;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.EstadoTef;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefComparator;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.rmi.RemoteException;
import java.sql.Date;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless bean with container-managed transactions, reachable through both its remote and local
 * interfaces; store, retrieveByPK and retrieveByBusinessPK come from PersistenceService and always
 * use the manager below.
 */
@Stateless
@Remote(CorrectorEstadoOperacionesService.class)
@Local(CorrectorEstadoOperacionesServiceLocal.class)
@RemoteBinding(jndiBinding="CorrectorEstadoOperacionesServiceEJB/remote")
@LocalBinding(jndiBinding="CorrectorEstadoOperacionesServiceEJB/local")
@TransactionManagement(value=TransactionManagementType.CONTAINER)
public class CorrectorEstadoOperacionesServiceEJB extends PersistenceService
		implements CorrectorEstadoOperacionesService, CorrectorEstadoOperacionesServiceLocal {

	@PersistenceContext(unitName = "A0")
	private EntityManager manager;
	/**
	 * Prefix used in most log messages of this class.
	 */
	private static String LOG_HEAD = "CorrectorEstadoOperacionesServiceEJB";
	private static Logger logger = Logger.getLogger(CorrectorEstadoOperacionesServiceEJB.class);

	@EJB
	LoggerServiceLocal loggerService;
	@EJB
	MessageManagerServiceLocal messageManager;
	@EJB
	OperacionActivacionServiceLocal operacionActivacion;
	@EJB
	OperacionSettingsServiceLocal operacionSettings;
	@EJB
	OperacionServiceLocal operacionService;


	/**
	 * EJB containers need a public no-argument constructor to create the bean; the injected fields
	 * are set after construction.
	 */
	public CorrectorEstadoOperacionesServiceEJB(){}


	/**
	 * Delegates to the MessageConstructor singleton, which may return more than one message for an
	 * operation. A failure is logged here and rethrown, so the caller skips the operation without
	 * logging again.
	 */
	private List<MessageToHost> crearMensajes(Operacion operacion, Operador operador, String adhIdMainframe) throws Exception{
		List<MessageToHost> messageList =null;
		logger.info("Generando consulta de estado al backend para operacion id " + operacion.getId().toString());
		try {
			messageList = MessageConstructor.getInstance().
		         createConsultaEstadoOperacionMessage(operacion, operador, adhIdMainframe);
		}
		catch(Exception e){
			logger.error("Error generando consulta de estado al backend para operacion id " + operacion.getId().toString(), e);
			throw e;
		}
		return messageList;
	}

	/**
	 * Sends the messages in list order, all under one transaction log event. If that event cannot
	 * be obtained it stays null and sending still goes ahead. A send failure is wrapped in a
	 * BusinessException naming the message's BIQPESEQ field. The returned list holds one reply map
	 * per message, in the same order as the messages.
	 */
	private Collection consultarEstado(List<MessageToHost> messageList, Map loggerMap) throws OperationRejectedByHostException, Exception{
		Collection hostResponse =null;
		List hostResponses = CollectionFactory.createList();
		TransactionLogEvent logEvent = null;
		boolean checkOperationRejected = true;

		try{
			logEvent = loggerService.getTransactionLogEvent(loggerMap);
		}
		catch(Exception e1){
			logger.error("Consulta estado operaciones: Falla la obtencion de transactionLogEvent", e1);
		}
		for(MessageToHost message : messageList){

	          try {
	        	  hostResponse = messageManager.sendMessage(message, logEvent);
	          }
	          catch(Exception e){
	        	  logger.error("Error en envio de mensaje de consulta de estado para id de mensaje " + message.get("BIQPESEQ") , e);
	        	  throw ExceptionFactory.createBusinessException("Error en envio de mensaje de consulta de estado para id de mensaje " + message.get("BIQPESEQ"));
	          }
	          //chequeo respuesta host solo para la primera llamada
	          if(checkOperationRejected){
	        	  messageManager.checkHostResponse(hostResponse);
	        	  checkOperationRejected = false;
	          }

	          // Only the first element of each reply collection is kept.
	          hostResponses.add(hostResponse.iterator().next());
		}
		return hostResponses;
	}

	/**
	 * Reads the keys BINCOD0 up to BINCOD(bufferSize-1) in order; for example, bufferSize 3 gives
	 * the codes under BINCOD0, BINCOD1 and BINCOD2. A key absent from the map adds null, and
	 * bufferSize 0 gives an empty list.
	 */
	private List<String> procesarRespuestaMensaje(Map<String, String> mensaje, Short bufferSize){
    	String sufijoRespuesta = "BINCOD";
    	List <String> codes = new LinkedList<String>();
    	for (int i=0; i< bufferSize.shortValue(); i++){
    		String currentKey = sufijoRespuesta+i;
    		codes.add(mensaje.get(currentKey));

    	}
    	return  codes;
	}

	/**
	 * A single tef iterator is shared by all replies, so each reply's codes continue from the tef
	 * after the last one matched. For example, with 5 tefs and bufferSize 3, reply one covers tefs
	 * 1 to 3 and reply two covers tefs 4 and 5, and its third code is ignored. Because the TreeSet
	 * orders by TefComparator, tefs that compare equal count once.
	 */
	private void procesarRespuestaHost(Operacion operacion, Operador operador,
	          Collection<Map<String, String>> hostResponse, Short bufferSize, Map loggerMap) throws Exception{

		TreeSet tefTreeSet = new TreeSet(new TefComparator());
    	tefTreeSet.addAll(operacion.getTefs());

    	Iterator tefIterator = tefTreeSet.iterator();

    	List <String> codes = null;
    	int cantidadTefsAceptadas = 0;

    	for(Map<String, String> mensaje : hostResponse){
    		codes = procesarRespuestaMensaje(mensaje, bufferSize);

    		if(tefIterator!=null){
    				// The count adds up over all replies, and the operation state is written once
    				// after the last reply. Full acceptance needs every tef in the set accepted.
    				cantidadTefsAceptadas += corregirEstadoTefs(operacion, operador, tefIterator, codes, loggerMap);
    		}
    	}
    	// codes stays null only when there were no replies, and then no operation state is
    	// written. With 4 tefs, 3 accepted gives "ASSET-10" (partial) and 4 accepted gives
    	// "ASSET-0".
    	if(codes!=null){
    				String messageCodeForState = "ASSET-";
    				if(cantidadTefsAceptadas == tefTreeSet.size()){
    					messageCodeForState =messageCodeForState+ "0";
    					aceptarOperacion(operacion, operador, messageCodeForState);
    		    	}
    		    	else{
    		    		messageCodeForState =messageCodeForState +"10";
    		    		aceptarOperacionParcialmente(operacion, operador, messageCodeForState);
    		    	}
    	}
	}

	/**
	 * The new state is stored before its id is read into the tef's ultimoEstadoId, and the tef is
	 * stored last.
	 */
	private void agregarEstadoTef(TipoAccion tipoAccion, String messageCodeForState, Operacion operacion, Tef tef, Operador operador) throws Exception{
  		Set estadosTefs = tef.getEstadosTef();
  		EstadoTef nuevoEstado = operacionSettings.obtenerEstadoTef(tipoAccion, messageCodeForState, operacion, tef, operador);
  		estadosTefs.add(nuevoEstado);
  		store(manager, nuevoEstado);
  		tef.setUltimoEstadoId(nuevoEstado.getId());
  		store(manager, tef);

	}

	/**
	 * Pairs each code with the next tef from the shared iterator; codes left over once the tefs
	 * run out are ignored. Code 0 means accept and any other number means reject. A null or
	 * non-numeric code makes Integer.valueOf throw, which leaves the tefs already stored in place.
	 * The state code grows within one call: codes "0" and "7" give the first tef "ASSET-0" and the
	 * second "ASSET-0-7". Returns how many tefs this reply accepted.
	 */
	private int corregirEstadoTefs(Operacion operacion, Operador operador, Iterator tefIterator, List <String> codes, Map loggerMap) throws Exception {

		String messageCodeForState = "ASSET";
		int cantidadTefsAceptadas = 0;
		TipoAccion tipoAccion;
		for(String code : codes){

			if(tefIterator.hasNext()){
				Tef tef = (Tef)tefIterator.next();
				int tefResponseCode = Integer.valueOf(code);
				if (tefResponseCode == 0){
					messageCodeForState = messageCodeForState+"-0";
					tipoAccion = retrieveByBusinessPK(manager, TipoAccion.class, PKConstants.ACCION_OPERACION_ACEPTAR);
					cantidadTefsAceptadas++;
				}
				else {
					messageCodeForState = messageCodeForState+"-"+code;
		    		tipoAccion = retrieveByBusinessPK(manager, TipoAccion.class, PKConstants.ACCION_OPERACION_RECHAZAR);
				}
				try{
					agregarEstadoTef(tipoAccion, messageCodeForState ,operacion, tef, operador);
				}
				catch(Exception e){
					// The exception is rethrown, so the caller skips the operation and no
					// operation state is written.
					logger.error(LOG_HEAD+" Error ejecutando accion " + tipoAccion.getDescripcion()+ " a la tef "+
			  				tef.getId() +" de la operacion " + operacion.getId()+": "
		                             +e.getMessage(), e);
		              throw e;
				}
			}

		}
		return cantidadTefsAceptadas;
	}

	/**
	 * Each id is handled on its own, and the operator named in the operation's latest state is
	 * reused for every new state written. An id that retrieveByPK cannot resolve is not checked
	 * before its getters are called.
	 */
	@Override
	public void corregirEstadoOperaciones(List<Long> operaciones) {

		for(Long idOperacion : operaciones){
			Operacion operacion = this.retrieveByPK(manager, Operacion.class,
					idOperacion);

			Adherente adherente = this.retrieveByPK(manager,
					Adherente.class, operacion.getAdherenteId());

			EstadoOperacion ultimoEstado = this.retrieveByPK(manager,
					EstadoOperacion.class, operacion.getUltimoEstadoId());

			Operador operador = ultimoEstado.getOperadorInvolucrado();
	    	TipoOperacion tipoOperacion = operacion.getTipoOperacion();
			Short bufferSize = tipoOperacion.getMessageBufferSize();

			List <MessageToHost> mensajes = null;
			Collection <Map<String, String>> hostResponses = null;

			Map loggerMap = CollectionFactory.createMap();
		    int cantidadTefsAceptadas = 0;
		    loggerMap.put("OPERACION", "Consulta de estado de operaciones");
			try {
				// A failure to build the messages skips the operation; crearMensajes has already
				// logged it.
				mensajes =crearMensajes(operacion, operador, adherente.getIdMainframe());
				}
			catch(Exception e){
				continue;
			}
			try {
				hostResponses = consultarEstado(mensajes, loggerMap);
			}
			catch(BusinessException be){
				logger.error("", be);
			}
			catch(OperationRejectedByHostException e){
				rechazarOperacion(operacion, operador, e.getMessage(), loggerMap);
	            logger.error(LOG_HEAD+": La operacion " +
	                  operacion.getId()+" fue rechazada por host.", e);
	            continue;
			}
			catch(Exception e){
		        logger.error(LOG_HEAD+": Error en llamado a metodo checkHostResponse para la operacion " +
		                   operacion.getId(), e);
		        continue;
			}
			try{
				procesarRespuestaHost(operacion, operador, hostResponses, bufferSize, loggerMap);
			}
			catch(Exception e){
				continue;
			}
			logger.info(LOG_HEAD+": Estado de operacion "+ operacion.getId() + " actualizado OK.");
		}
	}

	/**
	 * Each step is tried on its own, so a failure to set the operation state does not stop the
	 * tefs from being marked, and one tef's failure does not stop the rest. Every rejected tef
	 * gets the same state code, "ASSET-" followed by the host's message.
	 */
	private void rechazarOperacion(Operacion operacion, Operador operador, String message, Map loggerMap) {
		String messageCodeForState = "ASSET-"+ message;
		try{
        	operacionSettings.setOperationStateRejected(operacion, operador, messageCodeForState, loggerMap);
        }
        catch(Exception e){
        	logger.error(LOG_HEAD+" error al agregar estado rechazada a operacion "+operacion.getId()+ " "+
              e.getMessage(), e);
        }

        Set <Tef> tefs = operacion.getTefs();
              for(Tef tef : tefs){
                    try{
                    	TipoAccion tipoAccion = this.retrieveByBusinessPK(manager, TipoAccion.class,
                                                        PKConstants.ACCION_OPERACION_RECHAZAR);
                         agregarEstadoTef(tipoAccion, messageCodeForState, operacion, tef, operador);
                    }
                    catch(Exception e){
                         logger.error(new StringBuilder().append(LOG_HEAD)
                                             .append(" error al agregar estado rechazada a la tef ")
                                             .append(" ")
                                             .append(tef.getId()).toString(), e);
                    }
        }
	}

    /**
     * The state is stored before its id is read into ultimoEstadoId, and the operation is stored
     * after that, so the new state becomes the latest one.
     */
    private void aceptarOperacion(Operacion operacion, Operador operador, String message) {

    	TipoAccion tipoAccion = retrieveByBusinessPK(manager, TipoAccion.class, PKConstants.ACCION_OPERACION_ACEPTAR);
    	TipoEstado tipoEstado = retrieveByBusinessPK(manager, TipoEstado.class, PKConstants.ESTADO_OPERACION_ACEPTADA);
    	EstadoOperacion estado = operacionSettings.buildEstadoOperacion(tipoAccion, message, operador, tipoEstado, "");
    	Set estadosOperacion = operacion.getEstadosOperacion();
    	store(manager, estado);
    	estadosOperacion.add(estado);
    	operacion.setUltimoEstadoId(estado.getId());
    	store(manager, operacion);
    }

    /**
     * Same steps as aceptarOperacion, using the partial-acceptance action and state type.
     */
    private void aceptarOperacionParcialmente(Operacion operacion, Operador operador, String message){
    	TipoAccion tipoAccion = retrieveByBusinessPK(manager, TipoAccion.class, PKConstants.ACCION_OPERACION_ACEPTAR_PARCIALMENTE);
    	TipoEstado tipoEstado = retrieveByBusinessPK(manager, TipoEstado.class, PKConstants.ESTADO_OPERACION_ACEPTADA_PARCIALMENTE);
    	EstadoOperacion estado = operacionSettings.buildEstadoOperacion(tipoAccion, message, operador, tipoEstado, "");
    	Set estadosOperacion = operacion.getEstadosOperacion();
    	store(manager, estado);
    	estadosOperacion.add(estado);
    	operacion.setUltimoEstadoId(estado.getId());
    	store(manager, operacion);
    }

	/**
	 * Only writes a log line; correction runs only through the overload that takes parameters.
	 */
	@Override
	public void execute() throws RemoteException, Exception {
		logger.info("Iniciando ejecucion de correccion de estado de operaciones");
	}

	/**
	 * The parameters are not read. The window runs from the start of today to two minutes before
	 * now, so a run at 10:05 covers 00:00 to 10:03. Only the four transfer and payment operation
	 * types listed below are queried.
	 */
	@Override
	public void execute(Map parameters) throws RemoteException, Exception {
		// operaciones desde el inicio del dia hasta hace dos minutos
		Date horaInicial = new Date(DateUtils.getTodayBeginning().getTime());
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.add(Calendar.MINUTE, -2);
		Date horaFinal = new Date(calendar.getTimeInMillis());
		List tiposOperacion = CollectionFactory.createList();
		tiposOperacion.add(PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_TERCEROS_MISMO_BANCO);
		tiposOperacion.add(PKConstants.TIPO_OPER_PAGO_FONDO_DESEMPLEO_A_CTAS_DEL_BANCO);
		tiposOperacion.add(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES);
		tiposOperacion.add(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES);
		logger.info("Iniciando ejecucion de correccion de estado de operaciones");
		List<Long> operacionesEnEstadoDudoso;

		operacionesEnEstadoDudoso = this.operacionService.getOperacionesEnEstadoDudoso(
		   horaInicial, horaFinal, tiposOperacion);
		corregirEstadoOperaciones(operacionesEnEstadoDudoso);
		logger.info("Fin de proceso de correccion de estado de operaciones");
	}

}

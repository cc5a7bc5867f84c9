/*
 * Resolves and records which debit card number belongs to an adherent, and builds and sends the
 * debit card limit-class, reposition and query requests that go over the ESB. Stored
 * TarjetaDebitoAdherente rows are read through the named query
 * "tarjeta.debito.activa.by.adherente.id", and more than one match is refused. A card is replaced
 * by closing the active row with fechaHasta and saving a new row dated at the same instant. The
 * number comes from the stored row, from getTarjetaAsset, or from
 * FormatUtils.generarTarjetaVirtual. Every ESB request gets its header from getESBRequestHeader,
 * takes its operator id from the "adherenteID" entry of loggerMap via getIdPersonaT24, and is sent
 * through callConnector. Beyond the injected EntityManager and the static logger and constant, the
 * bean keeps no state between calls.
 */
package coop.bancocredicoop.service.tarjetadebito;

import com.dorberio.cbank.common.FormatUtils;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.framework.exceptions.esb.BIServiceException;
import com.dorberio.cbank.services.connector.ConnectionException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.utils.Sequencer;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.connector.impl.ConnectorService;
import coop.bancocredicoop.banca.service.ejb.connector.impl.ConnectorServiceLocal;
import coop.bancocredicoop.banca.service.ejb.connector.impl.t24.impl.T24Service;
import coop.bancocredicoop.banca.service.ejb.connector.impl.t24.impl.T24ServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.tn3270.impl.NavegationService;
import coop.bancocredicoop.banca.service.ejb.tn3270.impl.NavegationServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.domain.date.DateTimeFormat;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.domain.time.TimeUnit;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.crecerxxi.server.exposicion.ResponseTO;
import coop.bancocredicoop.domain.servicioadheridolink.TarjetaDebitoAdherente;
import coop.bancocredicoop.domain.tarjeta.debito.TarjetaDebitoClase;
import coop.bancocredicoop.dto.tarjetadebito.TarjetaDebitoAdherenteDTO;
import coop.bancocredicoop.dto.tarjetadebito.TarjetaDebitoCambioClaseDTO;
import coop.bancocredicoop.dto.tarjetadebito.TarjetaDebitoDTO;
import coop.bancocredicoop.dto.tarjetadebito.TarjetaDebitoImporteClaseDTO;
import coop.bancocredicoop.esb.integration.cabal.CambioLimiteCabal24Request;
import coop.bancocredicoop.esb.integration.cabal.CambioLimiteCabal24Response;
import coop.bancocredicoop.esb.integration.cabal.ConsultaLimiteCabal24Request;
import coop.bancocredicoop.esb.integration.cabal.ConsultaLimiteCabal24Response;
import coop.bancocredicoop.esb.integration.crecerxxi.tarjeta.debito.ConsultaTarjetaDebitoSocioRequest;
import coop.bancocredicoop.esb.integration.crecerxxi.tarjeta.debito.ReposicionOnlineTarjetaDebitoRequest;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import coop.bancocredicoop.service.core.request.Message;
import coop.bancocredicoop.service.ws.serviciosadheridos.impl.ServiciosAdheridosService;

import java.rmi.RemoteException;
import java.util.Calendar;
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
 * Stateless bean exposed both locally and remotely under the JNDI names below, with
 * container-managed transactions. Methods without their own TransactionAttribute get the EJB
 * default, REQUIRED.
 */
@Stateless
@Remote(TarjetaDebitoService.class)
@Local(TarjetaDebitoServiceLocal.class)
@RemoteBinding(jndiBinding = "TarjetaDebitoServiceEJB/remote")
@LocalBinding(jndiBinding = "TarjetaDebitoServiceEJB/local") 
@TransactionManagement(TransactionManagementType.CONTAINER)
public class TarjetaDebitoServiceEJB extends PersistenceService implements
		TarjetaDebitoServiceLocal, TarjetaDebitoService {

	private static LoggerBI logger = LoggerBI.getLogger(TarjetaDebitoServiceEJB.class);
	
	/**
	 * Sender key passed to sendMessageESB in callConnector, which is the only place this bean
	 * sends a message.
	 */
	private static String CABAL24_MESSAGE_SENDER = "cabal24MessageSender";

	/**
	 * Entity manager for persistence unit "A0". Every select, get, persist and retrieveByPK call
	 * in this class goes through it.
	 */
	@PersistenceContext(unitName="A0") private EntityManager entityManage;
	
	
	/**
	 * Inserts a new card row starting at fechaDesde and returns the id read from the entity after
	 * persist. A persistence failure is first wrapped in a ProgramException, then caught below and
	 * rethrown as a BusinessException whose message carries the three inputs.
	 */
	public Long saveTarjetaDebito(Date fechaDesde, String numeroTarjeta, Long adherenteId) throws BusinessException 
	{
		Long tarjetaDebitoAdherenteId=null;
		try
		{
			TarjetaDebitoAdherente tarjetaDebitoAdherente = new TarjetaDebitoAdherente(fechaDesde, numeroTarjeta, adherenteId);
			try {
				persist(entityManage, tarjetaDebitoAdherente);
			} catch (Exception e) {
				logger.error(e, e);
				throw ExceptionFactory.createProgramException(
						"Se produjo una falla al intentar dar de alta la tarjeta de debito. "
								+ tarjetaDebitoAdherente + " - " + ClassUtils.getShortName(TarjetaDebitoServiceEJB.class), e);
			}
			tarjetaDebitoAdherenteId = tarjetaDebitoAdherente.getId();
		}
		catch (ProgramException e)
		{
			logger.error("", e);
			throw ExceptionFactory.createBusinessException("Se produjo una falla al intentar dar de alta la tarjeta de debito. Datos: fechaDesde ["+fechaDesde+"], tarjeta ["+ numeroTarjeta+ "], adherenteId ["+ adherenteId+ "] - "+ ClassUtils.getShortName(ServiciosAdheridosService.class), e);
		}
		return tarjetaDebitoAdherenteId;
	}
	
	
	/**
	 * Replaces the adherent's active card. A single active row, if present, is closed and
	 * persisted, and then a new row for numeroTarjeta is saved. With no active row it only saves
	 * the new one. Two or more active rows raise a ProgramException, which reaches the caller as a
	 * BusinessException.
	 */
	@Override
	public Long updateTarjetaDebito(String numeroTarjeta, Long adherenteId, Map loggerMap) throws BusinessException 
	{
		Long tarjetaDebitoAdherenteId=null;
		try
		{	
			TarjetaDebitoAdherente tarjetaDebitoAdherente = null;
			Map<String, Object> parameters = CollectionFactory.createMap();
			parameters.put("adherenteId", adherenteId);
			List tarjetas = select(entityManage, "tarjeta.debito.activa.by.adherente.id", parameters);
			if(!CollectionUtils.isEmpty(tarjetas))
			{
				if(tarjetas.size()!=1)
				{
					throw ExceptionFactory.createProgramException("No puede existir 2 tarjetas activas por el mismo adherente con el id: "+adherenteId);
				}
				tarjetaDebitoAdherente = (TarjetaDebitoAdherente)tarjetas.iterator().next();
			}
			// One timestamp serves as both the closing date of the old row and the start date of
			// the new one, so the two periods meet with no gap between them.
			Date fechaCierre = Calendar.getInstance().getTime();
			if(tarjetaDebitoAdherente!=null)
			{	
				tarjetaDebitoAdherente.setFechaHasta(fechaCierre);
				try {
					persist(entityManage, tarjetaDebitoAdherente);
				} catch (Exception e) {
					logger.error(e, e);
					throw ExceptionFactory.createProgramException(
							"Se produjo una falla al intentar dar de alta la tarjeta de debito. "
									+ tarjetaDebitoAdherente + " - " + ClassUtils.getShortName(TarjetaDebitoServiceEJB.class), e);
				}
			}
			tarjetaDebitoAdherenteId = saveTarjetaDebito(fechaCierre, numeroTarjeta, adherenteId);   
		}
		catch (ProgramException e)
		{
			logger.error("", e);
			throw ExceptionFactory.createBusinessException("Se produjo una falla al intentar dar de alta la tarjeta de debito. Datos: tarjeta ["+ numeroTarjeta+ "], adherenteId ["+ adherenteId+ "] - "+ ClassUtils.getShortName(ServiciosAdheridosService.class), e);
		}
		return tarjetaDebitoAdherenteId;
	}
	
	
	/**
	 * Loads the Adherente and picks a strategy. Individuals get their number from getTarjetaAsset
	 * using the document data. Other adherents reuse their stored number or get a generated one. A
	 * ProgramException from either branch, such as the duplicate-row check, is rethrown as a
	 * BusinessException naming the adherent id.
	 */
	@Override
	public TarjetaDebitoAdherenteDTO getNroTarjetaByAdherente(Long adherenteId, String tipoDoc, String operadorDoc, Map loggerMap) throws BusinessException
	{
		TarjetaDebitoAdherenteDTO tarjetaDebitoDTO = null;
		try
		{	
			Adherente adherente = (Adherente) this.get(this.entityManage, Adherente.class, adherenteId);
			if(adherente.isIndividuo())
			{
				tarjetaDebitoDTO = getNroTarjetaIndividuo(adherente, tipoDoc, operadorDoc, loggerMap);
			}
			else
			{
				tarjetaDebitoDTO = getNroTarjetaEmpresa(adherente, loggerMap);   
			}
		}
		catch (ProgramException e)
		{
			logger.error("", e);
			throw ExceptionFactory.createBusinessException("Se produjo una falla al intentar recuperar el adherente con id: "+adherenteId+ ClassUtils.getShortName(TarjetaDebitoServiceEJB.class), e);
		}
		return tarjetaDebitoDTO;
	}
	
	
	/**
	 * Returns the number from the single active row. If there is none, it generates a virtual
	 * number from idMainframe and saves it as a new row starting now. reemplazoTarjeta is never
	 * set on this path. When called directly rather than through getNroTarjetaByAdherente, a
	 * duplicate-row ProgramException is not wrapped.
	 */
	public TarjetaDebitoAdherenteDTO getNroTarjetaEmpresa(Adherente adherente, Map loggerMap) throws BusinessException
	{
		TarjetaDebitoAdherenteDTO tarjetaDebitoDTO = new TarjetaDebitoAdherenteDTO();
		String numeroTarjeta = null; 
		TarjetaDebitoAdherente tarjetaDebitoAdherente = null;
		Map<String, Object> parameters = CollectionFactory.createMap();
		parameters.put("adherenteId", adherente.getId());
		List tarjetas = select(entityManage, "tarjeta.debito.activa.by.adherente.id", parameters);
		if(!CollectionUtils.isEmpty(tarjetas))
		{
			if(tarjetas.size()!=1)
			{
				throw ExceptionFactory.createProgramException("No puede existir 2 tarjetas activas por el mismo adherente con el id: "+adherente.getId());
			}
			tarjetaDebitoAdherente = (TarjetaDebitoAdherente)tarjetas.iterator().next();
		}
		
		if(tarjetaDebitoAdherente!=null)
		{
			numeroTarjeta = tarjetaDebitoAdherente.getNumeroTarjeta();
		}
		else
		{
			numeroTarjeta = FormatUtils.generarTarjetaVirtual(adherente.getIdMainframe()); 
			this.saveTarjetaDebito(Calendar.getInstance().getTime(), numeroTarjeta, adherente.getId());
		}

		tarjetaDebitoDTO.setNumeroTarjeta(numeroTarjeta);		
		return tarjetaDebitoDTO;
	}	
	
	/**
	 * The number from getTarjetaAsset is the reference, and the stored row is brought in line with
	 * it. If no row exists, the number is saved. If the row holds a different number,
	 * updateTarjetaDebito swaps it and reemplazoTarjeta becomes true. An equal number changes
	 * nothing. For example, a stored "A" with "B" from getTarjetaAsset closes the "A" row, opens a
	 * "B" row and returns "B" with the flag set.
	 */
	public TarjetaDebitoAdherenteDTO getNroTarjetaIndividuo(Adherente adherente, String tipoDoc, String operadorDoc, Map loggerMap) throws BusinessException
	{
		TarjetaDebitoAdherenteDTO tarjetaDebitoDTO = new TarjetaDebitoAdherenteDTO();
		String tarjeta;
		try
		{
			tarjeta = getTarjetaAsset(adherente.getIdMainframe(), tipoDoc, operadorDoc, loggerMap);
		}
		catch (ServiceException e) 
		{
			// A ServiceException, which getTarjetaAsset raises only when the failure has no
			// message, is turned into a BusinessException carrying the same message.
			logger.error("", loggerMap, e);
			throw ExceptionFactory.createBusinessException(e.getMessage());
		}
		
		// A null here means the lookup succeeded but found no card. Lookup failures have already
		// been thrown above.
		if (tarjeta==null)
		{
			logger.warn("No se encontro la tarjeta en Asset, por lo que se genera una tarjeta virtual...", loggerMap);
			tarjeta = FormatUtils.generarTarjetaVirtual(adherente.getIdMainframe());
		}
		TarjetaDebitoAdherente tarjetaDebitoAdherente = null;
		Map<String, Object> parameters = CollectionFactory.createMap();
		parameters.put("adherenteId", adherente.getId());
		List tarjetas = select(entityManage, "tarjeta.debito.activa.by.adherente.id", parameters);
		if(!CollectionUtils.isEmpty(tarjetas))
		{
			if(tarjetas.size()!=1)
			{
				throw ExceptionFactory.createProgramException("No puede existir 2 tarjetas activas por el mismo adherente con el id: "+adherente.getId());
			}
			tarjetaDebitoAdherente = (TarjetaDebitoAdherente)tarjetas.iterator().next();
		}
		
		// The check runs against the number that will be returned, so a generated virtual number
		// is stored or compared in the same way as one from getTarjetaAsset.
		if(tarjetaDebitoAdherente==null)
		{
			this.saveTarjetaDebito(Calendar.getInstance().getTime(), tarjeta, adherente.getId());
		}
		else
		{
			if(!tarjetaDebitoAdherente.getNumeroTarjeta().equals(tarjeta))
			{
				this.updateTarjetaDebito(tarjeta, adherente.getId(), loggerMap);
				tarjetaDebitoDTO.setReemplazoTarjeta(true);
			}
		}
		
		tarjetaDebitoDTO.setNumeroTarjeta(tarjeta);		
		return tarjetaDebitoDTO;
	}
	
	
	/**
	 * Obtiene la tarjeta de Asset
	 * @param idMainframe
	 * @param tipoDoc
	 * @param operadorDoc
	 * @param loggerMap
	 * @return
	 * @throws BusinessException
	 */
	private String getTarjetaAsset(String idMainframe, String tipoDoc, String operadorDoc, Map loggerMap) throws BusinessException, ServiceException
	{
		
		String numeroTarjeta=null;
		try
		{
			// The AdherenteService local bean is looked up on every call. A lookup failure falls
			// into the same catch as a failure of the call itself.
			AdherenteServiceLocal adherenteServiceLocal = (AdherenteServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(AdherenteService.class);
			numeroTarjeta = adherenteServiceLocal.getTarjetaAsset(idMainframe, tipoDoc, operadorDoc, loggerMap);
			logger.debug("Se obtuvo de Asset la tarjeta ["+numeroTarjeta+"] para el adherente: "+idMainframe+"], tipoDoc ["+tipoDoc+"] y operadorDoc ["+operadorDoc+"]");
		}
		catch (Exception e)
		{
			// A failure that has a message is treated as an error code. Its text is resolved under
			// the key "ASSET-" plus the message and thrown as a BusinessException with the code
			// appended. For example, message "E1" gives key "ASSET-E1" and text "<resolved text>
			// Cod. Error (ASSET-E1)". A failure without a message becomes a ServiceException
			// carrying exceptionText.
			logger.error("", e);
			String exceptionText = "Se produjo una falla al intentar recuperar la tarjeta de Asset. Adherente ["+idMainframe+"], tipoDoc ["+tipoDoc+"] y operadorDoc ["+operadorDoc+"] " + ClassUtils.getShortName(TarjetaDebitoServiceEJB.class);
			logger.debug(exceptionText);
			OperacionServiceLocal operacionServiceLocal = (OperacionServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
			if (e.getMessage()!=null) {
				throw ExceptionFactory.createBusinessException(operacionServiceLocal.getExternalSystemMessaje("ASSET-"+e.getMessage())+" Cod. Error (ASSET-"+e.getMessage()+")");
			} else {
				throw ExceptionFactory.createServiceException(exceptionText);
			}
			
		}
		return numeroTarjeta;
	}
	/*
	 * Obtiene las tarjetas de un adherente
	 */
	

	@Override
	public List obtenerTarjetasDebitoAdherente(String tipoDoc, String numeroDoc, Map loggerMap) throws RemoteException, Exception{
		// Lists the card numbers for the document through NavegationService. For each card it asks
		// the ESB for the limit class, then looks up that class's purchase and withdrawal limits
		// in the local class table, returning one TarjetaDebitoDTO per card in the order received.
		TarjetaDebitoClase tdClase = null;
		List numerosTarjetaDebito = CollectionFactory.createList();
		List tarjetasDebito = CollectionFactory.createList();
		
		try{
			NavegationServiceLocal nsl = (NavegationServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(NavegationService.class);
			numerosTarjetaDebito = nsl.obtenerTarjetasDebito(tipoDoc, numeroDoc);
			
			//obtengo el id de persona (usado como id de operador en el esb) usando el numero de adherente.
			Long idPersonaT24 = null;
			// The operator id is resolved once, and only when there are cards, because it is used
			// only in the per-card class queries inside the loop.
			if ((numerosTarjetaDebito != null) && (numerosTarjetaDebito.size() > 0)){
				idPersonaT24 = getIdPersonaT24((String)loggerMap.get("adherenteID"));	
			}
		
			Iterator numtdIt = numerosTarjetaDebito.iterator();
			while (numtdIt.hasNext()){
				//obtengo la clase de limite por cada tarjeta de debito
				String numeroTarjetaDebito = (String)numtdIt.next();
				String codigoClase = obtenerClaseLimiteTarjetaDebito(idPersonaT24, numeroTarjetaDebito);
				//obtengo el importe limite actual para esa clase
				tdClase = null;
				// If several class rows match the code, the first is used. A query failure is
				// wrapped in a ProgramException, and the outer catch then logs it again and
				// rethrows it unchanged.
				try{
					Map<String, Object> parameters = CollectionFactory.createMap();
					parameters.put("codigoClase", codigoClase);
					List resultado = select(entityManage, "tarjeta.debito.clase.especifica", parameters);
					if ((resultado != null) && (!resultado.isEmpty())){
						tdClase = (TarjetaDebitoClase)resultado.get(0);
					}
				}catch(Exception ex){
					logger.error( "Excepcion en metodo obtenerTarjetaDebitoClases - " + ex.getMessage(), loggerMap, ex);
					throw ExceptionFactory.createProgramException(ClassUtils.getShortName(TarjetaDebitoServiceEJB.class)+" - Se produjo una falla al intentar obtener la lista clases para las tarjetas de debito",ex);		
				}
				
				// tdClase is reset per card: if the class lookup for this card finds nothing, the
				// card is reported with its own class code and no limits.
				if (tdClase != null){
					tarjetasDebito.add(this.crearTarjetaDebitoDTO(numeroTarjetaDebito, tdClase.getCodigoClase(), tdClase.getImporteCompra(), tdClase.getImporteRetiro()));  
				} else {
					tarjetasDebito.add(this.crearTarjetaDebitoDTO(numeroTarjetaDebito, codigoClase, null, null));
				}
			}
			
			return tarjetasDebito;
		}catch (Exception e){			
			logger.error( "", loggerMap, e);
			throw e;
		}
	}
		
	/**
	 * Turns the adherent id string into a Long with Long.valueOf, so a null or non-numeric value
	 * fails with NumberFormatException. Only a failure to obtain the T24Service bean is wrapped
	 * here. Errors from getIdPersonaT24 itself propagate unchanged.
	 */
	private Long getIdPersonaT24(String adherenteId) throws Exception{
		T24ServiceLocal t24Service = null;
		try
		{
			t24Service = (T24ServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(T24Service.class);
		}
		catch (Exception excep)
		{
			logger.error("Adherente id="+adherenteId, excep);
			throw ExceptionFactory.createProgramException(
			"Se produjo una falla al intentar obtener el EJB asociado al servicio: "+ ClassUtils.getShortName(T24ServiceLocal.class), excep);			
		}
		
		Long idCrecer = t24Service.getIdPersonaT24(Long.valueOf(adherenteId));
		return idCrecer;
	}
		
	/**
	 * Obtiene la siguiente secuencia del mainframe
	 * @return un NroSecuencia
	 */
	private Numeric getMainFrameSequenceNextValue()
	{
		// Each call takes a new value from the "mainframe_sequence" sequence, so it is reached
		// only for requests not tied to a stored operation.
		Numeric nroSecuencia = new Numeric(Sequencer.nextValue("mainframe_sequence"));
		return nroSecuencia;
	}
	
	/**
	 * Arma el Header del request ESB que se va a enviar al ESB
	 * para ser ejecutado.
	 * @param request
	 * @param tipoMensaje
	 * @param idPersonaT24
	 * @param cambioClaseDTO
	 * @return
	 */
	public <T extends HeaderConsultaXmlRequest> T getESBRequestHeader(T request, String tipoMensaje, Long idPersonaT24, TarjetaDebitoCambioClaseDTO cambioClaseDTO)
	{		
		//TODO: definir donde vamos a determinar el tipo del mensaje
		if ( cambioClaseDTO == null ) {
			// With no DTO, the request counts as new: the business date is today and the sequence
			// number is fresh.
			request.setFechaNegocio(new DateUnit());
			request.setNroSecuencia(getMainFrameSequenceNextValue());
		} else {
			// With a DTO, the business date and sequence come from it, so a request rebuilt for a
			// recorded operation carries that operation's identifiers and no new sequence value is
			// used.
			request.setFechaNegocio(cambioClaseDTO.getFechaNegocio());
			request.setNroSecuencia(cambioClaseDTO.getSecuencia());
		}
		// Processing date and time are always the current ones, whichever branch set the business
		// date.
		request.setFechaProceso(new DateUnit());
		request.setHoraProceso(new TimeUnit(DateTimeFormat.TIME_LONG));
		request.setIdOperador(new Numeric(idPersonaT24));
		// In this class, callers pass "CO" for queries and "TR" for the limit change and
		// reposition requests.
		request.setTipoMensaje(tipoMensaje);
		request.setIdCanal("BIN");  //TODO: Confirmar valor
		return request;
	}
	
	/**
	 * Builds a query with a fresh header and the card number as a Numeric, sends it with no
	 * transaction logger, and returns the class code from the parsed
	 * ConsultaLimiteCabal24Response. Connector failures reach the caller as ConnectionException.
	 */
	private String obtenerClaseLimiteTarjetaDebito(Long idPersonaT24, String tarjeta) throws Exception {
		ConsultaLimiteCabal24Request request = getESBRequestHeader(new ConsultaLimiteCabal24Request(), "CO", idPersonaT24, null);
		request.setIdTarjeta(new Numeric(tarjeta));
		ResponseTO responseTo = callConnector(request, null);		
		ConsultaLimiteCabal24Response response = (ConsultaLimiteCabal24Response)responseTo.dataFromXML();
		return response.getClase();
	}

	/**
	 * Envia al ESB el cambio de clase de limite de una tarjeta de debito.
	 * @param cambioClaseDTO
	 * @param loggerMap
	 * @throws Exception
	 */
	@Override
	public void cambiarClaseLimiteTarjetaDebito(TarjetaDebitoCambioClaseDTO cambioClaseDTO, Map loggerMap) throws Exception { 
		
		// The DTO is passed to the header builder, so its fechaNegocio and secuencia must already
		// be set. They become the request's business date and sequence number.
		Long idPersonaT24 = getIdPersonaT24((String)loggerMap.get("adherenteID"));
		
		CambioLimiteCabal24Request request = getESBRequestHeader(new CambioLimiteCabal24Request(), "TR", idPersonaT24, cambioClaseDTO);
		//TODO tarjeta debe ser un Numeric, si es null debe cambiar xml a vacio <texto/>
		request.setIdTarjetaDebito(new Numeric(cambioClaseDTO.getTarjeta()));
		request.setCodExtraccion(cambioClaseDTO.getClaseNueva());
		
		// Send failures propagate as the exceptions callConnector declares. The parsed response is
		// cast to CambioLimiteCabal24Response, and nothing is returned to the caller.
		ResponseTO responseTo = callConnector(request, null);
		CambioLimiteCabal24Response response = (CambioLimiteCabal24Response)responseTo.dataFromXML();
}
	
	/**
	 * Both limits are null when the card's class code has no row in the local class table.
	 */
	private TarjetaDebitoDTO crearTarjetaDebitoDTO(String numeroTarjetaDebito, String claseTarjeta, Double limiteCompraActual, Double limiteRetiroActual){
		TarjetaDebitoDTO tdDTO = new TarjetaDebitoDTO();
		tdDTO.setNumeroTarjetaDebito(numeroTarjetaDebito);
		tdDTO.setClaseTarjeta(claseTarjeta);
		tdDTO.setLimiteCompraActual(limiteCompraActual);
		tdDTO.setLimiteRetiroActual(limiteRetiroActual);
		
		return tdDTO;
	}
	
	/*
	 * Devuelve una lista con los distintos códigos de clases y sus límites de compra y retiro
	 * sin relación con los números de tarjetas de débito del adherente.
	 */
	@Override
	public List obtenerImportesClaseTarjetaDebito() throws Exception{
		// Returns one TarjetaDebitoImporteClaseDTO for every row of "tarjeta.debito.clases", or an
		// empty list when there are none. Any failure, including a failed cast, is wrapped in a
		// ProgramException.
		List tarjetasDebitoClases = CollectionFactory.createList();

		try{
			List clases = select(entityManage, "tarjeta.debito.clases");
			
			Iterator clasesIt = clases.iterator();
			while (clasesIt.hasNext()){
				TarjetaDebitoClase tdc = (TarjetaDebitoClase)clasesIt.next();
				tarjetasDebitoClases.add(this.crearTarjetaDebitoImporteClaseDTO(tdc.getCodigoClase(), tdc.getImporteCompra(), tdc.getImporteRetiro()));  
			}
			return tarjetasDebitoClases;
		}catch(Exception ex){
			logger.error( "Excepcion en metodo obtenerTarjetaDebitoClases - " + ex.getMessage(), ex);
			throw ExceptionFactory.createProgramException(ClassUtils.getShortName(TarjetaDebitoServiceEJB.class)+" - Se produjo una falla al intentar obtener la lista clases para las tarjetas de debito",ex);		
		}
	}
	
	private TarjetaDebitoImporteClaseDTO crearTarjetaDebitoImporteClaseDTO(String codigoClase, Double limiteCompra, Double limiteRetiro){
		TarjetaDebitoImporteClaseDTO tdicDTO = new TarjetaDebitoImporteClaseDTO();
		tdicDTO.setClaseTarjeta(codigoClase);
		tdicDTO.setLimiteCompra(limiteCompra);
		tdicDTO.setLimiteRetiro(limiteRetiro);
		
		return tdicDTO;
	}
	
	
    /**
     * Obtiene un CambioLimiteCabal24Request para una operacion dada.
     * 
     * @param operacionId
     * @param loggerMap
     * @return
     * @throws Exception
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public CambioLimiteCabal24Request getCambioClaseLimiteRequest( Long operacionId, Map loggerMap) throws Exception
    {
        // Builds, without sending, the same limit-change request as
        // cambiarClaseLimiteTarjetaDebito, taking its data from a stored Operacion rather than
        // from a caller-supplied DTO.
        OperacionServiceLocal operacionEJB = (OperacionServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
        Long idPersonaT24 = getIdPersonaT24((String)loggerMap.get("adherenteID"));
        
        Operacion operacion = retrieveByPK(this.entityManage,Operacion.class, operacionId);
        // Only the first Tef is read, so the operation must have at least one, or next() throws
        // NoSuchElementException. The new class and the card number are read from its fields
        // "claseNueva" and "numeroTarjetaDebito".
        Tef uniqueTef = (Tef) operacion.getTefs().iterator().next();
        TarjetaDebitoCambioClaseDTO cambioClaseDTO=new TarjetaDebitoCambioClaseDTO();
        // The operation's business date and sequence number are copied into the DTO so the header
        // builder reuses them and the request matches the recorded operation.
        cambioClaseDTO.setFechaNegocio(operacion.getFechaNegocio());
        cambioClaseDTO.setSecuencia(operacion.getSequenceNumber().longValue());
        //claseNueva
        cambioClaseDTO.setClaseNueva(operacionEJB.getTefField(uniqueTef, "claseNueva"));
        
        //numeroTarjetaDebito
        cambioClaseDTO.setTarjeta(operacionEJB.getTefField(uniqueTef, "numeroTarjetaDebito"));

        CambioLimiteCabal24Request request = getESBRequestHeader(new CambioLimiteCabal24Request(), "TR", idPersonaT24, cambioClaseDTO);
        request.setIdTarjetaDebito(new Numeric(cambioClaseDTO.getTarjeta()));
        request.setCodExtraccion(cambioClaseDTO.getClaseNueva());
        return request;
    }
	
	
    /**
     * Obtiene un ReposicionOnlineTarjetaDebitoRequest para una operacion de reposicion dada.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public ReposicionOnlineTarjetaDebitoRequest reposicionTarjetaDebitoRequest(Long operacionId, Map loggerMap) throws Exception
    {
        // Builds, without sending, a reposition request whose header reuses the stored operation's
        // business date and sequence number, with the card number read from the first Tef's field
        // "nroTarjeta".
        OperacionServiceLocal operacionEJB = (OperacionServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
        Long idPersonaT24 = getIdPersonaT24((String)loggerMap.get("adherenteID"));

        Operacion operacion = retrieveByPK(this.entityManage,Operacion.class, operacionId);
        Tef uniqueTef = (Tef) operacion.getTefs().iterator().next();
        // TarjetaDebitoCambioClaseDTO serves here only to carry fechaNegocio and secuencia into
        // getESBRequestHeader. Its class and card fields stay unset.
        TarjetaDebitoCambioClaseDTO datosOperacionDTO=new TarjetaDebitoCambioClaseDTO();
        datosOperacionDTO.setFechaNegocio(operacion.getFechaNegocio());
        datosOperacionDTO.setSecuencia(operacion.getSequenceNumber().longValue());

        ReposicionOnlineTarjetaDebitoRequest request = getESBRequestHeader(new ReposicionOnlineTarjetaDebitoRequest(), "TR", idPersonaT24, datosOperacionDTO);
        request.setIdTarjeta(new Numeric(operacionEJB.getTefField(uniqueTef, "nroTarjeta")));
        return request;
    }

    /**
     * Tipo de tarjeta ("DEBITO", ...) de la operacion de reposicion dada.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public String getTipoTarjeta(Long operacionId, Map loggerMap) throws Exception
    {
        // Reads the first Tef's "tipoTarjeta" field from the stored operation without contacting
        // the ESB. The operation must have at least one Tef.
        OperacionServiceLocal operacionEJB = (OperacionServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
        Operacion operacion = retrieveByPK(this.entityManage,Operacion.class, operacionId);
        Tef uniqueTef = (Tef) operacion.getTefs().iterator().next();
        return operacionEJB.getTefField(uniqueTef, "tipoTarjeta");
    }

    /**
     * Obtiene un ConsultaTarjetaDebitoSocioRequest con los datos de cabecera del adherente.
     */
    @Override
    public ConsultaTarjetaDebitoSocioRequest getTarjetaDebitoRequest(Long id, Map loggerMap) throws Exception
    {
        // Only header fields are set on the request: today's business date, a fresh sequence,
        // message type "CO" and the adherent's operator id.
        Long idPersonaT24 = getIdPersonaT24((String)loggerMap.get("adherenteID"));
        return getESBRequestHeader(new ConsultaTarjetaDebitoSocioRequest(), "CO", idPersonaT24, null);
    }

    @Override
    public List obtenerTarjetasDebitoAdherente(String tipoDoc, String numeroDoc, Map loggerMap, Boolean obtenerSinVencer) throws RemoteException, Exception
    {
        // Delegates to the three-argument overload.
        return obtenerTarjetasDebitoAdherente(tipoDoc, numeroDoc, loggerMap);
    }

	/**
	 * Sends a message through ConnectorService under the sender key and maps failures to
	 * ConnectionException. Send status 1, with noConnectionToHost set, means the connector bean
	 * could not be obtained and nothing was sent. Status 2 means sendMessageESB raised a
	 * BIServiceException. Exceptions of other types are not caught here.
	 */
	public ResponseTO callConnector(Message messageToSend, TransactionLogEvent transactionLogger)
			throws BackendErrorException, ConnectionException,BackendWarningException
	{
		ConnectorServiceLocal connector;
		try
		{
			connector = (ConnectorServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(ConnectorService.class);
		}
		catch (Exception e) {
			logger.error("Error obteniendo la instancia de ConnectorServiceEJB  ", e);
			ConnectionException connectionException = new ConnectionException(null,false,e);
			connectionException.setSendStatus(1);
			connectionException.setNoConnectionToHost(true);
			throw connectionException;
		}
		
		try
		{
			//Envio por esb
			return connector.sendMessageESB(messageToSend, CABAL24_MESSAGE_SENDER, transactionLogger);
		}
		catch (BIServiceException biServiceException)
		{
			ConnectionException e = new ConnectionException(null,false,biServiceException);
			e.setSendStatus(2);
			throw e;	
		}
		
	}


}

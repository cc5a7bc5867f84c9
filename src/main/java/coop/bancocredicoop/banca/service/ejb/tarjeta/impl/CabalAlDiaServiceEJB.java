/*
 * Runs Cabal card self-service operations such as rubro blocks, travel notices, instalments,
 * account data, automatic debits, virtual cards and limits over a JSON connector. Each public
 * operation fills a request, either through setters or by copying same-named properties from the
 * caller's DTO, and passes it to enviar. enviar stamps the header, sends the request and accepts
 * only response code "00". It writes an OK or ERROR transaction-log entry through the bean's own
 * business proxy, so each entry is committed in its own transaction. Answers are copied back into
 * DTOs; list answers become empty lists when the service returns none.
 */
package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.utils.Sequencer;

import coop.bancocredicoop.banca.connector.BISenderConnector;
import coop.bancocredicoop.banca.connector.message.BIJSONMessage;
import coop.bancocredicoop.banca.domain.json.cabalaldia.AvisoTarjetaVirtual;
import coop.bancocredicoop.banca.domain.json.cabalaldia.AvisoViaje;
import coop.bancocredicoop.banca.domain.json.cabalaldia.AvisoViajeRequest;
import coop.bancocredicoop.banca.domain.json.cabalaldia.BloqueoRubro;
import coop.bancocredicoop.banca.domain.json.cabalaldia.BloqueoRubroRequest;
import coop.bancocredicoop.banca.domain.json.cabalaldia.CabalRequest;
import coop.bancocredicoop.banca.domain.json.cabalaldia.CabalResponse;
import coop.bancocredicoop.banca.domain.json.cabalaldia.CancelarCuotificacion;
import coop.bancocredicoop.banca.domain.json.cabalaldia.CancelarCuotificacionRequest;
import coop.bancocredicoop.banca.domain.json.cabalaldia.ConsultaCuotificacion;
import coop.bancocredicoop.banca.domain.json.cabalaldia.ConsultaCuotificacionRequest;
import coop.bancocredicoop.banca.domain.json.cabalaldia.ConsultaCuotificacionResponse;
import coop.bancocredicoop.banca.domain.json.cabalaldia.ConsultaDebitosAutomaticos;
import coop.bancocredicoop.banca.domain.json.cabalaldia.ConsultaDebitosAutomaticosRequest;
import coop.bancocredicoop.banca.domain.json.cabalaldia.ConsultaDebitosAutomaticosResponse;
import coop.bancocredicoop.banca.domain.json.cabalaldia.Cuenta;
import coop.bancocredicoop.banca.domain.json.cabalaldia.Cuotificacion;
import coop.bancocredicoop.banca.domain.json.cabalaldia.CuotificacionRequest;
import coop.bancocredicoop.banca.domain.json.cabalaldia.EliminarAvisoViaje;
import coop.bancocredicoop.banca.domain.json.cabalaldia.EliminarAvisoViajeRequest;
import coop.bancocredicoop.banca.domain.json.cabalaldia.EliminarTarjetaVirtualRequest;
import coop.bancocredicoop.banca.domain.json.cabalaldia.IdentificacionCuenta;
import coop.bancocredicoop.banca.domain.json.cabalaldia.InformacionCuentaRequest;
import coop.bancocredicoop.banca.domain.json.cabalaldia.InformacionCuentaResponse;
import coop.bancocredicoop.banca.domain.json.cabalaldia.ListarAvisosViaje;
import coop.bancocredicoop.banca.domain.json.cabalaldia.ListarAvisosViajeRequest;
import coop.bancocredicoop.banca.domain.json.cabalaldia.ListarAvisosViajeResponse;
import coop.bancocredicoop.banca.domain.json.cabalaldia.ListarCuotificacionRequest;
import coop.bancocredicoop.banca.domain.json.cabalaldia.ListarCuotificacionResponse;
import coop.bancocredicoop.banca.domain.json.cabalaldia.ListarLimites;
import coop.bancocredicoop.banca.domain.json.cabalaldia.ListarLimitesRequest;
import coop.bancocredicoop.banca.domain.json.cabalaldia.ListarLimitesResponse;
import coop.bancocredicoop.banca.domain.json.cabalaldia.ListarPaisesRequest;
import coop.bancocredicoop.banca.domain.json.cabalaldia.ListarPaisesResponse;
import coop.bancocredicoop.banca.domain.json.cabalaldia.ListarRubrosRequest;
import coop.bancocredicoop.banca.domain.json.cabalaldia.ListarRubrosResponse;
import coop.bancocredicoop.banca.domain.json.cabalaldia.ListarTarjetaVirtualRequest;
import coop.bancocredicoop.banca.domain.json.cabalaldia.ListarTarjetaVirtualResponse;
import coop.bancocredicoop.banca.domain.json.cabalaldia.ListarTarjetasRequest;
import coop.bancocredicoop.banca.domain.json.cabalaldia.ListarTarjetasResponse;
import coop.bancocredicoop.banca.domain.json.cabalaldia.ModificarLimite;
import coop.bancocredicoop.banca.domain.json.cabalaldia.ModificarLimiteRequest;
import coop.bancocredicoop.banca.domain.json.cabalaldia.PAN;
import coop.bancocredicoop.banca.domain.json.cabalaldia.Rubro;
import coop.bancocredicoop.banca.domain.json.cabalaldia.TarjetaVirtualRequest;
import coop.bancocredicoop.banca.domain.json.cabalaldia.TarjetaVirtualResponse;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.reflection.Introspector;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.utils.json.JsonUtils;
import coop.bancocredicoop.dto.cabal.tarjetas.AvisoViajeDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.AvisosViajeTarjetaDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.BloqueoRubroDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.CalculoCuotificacionDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.CancelarCuotificacionDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.ConsultaCuotificacionDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.ConsultaDebitosAutomaticosDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.ConsultaRubrosDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.CuotificacionDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.DebitoDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.DetalleCuotificacionDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.DetalleTarjetaDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.EliminarAvisoViajeDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.InformacionCuentaDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.LimitesDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.ListarAvisosViajeDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.LogDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.NuevaTarjetaVirtualDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.PaisDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.RubroDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.TarjetaDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.TarjetaVirtualDTO;
import coop.bancocredicoop.service.load.ServiceProvider;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Cabal al dia: card self-service (rubros, travel notices, instalments, account information,
 * automatic debits, virtual cards, limits) against the Cabal JSON service. Each call gets a
 * header (message id from the mainframe sequence and the date), goes through the Cabal sender
 * connector and is logged, request and answer, in the transaction log.
 */
@Stateless
@Remote(CabalAlDiaService.class)
@Local(CabalAlDiaServiceLocal.class)
@RemoteBinding(jndiBinding = "CabalAlDiaServiceEJB/remote")
@LocalBinding(jndiBinding = "CabalAlDiaServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class CabalAlDiaServiceEJB extends PersistenceService implements CabalAlDiaService, CabalAlDiaServiceLocal {

	private static Logger logger = Logger.getLogger(CabalAlDiaServiceEJB.class);

	/**
	 * Service name looked up in ServiceProvider on every send to obtain the connector.
	 */
	private static final String CABAL_MESSAGE_SENDER = "cabalSenderConnector";
	/**
	 * Only this response code counts as success in enviar; any other code, or no answer at all,
	 * becomes an error.
	 */
	private static final String CODIGO_OK = "00";
	/**
	 * Values written to the "tipo-log" entry of the transaction log.
	 */
	private static final String LOG_OK = "OK";
	private static final String LOG_ERROR = "ERROR";

	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	/**
	 * Supplies the TransactionLogEvent that persistirLog fills and saves.
	 */
	@EJB
	private LoggerServiceLocal loggerEJB;

	/**
	 * Used in enviar to get this bean's own business proxy, so that calls to persistirLog go
	 * through the container.
	 */
	@Resource
	private SessionContext context;

	// ------------------------------------------------------------------ rubros y avisos

	@Override
	public void bloquearRubro(BloqueoRubroDTO bloqueoDTO, Map map) throws RemoteException, Exception {
		BloqueoRubro bloqueo = new BloqueoRubro();
		bloqueo.setPan(bloqueoDTO.getPan());
		bloqueo.setComponente(bloqueoDTO.getComponente());
		// Each DTO rubro is copied into a Rubro by property name; a null list becomes an empty
		// one.
		bloqueo.setRubros(new ArrayList<Rubro>(copia(bloqueoDTO.getRubros(), Rubro.class)));
		BloqueoRubroRequest request = new BloqueoRubroRequest();
		request.setConsulta(bloqueo);
		// Only success is checked; the answer carries nothing back. The PAN is passed so that the
		// log masks it.
		enviar(request, CabalResponse.class, bloqueoDTO.getPan(), null, map);
	}

	@Override
	public List<RubroDTO> listarRubroPorTarjeta(ConsultaRubrosDTO consultaDTO, Map map) throws RemoteException, Exception {
		ListarRubrosRequest request = new ListarRubrosRequest();
		request.setConsulta(pan(consultaDTO.getPan()));
		ListarRubrosResponse response = (ListarRubrosResponse) enviar(request, ListarRubrosResponse.class, consultaDTO.getPan(), null,
				map);
		// An answer without rubros gives an empty list, not null.
		return copia(response.getRubros(), RubroDTO.class);
	}

	@Override
	public void avisoViaje(AvisoViajeDTO avisoDTO, Map map) throws RemoteException, Exception {
		AvisoViajeRequest request = new AvisoViajeRequest();
		request.setConsulta(copia(avisoDTO, AvisoViaje.class));
		enviar(request, CabalResponse.class, avisoDTO.getPan(), null, map);
	}

	@Override
	public void eliminarAvisoViaje(EliminarAvisoViajeDTO eliminarDTO, Map map) throws RemoteException, Exception {
		EliminarAvisoViaje aviso = new EliminarAvisoViaje();
		aviso.setPan(eliminarDTO.getPan());
		aviso.setPais(eliminarDTO.getPais());
		aviso.setFechaDesde(eliminarDTO.getFechaDesde());
		aviso.setFechaHast(eliminarDTO.getFechaHasta());
		aviso.setOperacion(eliminarDTO.getOperacion());
		EliminarAvisoViajeRequest request = new EliminarAvisoViajeRequest();
		request.setConsulta(aviso);
		enviar(request, CabalResponse.class, eliminarDTO.getPan(), null, map);
	}

	@Override
	public List<AvisosViajeTarjetaDTO> listarAvisosViaje(ListarAvisosViajeDTO listarDTO, Map map) throws RemoteException, Exception {
		ListarAvisosViajeRequest request = new ListarAvisosViajeRequest();
		request.setConsulta(copia(listarDTO, ListarAvisosViaje.class));
		// Logged with no card number and with the account as the client id, so the JSON payloads
		// in the log are stored unmasked.
		ListarAvisosViajeResponse response = (ListarAvisosViajeResponse) enviar(request, ListarAvisosViajeResponse.class, null,
				new Numeric(listarDTO.getCuenta()), map);
		return copia(response.getAvisosViaje(), AvisosViajeTarjetaDTO.class);
	}

	// ------------------------------------------------------------------ cuotificacion

	@Override
	public void cuotificar(CuotificacionDTO cuotifacionDTO, Map map) throws RemoteException, Exception {
		CuotificacionRequest request = new CuotificacionRequest();
		request.setConsulta(copia(cuotifacionDTO, Cuotificacion.class));
		enviar(request, CabalResponse.class, cuotifacionDTO.getPan(), null, map);
	}

	@Override
	public CalculoCuotificacionDTO consultarCuotificacion(ConsultaCuotificacionDTO consultaDTO, Map map) throws RemoteException, Exception {
		ConsultaCuotificacionRequest request = new ConsultaCuotificacionRequest();
		request.setConsulta(copia(consultaDTO, ConsultaCuotificacion.class));
		ConsultaCuotificacionResponse response = (ConsultaCuotificacionResponse) enviar(request, ConsultaCuotificacionResponse.class,
				consultaDTO.getPan(), null, map);
		// Returns null when the answer has no calculation, rather than an empty DTO.
		return response.getConsultaCuotificacion() != null ? copia(response.getConsultaCuotificacion(), CalculoCuotificacionDTO.class)
				: null;
	}

	@Override
	public void cancelarCuotificacion(CancelarCuotificacionDTO cancelarDTO, Map map) throws RemoteException, Exception {
		CancelarCuotificacionRequest request = new CancelarCuotificacionRequest();
		request.setConsulta(copia(cancelarDTO, CancelarCuotificacion.class));
		enviar(request, CabalResponse.class, cancelarDTO.getPan(), null, map);
	}

	@Override
	public List<DetalleCuotificacionDTO> listarCuotificaciones(String numeroTarjeta, Numeric idCliente, Map map)
			throws RemoteException, Exception {
		ListarCuotificacionRequest request = new ListarCuotificacionRequest();
		// A null client id gives a Cuenta with no number set.
		request.setConsulta(cuenta(idCliente));
		ListarCuotificacionResponse response = (ListarCuotificacionResponse) enviar(request, ListarCuotificacionResponse.class,
				numeroTarjeta, idCliente, map);
		return copia(response.getCuotificaciones(), DetalleCuotificacionDTO.class);
	}

	// ------------------------------------------------------------------ cuenta

	@Override
	public InformacionCuentaDTO informacionDeCuenta(String numeroTarjeta, Map map) throws RemoteException, Exception {
		InformacionCuentaRequest request = new InformacionCuentaRequest();
		request.setConsulta(cuenta(new Numeric(numeroTarjeta)));
		InformacionCuentaResponse response = (InformacionCuentaResponse) enviar(request, InformacionCuentaResponse.class,
				numeroTarjeta, null, map);
		return response.getInformacionCuenta() != null ? copia(response.getInformacionCuenta(), InformacionCuentaDTO.class) : null;
	}

	@Override
	public List<PaisDTO> listarPaises(Map map) throws RemoteException, Exception {
		// The request has no query body; only the header filled in enviar is sent.
		ListarPaisesResponse response = (ListarPaisesResponse) enviar(new ListarPaisesRequest(), ListarPaisesResponse.class, null, null,
				map);
		return copia(response.getPaises(), PaisDTO.class);
	}

	/**
	 * The automatic debits of the account for the last year.
	 */
	@Override
	public List<DebitoDTO> listarDebitosAutomaticos(ConsultaDebitosAutomaticosDTO consultaDebitoDTO, Map map)
			throws RemoteException, Exception {
		ConsultaDebitosAutomaticos consulta = copia(consultaDebitoDTO, ConsultaDebitosAutomaticos.class);
		SimpleDateFormat formato = new SimpleDateFormat("yyyyMMdd");
		Date hoy = new Date();
		// The window starts 365 fixed days back, 365L*24*60*60*1000 = 31,536,000,000 ms. The L
		// keeps the product in long, since it exceeds the int limit of 2,147,483,647. Across a
		// leap day, the start is one calendar day later than the same date a year before.
		consulta.setFechaDesde(formato.format(new Date(hoy.getTime() - 365L * 24 * 60 * 60 * 1000)));
		consulta.setFechaHasta(formato.format(hoy));
		ConsultaDebitosAutomaticosRequest request = new ConsultaDebitosAutomaticosRequest();
		request.setConsulta(consulta);
		ConsultaDebitosAutomaticosResponse response = (ConsultaDebitosAutomaticosResponse) enviar(request,
				ConsultaDebitosAutomaticosResponse.class, null, new Numeric(consultaDebitoDTO.getCuenta()), map);
		// The debits sit inside a nested wrapper; when that wrapper is missing the result is an
		// empty list.
		return copia(response.getDebitosAuotaticos() != null ? response.getDebitosAuotaticos().getDebitos() : null, DebitoDTO.class);
	}

	@Override
	public List<DetalleTarjetaDTO> listarTarjetas(String numeroCliente, Numeric idTarjeta, Map map) throws RemoteException, Exception {
		ListarTarjetasRequest request = new ListarTarjetasRequest();
		// The account is required, because identificacion calls longValue on it; the card id is
		// optional and becomes the component.
		request.setConsulta(identificacion(new Numeric(numeroCliente), idTarjeta));
		ListarTarjetasResponse response = (ListarTarjetasResponse) enviar(request, ListarTarjetasResponse.class, null,
				new Numeric(numeroCliente), map);
		return copia(response.getTarjetas(), DetalleTarjetaDTO.class);
	}

	// ------------------------------------------------------------------ tarjetas virtuales y limites

	@Override
	public TarjetaVirtualDTO altaTarjetaVirtual(NuevaTarjetaVirtualDTO tarjetaVirtualDTO, Map map) throws RemoteException, Exception {
		TarjetaVirtualRequest request = new TarjetaVirtualRequest();
		request.setAviso(copia(tarjetaVirtualDTO, AvisoTarjetaVirtual.class));
		TarjetaVirtualResponse response = (TarjetaVirtualResponse) enviar(request, TarjetaVirtualResponse.class,
				tarjetaVirtualDTO.getPan(), null, map);
		// Null when the answer has no card, otherwise a copy of it.
		return response.getTarjeta() != null ? copia(response.getTarjeta(), TarjetaVirtualDTO.class) : null;
	}

	@Override
	public List<TarjetaVirtualDTO> listarTarjetasVirtuales(String numeroTarjeta, Numeric idTarjeta, Map map) throws RemoteException, Exception {
		ListarTarjetaVirtualRequest request = new ListarTarjetaVirtualRequest();
		// The card number goes into the account field of the identification, and the card id is
		// the component; the same pair is passed to the log.
		request.setConsulta(identificacion(new Numeric(numeroTarjeta), idTarjeta));
		ListarTarjetaVirtualResponse response = (ListarTarjetaVirtualResponse) enviar(request, ListarTarjetaVirtualResponse.class,
				numeroTarjeta, idTarjeta, map);
		return copia(response.getTarjetas(), TarjetaVirtualDTO.class);
	}

	@Override
	public void eliminarTarjetaVirtual(String numeroTarjetaVirtual, Map map) throws RemoteException, Exception {
		EliminarTarjetaVirtualRequest request = new EliminarTarjetaVirtualRequest();
		request.setAviso(pan(numeroTarjetaVirtual));
		enviar(request, CabalResponse.class, numeroTarjetaVirtual, null, map);
	}

	@Override
	public void modificarLimite(TarjetaDTO tarjetadto, RubroDTO rubroTarjetaTipoConDescDTO, Numeric nuevoMontoLimite, Map map)
			throws RemoteException, Exception {
		ModificarLimite aviso = new ModificarLimite();
		aviso.setPan(tarjetadto.getPan());
		aviso.setIdRubro(rubroTarjetaTipoConDescDTO.getId());
		// The new limit is sent as a whole number from longValue, and the limit is always marked
		// active.
		aviso.setLimite(Long.valueOf(nuevoMontoLimite.longValue()));
		aviso.setActivo(Boolean.TRUE);
		ModificarLimiteRequest request = new ModificarLimiteRequest();
		request.setAviso(aviso);
		enviar(request, CabalResponse.class, tarjetadto.getPan(), null, map);
	}

	@Override
	public LimitesDTO listarLimites(TarjetaDTO tarjetaDTO, Map map) throws RemoteException, Exception {
		ListarLimites consulta = new ListarLimites();
		consulta.setPan(tarjetaDTO.getPan());
		ListarLimitesRequest request = new ListarLimitesRequest();
		request.setConsulta(consulta);
		ListarLimitesResponse response = (ListarLimitesResponse) enviar(request, ListarLimitesResponse.class, tarjetaDTO.getPan(), null,
				map);
		// When limits are present, the whole response, not just the limits, is copied into
		// LimitesDTO by property name.
		return response.getLimites() != null ? copia(response, LimitesDTO.class) : null;
	}

	// ------------------------------------------------------------------ local

	/**
	 * Fills the header: message id from the mainframe sequence, date as yyyyMMddHHmmss.
	 */
	@Override
	public <T extends CabalRequest> T getCabalRequestHeader(T cabalRequestParaInicializar, Map map) throws Exception {
		// Changes the given request in place and returns it; the message id is the next value of
		// the named sequence.
		cabalRequestParaInicializar.setIdMsg(BigDecimal.valueOf(Sequencer.nextValue("mainframe_sequence")));
		// A new formatter on each call, because SimpleDateFormat is not thread-safe and must not
		// be shared between calls.
		cabalRequestParaInicializar.setFecha(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		return cabalRequestParaInicializar;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void persistirLog(String tipoLog, String numeroTarjeta, Numeric idCliente, String operacion, LogDTO log, CabalRequest request,
			CabalResponse response, Map map) {
		// Turns the LogDTO into text with toString, or null, and calls the String overload.
		// Because this is a direct call inside the bean, that overload runs inside the new
		// transaction already started for this method.
		persistirLog(tipoLog, numeroTarjeta, idCliente, operacion, log != null ? log.toString() : null, request, response, map);
	}

	/**
	 * Saves one transaction-log event with the call's card, client, operation, request and
	 * answer; a failure to log is itself only logged.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void persistirLog(String tipoLog, String numeroTarjeta, Numeric idCliente, String operacion, String log, CabalRequest request,
			CabalResponse response, Map map) {
		try {
			// The event comes from the logger bean for the given context map; everything set below
			// is stored in it.
			TransactionLogEvent event = loggerEJB.getTransactionLogEvent(map);
			event.log("tipo-log", tipoLog);
			event.log("operacion", operacion);
			// Only the last four digits of the card are stored, as worked out in enmascarar.
			event.log("numero-tarjeta", enmascarar(numeroTarjeta));
			event.log("id-cliente", idCliente != null ? idCliente.asString() : null);
			event.log("detalle", log);
			if (request != null) {
				// Every occurrence of the full card number in the serialized request is replaced
				// by its masked form before storing.
				event.setMessageToHost(ocultarTarjeta(JsonUtils.doSerializeMessage(request), numeroTarjeta));
			}
			if (response != null) {
				event.setMessageFromHost(ocultarTarjeta(JsonUtils.doSerializeMessage(response), numeroTarjeta));
				// The response code is stored as the host error code, so OK entries hold "00".
				event.setHostErrorCode(response.getCodRespMsg());
			}
			// Saved with this bean's entity manager inside the REQUIRES_NEW transaction, so the
			// entry is committed even if the caller's transaction rolls back.
			event.save(entityManager);
		} catch (Exception e) {
			logger.error("No se pudo registrar el log de Cabal " + operacion, e);
		}
	}

	// ------------------------------------------------------------------ helpers

	private CabalResponse enviar(CabalRequest request, Class<? extends CabalResponse> tipoRespuesta, String numeroTarjeta,
			Numeric idCliente, Map map) throws Exception {
		// Must run before sending, so that both the request and its log entry carry the message id
		// and date.
		getCabalRequestHeader(request, map);
		// Calls to persistirLog must go through this proxy; a plain this-call would skip the
		// container and its REQUIRES_NEW attribute.
		CabalAlDiaServiceLocal self = context.getBusinessObject(CabalAlDiaServiceLocal.class);
		CabalResponse response = null;
		try {
			BIJSONMessage message = new BIJSONMessage();
			message.setRequest(request);
			message.setResponseClazz(tipoRespuesta);
			BISenderConnector sender = (BISenderConnector) ServiceProvider.getInstance().lookupService(CABAL_MESSAGE_SENDER);
			response = (CabalResponse) sender.sendMessage(message, map);
		} catch (Exception e) {
			self.persistirLog(LOG_ERROR, numeroTarjeta, idCliente, request.getTXN_TYPE(), e.getMessage(), request, null, map);
			throw e;
		}
		// Both a missing answer and any code other than "00" are logged as errors. The
		// BusinessException message is the service's description or, when there is none,
		// "cabal.error." followed by the transaction type.
		if (response == null || !CODIGO_OK.equals(response.getCodRespMsg())) {
			self.persistirLog(LOG_ERROR, numeroTarjeta, idCliente, request.getTXN_TYPE(),
					response != null ? response.getDescripcion() : "sin respuesta", request, response, map);
			throw ExceptionFactory.createBusinessException(response != null && response.getDescripcion() != null
					? response.getDescripcion() : "cabal.error." + request.getTXN_TYPE());
		}
		// The cast to String picks the String overload, since a bare null would match both
		// persistirLog overloads.
		self.persistirLog(LOG_OK, numeroTarjeta, idCliente, request.getTXN_TYPE(), (String) null, request, response, map);
		return response;
	}

	private static Cuenta cuenta(Numeric numero) {
		Cuenta cuenta = new Cuenta();
		if (numero != null) {
			cuenta.setCuenta(numero.longValue());
		}
		return cuenta;
	}

	private static IdentificacionCuenta identificacion(Numeric cuenta, Numeric componente) {
		IdentificacionCuenta identificacion = new IdentificacionCuenta();
		// The account must not be null, because longValue is called on it directly.
		identificacion.setCuenta(Long.valueOf(cuenta.longValue()));
		identificacion.setComponente(componente != null ? Integer.valueOf(componente.intValue()) : null);
		return identificacion;
	}

	private static PAN pan(String numero) {
		PAN pan = new PAN();
		pan.setPan(numero);
		return pan;
	}

	private static String enmascarar(String numeroTarjeta) {
		if (numeroTarjeta == null || numeroTarjeta.length() < 4) {
			return numeroTarjeta;
		}
		// Always exactly twelve asterisks, whatever the length; e.g. "1234567890123456" gives
		// "************3456". Values shorter than four characters are returned unmasked.
		return "************" + numeroTarjeta.substring(numeroTarjeta.length() - 4);
	}

	private static String ocultarTarjeta(String mensaje, String numeroTarjeta) {
		if (mensaje == null || numeroTarjeta == null || numeroTarjeta.length() < 4) {
			return mensaje;
		}
		// A literal replace of every occurrence of the full number; when the number is null or
		// shorter than four characters, the message is returned unchanged.
		return mensaje.replace(numeroTarjeta, enmascarar(numeroTarjeta));
	}

	/** A new object of the type with the properties of the same name copied from the source. */
	private static <T> T copia(Object origen, Class<T> tipo) throws Exception {
		// The target type needs a no-argument constructor that newInstance can reach; otherwise
		// the reflective call throws.
		T copia = tipo.newInstance();
		Introspector.copyInstance(origen, copia);
		return copia;
	}

	/**
	 * A null collection gives an empty list; otherwise each element is copied in iteration order.
	 */
	private static <T> List<T> copia(Collection elementos, Class<T> tipo) throws Exception {
		List<T> result = CollectionFactory.createList();
		if (elementos != null) {
			for (Object elemento : elementos) {
				result.add(copia(elemento, tipo));
			}
		}
		return result;
	}
}

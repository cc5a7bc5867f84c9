/*
 * Maps the points-system operations (interest data, member enrolment and removal, eligibility,
 * balance, movement detail, catalogue, reward detail and redemption) between the caller's DTOs and
 * the ESB XML request and response objects, and stores redemption messages and event counters
 * through JPA. Each ESB operation follows the same path: it builds a typed XML request, fills its
 * common header with setDatosComunes, gets a sender from getSistemaPuntosMessageSender, sends, and
 * converts the reply field by field into a DTO. The EJB keeps no state between calls apart from
 * the static logger, the requester constant and the container-injected entity manager, which only
 * getMensajeCanje and storeEvento use.
 */
package coop.credicoop.banca.service.ejb.sistemapuntos.impl;

import com.dorberio.cbank.domain.dto.sistemapuntos.AbstractRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.AltaSocioRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.AltaSocioResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.BajaSocioRequesDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.BajaSocioResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.CanjeRecompensasRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.CanjeRecompensasResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaCatalogoRangoRubroRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaCatalogoRangoRubroResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaCatalogoRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaCatalogoResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaDatosInteresRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaDetallePuntosRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaDetallePuntosResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaSaldoPuntosRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaSaldoPuntosResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.DatoInteresDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.DatosInteresResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.DetalleRecompensaDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.DetalleRecompensaRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.MensajeCanjeDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.MovimientoDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.PedidoCanjeDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.PersonaAptaRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.PersonaAptaResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.RangoDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.RecompensaDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.RubroDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.SistemaPuntosEventosDTO;
import com.dorberio.cbank.domain.puntos.MensajeCanje;
import com.dorberio.cbank.domain.puntos.SistemaPuntosEventos;
import com.dorberio.cbank.web.utils.Sequencer;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.domain.time.TimeUnit;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.esb.integration.sistemapuntos.catalogo.ConsultaCatalogo;
import coop.bancocredicoop.esb.integration.sistemapuntos.catalogo.ConsultaCatalogoRangoRubroResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.catalogo.ConsultaCatalogoRangoRubroXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.catalogo.ConsultaCatalogoResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.catalogo.ConsultaCatalogoXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.catalogo.ConsultaRubroRangoCatalogo;
import coop.bancocredicoop.esb.integration.sistemapuntos.domain.DatoInteres;
import coop.bancocredicoop.esb.integration.sistemapuntos.domain.DatosInteres;
import coop.bancocredicoop.esb.integration.sistemapuntos.domain.Movimiento;
import coop.bancocredicoop.esb.integration.sistemapuntos.domain.PedidoCanje;
import coop.bancocredicoop.esb.integration.sistemapuntos.domain.Rango;
import coop.bancocredicoop.esb.integration.sistemapuntos.domain.Recompensa;
import coop.bancocredicoop.esb.integration.sistemapuntos.domain.Rubro;
import coop.bancocredicoop.esb.integration.sistemapuntos.domain.Socio;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.AltaSocioResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.AltaSocioXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.BajaSocio;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.BajaSocioResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.BajaSocioXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.ConsultaDatosInteres;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.ConsultaDatosInteresResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.ConsultaDatosInteresXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.ConsultaPersonaApta;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.ConsultaPersonaAptaXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.puntos.ConsultaDetalle;
import coop.bancocredicoop.esb.integration.sistemapuntos.puntos.ConsultaDetallePuntosResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.puntos.ConsultaDetallePuntosXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.puntos.ConsultaSaldoPuntos;
import coop.bancocredicoop.esb.integration.sistemapuntos.puntos.ConsultaSaldoPuntosResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.puntos.ConsultaSaldoPuntosXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.recompensa.Canje;
import coop.bancocredicoop.esb.integration.sistemapuntos.recompensa.CanjeRecompensaResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.recompensa.CanjeRecompensaXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.recompensa.DetalleRecompensa;
import coop.bancocredicoop.esb.integration.sistemapuntos.recompensa.DetalleRecompensaResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.recompensa.DetalleRecompensaXmlRequest;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import coop.bancocredicoop.service.proxy.DTO2PersistibleProxy;
import coop.credicoop.banca.service.connector.esb.SistemaPuntosMessageSenderService;
import coop.credicoop.banca.service.connector.esb.impl.SistemaPuntosMessageSenderServiceImpl;

import java.util.ArrayList;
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

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless session bean with container-managed transactions, bound under fixed JNDI names for
 * remote and local lookup. Its methods use no instance state apart from the injected entity
 * manager, so any pooled instance can serve any call. Only storeEvento declares a transaction
 * attribute explicitly.
 */
@Stateless
@Remote(SistemaPuntosService.class)
@Local(SistemaPuntosServiceLocal.class)
@RemoteBinding(jndiBinding="SistemaPuntosServiceEJB/remote")
@LocalBinding(jndiBinding="SistemaPuntosServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class SistemaPuntosServiceEJB extends PersistenceService implements SistemaPuntosServiceLocal{

	/**
	 * Shared by all instances; used to log sender construction and redemption failures.
	 */
	private static Logger logger = Logger.getLogger(SistemaPuntosServiceEJB.class);

	/**
	 * Requester code put in the body of most outgoing requests; consultaDatosInteres appends "N"
	 * to it and consultaRubroRangoCatalogo sends "SI" instead.
	 */
	private static final String SISTEMA_SOLICITANTE="BI";

	/**
	 * Injected for persistence unit "A0" and passed to the PersistenceService helpers; the ESB
	 * operations never touch it.
	 */
	@PersistenceContext( unitName = "A0" )
 	private EntityManager entityManager;
	
	

	/**
	 * Fetches the catalogue of interest topics and copies each entry's description and id into a
	 * DatoInteresDTO. The ids are turned into strings here, the same form altaSocio later sends
	 * back for each chosen topic.
	 */
	@Override
	public DatosInteresResponseDTO consultaDatosInteres(
			ConsultaDatosInteresRequestDTO consultaDatosInteresRequestDTO) throws ServiceException{
				
		ConsultaDatosInteresXmlRequest consultaDatosInteresXmlRequest =new ConsultaDatosInteresXmlRequest();
		ConsultaDatosInteres consultaDatosInteres=new ConsultaDatosInteres();
		// This operation sends the requester constant with "N" appended, not the bare constant
		// used elsewhere.
		consultaDatosInteres.setSistSolicitante(SISTEMA_SOLICITANTE+"N");
		consultaDatosInteresXmlRequest.setConsultaDatosInteres(consultaDatosInteres);
		// The header is filled after the body is attached; the two are independent, so the order
		// makes no difference.
		setDatosComunes(consultaDatosInteresXmlRequest,consultaDatosInteresRequestDTO);
	 
		// The reply's list is iterated without a null check, so the sender must return a non-null
		// list, even when it is empty.
		ConsultaDatosInteresResponse response=getSistemaPuntosMessageSender().consultaDatosInteres(consultaDatosInteresXmlRequest);
		
		DatosInteresResponseDTO listaInteres = new DatosInteresResponseDTO();
		List lista = response.getDatosInteres();
		List datosInteres=new ArrayList();
		Iterator itLista = lista.iterator();
		DatoInteresDTO interes;
		DatoInteres aux;
		while (itLista.hasNext()) {
			aux=(DatoInteres) itLista.next();
			interes= new DatoInteresDTO();
			interes.setDescripcion(aux.getDescripcion());
			// getIdDatoInteres() must be non-null or toString() throws NullPointerException.
			interes.setIdDatoInteres(aux.getIdDatoInteres().toString());
			datosInteres.add(interes);
		}
		listaInteres.setDatosInteres(datosInteres);
		return listaInteres;
	}
		
	/**
	 * Enrols a member by copying contact data, the chosen interest ids and the points account into
	 * a Socio, sends it, and returns only the account number from the reply. getDatosInteres() and
	 * getNroCuentaPuntos() on the request must be non-null because they are iterated or converted
	 * without checks.
	 */
	@Override
	public AltaSocioResponseDTO altaSocio(AltaSocioRequestDTO altaSocio) throws ServiceException{
		AltaSocioXmlRequest altaSocioXml=new AltaSocioXmlRequest();
		setDatosComunes(altaSocioXml,altaSocio);
		Socio socio=new Socio();
		
		socio.setCelular(altaSocio.getCelular());
		socio.setCodAreaCelular(altaSocio.getCodAreaCelular());
		// Unlike consultaDatosInteres, the bare requester constant is sent here.
		socio.setSistSolicitante(SISTEMA_SOLICITANTE);
		
		// Only the id string of each selected DatoInteresDTO is forwarded; descriptions are
		// dropped. An empty selection sends an empty list.
		List datosInteres=new ArrayList();
		Iterator itDatoInteres = altaSocio.getDatosInteres().iterator();
		DatoInteresDTO datosIntere;
		while (itDatoInteres.hasNext()) {
			datosIntere=(DatoInteresDTO) itDatoInteres.next();
			datosInteres.add(datosIntere.getIdDatoInteres());
		}	
		DatosInteres datosInteresXSocio=new DatosInteres();
		datosInteresXSocio.setDatos(datosInteres);
			
		socio.setDatosInteres(datosInteresXSocio);	
		socio.setEmail(altaSocio.getEmail());
		// The account number is sent as a string, while most other requests wrap it in a Numeric.
		socio.setNroCuentaPuntos(altaSocio.getNroCuentaPuntos().toString());
		socio.setRecibirComunicacion(altaSocio.getRecibirComunicacion());
		altaSocioXml.setSocio(socio);
		AltaSocioResponse altaResponse=getSistemaPuntosMessageSender().altaSocio(altaSocioXml);
		AltaSocioResponseDTO response=new AltaSocioResponseDTO();
		// Converts the reply's numeric account number to a Long, for example a reply value of
		// 12345 becomes Long 12345.
		response.setNroCuentaPuntos(new Long(altaResponse.getNroCuentaPuntos().longValue()));
		return response;
	}
	
	

	
	/**
	 * Asks whether a person, identified by issuer, type and number of document plus points
	 * account, is eligible. The sender's return value is not read; the DTO just echoes the
	 * requested account number, so a negative answer can reach the caller only through an
	 * exception thrown by the sender.
	 */
	@Override
	public PersonaAptaResponseDTO consultaPersonaApta(PersonaAptaRequestDTO consultaPersonaAptaDto) throws ServiceException 
	{
		ConsultaPersonaAptaXmlRequest consultaPersonaAptaXml=new ConsultaPersonaAptaXmlRequest();
		setDatosComunes(consultaPersonaAptaXml,consultaPersonaAptaDto);
		ConsultaPersonaApta consultaPersonaApta=new ConsultaPersonaApta();
		// Document fields are wrapped in Numeric, while the account goes as a string, the same as
		// in altaSocio.
		consultaPersonaApta.setEmisorDoc(new Numeric(consultaPersonaAptaDto.getEmisor()));
		consultaPersonaApta.setNroCuentaPuntos(consultaPersonaAptaDto.getNroCuentaPuntos().toString());
		consultaPersonaApta.setNroDoc((new Numeric(consultaPersonaAptaDto.getNroDoc())));
		consultaPersonaApta.setTipoDoc(new Numeric(consultaPersonaAptaDto.getTipoDoc()));
		consultaPersonaApta.setSistSolicitante(SISTEMA_SOLICITANTE);
		consultaPersonaAptaXml.setConsultaPersonaApta(consultaPersonaApta);
		getSistemaPuntosMessageSender().consultaPersonaApta(consultaPersonaAptaXml);
		PersonaAptaResponseDTO response=new PersonaAptaResponseDTO();
		// Copied from the request, not from any reply.
		response.setNroCuentaPuntos(consultaPersonaAptaDto.getNroCuentaPuntos());		
		return response;
	}
	
	/**
	 * Builds a new SistemaPuntosMessageSenderServiceImpl on every call; nothing is cached, because
	 * the local variable is always null when the check runs. If construction throws, the error is
	 * logged and null is returned, so the caller's next call on the result fails with
	 * NullPointerException.
	 */
	public SistemaPuntosMessageSenderService getSistemaPuntosMessageSender() throws ServiceException {
		SistemaPuntosMessageSenderService puntosService=null;
		if (puntosService==null){
			try {
				String message = "Intentando localizar el servicio SistemaPuntosMessageSenderService";
				puntosService=new SistemaPuntosMessageSenderServiceImpl();
				logger.info(message + ".............[ OK ]\n");
			} catch (Exception e) {
				logger.error("No se pudo instanciar SistemaPuntosMessageSenderServiceImpl "+e.getMessage(),e);
			}
		}
		// Null only when construction failed.
		return puntosService;
	}

	
	/**
	 * Movement-detail query in three steps: build the XML request, send it, and convert the reply
	 * with buildConsultaDetalleResponseDto.
	 */
	@Override
	public ConsultaDetallePuntosResponseDTO consultaDetalle(ConsultaDetallePuntosRequestDTO consultaDetallePuntosRequest) throws ServiceException {
		ConsultaDetallePuntosXmlRequest consultaDetallePuntosXml=buildConsultaDetalleRequestXml(consultaDetallePuntosRequest);
		ConsultaDetallePuntosResponse consultaDetallePuntosResponse=getSistemaPuntosMessageSender().consultaDetalle(consultaDetallePuntosXml);
		ConsultaDetallePuntosResponseDTO consultaDetalleDto=buildConsultaDetalleResponseDto(consultaDetallePuntosResponse);
		return consultaDetalleDto;
	}

	/**
	 * Converts each numeric field of the reply with longValue() and each date with getDate(), then
	 * maps every movement in order. Any of these fields arriving null makes the conversion throw
	 * NullPointerException, so the sender must return them all filled.
	 */
	private ConsultaDetallePuntosResponseDTO buildConsultaDetalleResponseDto(ConsultaDetallePuntosResponse consultaDetallePuntosResponse) {
		ConsultaDetallePuntosResponseDTO consultaDetallePuntosResponseDto=new ConsultaDetallePuntosResponseDTO();
		consultaDetallePuntosResponseDto.setAcumMesAnt(consultaDetallePuntosResponse.getAcumMesAnt().longValue());
		consultaDetallePuntosResponseDto.setBalance(consultaDetallePuntosResponse.getBalance().longValue());
		consultaDetallePuntosResponseDto.setFechaVencimiento(consultaDetallePuntosResponse.getFechaVencimiento().getDate());
		List listMovimientos= new ArrayList();
		// The movements list must be non-null; an empty list gives an empty movements list in the
		// DTO.
		Iterator itMovimienos=consultaDetallePuntosResponse.getMovimientos().iterator();
		MovimientoDTO moviDto;
		Movimiento movi;
		while (itMovimienos.hasNext()) {
			movi = (Movimiento) itMovimienos.next();
			moviDto = new MovimientoDTO();
			moviDto.setDescripcion(movi.getDescripcion());
			moviDto.setFecha(movi.getFecha().getDate());
			moviDto.setPuntos(movi.getPuntos().longValue());
			moviDto.setSignoPuntos(movi.getSignoPuntos());
			moviDto.setTipoMov(movi.getTipoMov());
			// Both the movement date and its credit date are required per movement.
			moviDto.setFechaAcreditacion(movi.getFechaAcreditacion().getDate());
			listMovimientos.add(moviDto);
		}
		consultaDetallePuntosResponseDto.setMovimientos(listMovimientos);
		// Expiring points, points redeemed this month and current-month points are set after the
		// movements, although order does not matter for these setters.
		consultaDetallePuntosResponseDto.setPuntosAVencer(consultaDetallePuntosResponse.getPuntosAVencer().longValue());
		consultaDetallePuntosResponseDto.setPuntosCanjeadosMes(consultaDetallePuntosResponse.getPuntosCanjeadosMes().longValue());
		consultaDetallePuntosResponseDto.setPuntosMesCur(consultaDetallePuntosResponse.getPuntosMesCur().longValue());
		return consultaDetallePuntosResponseDto;
	}

	/**
	 * Arma el request de consulta de detalle con el nro de cuenta de puntos del DTO recibido.
	 */
	private ConsultaDetallePuntosXmlRequest buildConsultaDetalleRequestXml(ConsultaDetallePuntosRequestDTO consultaDetallePuntosRequestDto) {
		// Header first, then a ConsultaDetalle carrying the account as a Numeric and the requester
		// constant.
		ConsultaDetallePuntosXmlRequest consultaDetallePuntosXmlRequest = new ConsultaDetallePuntosXmlRequest();
		setDatosComunes(consultaDetallePuntosXmlRequest, consultaDetallePuntosRequestDto);
		ConsultaDetalle consultaDetalle = new ConsultaDetalle();
		consultaDetalle.setNroCuentaPuntos(new Numeric(consultaDetallePuntosRequestDto.getNroCuentaPuntos()));
		consultaDetalle.setSistSolicitante(SISTEMA_SOLICITANTE);
		consultaDetallePuntosXmlRequest.setConsultaDetalle(consultaDetalle);
		return consultaDetallePuntosXmlRequest;
	}

	/**
	 * Fills the header that every outgoing request in this class shares: message type "CO",
	 * channel "BIN", a sequence number, business and process dates and time from new
	 * DateUnit/TimeUnit instances, an empty ESB id, and the operator id from the DTO. Every ESB
	 * operation here calls it once per request.
	 */
	public void setDatosComunes(HeaderConsultaXmlRequest xml,
			AbstractRequestDTO datos) {
		xml.setTipoMensaje("CO");
		xml.setIdCanal("BIN");
		// Draws the next value of the "mainframe_sequence" counter, so each request gets its own
		// sequence number even when several are built in one call chain.
		xml.setNroSecuencia(new Numeric(Sequencer.nextValue("mainframe_sequence")));
		xml.setFechaNegocio(new DateUnit());
		xml.setFechaProceso(new DateUnit());
		xml.setHoraProceso(new TimeUnit());
		xml.setIdESB(new String(""));
		// The DTO getter is spelled getIdOpeador; its value must be accepted by the Numeric
		// constructor.
		xml.setIdOperador(new Numeric(datos.getIdOpeador()));
	}


	/**
	 * Catalogue query filtered by rango and rubro ids. The request DTO is passed on to the
	 * converter because the requested ids go into each reward's category label.
	 */
	@Override
	public ConsultaCatalogoResponseDTO consultaCatalogo(ConsultaCatalogoRequestDTO consultaCatalogoDto) throws ServiceException {
		ConsultaCatalogoXmlRequest consultaCatalogoXml=new ConsultaCatalogoXmlRequest();
		setDatosComunes(consultaCatalogoXml, consultaCatalogoDto);
		ConsultaCatalogo consultaCatalogo=new ConsultaCatalogo();		
		// getIdRango() and getIdRubro() are wrapped in Numeric; an id of 0 is also used by
		// buildConsultaCatalogoRangoRubroResponseDTO for its "all" entries.
		consultaCatalogo.setIdRango(new Numeric(consultaCatalogoDto.getIdRango()));
		consultaCatalogo.setIdRubro(new Numeric(consultaCatalogoDto.getIdRubro()));
		consultaCatalogo.setSistSolicitante(SISTEMA_SOLICITANTE);
		consultaCatalogoXml.setConsultaCatalogo(consultaCatalogo);
		ConsultaCatalogoResponse consultaCatalogoResponse=getSistemaPuntosMessageSender().consultaCatalogo(consultaCatalogoXml);
		ConsultaCatalogoResponseDTO catalogoResponseDto = buildCatalogoResponseDTO(consultaCatalogoResponse,consultaCatalogoDto);
		return catalogoResponseDto;
	}

	/**
	 * Turns each Recompensa into a DetalleRecompensaDTO, appending the requested filter to the
	 * category name. A null or empty reward list returns a new DTO straight away, so the caller
	 * gets whatever empty list that DTO starts with.
	 */
	private ConsultaCatalogoResponseDTO buildCatalogoResponseDTO(ConsultaCatalogoResponse consultaCatalogoResponse, ConsultaCatalogoRequestDTO consultaCatalogoRequestDTO){
		if(consultaCatalogoResponse.getRecompensas()==null || consultaCatalogoResponse.getRecompensas().size()==0){
			return new ConsultaCatalogoResponseDTO();
		}
		ConsultaCatalogoResponseDTO catalogoResponseDto = new ConsultaCatalogoResponseDTO();		
		Iterator itRecompensas = consultaCatalogoResponse.getRecompensas().iterator();
		Recompensa recompesa;
		DetalleRecompensaDTO aux;
		while (itRecompensas.hasNext()) {
			recompesa = (Recompensa) itRecompensas.next();
			aux = new DetalleRecompensaDTO();
			aux.setIdRecompensa(recompesa.getIdRecompensa().longValue());
			aux.setNombre(recompesa.getNombre());
			// If both requested ids equal 0 the suffix is the fixed "-0-0"; otherwise the
			// requested ids are appended, for example rubro name "Hogar" with idRubro 3 and
			// idRango 2 becomes "Hogar-3-2".
			if (consultaCatalogoRequestDTO.getIdRubro().equals(0) &&consultaCatalogoRequestDTO.getIdRango().equals(0)){
				aux.setNombreRubro(recompesa.getNombreRubro() + "-0-0"); 
			}else{
				aux.setNombreRubro(recompesa.getNombreRubro() + "-" + consultaCatalogoRequestDTO.getIdRubro() + "-" + consultaCatalogoRequestDTO.getIdRango());
			}		
			aux.setStock(recompesa.getStock().longValue());
			aux.setURLImagenGde(recompesa.getRutaImagenCh());
			aux.setValorPuntos(recompesa.getValorPuntos().longValue());
			// Adds to the list owned by the DTO, so getRecompensas() must return a mutable list.
			catalogoResponseDto.getRecompensas().add(aux);
		}
		return catalogoResponseDto;
	}
	
	/**
	 * Fetches the available rangos and rubros used as catalogue filters; the request carries only
	 * the header and a requester code.
	 */
	@Override
	public ConsultaCatalogoRangoRubroResponseDTO consultaRubroRangoCatalogo(ConsultaCatalogoRangoRubroRequestDTO consultaCatalogoRangoRubroRequest) throws ServiceException {
		ConsultaCatalogoRangoRubroXmlRequest requestXML=new ConsultaCatalogoRangoRubroXmlRequest();
		ConsultaRubroRangoCatalogo consultaRubroRangoCatalogo=new ConsultaRubroRangoCatalogo();
		// This operation sends the literal "SI" as requester, not SISTEMA_SOLICITANTE.
		consultaRubroRangoCatalogo.setSistSolicitante("SI");
		requestXML.setConsultaRubroRangoCatalogo(consultaRubroRangoCatalogo);
		setDatosComunes(requestXML, consultaCatalogoRangoRubroRequest);
		// The sender's reply is converted directly; the null return case of
		// getSistemaPuntosMessageSender shows up here as NullPointerException.
		return buildConsultaCatalogoRangoRubroResponseDTO(getSistemaPuntosMessageSender().consultaRubroRangoCatalogo(requestXML));
	}

	private ConsultaCatalogoRangoRubroResponseDTO buildConsultaCatalogoRangoRubroResponseDTO(ConsultaCatalogoRangoRubroResponse response){
		ConsultaCatalogoRangoRubroResponseDTO responseDto=new ConsultaCatalogoRangoRubroResponseDTO();
		RangoDTO rangoDefaul=new RangoDTO();
		RubroDTO rubroDefaul=new RubroDTO();
		rangoDefaul.setIdRango(new Long(0));
		rangoDefaul.setNombre("Todos los rangos");
		rubroDefaul.setIdRubro(new Long(0));
		rubroDefaul.setNombre("Todos los rubros");
		// add(0, ...) puts the default first; it assumes the new DTO's lists start empty and are
		// mutable.
		responseDto.getRangos().add(0,rangoDefaul);
		responseDto.getRubros().add(0,rubroDefaul);
		// Both reply lists must be non-null; empty ones leave only the default entries.
		Iterator itRango=response.getRangos().iterator();
		Rango r;
		RangoDTO rango;
		while(itRango.hasNext()){
			r=(Rango) itRango.next();
			rango=new RangoDTO();
			rango.setIdRango(r.getIdRango().longValue());
			rango.setNombre(r.getNombre());
			responseDto.getRangos().add(rango);
		}
		Iterator itRubro=response.getRubros().iterator();
		Rubro r1;
		RubroDTO rubro;
		while(itRubro.hasNext()){
			r1=(Rubro) itRubro.next();
			rubro=new RubroDTO();
			rubro.setIdRubro(r1.getIdRubro().longValue());
			rubro.setNombre(r1.getNombre());
			responseDto.getRubros().add(rubro);
		}
		
		return responseDto;
	}

	/**
	 * Fetches one reward by id and copies its description, name, stock, large image path and point
	 * value into a DetalleRecompensaDTO. The id is taken from the request, not from the reply.
	 */
	@Override
	public DetalleRecompensaDTO detalleRecompensa(DetalleRecompensaRequestDTO detalleRecompensaRequest) throws ServiceException{
		DetalleRecompensaXmlRequest xmlRequest=new DetalleRecompensaXmlRequest();
		DetalleRecompensa detalleRecompensa=new DetalleRecompensa();
		// The id is wrapped in Numeric, unlike canje, which passes reward ids through unchanged.
		detalleRecompensa.setIdRecompensa(new Numeric(detalleRecompensaRequest.getIdRecompensa()));
		detalleRecompensa.setSistSolicitante(SISTEMA_SOLICITANTE);
		setDatosComunes(xmlRequest, detalleRecompensaRequest);
		xmlRequest.setDetalleRecompensa(detalleRecompensa);
		DetalleRecompensaResponse response=getSistemaPuntosMessageSender().detalleRecompensa(xmlRequest);
		DetalleRecompensaDTO recompensa=new DetalleRecompensaDTO();
		recompensa.setDescripcion(response.getDescripcion());
		recompensa.setIdRecompensa(detalleRecompensaRequest.getIdRecompensa());
		recompensa.setNombre(response.getNombre());
		recompensa.setNombreRubro(recompensa.getNombreRubro());
		// Stock and point value are required in the reply since longValue() is called on them.
		recompensa.setStock(response.getStock().longValue());
		recompensa.setURLImagenGde(response.getRutaImgGde());
		recompensa.setValorPuntos(response.getValorPuntos().longValue());
		return recompensa;
	}
	
	/**
	 * Balance query by document data and points account; the parameter is a DTO despite its name.
	 */
	@Override
	public ConsultaSaldoPuntosResponseDTO   consultaSaldoPuntos(ConsultaSaldoPuntosRequestDTO  consultaSaldoPuntosXmlRequest) throws ServiceException{
		ConsultaSaldoPuntosXmlRequest xmlRequest=new ConsultaSaldoPuntosXmlRequest();
		setDatosComunes(xmlRequest, consultaSaldoPuntosXmlRequest);
		ConsultaSaldoPuntos consultaPutnos=new ConsultaSaldoPuntos();
		consultaPutnos.setEmisorDoc(new Numeric(consultaSaldoPuntosXmlRequest.getEmisorDoc()));
		consultaPutnos.setNroDoc(new Numeric(consultaSaldoPuntosXmlRequest.getNroDoc()));
		consultaPutnos.setTipoDoc(new Numeric(consultaSaldoPuntosXmlRequest.getTipoDoc()));
		// All four identifiers go as Numeric, so each getter must return a value the Numeric
		// constructor accepts.
		consultaPutnos.setNroCuentaPuntos(new Numeric(consultaSaldoPuntosXmlRequest.getNroCuentaPuntos()));
		consultaPutnos.setSistSolicitante(SISTEMA_SOLICITANTE);
		xmlRequest.setConsultaSaldoPuntos(consultaPutnos);
		ConsultaSaldoPuntosResponse response =getSistemaPuntosMessageSender().consultaSaldoPuntos(xmlRequest);
		ConsultaSaldoPuntosResponseDTO responseDto = buildConsultaSaldoPuntosResponseDTO(response);
		return responseDto;
	}
	
	/**
	 * Copies balance, the multiple-document flag and the account number; balance and account must
	 * be non-null because of longValue().
	 */
	private ConsultaSaldoPuntosResponseDTO buildConsultaSaldoPuntosResponseDTO(ConsultaSaldoPuntosResponse response) {
		ConsultaSaldoPuntosResponseDTO responseDto=new ConsultaSaldoPuntosResponseDTO();		
		responseDto.setBalance(response.getBalance().longValue());
		responseDto.setDocMultiple(response.getDocMultiple());
		responseDto.setNroCuentaPuntos(response.getNroCuentaPuntos().longValue());
		return responseDto;
	}

	/**
	 * Sends a redemption request with the delivery address, contact phone and the list of rewards
	 * with quantities, then converts the reply. Only the send and the conversion are inside the
	 * try block; errors while building the request propagate without logging.
	 */
	@Override
	public CanjeRecompensasResponseDTO canje(CanjeRecompensasRequestDTO canjeRecompensasRequestDTO, Long idOperacion, Map loggerMap) throws ServiceException{
		CanjeRecompensasResponseDTO responseDTO = null;
		CanjeRecompensaXmlRequest xmlRequest=new CanjeRecompensaXmlRequest();
		setDatosComunes(xmlRequest, canjeRecompensasRequestDTO);
		Canje canje=new Canje();
		canje.setAltura(canjeRecompensasRequestDTO.getAltura());
		canje.setCalle(canjeRecompensasRequestDTO.getCalle());
		canje.setCalle1(canjeRecompensasRequestDTO.getCalle1());
		canje.setCalle2(canjeRecompensasRequestDTO.getCalle2());
		canje.setCp(canjeRecompensasRequestDTO.getCp());
		canje.setDto(canjeRecompensasRequestDTO.getDto());
		canje.setLocalidad(canjeRecompensasRequestDTO.getLocalidad());
		canje.setNroCuentaPuntos(new Numeric(canjeRecompensasRequestDTO.getNroCuentaPuntos()));
		canje.setPiso(canjeRecompensasRequestDTO.getPiso());
		canje.setProvincia(canjeRecompensasRequestDTO.getProvincia());
		canje.setCodArea(new Numeric(canjeRecompensasRequestDTO.getCodArea()));
		canje.setTelefono(canjeRecompensasRequestDTO.getTelefono());
		// Each RecompensaDTO becomes an ESB-side Recompensa with its quantity wrapped in Numeric;
		// list order is kept.
		List recompensas=CollectionFactory.createList();
		Iterator itRecompensas=canjeRecompensasRequestDTO.getRecompensas().iterator();
		// Fully qualified because the catalogue domain Recompensa is already imported under the
		// same simple name.
		coop.bancocredicoop.esb.integration.sistemapuntos.recompensa.Recompensa recompensa;
		RecompensaDTO aux;
		while(itRecompensas.hasNext()){
			recompensa=new coop.bancocredicoop.esb.integration.sistemapuntos.recompensa.Recompensa();
			aux=(RecompensaDTO)itRecompensas.next();
			recompensa.setCantidad(new Numeric(aux.getCantidad()));
			recompensa.setIdRecompensa(aux.getIdRecompensa());
			recompensas.add(recompensa);
		}
		canje.setRecompensas(recompensas);
		canje.setSistSolicitante(SISTEMA_SOLICITANTE);
		xmlRequest.setCanje(canje);
		
		// The sender is obtained inside the try, so a null sender or a null reply field also ends
		// in the generic branch.
		try {
			responseDTO = buildCanjeRecompensasResponseDTO(getSistemaPuntosMessageSender().canje(xmlRequest));
		} catch (ServiceException e) {
			logger.error("", e);
			throw e;
		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createServiceException(e.getMessage(), e);
		}
		
		return responseDTO;
	}
	
	/**
	 * Fills the DTO from the reply's new balance and converts both the available and unavailable
	 * reward lists through getListaPedidoCanje.
	 */
	private CanjeRecompensasResponseDTO buildCanjeRecompensasResponseDTO(CanjeRecompensaResponse response){
		CanjeRecompensasResponseDTO responseDto=new CanjeRecompensasResponseDTO();
		responseDto.setIdOpeador(response.getNuevoSaldo().longValue());
		responseDto.setNuevoSaldo(response.getNuevoSaldo().longValue());
		// Both reply lists must be non-null because getListaPedidoCanje iterates them directly.
		List listaDisponibles=getListaPedidoCanje(response.getRecompensasDisponibles());
		List listaNoDisponibles=getListaPedidoCanje(response.getRecompensasNoDisponibles());
		responseDto.setRecompensasDisponibles(listaDisponibles);
		responseDto.setRecompensasNoDisponibles(listaNoDisponibles);
		return responseDto;
	}
	
	/**
	 * Maps each PedidoCanje to a PedidoCanjeDTO in the same order; an empty list gives a new empty
	 * list.
	 */
	private List getListaPedidoCanje(List listaRecompensasResponse) {
		List listaRecompensasRetorno=new ArrayList();
		Iterator itDisponibles=listaRecompensasResponse.iterator();
		PedidoCanje pedido;
		PedidoCanjeDTO pedidoDto;
		while(itDisponibles.hasNext()){
			pedido=(PedidoCanje) itDisponibles.next();
			pedidoDto=new PedidoCanjeDTO();
			// Quantity and reward id are narrowed to int with intValue().
			pedidoDto.setCantidad(pedido.getCantidad().intValue());
			pedidoDto.setIdRecompensa(pedido.getIdRecompensa().intValue());
			pedidoDto.setNombre(pedido.getNombre());
			listaRecompensasRetorno.add(pedidoDto);
		}
		return listaRecompensasRetorno;
	}

	/**
	 * Looks up the redemption message configured for a reward type in the database instead of the
	 * ESB.
	 */
	@Override
	public MensajeCanjeDTO getMensajeCanje(Long idTipoRecompensa) throws ServiceException {
		// Uses the inherited business-key lookup with the given id.
		MensajeCanje mensajeCanje = retrieveByBusinessPK(entityManager, MensajeCanje.class, idTipoRecompensa);
		// A missing row gives null to the caller rather than an exception.
		return mensajeCanje == null ? null : mensajeCanje.toDTO();
	}

	/**
	 * Requests removal of a points account and returns the removal request id from the reply.
	 */
	@Override
	public BajaSocioResponseDTO bajaSocio(BajaSocioRequesDTO bajaSocioRequestDto) throws ServiceException{
		BajaSocioXmlRequest xmlRequest=new BajaSocioXmlRequest();
		setDatosComunes(xmlRequest, bajaSocioRequestDto);
		BajaSocio bajaSocio=new BajaSocio();
		bajaSocio.setNroCuentaPuntos(new Numeric(bajaSocioRequestDto.getNroCuentaPuntos()));
		bajaSocio.setSistSolicitante(SISTEMA_SOLICITANTE);
		xmlRequest.setBajaSocio(bajaSocio);
		BajaSocioResponse bajaResponse= getSistemaPuntosMessageSender().bajaSocio(xmlRequest);
		BajaSocioResponseDTO responseDto=new BajaSocioResponseDTO();
		// The reply must carry a non-null request id because longValue() is called on it.
		responseDto.setIdSolicitudBaja(bajaResponse.getIdSolicitudBaja().longValue());
		return responseDto;
	}
	
	
	
	/**
	 * Si ya existe un evento para el adherente, fecha y operatoria, incrementa su cantidad;
	 * si no, persiste uno nuevo.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void storeEvento(SistemaPuntosEventosDTO eventoDTo)throws ServiceException 
	{	
		// The three keys must match the parameter names expected by the named query
		// "evento.getEvento".
		Map parameters = CollectionFactory.createMap();
		parameters.put("idAdherente", eventoDTo.getIdAdherente());
		parameters.put("fecha", eventoDTo.getFecha());
		parameters.put("operatoria",eventoDTo.getOperatoria());
		// Only the first row is used if the query returns several.
		List select = select(entityManager, "evento.getEvento", parameters);
		// Built before the lookup; when a matching event exists this instance is replaced and
		// never persisted.
		SistemaPuntosEventos eventoSerializable = (SistemaPuntosEventos)DTO2PersistibleProxy.createProxy(eventoDTo, new SistemaPuntosEventos());

		// A null or empty result means no event exists yet, and the DTO-backed instance is
		// persisted as new.
		if (select != null && !select.isEmpty()){
			SistemaPuntosEventos eventoExistente=(SistemaPuntosEventos) select.get(0);
			// Reloads the managed entity by the existing row's speId converted to Integer, so the
			// increment applies to the stored row.
			eventoSerializable = (SistemaPuntosEventos) get(entityManager, SistemaPuntosEventos.class, new Integer(eventoExistente.getSpeId().intValue()));
			// The counter grows by one from the value read by the query, for example a stored
			// cantidad of 4 becomes 5.
			eventoSerializable.setCantidad(1+eventoExistente.getCantidad().intValue());			
		}
		// Runs under REQUIRED, so the lookup, the increment and this persist share the caller's
		// transaction or a new one.
		persist(entityManager, eventoSerializable);
	}

		
}

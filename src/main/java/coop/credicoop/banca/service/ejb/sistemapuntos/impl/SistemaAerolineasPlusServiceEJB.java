/*
 * Queries and changes a customer's membership in an airline frequent-flyer program by exchanging
 * messages with an ESB through a socket message sender, as a stateless EJB. Each operation builds
 * a typed ESB request, stamps the shared header through setDatosComunes and sends it. The returned
 * string is deserialized with XStreamSerializer into a ResponseTO, whose XML payload is cast to
 * the matching response type and mapped to a DTO. The three query-style operations share
 * getResponse, while adhesion sends inline and records its steps in a transaction log event.
 * Backend business errors are rethrown as ServiceException carrying the backend error code.
 */
package coop.credicoop.banca.service.ejb.sistemapuntos.impl;

import com.dorberio.cbank.domain.dto.sistemaAerolineasPlus.AltaAerolineasRequestDTO;
import com.dorberio.cbank.domain.dto.sistemaAerolineasPlus.ConsultaMillasRequestDTO;
import com.dorberio.cbank.domain.dto.sistemaAerolineasPlus.ConsultaMillasResponseDTO;
import com.dorberio.cbank.domain.dto.sistemaAerolineasPlus.PersonaAptaAerolineasResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.AbstractRequestDTO;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.utils.Sequencer;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.domain.time.TimeUnit;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.crecerxxi.server.XStreamSerializer;
import coop.bancocredicoop.crecerxxi.server.exposicion.ResponseTO;
import coop.bancocredicoop.esb.integration.aerolineas.AbstractAerolineasPlusRequest;
import coop.bancocredicoop.esb.integration.aerolineas.AdhesionAerolineasPlusRequest;
import coop.bancocredicoop.esb.integration.aerolineas.AdhesionAerolineasPlusResponse;
import coop.bancocredicoop.esb.integration.aerolineas.BajaAerolineasPlusRequest;
import coop.bancocredicoop.esb.integration.aerolineas.BajaAerolineasPlusResponse;
import coop.bancocredicoop.esb.integration.aerolineas.ConsultaEstadoAerolineasPlusRequest;
import coop.bancocredicoop.esb.integration.aerolineas.ConsultaEstadoAerolineasPlusResponse;
import coop.bancocredicoop.esb.integration.aerolineas.ConsultaMillasAerolineasPlusRequest;
import coop.bancocredicoop.esb.integration.aerolineas.ConsultaMillasAerolineasPlusResponse;
import coop.bancocredicoop.esb.integration.aerolineas.InfoConsultaEstado;
import coop.bancocredicoop.esb.integration.aerolineas.InfoConsultaMillas;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import coop.bancocredicoop.service.core.request.MessageBase;
import coop.bancocredicoop.service.core.sender.socket.MessageSender;
import coop.bancocredicoop.service.load.ServiceProvider;

import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import org.apache.commons.httpclient.util.DateUtil;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(SistemaAerolineasPlusService.class) //EJB 3
@Local(SistemaAerolineasPlusServiceLocal.class)
@RemoteBinding(jndiBinding = "SistemaAerolineasPlusServiceEJB/remote")
@LocalBinding(jndiBinding = "SistemaAerolineasPlusServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class SistemaAerolineasPlusServiceEJB extends PersistenceService implements SistemaAerolineasPlusServiceLocal {
	
	private static Logger logger = Logger.getLogger(SistemaAerolineasPlusServiceEJB.class);	
	
	/**
	 * Supplies the transaction log events used by adhesion; the other operations write only to the
	 * class logger.
	 */
	@EJB
	private LoggerServiceLocal loggerEJB;
	
	/**
	 * The sender is cached per bean instance after the first successful lookup, so each pooled
	 * instance of this stateless bean performs its own lookup.
	 */
	private MessageSender aerolineasPlusSender;

	/**
	 * Looks up "senderAerolineasPlus" lazily. A failed lookup is logged and not rethrown: the
	 * field stays null, this call returns null, and the next call tries the lookup again.
	 */
	public MessageSender getSistemaAerolineasPlusMessageSender()
	throws ServiceException{
		if(aerolineasPlusSender == null){
			try {
				String message = "Intentando localizar el canal";
				aerolineasPlusSender = (MessageSender)ServiceProvider.getInstance().lookupService("senderAerolineasPlus");
				logger.info(message + ".............[ OK ]\n");

			} catch (Exception e) {
				logger.error("No se pudo instanciar SistemaPuntosMessageSenderServiceImpl " + e, e);			
			}
		}
		return aerolineasPlusSender;
	}
	
    /**
	 * Setea los datos comunes a todos los requests que deben enviarse a sistema de aerolineas plus
	 * @param request
	 * @param datos
     * @param tipoMensaje
     * @param canal
	 */
	private void setDatosComunes( HeaderConsultaXmlRequest request ,  AbstractRequestDTO datos , String tipoMensaje , String canal){
		request.setTipoMensaje(tipoMensaje);
		request.setIdCanal(canal);		
		// Each request takes the next value of "mainframe_sequence" as its sequence number.
		request.setNroSecuencia(new Numeric(Sequencer.nextValue("mainframe_sequence")));
		request.setFechaNegocio(new DateUnit());
		request.setFechaProceso(new DateUnit());    	
		request.setHoraProceso(new TimeUnit());
		// IdESB is sent empty, and the operator id is taken from the DTO.
		request.setIdESB(new String(""));
		request.setIdOperador(new Numeric(datos.getIdOpeador()));
		
	}
	
	public ConsultaMillasResponseDTO consultaDeMillas(
			ConsultaMillasRequestDTO requestDTO)
			throws ServiceException {
		ConsultaMillasResponseDTO responseDTO = null;
		
		try{
			ConsultaMillasAerolineasPlusRequest requestESB = new ConsultaMillasAerolineasPlusRequest();
			// Miles queries go out as message type "CO" on channel "BIN". Status uses "CO"/"BI",
			// and both unsubscribe and adhesion use "TR"/"BPI".
			this.setDatosComunes(requestESB, requestDTO, "CO", "BIN");		
			
			ResponseTO responseTo  = getResponse(requestESB, requestDTO);
			responseDTO = null;
			// Construyo el DTO de respuesta para el cliente
			ConsultaMillasAerolineasPlusResponse responseESB = (ConsultaMillasAerolineasPlusResponse)responseTo.dataFromXML();              
			responseDTO = new ConsultaMillasResponseDTO();
			
			InfoConsultaMillas infoResponseXml = responseESB.getInfo();
			// Each of the closing date and the counters is dereferenced directly, so the reply
			// must carry all of them. The date is rendered dd/MM/yyyy through commons-httpclient's
			// DateUtil, and the counters are narrowed to int.
			responseDTO.setFechaCierre(DateUtil.formatDate( infoResponseXml.getFechaUltimoCierre().getDate(), "dd/MM/yyyy" ));
			responseDTO.setTotalAnual(infoResponseXml.getAnual().intValue());
			responseDTO.setTotalAnualBonus(infoResponseXml.getAnualBonus().intValue());
			responseDTO.setTotalDesdeAdhesion(infoResponseXml.getTotales().intValue());
			responseDTO.setTotalDesdeAdhesionBonus(infoResponseXml.getTotalesBonus().intValue());
			responseDTO.setTotalMensual(infoResponseXml.getMensual().intValue());
			responseDTO.setTotalMensualBonus(infoResponseXml.getMensualBonus().intValue());
			responseDTO.setNroPasajeroFrecuente(infoResponseXml.getNroViajero().toString());
		
		}catch (ServiceException e) {
			logger.error("Error al consultar el servicio de Aerolineas plus-->consultaDeMillas",e);
			throw e;
		}
		return responseDTO;

	}

	public void bajaSocio(ConsultaMillasRequestDTO requestDTO)
			throws ServiceException {

		try{
			BajaAerolineasPlusRequest requestESB = new BajaAerolineasPlusRequest();
			this.setDatosComunes(requestESB, requestDTO, "TR", "BPI");		
			
			ResponseTO responseTo  = getResponse(requestESB, requestDTO);
			// The cast confirms the reply type and throws ClassCastException otherwise. No field
			// of the reply is read, so success means only that no exception occurred.
			BajaAerolineasPlusResponse responseESB = (BajaAerolineasPlusResponse)responseTo.dataFromXML();              
			
		} catch (ServiceException e) {
			logger.error(
					"Error al dar de baja al socio a traves de servicio de Aerolineas plus-->baja",
					e);
			throw e;
		}
		
	}

	public PersonaAptaAerolineasResponseDTO consultaEstado(ConsultaMillasRequestDTO requestDTO)
	            throws ServiceException {
		PersonaAptaAerolineasResponseDTO personaAptaDTO = null;
		
		try{
			ConsultaEstadoAerolineasPlusRequest requestESB = new ConsultaEstadoAerolineasPlusRequest();
			this.setDatosComunes(requestESB, requestDTO, "CO", "BI");		
			
			ResponseTO responseTo  = getResponse(requestESB, requestDTO);
			ConsultaEstadoAerolineasPlusResponse responseESB = (ConsultaEstadoAerolineasPlusResponse)responseTo.dataFromXML();              
			
			InfoConsultaEstado infoConsultaEstado = responseESB.getInfo();
			personaAptaDTO = new PersonaAptaAerolineasResponseDTO();
			
			personaAptaDTO.setAdherido(infoConsultaEstado.isAdherido());
			personaAptaDTO.setAdheridoPtosCredicoop(infoConsultaEstado.isAdheridoPuntos());
			// The adhesion date and traveller number are optional and stay unset when absent,
			// while the three boolean flags are always copied.
			if (infoConsultaEstado.getFechaAdhesion() != null){
				personaAptaDTO.setFechaAdhesion(DateUtil.formatDate( infoConsultaEstado.getFechaAdhesion().getDate(), "dd/MM/yyyy" ));
			}
			personaAptaDTO.setHabilitado(infoConsultaEstado.isHabilitado());
			if (infoConsultaEstado.getNroViajero() != null)
				personaAptaDTO.setNroViajero(infoConsultaEstado.getNroViajero().toString());
			
		} catch (ServiceException e) {
			logger
					.error(
							"Error al consultar el estado del socio a traves de servicio de Aerolineas plus-->consultaEstado",
							e);
			throw e;
		}		
		
		return personaAptaDTO;
	}
	
	/**
	 * Sets IdCrecer from the DTO, sends the request and turns the raw payload into a ResponseTO. A
	 * BackendErrorException becomes a ServiceException that carries its code and appends it to the
	 * message: code 42 gives "Error devuelto por el servicio de aerolineas plus 42".
	 */
	private ResponseTO getResponse(AbstractAerolineasPlusRequest requestESB, ConsultaMillasRequestDTO requestDTO) throws ServiceException{
		requestESB.setIdCrecer(new Numeric(requestDTO.getIdCrecer()));
		MessageBase out;
		try {
			out = this.getSistemaAerolineasPlusMessageSender().send(requestESB);
		} catch (BackendErrorException be) {
			logger.error("Error de negocio en la respuesta de aerolineasPlus",be);
			throw ExceptionFactory.createServiceException("Error devuelto por el servicio de aerolineas plus " + be.getErrorCode(), 
					be.getErrorCode());
		}
		// Deserializo el String resultante en un obj
        ResponseTO responseTo  = XStreamSerializer.getInstance().deserializeResponse((String) out.getData());
        return responseTo;
	}

	/**
	 * Enrols the customer with the DTO's mail and destination "DO". Operator, id, mail and outcome
	 * are logged to the transaction event built from loggerMap.
	 */
	public void adhesionAerolineasPlus(AltaAerolineasRequestDTO requestDTO,Map loggerMap)
	throws ServiceException {
		TransactionLogEvent event = null;
		try{
			event = loggerEJB.getTransactionLogEvent(loggerMap);
			AdhesionAerolineasPlusRequest requestESB = new AdhesionAerolineasPlusRequest();
			this.setDatosComunes(requestESB, requestDTO, "TR", "BPI");		
			// IdCrecer is set here directly because this path does not go through getResponse.
			requestESB.setIdCrecer(new Numeric(requestDTO.getIdCrecer()));
			requestESB.setMail(requestDTO.getMail());
			requestESB.setDestino("DO");
			event.log("operador-id", requestDTO.getIdOpeador());
			event.log("id-crecer", requestDTO.getIdCrecer());
			event.log("mail_log", requestDTO.getMail());
			MessageBase out = getSistemaAerolineasPlusMessageSender().send(requestESB);				
			// Deserializo el String resultante en un obj
	        ResponseTO responseTo  = XStreamSerializer.getInstance().deserializeResponse((String) out.getData());
	        AdhesionAerolineasPlusResponse responseESB = (AdhesionAerolineasPlusResponse)responseTo.dataFromXML();              
	        // The success marker is logged only after the reply deserializes and casts to the
	        // adhesion response type.
	        event.log("respuesta_esb_log", "Adhesion exitosa");
		} catch (BackendErrorException be) {
			logger.error("Error de negocio en la respuesta de aerolineasPlus",be);
			throw ExceptionFactory.createServiceException("Error devuelto por el servicio de aerolineas plus " + be.getErrorCode(), 
					                                       be.getErrorCode());
		} catch (Exception ex) {
			logger.error("",ex);
			event.log("error", ex.getMessage());
			throw ExceptionFactory.createServiceException(ex.getMessage());
		}
	}
	
	
}

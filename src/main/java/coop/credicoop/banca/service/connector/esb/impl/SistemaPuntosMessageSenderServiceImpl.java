/*
 * Sends points-system requests to a remote service, one method per request type, and returns typed
 * responses. Every method uses the single MessageSender kept in senderPuntos, resolved once in the
 * constructor. Each runs the same steps: send, read the reply payload as a String, deserialize it
 * into a ResponseTO, attach a serializer from newInstance() and cast the extracted data. The class
 * itself holds no other state between calls.
 */
package coop.credicoop.banca.service.connector.esb.impl;

import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.crecerxxi.server.XStreamSerializer;
import coop.bancocredicoop.crecerxxi.server.exposicion.ResponseTO;
import coop.bancocredicoop.esb.integration.sistemapuntos.catalogo.ConsultaCatalogoRangoRubroResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.catalogo.ConsultaCatalogoRangoRubroXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.catalogo.ConsultaCatalogoResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.catalogo.ConsultaCatalogoXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.AltaSocioResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.AltaSocioXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.BajaSocioResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.BajaSocioXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.ConsultaDatosInteresResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.ConsultaDatosInteresXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.ConsultaPersonaAptaResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.ConsultaPersonaAptaXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.puntos.ConsultaDetallePuntosResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.puntos.ConsultaDetallePuntosXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.puntos.ConsultaSaldoPuntosResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.puntos.ConsultaSaldoPuntosXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.recompensa.CanjeRecompensaResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.recompensa.CanjeRecompensaXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.recompensa.DetalleRecompensaResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.recompensa.DetalleRecompensaXmlRequest;
import coop.bancocredicoop.service.core.request.MessageBase;
import coop.bancocredicoop.service.core.sender.socket.MessageSender;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.credicoop.banca.service.connector.esb.SistemaPuntosMessageSenderService;

public class SistemaPuntosMessageSenderServiceImpl implements SistemaPuntosMessageSenderService {

	/**
	 * Protected, so subclasses can read or replace it; every method sends through it, so it must
	 * be set before any call.
	 */
	protected MessageSender senderPuntos;

	@SuppressWarnings("unchecked")
	public SistemaPuntosMessageSenderServiceImpl() throws ServiceException {
		// Looked up by the string name "senderPuntos" rather than by a Class object; if the
		// registered service is not a MessageSender, the cast throws and construction fails.
		senderPuntos = (MessageSender) ServiceProvider.getInstance()
				.lookupService("senderPuntos");
	}

	@Override
	public AltaSocioResponse altaSocio(AltaSocioXmlRequest altaSocioXmlRequest)	throws ServiceException {
		AltaSocioResponse response = null;
		// The reply is expected to carry the XML as its data; a non-String payload makes the cast
		// on the next line throw ClassCastException.
		MessageBase out = senderPuntos.send(altaSocioXmlRequest);			
		ResponseTO responseTo = XStreamSerializer.getInstance().deserializeResponse((String)out.getData());				
		// The serializer from newInstance() is set on the ResponseTO after deserializing and
		// before dataFromXML is called; the deserialization itself used the one from
		// getInstance().
		responseTo.setSerializer(XStreamSerializer.newInstance());
		// dataFromXML is called twice, once for this test and once for the cast; a null result
		// leaves response null, and that null is returned.
		if (responseTo.dataFromXML() != null) {
			// If the reply holds another response type, this cast throws ClassCastException
			// instead of returning null.
			response = (AltaSocioResponse)responseTo.dataFromXML();
		}
		return response;
	}

	/**
	 * Sends a ConsultaDatosInteresXmlRequest; as in altaSocio, a reply with no data gives null, so
	 * callers must null-check.
	 */
	@Override
	public ConsultaDatosInteresResponse consultaDatosInteres(ConsultaDatosInteresXmlRequest consultaDatosInteresXmlRequest) throws ServiceException {
		ConsultaDatosInteresResponse response = null;
		MessageBase out = senderPuntos.send(consultaDatosInteresXmlRequest);			
		ResponseTO responseTo = XStreamSerializer.getInstance().deserializeResponse((String)out.getData());				
		responseTo.setSerializer(XStreamSerializer.newInstance());
		if (responseTo.dataFromXML() != null) {
			response = (ConsultaDatosInteresResponse)responseTo.dataFromXML();
		}
		return response;
	}

	/**
	 * Casts the reply to ConsultaDetallePuntosResponse; a reply built for another request type
	 * fails at that cast.
	 */
	@Override
	public ConsultaDetallePuntosResponse consultaDetalle(ConsultaDetallePuntosXmlRequest consultaDetallePuntosRequest) throws ServiceException {
		ConsultaDetallePuntosResponse response = null;
		MessageBase out = senderPuntos.send(consultaDetallePuntosRequest);			
		ResponseTO responseTo = XStreamSerializer.getInstance().deserializeResponse((String)out.getData());				
		responseTo.setSerializer(XStreamSerializer.newInstance());
		if (responseTo.dataFromXML() != null) {
			response = (ConsultaDetallePuntosResponse)responseTo.dataFromXML();
		}
		return response;
	}
	
	/**
	 * Any exception from send or the deserializer propagates unchanged; nothing here catches, logs
	 * or wraps it.
	 */
	@Override
	public ConsultaPersonaAptaResponse consultaPersonaApta(ConsultaPersonaAptaXmlRequest consultaPersonaAptaXmlRequest) throws ServiceException {
		ConsultaPersonaAptaResponse response = null;
		MessageBase out = senderPuntos.send(consultaPersonaAptaXmlRequest);			
		ResponseTO responseTo = XStreamSerializer.getInstance().deserializeResponse((String)out.getData());				
		responseTo.setSerializer(XStreamSerializer.newInstance());
		if (responseTo.dataFromXML() != null) {
			response = (ConsultaPersonaAptaResponse)responseTo.dataFromXML();
		}
		return response;
	}

	/**
	 * Both catalogue methods go through the same sender; only the request class and the cast
	 * target tell them apart.
	 */
	@Override
	public ConsultaCatalogoResponse consultaCatalogo(ConsultaCatalogoXmlRequest consultaCatalogoXmlRequest) throws ServiceException {
		ConsultaCatalogoResponse response = null;
		MessageBase out = senderPuntos.send(consultaCatalogoXmlRequest);			
		ResponseTO responseTo = XStreamSerializer.getInstance().deserializeResponse((String)out.getData());				
		responseTo.setSerializer(XStreamSerializer.newInstance());
		if (responseTo.dataFromXML() != null) {
			response = (ConsultaCatalogoResponse)responseTo.dataFromXML();
		}
		return response;
	}
	
	@Override
	public ConsultaCatalogoRangoRubroResponse consultaRubroRangoCatalogo(ConsultaCatalogoRangoRubroXmlRequest consultaCatalogoRangoRubroXmlRequest) throws ServiceException {
		ConsultaCatalogoRangoRubroResponse response = null;
		MessageBase out = senderPuntos.send(consultaCatalogoRangoRubroXmlRequest);			
		ResponseTO responseTo = XStreamSerializer.getInstance().deserializeResponse((String)out.getData());				
		responseTo.setSerializer(XStreamSerializer.newInstance());
		if (responseTo.dataFromXML() != null) {
			response = (ConsultaCatalogoRangoRubroResponse)responseTo.dataFromXML();
		}
		return response;		
	}

	/**
	 * Returns null rather than an empty DetalleRecompensaResponse when the reply carries no data.
	 */
	@Override
	public DetalleRecompensaResponse detalleRecompensa(DetalleRecompensaXmlRequest detalleRecompensaXmlRequest) throws ServiceException {
		DetalleRecompensaResponse response = null;
		MessageBase out = senderPuntos.send(detalleRecompensaXmlRequest);			
		ResponseTO responseTo = XStreamSerializer.getInstance().deserializeResponse((String)out.getData());				
		responseTo.setSerializer(XStreamSerializer.newInstance());
		if (responseTo.dataFromXML() != null) {
			response = (DetalleRecompensaResponse)responseTo.dataFromXML();
		}
		return response;
		
	}

	@Override
	public ConsultaSaldoPuntosResponse consultaSaldoPuntos(ConsultaSaldoPuntosXmlRequest consultaSaldoPuntosXmlRequest) throws ServiceException {
		ConsultaSaldoPuntosResponse response = null;
		// If send returned null, out.getData() on the next line would throw NullPointerException.
		MessageBase out = senderPuntos.send(consultaSaldoPuntosXmlRequest);			
		ResponseTO responseTo = XStreamSerializer.getInstance().deserializeResponse((String)out.getData());				
		responseTo.setSerializer(XStreamSerializer.newInstance());
		if (responseTo.dataFromXML() != null) {
			response = (ConsultaSaldoPuntosResponse)responseTo.dataFromXML();
		}
		return response;
	}

	/**
	 * Sends the CanjeRecompensaXmlRequest once with no retry, so a failure reaches the caller as
	 * the thrown exception.
	 */
	@Override
	public CanjeRecompensaResponse canje(CanjeRecompensaXmlRequest canjeRecompensasRequest) throws ServiceException {
		CanjeRecompensaResponse response = null;
		MessageBase out = senderPuntos.send(canjeRecompensasRequest);			
		ResponseTO responseTo = XStreamSerializer.getInstance().deserializeResponse((String)out.getData());				
		responseTo.setSerializer(XStreamSerializer.newInstance());
		if (responseTo.dataFromXML() != null) {
			response = (CanjeRecompensaResponse)responseTo.dataFromXML();
		}
		return response;
	}

	/**
	 * Same flow as altaSocio but for BajaSocioXmlRequest; the result is null when the reply
	 * carries no data.
	 */
	@Override
	public BajaSocioResponse bajaSocio(BajaSocioXmlRequest bajaSocioRequest) throws ServiceException {
		BajaSocioResponse response = null;
		MessageBase out = senderPuntos.send(bajaSocioRequest);			
		ResponseTO responseTo = XStreamSerializer.getInstance().deserializeResponse((String)out.getData());				
		responseTo.setSerializer(XStreamSerializer.newInstance());
		if (responseTo.dataFromXML() != null) {
			response = (BajaSocioResponse)responseTo.dataFromXML();
		}
		return response;
	}
	
}

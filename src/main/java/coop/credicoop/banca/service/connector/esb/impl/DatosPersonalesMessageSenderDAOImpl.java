/*
 * Queries and updates a person's location data through a remote service and logs each exchange.
 * Both methods share one MessageSender resolved in the constructor and follow the same path. Each
 * logs the request text, sends it, then logs success and the raw reply. It then deserializes the
 * reply into a ResponseTO and casts the extracted data to the expected response type, returning
 * null when there is none.
 */
package coop.credicoop.banca.service.connector.esb.impl;

import coop.bancocredicoop.common.annotation.t24.persona.ActualizacionDatosLocalizacionPersonaResponse;
import coop.bancocredicoop.common.annotation.t24.persona.ConsultaDatosLocalizacionPersonaResponse;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.crecerxxi.server.XStreamSerializer;
import coop.bancocredicoop.crecerxxi.server.exposicion.ResponseTO;
import coop.bancocredicoop.esb.integration.xml.ActualizacionDatosLocalizacionPersonasXmlRequest;
import coop.bancocredicoop.esb.integration.xml.ConsultaDatosLocalizacionPersonasXmlRequest;
import coop.bancocredicoop.service.core.request.MessageBase;
import coop.bancocredicoop.service.core.sender.socket.MessageSender;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.credicoop.banca.service.connector.esb.DatosPersonalesMessageSenderDAO;

import org.apache.log4j.Logger;

public class DatosPersonalesMessageSenderDAOImpl implements DatosPersonalesMessageSenderDAO {
	private MessageSender sender;
	/**
	 * Shared by all instances; every message in this class is written at info level.
	 */
	private static Logger logger = Logger.getLogger(DatosPersonalesMessageSenderDAOImpl.class);
	
	@SuppressWarnings("unchecked")
	public DatosPersonalesMessageSenderDAOImpl() throws ServiceException {
		sender = (MessageSender) ServiceProvider.getInstance().lookupService(DatosPersonalesMessageSenderDAO.class);
	}
	
	/**
	 * Declares Exception as well as ServiceException, so callers must handle any checked
	 * exception.
	 */
	public ConsultaDatosLocalizacionPersonaResponse getDatosLocalizacionPersona (ConsultaDatosLocalizacionPersonasXmlRequest request) throws ServiceException,Exception{
		ConsultaDatosLocalizacionPersonaResponse response = null;
		logger.info("Enviando Consulta Datos Personales a CRECER con datos:"+request.getText());
		MessageBase out = sender.send(request);
		// Reached only when send returns without throwing; a failure skips this line and the reply
		// logging.
		logger.info("Enviando Consulta Datos Personales a CRECER................OK");
		logger.info("Respuesta de Crecer:"+(String)out.getData());				
		ResponseTO responseTO = XStreamSerializer.getInstance().deserializeResponse((String)out.getData());				
		// Sets the instance from getInstance(), the same call used to deserialize, whereas the
		// other connectors set one from newInstance().
		responseTO.setSerializer(XStreamSerializer.getInstance());
		if (responseTO.dataFromXML() != null) {
			response = (ConsultaDatosLocalizacionPersonaResponse)responseTO.dataFromXML();
		}
		return response;
	}

	public ActualizacionDatosLocalizacionPersonaResponse actualizarDatosLocalizacionPersona (ActualizacionDatosLocalizacionPersonasXmlRequest request) throws ServiceException,Exception{
		ActualizacionDatosLocalizacionPersonaResponse response = null;
		logger.info("Enviando Actualizacion Datos Personales a CRECER con datos:"+request.getText());
		MessageBase out = sender.send(request);
		logger.info("Enviando Actualizacion Datos Personales a CRECER................OK");
		logger.info("Respuesta de Crecer:"+(String)out.getData());	
		ResponseTO responseTo = XStreamSerializer.getInstance().deserializeResponse((String)out.getData());				
		responseTo.setSerializer(XStreamSerializer.getInstance());
		// A null payload makes the method return null, so callers must check before using the
		// update result.
		if (responseTo.dataFromXML() != null) {
			response = (ActualizacionDatosLocalizacionPersonaResponse)responseTo.dataFromXML();
		}
		return response;		
	}

}

/*
 * Sends cheque-book queries to a remote service and turns each XML reply into a typed response
 * object. The constructor fetches one MessageSender from ServiceProvider, and both query methods
 * share it. Each method sends its request, reads the reply payload as a String, deserializes it
 * into a ResponseTO, attaches a serializer from newInstance() and casts the extracted data.
 */
package coop.credicoop.banca.service.connector.esb.impl;

import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.crecerxxi.server.XStreamSerializer;
import coop.bancocredicoop.crecerxxi.server.exposicion.ResponseTO;
import coop.bancocredicoop.esb.integration.chequera.ConsultaChequerasResponse;
import coop.bancocredicoop.esb.integration.chequera.ConsultaChequerasXmlRequest;
import coop.bancocredicoop.esb.integration.chequera.ConsultaChequesDeChequeraResponse;
import coop.bancocredicoop.esb.integration.chequera.ConsultaChequesDeChequeraXmlRequest;
import coop.bancocredicoop.service.core.request.MessageBase;
import coop.bancocredicoop.service.core.sender.socket.MessageSender;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.credicoop.banca.service.connector.esb.ChequesSinUtilizarMessageSenderDAO;

public class ChequesSinUtilizarMessageSenderDAOImpl implements ChequesSinUtilizarMessageSenderDAO {
	
	/**
	 * Resolved once in the constructor and reused for every call; nothing reassigns it afterwards.
	 */
	private MessageSender sender;
	
	@SuppressWarnings("unchecked")
	public ChequesSinUtilizarMessageSenderDAOImpl() throws ServiceException {
		// The lookup key is the DAO interface's Class object, and the cast is unchecked, so a
		// registered service that is not a MessageSender makes construction fail with
		// ClassCastException.
		sender = (MessageSender) ServiceProvider.getInstance().lookupService(ChequesSinUtilizarMessageSenderDAO.class);
	}

	/**
	 * Obtiene las chequeras
	 */
	public ConsultaChequerasResponse getChequeras(ConsultaChequerasXmlRequest request) throws ServiceException {
		ConsultaChequerasResponse response = null;
		MessageBase out = sender.send(request);			
		ResponseTO responseTO = XStreamSerializer.getInstance().deserializeResponse((String)out.getData());				
		responseTO.setSerializer(XStreamSerializer.newInstance());
		// A null extracted payload makes the method return null rather than throw; a payload of
		// another type fails at the cast below.
		if (responseTO.dataFromXML() != null) {
			response = (ConsultaChequerasResponse)responseTO.dataFromXML();
		}
		return response;
	}
	
	/**
	 * Obtiene los cheques de una chequera
	 * */
	public ConsultaChequesDeChequeraResponse getChequesDeChequeras(ConsultaChequesDeChequeraXmlRequest request) throws ServiceException {
		ConsultaChequesDeChequeraResponse response = null;
		// Same sequence as getChequeras; only the request sent and the cast target differ.
		MessageBase out = sender.send(request);
		ResponseTO responseTO = XStreamSerializer.getInstance().deserializeResponse((String)out.getData());				
		responseTO.setSerializer(XStreamSerializer.newInstance());
		if (responseTO.dataFromXML() != null) {
			response = (ConsultaChequesDeChequeraResponse)responseTO.dataFromXML();
		}
		return response;
	}
}

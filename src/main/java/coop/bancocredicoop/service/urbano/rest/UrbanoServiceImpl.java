/*
 * Calls the Urbano service over HTTP through an injected MessageSender. Each method builds a query
 * message for a PHP endpoint, sends it, decodes the reply bytes to a string and deserializes the
 * XML into a PiezaPostal. It then passes the result to processCallback, which turns a missing
 * reply or a non-zero error code into ServiceException. setSender must run before either call.
 */
package coop.bancocredicoop.service.urbano.rest;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.crecerxxi.server.SenderSerializer;
import coop.bancocredicoop.crecerxxi.server.XStreamSerializer;
import coop.bancocredicoop.service.core.sender.http.NameValuePair;
import coop.bancocredicoop.service.core.sender.http.SimpleHttpMessage;
import coop.bancocredicoop.service.core.sender.socket.MessageSender;
import coop.bancocredicoop.service.urbano.domain.PactaEntregaRequest;
import coop.bancocredicoop.service.urbano.domain.PiezaPostal;
import coop.bancocredicoop.service.urbano.domain.UrbanoResponse;

import org.apache.log4j.Logger;

public class UrbanoServiceImpl implements UrbanoService {
	private static Logger logger = Logger.getLogger(UrbanoServiceImpl.class);
	/**
	 * Transport for every call, set only through setSender; no default is created.
	 */
	private MessageSender sender;

	@Override
	public PiezaPostal getPiezaPostal(Numeric codCliente) throws ServiceException {
		// codCliente is sent in its string form under cod_cliente, followed by a fixed second
		// parameter.
		SimpleHttpMessage mess = SimpleHttpMessage.newInstance().addParameter(new NameValuePair("cod_cliente", codCliente.asString()));
		mess.addParameter(new NameValuePair("parametro_prueba", "valor"));
		mess.setServicio("/xml.php");
		mess.setQueryMessage(true);
		mess.setParseable(false);

		logger.info("UrbanoServiceImpl: Antes del envio del mensaje.");
		
		// The alias maps a root element named piezaPostal onto PiezaPostal, so the reply XML must
		// use that root name.
		SenderSerializer instance = XStreamSerializer.newInstance().addAliasToXSAnnotated("piezaPostal", PiezaPostal.class);
		// The reply data is cast to byte[] and decoded with the platform default charset; any
		// other data type throws ClassCastException.
		String readed = new String((byte[]) sender.send(mess).getData());
		logger.info(readed);
		PiezaPostal response = (PiezaPostal) instance.deserializeObjectAnnotated(readed);
		processCallback(response);
		return response;
	}

	@Override
	public PiezaPostal pactarEntrega(PactaEntregaRequest request) throws ServiceException {
		SimpleHttpMessage mess = SimpleHttpMessage.newInstance();
		mess.addParameter(new NameValuePair("piezaPostal", request.getNumeroPieza()));
		// When absent, the name, floor/apartment and cross-street values are sent as the literal
		// text null; the other fields pass through as the request returns them.
		mess.addParameter(new NameValuePair("nombre", request.getNombre() != null ? request.getNombre() : "null"));
		mess.addParameter(new NameValuePair("calle", request.getCalle()));
		mess.addParameter(new NameValuePair("pisoDpto", request.getPisoDto() != null ? request.getPisoDto() : "null"));
		mess.addParameter(new NameValuePair("nroCalle", request.getAltura()));
		mess.addParameter(new NameValuePair("transversal", request.getTransversal() != null ? request.getTransversal() : "null"));
		mess.addParameter(new NameValuePair("cp", request.getCodigoPostal()));
		mess.addParameter(new NameValuePair("localidad", request.getCiudad()));
		mess.addParameter(new NameValuePair("provincia", request.getProvincia()));
		mess.addParameter(new NameValuePair("cambio", request.getCambio()));
		mess.addParameter(new NameValuePair("fechaHsPactada", request.getFechaHsPactada()));
		mess.addParameter(new NameValuePair("observacion", request.getObservacion()));
		mess.setServicio("/repactado_credicoop.php");
		mess.setQueryMessage(true);
		mess.setParseable(false);

		SenderSerializer instance = XStreamSerializer.newInstance().addAliasToXSAnnotated("piezaPostal", PiezaPostal.class);
		logger.info(UrbanoSerializer.getInstance().getXml(request));
		logger.info(mess.getText());
		logger.info("UrbanoServiceImpl.pactarEntrega: Antes enviando mensaje");
		String readed = new String((byte[]) sender.send(mess).getData());		
		logger.info(readed);
		logger.info("[" + readed + "]");
		PiezaPostal response = (PiezaPostal) instance.deserializeObjectAnnotated(readed);
		processCallback(response);
		return response;
	}

	/**
	 * A null result becomes ServiceException with code 999. Otherwise the reply is logged as XML,
	 * and any error code other than 0 raises ServiceException with the reply's own description and
	 * code. For example, codErr 0 returns normally, while codErr 5 throws with code text 5.
	 */
	private void processCallback(UrbanoResponse response) throws ServiceException {
		if (response == null) {
			throw ExceptionFactory.createServiceException("No se obtuvo una respuesta desde el proveedor", "999");
		}
		logger.info(UrbanoSerializer.getInstance().getXml(response));
		if (response.getCodErr().intValue() != 0) {
			throw ExceptionFactory.createServiceException(response.getDescErr(), response.getCodErr().toString());
		}
	}

	public void setSender(MessageSender sender) {
		this.sender = sender;
	}

}

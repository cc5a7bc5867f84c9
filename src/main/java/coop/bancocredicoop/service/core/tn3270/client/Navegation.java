/*
 * Runs named queries by sending each one as a single XML-serialized array, with the transaction
 * name first and the arguments after, through a MessageSender looked up by the configuration name
 * on every call. navegar reads the reply envelope and turns a message without data into a
 * ServiceException; otherwise it returns the envelope's data, which each public method casts to
 * its declared type. A reply of another type makes that cast throw ClassCastException. The
 * instance keeps only the configuration name and holds no connection between calls.
 */
package coop.bancocredicoop.service.core.tn3270.client;

import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.crecerxxi.server.XStreamSerializer;
import coop.bancocredicoop.crecerxxi.server.exposicion.ResponseTO;
import coop.bancocredicoop.service.core.request.MessageBase;
import coop.bancocredicoop.service.core.request.MessageImpl;
import coop.bancocredicoop.service.core.sender.socket.MessageSender;
import coop.bancocredicoop.service.load.ServiceProvider;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Queries of the card system's 3270 screens. Each query goes as the XML of {transaction,
 * arguments...} through the sender registered under the configuration name, and the screen data
 * comes back in the reply envelope; a reply with a message and no data is an error.
 */
public class Navegation {

	private final String configuration;

	public Navegation(String configuration) {
		this.configuration = configuration;
	}

	private Object navegar(String transaccion, Object... args) throws ServiceException {
		// For example, navegar("getTarjetasCabal", "1", "123") builds {"getTarjetasCabal", "1",
		// "123"}; with no arguments the array holds only the name.
		Object[] pedido = new Object[args.length + 1];
		pedido[0] = transaccion;
		System.arraycopy(args, 0, pedido, 1, args.length);
		// The sender is looked up on each call, so a change to the registered service applies from
		// the next query. A registered service that is not a MessageSender makes this cast throw.
		MessageSender sender = (MessageSender) ServiceProvider.getInstance().lookupService(configuration);
		MessageBase out = sender.send(MessageImpl.newInstance(XStreamSerializer.getInstance().serialize(pedido)));
		// The envelope is read from the reply's data when that is set, and the data must then be a
		// String; otherwise it is read from the text. A ChannelImpl reply sets both to the same
		// string.
		ResponseTO response = XStreamSerializer.getInstance().deserializeResponse(
				out.getData() == null ? out.getText() : (String) out.getData());
		// A reply with data is returned even when it also carries a message; only a message
		// without data counts as an error here.
		if (!response.hasData() && response.getMessage() != null) {
			throw ExceptionFactory.createServiceException(response.getMessage());
		}
		// The serializer is attached before dataFromXML reads the data out of the envelope.
		response.setSerializer(XStreamSerializer.getInstance());
		return response.dataFromXML();
	}

	public Map getCardMovements(String cuenta) throws ServiceException {
		return (Map) navegar("getCardMovements", cuenta);
	}

	public Collection getDebitosAutomaticos(String cuenta, String fechaDesde, String fechaHasta) throws ServiceException {
		return (Collection) navegar("getDebitosAutomaticos", cuenta, fechaDesde, fechaHasta);
	}

	public Map getDatosAdherente(String cuenta) throws ServiceException {
		return (Map) navegar("getDatosAdherente", cuenta);
	}

	public boolean isTitularPlastico(String cuenta, Long tipoDoc, String nroDoc) throws ServiceException {
		// Any answer other than Boolean.TRUE, including null or a string, yields false.
		return Boolean.TRUE.equals(navegar("isTitularPlastico", cuenta, tipoDoc, nroDoc));
	}

	public Map getDisponiblesResumen(String cuenta, Long tipoDoc, String nroDoc) throws ServiceException {
		return (Map) navegar("getDisponiblesResumen", cuenta, tipoDoc, nroDoc);
	}

	public Map getDetalleResumen(String cuenta, String key) throws ServiceException {
		return (Map) navegar("getDetalleResumen", cuenta, key);
	}

	public Map getVisionDetalles(String consulta, String detalle, String pantalla) throws ServiceException {
		return (Map) navegar("getVisionDetalles", consulta, detalle, pantalla);
	}

	public Map getVisionDetalleLiquidaciones(String comercio, String liquidacion) throws ServiceException {
		return (Map) navegar("getVisionDetalleLiquidaciones", comercio, liquidacion);
	}

	public Map getEstadisticasDetail(String cuenta) throws ServiceException {
		return (Map) navegar("getEstadisticasDetail", cuenta);
	}

	public Map getSaldoTarjetaCabalMultiple(String nroTarjeta) throws ServiceException {
		return (Map) navegar("getSaldoTarjetaCabalMultiple", nroTarjeta);
	}

	public Collection getMovimientosTarjetaCabalMultiple(String nroTarjeta, String fechaDesde, String fechaHasta) throws ServiceException {
		return (Collection) navegar("getMovimientosTarjetaCabalMultiple", nroTarjeta, fechaDesde, fechaHasta);
	}

	public String tieneTarjetaCabal(String tipoDoc, String nroDoc) throws ServiceException {
		return (String) navegar("tieneTarjetaCabal", tipoDoc, nroDoc);
	}

	public List getTarjetasCabal(String tipoDoc, String nroDoc) throws ServiceException {
		return (List) navegar("getTarjetasCabal", tipoDoc, nroDoc);
	}

	public List obtenerTarjetasDebito(String tipoDoc, String nroDoc) throws ServiceException {
		return (List) navegar("obtenerTarjetasDebito", tipoDoc, nroDoc);
	}

	public String obtenerClaseLimiteTarjetaDebito(String nroTarjetaDebito) throws ServiceException {
		return (String) navegar("obtenerClaseLimiteTarjetaDebito", nroTarjetaDebito);
	}

	public Map getResumen(String posicionAnterior, String posicionCliente, String posicionProducto, String producto,
			String sucursal, String tipoDocumento, String nroDocumento) throws ServiceException {
		// The arguments go into the request array in exactly this order after the transaction
		// name.
		return (Map) navegar("getResumen", posicionAnterior, posicionCliente, posicionProducto, producto, sucursal,
				tipoDocumento, nroDocumento);
	}
}

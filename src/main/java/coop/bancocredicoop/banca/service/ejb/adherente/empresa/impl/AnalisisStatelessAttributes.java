/*
 * Rejects a registration when one of its required attributes has no value. check asks getMessage
 * for a text, and getMessage asks the entity for the name of its first empty attribute. That name
 * is mapped through messageMap to a rejection message prefixed with the entity id, and "" comes
 * back when nothing is missing. Any other text makes check record the precondition with that text
 * as both detail and rejection message and return false. The map is filled once, in the
 * constructor.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import com.dorberio.cbank.domain.adherente.AltaAutomaticaAdherenteEmpresa;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Se verifica los atributos del objeto aae.
 *
 */
class AnalisisStatelessAttributes extends Precondicion {
	/**
	 * Holds the text from the latest check call; each call overwrites it.
	 */
	private String message;
	private Map<String, String> messageMap = new HashMap<String, String>();
	
	protected AnalisisStatelessAttributes() {
		super();
		this.logger = Logger.getLogger(AnalisisStatelessAttributes.class);
		this.inactivaRegistro = false;
		// Both inherited flags are cleared for this check.
		this.registraRechazo = false;
		createMessageMap();
	}

	@Override
	protected boolean check(AltaAutomaticaAdherenteEmpresa adherenteEmpresa) throws Exception {
		message = getMessage(adherenteEmpresa);
		// Any result other than the empty one, including the "Exception" fallback, counts as a
		// failure.
		if(message != "") {
			super.registrarPrecondicion(adherenteEmpresa, message, message, true);
			return false;
		}
		return true;
	}

	/**
	 * Segun el atributo sin definir (sin valor) se asignará el correspondiente mensaje de rechazo.
	 */
	@Override
	protected String getMessage(AltaAutomaticaAdherenteEmpresa adherenteEmpresa) {
		try {
			String firstStatelessAttribute = adherenteEmpresa.findStatelessAttributes();
			// If the first empty attribute is "numeroCuenta" and the id is 15, the result is
			// "AAE-ID[15] - " followed by NULL_CUENTA_NUMERO; a name absent from the map yields
			// "null" after the prefix.
			return firstStatelessAttribute == "" ? "" : "AAE-ID[" + adherenteEmpresa.getId() + "] - " + messageMap.get(firstStatelessAttribute);
		} catch (Exception ex) {
			// A failure while inspecting the entity is logged and becomes the text "Exception",
			// which check then treats as a rejection.
			logger.error("", ex);
		return "Exception"; 
		}
	}
	
	/**
	 * Keys must match the attribute names that findStatelessAttributes returns; "exception" maps
	 * to an empty message.
	 */
	private void createMessageMap() {
		messageMap.put("tipoDocumento", MensajesProcesoAltaAutomaticaEmpresa.NULL_DOCUMENTO_TIPO);
		messageMap.put("numeroDocumento", MensajesProcesoAltaAutomaticaEmpresa.NULL_DOCUMENTO_NUMERO);
		messageMap.put("emisorDocumento", MensajesProcesoAltaAutomaticaEmpresa.NULL_DOCUMENTO_PROVINCIA_EMISORA);
		messageMap.put("bancoCuenta", MensajesProcesoAltaAutomaticaEmpresa.NULL_CUENTA_BANCO);
		messageMap.put("tipoCuenta", MensajesProcesoAltaAutomaticaEmpresa.NULL_CUENTA_TIPO);
		messageMap.put("sucursalCuenta", MensajesProcesoAltaAutomaticaEmpresa.NULL_CUENTA_SUCURSAL);
		messageMap.put("numeroCuenta", MensajesProcesoAltaAutomaticaEmpresa.NULL_CUENTA_NUMERO);
		messageMap.put("fechaAltaCuenta", MensajesProcesoAltaAutomaticaEmpresa.NULL_CUENTA_FECHA_ALTA);
		messageMap.put("paqueteBanca", MensajesProcesoAltaAutomaticaEmpresa.NULL_PAQUETE_BANCA);
		messageMap.put("emailSeguro", MensajesProcesoAltaAutomaticaEmpresa.NULL_EMAIL_SEGURO);
		messageMap.put("segmentoVenta", MensajesProcesoAltaAutomaticaEmpresa.NULL_VENTA_SEGMENTO);
		messageMap.put("canalVenta", MensajesProcesoAltaAutomaticaEmpresa.NULL_VENTA_CANAL);
		messageMap.put("vendedor", MensajesProcesoAltaAutomaticaEmpresa.NULL_VENTA_VENDEDOR);
		messageMap.put("exception", "");
	}
}

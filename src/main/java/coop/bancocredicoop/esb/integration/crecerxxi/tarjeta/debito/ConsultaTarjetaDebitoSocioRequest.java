/*
 * Declares no fields of its own; every value sent comes from HeaderConsultaXmlRequest.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.tarjeta.debito;

import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class ConsultaTarjetaDebitoSocioRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;
}

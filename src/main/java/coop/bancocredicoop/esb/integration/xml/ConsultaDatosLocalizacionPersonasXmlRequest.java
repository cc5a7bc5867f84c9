/*
 * Query request for a person's location data. It adds only a person key to the inherited header
 * fields, and getText serializes the whole object.
 */
package coop.bancocredicoop.esb.integration.xml;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class ConsultaDatosLocalizacionPersonasXmlRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric idPersonaClaveBup;

	public void setIdPersonaClaveBup(Numeric idPersonaClaveBup) {
		this.idPersonaClaveBup = idPersonaClaveBup;
	}
}

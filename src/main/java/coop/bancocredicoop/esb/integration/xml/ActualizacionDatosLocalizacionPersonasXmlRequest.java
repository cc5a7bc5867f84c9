/*
 * Update request for a person's location data. It adds header, location and administrative blocks
 * plus a person key to the fields inherited from HeaderConsultaXmlRequest. The fields have setters
 * only; the inherited getText hands the whole object, including these subclass fields, to
 * XStreamSerializer. Setting everything before calling getText is therefore what puts the values
 * in the output.
 */
package coop.bancocredicoop.esb.integration.xml;

import coop.bancocredicoop.common.annotation.t24.persona.DatosAdministrativos;
import coop.bancocredicoop.common.annotation.t24.persona.DatosEncabezado;
import coop.bancocredicoop.common.annotation.t24.persona.DatosLocalizacion;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class ActualizacionDatosLocalizacionPersonasXmlRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private DatosEncabezado datosEncabezado;
	private DatosLocalizacion datosLocalizacion;
	private DatosAdministrativos datosAdministrativos;
	/**
	 * Same name and type as the field in ConsultaDatosLocalizacionPersonasXmlRequest, but the two
	 * classes declare it separately and share nothing.
	 */
	private Numeric idPersonaClaveBup;

	public void setDatosEncabezado(DatosEncabezado datosEncabezado) {
		this.datosEncabezado = datosEncabezado;
	}

	public void setDatosLocalizacion(DatosLocalizacion datosLocalizacion) {
		this.datosLocalizacion = datosLocalizacion;
	}

	public void setDatosAdministrativos(DatosAdministrativos datosAdministrativos) {
		this.datosAdministrativos = datosAdministrativos;
	}

	public void setIdPersonaClaveBup(Numeric idPersonaClaveBup) {
		this.idPersonaClaveBup = idPersonaClaveBup;
	}
}

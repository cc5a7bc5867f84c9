/*
 * Stand-in for the core banking system's person location data behind the ESB
 * (DatosPersonalesMessageSenderDAO): keeps each person's header, location and administrative data
 * in memory, by person key; updates replace them and queries return them.
 */
package coop.bancocredicoop.esb.stub;

import coop.bancocredicoop.common.annotation.t24.persona.ActualizacionDatosLocalizacionPersonaResponse;
import coop.bancocredicoop.common.annotation.t24.persona.ConsultaDatosLocalizacionPersonaResponse;
import coop.bancocredicoop.esb.integration.xml.ActualizacionDatosLocalizacionPersonasXmlRequest;
import coop.bancocredicoop.esb.integration.xml.ConsultaDatosLocalizacionPersonasXmlRequest;

import java.util.HashMap;
import java.util.Map;

public class DatosPersonalesHost extends HostChannel {

	private final Map<Long, ConsultaDatosLocalizacionPersonaResponse> personas = new HashMap<Long, ConsultaDatosLocalizacionPersonaResponse>();

	@Override
	protected synchronized String responder(Object request) {
		long persona = numero(request, "idPersonaClaveBup");
		if (request instanceof ActualizacionDatosLocalizacionPersonasXmlRequest) {
			ConsultaDatosLocalizacionPersonaResponse datos = new ConsultaDatosLocalizacionPersonaResponse();
			poner(datos, "datosEncabezado", campo(request, "datosEncabezado"));
			poner(datos, "datosLocalizacion", campo(request, "datosLocalizacion"));
			poner(datos, "datosAdministrativos", campo(request, "datosAdministrativos"));
			personas.put(persona, datos);
			return ok(new ActualizacionDatosLocalizacionPersonaResponse());
		}
		if (request instanceof ConsultaDatosLocalizacionPersonasXmlRequest) {
			ConsultaDatosLocalizacionPersonaResponse datos = personas.get(persona);
			return datos == null ? error("Persona inexistente: " + persona) : ok(datos);
		}
		return error("Mensaje no reconocido por el servicio de datos personales");
	}
}

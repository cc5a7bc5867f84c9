/*
 * Stand-in for the core banking system's person location data behind the ESB
 * (DatosPersonalesMessageSenderDAO): keeps each person's header, location and administrative data
 * in memory, by person key (document type, number and province, as ClaveBupDTO writes it), loaded at
 * start from DatosPersonalesHost.txt beside it; updates replace them and queries return them.
 */
package coop.bancocredicoop.esb.stub;

import coop.bancocredicoop.common.annotation.t24.persona.ActualizacionDatosLocalizacionPersonaResponse;
import coop.bancocredicoop.common.annotation.t24.persona.ConsultaDatosLocalizacionPersonaResponse;
import coop.bancocredicoop.common.annotation.t24.persona.DatosAdministrativos;
import coop.bancocredicoop.common.annotation.t24.persona.DatosEncabezado;
import coop.bancocredicoop.common.annotation.t24.persona.DatosLocalizacion;
import coop.bancocredicoop.common.annotation.t24.persona.Domicilio;
import coop.bancocredicoop.common.annotation.t24.persona.Mail;
import coop.bancocredicoop.common.annotation.t24.persona.Novedad;
import coop.bancocredicoop.common.annotation.t24.persona.ProductoDomEs;
import coop.bancocredicoop.common.annotation.t24.persona.Telefono;
import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.xml.ActualizacionDatosLocalizacionPersonasXmlRequest;
import coop.bancocredicoop.esb.integration.xml.ConsultaDatosLocalizacionPersonasXmlRequest;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatosPersonalesHost extends HostChannel {

	private final Map<Long, ConsultaDatosLocalizacionPersonaResponse> personas = new HashMap<Long, ConsultaDatosLocalizacionPersonaResponse>();

	public DatosPersonalesHost() {
		for (String[] r : Registros.de(DatosPersonalesHost.class)) {
			persona(r);
		}
	}

	/**
	 * persona|type|document|province|person id|surname|names|CUI type|CUI|sex|person type|street|
	 * number|locality|province name|zip|area code|phone|mail|account products (";" between).
	 */
	private void persona(String[] r) {
		long clave = Long.parseLong(r[1]) * 10000000000000L + Long.parseLong(r[2]) * 100 + Long.parseLong(r[3]);
		DatosEncabezado encabezado = completar(new DatosEncabezado());
		poner(encabezado, "idPersona", new Numeric(r[4]));
		poner(encabezado, "apellido", r[5]);
		poner(encabezado, "nombre", r[6]);
		poner(encabezado, "tipoCUI", r[7]);
		poner(encabezado, "numeroCUI", new Numeric(r[8]));
		poner(encabezado, "sexo", r[9]);
		poner(encabezado, "tipoPersona", r[10]);
		poner(encabezado, "tipoDocumento", r[1]);
		poner(encabezado, "numeroDocumento", r[2]);
		poner(encabezado, "emisorDocumento", r[3]);
		DatosAdministrativos administrativos = completar(new DatosAdministrativos());
		poner(administrativos, "claveBup", new ClaveBup(new Numeric(r[1]), new Numeric(r[2]), new Numeric(r[3])));
		poner(administrativos, "nombreCorto", r[5]);
		Telefono telefono = completar(new Telefono());
		poner(telefono, "codPais", new Numeric(54));
		poner(telefono, "codArea", new Numeric(r[16]));
		poner(telefono, "numero", new Numeric(r[17]));
		Domicilio domicilio = completar(new Domicilio());
		poner(domicilio, "calle", r[11]);
		poner(domicilio, "numero", r[12]);
		poner(domicilio, "localidad", r[13]);
		poner(domicilio, "provincia", r[14]);
		poner(domicilio, "codigoPostal", new Numeric(r[15]));
		poner(domicilio, "paisDomicilio", "AR");
		poner(domicilio, "tipoDomicilio", "R");
		poner(domicilio, "numeroOrden", new Numeric(1));
		poner(domicilio, "codNovedad", Novedad.Ignorar);
		poner(domicilio, "telefono", telefono);
		poner(domicilio, "datosAdicionales", new ArrayList<Object>());
		List<Object> productos = new ArrayList<Object>();
		for (String producto : r[19].split(";")) {
			productos.add(poner(new ProductoDomEs(), "idProducto", producto.trim()));
		}
		poner(domicilio, "productos", productos);
		Mail mail = completar(new Mail());
		poner(mail, "correo", r[18]);
		poner(mail, "uso", "P");
		poner(mail, "contador", new Numeric(1));
		poner(mail, "codNovedad", Novedad.Ignorar);
		DatosLocalizacion localizacion = completar(new DatosLocalizacion());
		poner(localizacion, "domicilios", new ArrayList<Object>(Collections.singletonList(domicilio)));
		poner(localizacion, "mails", new ArrayList<Object>(Collections.singletonList(mail)));
		poner(localizacion, "otrosTelefonos", new ArrayList<Object>());
		poner(localizacion, "fechaUltimaActualDomi", new DateUnit(Registros.fecha("hoy")));
		ConsultaDatosLocalizacionPersonaResponse datos = new ConsultaDatosLocalizacionPersonaResponse();
		poner(datos, "datosEncabezado", encabezado);
		poner(datos, "datosLocalizacion", localizacion);
		poner(datos, "datosAdministrativos", administrativos);
		personas.put(clave, datos);
	}

	/** The base keeps every numeric code; those the file does not give are 0. */
	private static <T> T completar(T datos) {
		for (Field field : datos.getClass().getDeclaredFields()) {
			if (field.getType() == Numeric.class && !Modifier.isStatic(field.getModifiers())) {
				poner(datos, field.getName(), new Numeric(0));
			}
		}
		return datos;
	}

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

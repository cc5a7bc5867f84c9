/*
 * Stand-in for the core banking system's single person base (T24), behind the sender registered as
 * coop.credicoop.banca.service.connector.t24.T24MessageSenderDAO: keeps each person's basic data in
 * memory by document (ClaveBup), with the address and line phone, loaded at start from T24Host.txt
 * beside it, and answers the basic data query (ServicioDatoBasicoSV01MessageSpec) with the person of
 * the requested document; an unknown document gets a reply without data.
 */
package coop.bancocredicoop.esb.stub;

import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.service.transaccion.persona.factory.t24.ServicioDatoBasicoSV01MessageSpec;
import coop.bancocredicoop.service.transaccion.persona.specParser.t24.DomicilioSV01;
import coop.bancocredicoop.service.transaccion.persona.specParser.t24.EstadoSV01;
import coop.bancocredicoop.service.transaccion.persona.specParser.t24.ServicioDatoBasicoSV01TextBeanImpl;
import coop.bancocredicoop.service.transaccion.persona.specParser.t24.Telefono;
import coop.bancocredicoop.stub.Registros;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class T24Host extends HostChannel {

	private final Map<String, ServicioDatoBasicoSV01TextBeanImpl> personas = new HashMap<String, ServicioDatoBasicoSV01TextBeanImpl>();

	public T24Host() {
		for (String[] r : Registros.de(T24Host.class)) {
			altaPersona(r[1], r[2], r[3], Long.parseLong(r[4]), r[5], r[6], r[7], Long.parseLong(r[8]), r[9], r[10],
					Long.parseLong(r[11]), domicilio(r));
		}
	}

	/**
	 * A person of the base. Document type and province are the two-digit codes the base keeps (the
	 * reply carries them as written); fechaNacimiento is yyyyMMdd, tipoCui e.g. "T" (CUIT) or "L"
	 * (CUIL), sexo "M"/"F"; the codes the base keeps and the file does not give are left blank.
	 */
	private void altaPersona(String tipoDoc, String nroDoc, String emisor, long idPersona, String apellido,
			String nombre, String tipoCui, long numeroCui, String sexo, String fechaNacimiento, long sucursal,
			DomicilioSV01 domicilio) {
		ClaveBup clave = new ClaveBup(new Numeric(tipoDoc), new Numeric(nroDoc), new Numeric(emisor));
		ServicioDatoBasicoSV01TextBeanImpl datos = new ServicioDatoBasicoSV01TextBeanImpl();
		poner(datos, "idPersona", idPersona);
		poner(datos, "claveBup", clave);
		poner(datos, "apellidoRazonSocial", apellido);
		poner(datos, "nombre", nombre);
		poner(datos, "tipoCui", tipoCui);
		poner(datos, "numeroCUI", new Numeric(numeroCui));
		poner(datos, "sexo", sexo);
		poner(datos, "fechaNacimiento", new Numeric(fechaNacimiento));
		poner(datos, "sucursalReferencia", new Numeric(sucursal));
		poner(datos, "actPpalBCRA", new Numeric(0));
		poner(datos, "actPpalCIIURama", "");
		poner(datos, "actPpalCIIUSect", "");
		poner(datos, "actPpalCIIUSram", "");
		poner(datos, "estadoCivil", "");
		poner(datos, "nacionalidad", "");
		poner(datos, "paisNacimiento", "");
		poner(datos, "paisResidencia", "");
		poner(datos, "vinculoBanco", "");
		poner(datos, "condicionAnteIVA", "");
		poner(datos, "domicilios", new ArrayList<Object>(Collections.singletonList(domicilio)));
		poner(datos, "otrosTelefonos", new ArrayList<Object>());
		poner(datos, "estado", poner(new EstadoSV01(), "general", new Numeric(0)));
		personas.put(clave.getText(), datos);
	}

	/**
	 * The person's address, from the record's street, number, floor, apartment, locality, zip,
	 * province code, address type (as TIPODOMICILIO names it), and the line phone's area code and number.
	 */
	private static DomicilioSV01 domicilio(String[] r) {
		DomicilioSV01 domicilio = new DomicilioSV01();
		poner(domicilio, "calle", r[12]);
		poner(domicilio, "numero", r[13]);
		poner(domicilio, "piso", r[14]);
		poner(domicilio, "departamento", r[15]);
		poner(domicilio, "localidad", r[16]);
		poner(domicilio, "barrio", "");
		poner(domicilio, "codigoPostalNRO", new Numeric(r[17]));
		poner(domicilio, "provincia", new Numeric(r[18]));
		poner(domicilio, "tipoDomicilio", r[19]);
		Telefono telefono = new Telefono();
		poner(telefono, "codArea", Integer.valueOf(r[20]));
		poner(telefono, "numero", Integer.valueOf(r[21]));
		poner(telefono, "prefijo", Integer.valueOf(0));
		return poner(domicilio, "telefono", telefono);
	}

	@Override
	protected synchronized String responder(Object request) {
		if (request instanceof ServicioDatoBasicoSV01MessageSpec) {
			ClaveBup clave = (ClaveBup) campo(request, "claveBup");
			ServicioDatoBasicoSV01TextBeanImpl datos = clave == null ? null : personas.get(clave.getText());
			return datos == null ? error("Persona inexistente: " + clave) : ok(datos);
		}
		return error("Servicio no reconocido por T24");
	}
}

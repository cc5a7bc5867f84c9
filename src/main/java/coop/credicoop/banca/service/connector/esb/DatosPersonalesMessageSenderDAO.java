/*
 * Connector contract to read and update a person's localization data. Each call takes an ESB XML
 * request object and returns the matching response type. Both methods also declare Exception, so
 * callers must handle any checked exception, not only ServiceException.
 */
package coop.credicoop.banca.service.connector.esb;

import coop.bancocredicoop.common.annotation.t24.persona.ActualizacionDatosLocalizacionPersonaResponse;
import coop.bancocredicoop.common.annotation.t24.persona.ConsultaDatosLocalizacionPersonaResponse;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.esb.integration.xml.ActualizacionDatosLocalizacionPersonasXmlRequest;
import coop.bancocredicoop.esb.integration.xml.ConsultaDatosLocalizacionPersonasXmlRequest;

public interface DatosPersonalesMessageSenderDAO {

	ConsultaDatosLocalizacionPersonaResponse getDatosLocalizacionPersona(
			ConsultaDatosLocalizacionPersonasXmlRequest consultaDatosLocalizacionPersonasXmlRequest) throws ServiceException, Exception;

	ActualizacionDatosLocalizacionPersonaResponse actualizarDatosLocalizacionPersona(
			ActualizacionDatosLocalizacionPersonasXmlRequest actualizarDatosLocalizacionPersonasXmlRequest) throws ServiceException, Exception;

}

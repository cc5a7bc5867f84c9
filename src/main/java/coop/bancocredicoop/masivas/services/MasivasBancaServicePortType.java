package coop.bancocredicoop.masivas.services;

import coop.bancocredicoop.masivas.dto.xsd.RegistroDTO;
import coop.bancocredicoop.masivas.message.xsd.MessageBuscarConvenios;
import coop.bancocredicoop.masivas.message.xsd.MessageValidarRegistros;

import java.util.List;

import javax.jws.WebService;

/**
 * Bulk payroll enrolment (masivas) web service: agreements of a company and validation of the
 * employee records it sends.
 */
@WebService ( name = "MasivasBancaServicePortType", targetNamespace = "http://services.masivas.bancocredicoop.coop" )
public interface MasivasBancaServicePortType {

   // idPersona is boxed and goes out as given, null included.
   MessageBuscarConvenios buscarConveniosVigentesPorIdPersona( Long idPersona );

   // The reply lists RegistroDTO again, the same type as the input.
   MessageValidarRegistros validarRegistros( Long tipoOperacionMasiva, List<RegistroDTO> registros );
}

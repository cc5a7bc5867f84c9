/*
 * Connector contract with two ESB lookups: the chequeras for a request, and the cheques of a
 * chequera. Each takes an XML request object, returns its matching response type and reports
 * failures as ServiceException.
 */
package coop.credicoop.banca.service.connector.esb;

import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.esb.integration.chequera.ConsultaChequerasResponse;
import coop.bancocredicoop.esb.integration.chequera.ConsultaChequerasXmlRequest;
import coop.bancocredicoop.esb.integration.chequera.ConsultaChequesDeChequeraResponse;
import coop.bancocredicoop.esb.integration.chequera.ConsultaChequesDeChequeraXmlRequest;

public interface ChequesSinUtilizarMessageSenderDAO {

    ConsultaChequerasResponse getChequeras(ConsultaChequerasXmlRequest chequerasXmlRequest) throws ServiceException;

    ConsultaChequesDeChequeraResponse getChequesDeChequeras(ConsultaChequesDeChequeraXmlRequest ChequesXmlRequest) throws ServiceException;

}

/*
 * Interface with no methods, so implementing it adds no behaviour or contract.
 */
package coop.credicoop.banca.service.connector.esb;

public interface EncuestaInversorMessageSenderDAO
{

}

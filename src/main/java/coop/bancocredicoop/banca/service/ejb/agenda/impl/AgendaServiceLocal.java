/*
 * Mirrors AgendaService method for method without RemoteException. Every method returns a raw
 * List, so callers must cast its elements, whose type this contract does not state.
 */
package coop.bancocredicoop.banca.service.ejb.agenda.impl;

import java.util.List;
import java.util.Map;

public interface AgendaServiceLocal {
 List getTransfersExpirationDate(String token, Map params) throws Exception;
 List getTransfersExpirationDatePendientes(String token, Map params) throws Exception;
 List getTransfersExpirationDateFirmadas(String token, Map params) throws Exception;
 List getPlazosFijosExpirationDates(String token, String publicId, Map params) throws Exception;
 List getPrestamosExpirationDate(String token, String cuentaIdAsStr, String fecha, String operacionId, Map params) throws Exception;
}

/*
 * Declares date lookups that each return a raw List and take a token plus a parameters Map. The
 * plazo fijo lookup also takes a publicId, and the prestamo lookup takes an account id, a date and
 * an operation id, all passed as strings.
 */
package coop.bancocredicoop.banca.service.ejb.agenda.impl;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface AgendaService {
 List getTransfersExpirationDate(String token, Map params) throws Exception, RemoteException;
 List getTransfersExpirationDatePendientes(String token, Map params) throws Exception, RemoteException;
 List getTransfersExpirationDateFirmadas(String token, Map params) throws Exception, RemoteException;
 List getPlazosFijosExpirationDates(String token, String publicId, Map params) throws Exception, RemoteException;
 List getPrestamosExpirationDate(String token, String cuentaIdAsStr, String fecha, String operacionId, Map params) throws Exception, RemoteException;
}

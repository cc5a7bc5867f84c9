/*
 * Declares the remote service for ServicioAdherido records and PAS. Beyond what it inherits from
 * CRUDService, it stores records and payments for an operator, checks whether a record can be
 * stored, reads and sets operator preferences, confirms a transfer or sends it to sign (both
 * return a Long), and adheres, queries debt for, looks up and deletes PAS entries. Data travels as
 * untyped Maps and Strings, and every method declared here throws RemoteException.
 */
package coop.bancocredicoop.banca.service.ejb.product.impl;

import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.PaymentException;

import coop.bancocredicoop.banca.service.utilities.CRUDService;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface ServicioAdheridoService extends CRUDService
{
  public void addPayment( Map servicioAdheridoMap, long idOperador, Map environment )
    throws RemoteException, Exception;

  /**
   * Takes the operator as a primitive long, so it cannot be null, unlike the Long operatorId of
   * getOperatorPreference.
   */
  public void store( Map servicioAdherido, long idOperador, Map environment ) throws
    RemoteException, Exception;

  public List getUsedEntitiesByAdherent( long idOperador, Map environment )
    throws RemoteException, Exception;

  /**
   * Takes the same map and idOperador as store, so the same data can be checked before it is
   * stored.
   */
  public boolean canBeStored( Map servicioAdheridoDto, long idOperador, Map environment )
    throws RemoteException, Exception;

  /**
   * ServicioAdheridoServiceLocal names this long parameter idOperador instead.
   */
  public List searchByAdherentId( long idAdherente, Map environment ) throws RemoteException, Exception;

  public String storePas( Map schedulePasDto, long idOperador, Map environment )
    throws RemoteException, Exception;

  public Map getOperatorPreference( Long operatorId, Map environment )
    throws RemoteException, Exception;

  public void setOperatorPreference( Map operadorDto, Long accountId, Map environment )
    throws RemoteException, Exception;

  public Long confirm( Map transferenciaDto, Map environment ) throws RemoteException, Exception;

  public Long sendToSign( Map transferenciaDto, Map environment )
    throws RemoteException, Exception;

  /**
   * Every argument except environment is a String, including importeCuota and fecVenc, so number
   * and date formats are settled by the implementation.
   */
  public String adherirPASConBase( String rubro, String subrubro, String nrocuenta, String importeCuota,
                                   String fecVenc, Map environment ) throws ApplicationException, RemoteException, Exception;

  public Collection getDeudaPAS( String identificadorSoporte, String fecha, String estado, String indicadorEstados,
                                 String subrubro, Map environment ) throws Exception, ApplicationException, RemoteException;

  public Map searchPASByIdCode( String identificadorSoporte, String subrubro, Map environment )
    throws Exception, RemoteException;

  public void deletePAS( Long idPas, String nroCuenta, String motivoBaja, String icodoper, String subrubroBuscado,
                         Map environment )
    throws Exception, RemoteException;

  /**
   * buleanoImprimir is a String, not a boolean, so the accepted values are set by the
   * implementation.
   */
  public Collection getPayments( String buleanoImprimir, String idPropio, Map environment )
    throws ApplicationException, Exception, RemoteException;

  /**
   * The only method here that declares PaymentException and no general Exception, so callers
   * handle just those two checked types.
   */
  public void storePayment( Map chequePagadoDto, Map environment ) throws PaymentException, RemoteException;

  public Map getPayment( String nuptChequeDoble, Map environment ) throws Exception, ApplicationException, RemoteException;

}

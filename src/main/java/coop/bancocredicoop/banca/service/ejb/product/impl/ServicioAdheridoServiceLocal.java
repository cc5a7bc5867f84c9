/*
 * Declares the in-container version of ServicioAdheridoService, with the same methods and
 * parameter types in the same order, and no RemoteException in any throws clause. It extends
 * CRUDServiceLocal for the basic operations, while record, payment and PAS data cross it as
 * untyped Maps and String fields.
 */
package coop.bancocredicoop.banca.service.ejb.product.impl;

import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.PaymentException;

import coop.bancocredicoop.banca.service.utilities.CRUDServiceLocal;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface ServicioAdheridoServiceLocal extends CRUDServiceLocal
{
  public void addPayment( Map servicioAdheridoMap, long idOperador, Map environment ) throws Exception;

  public void store( Map servicioAdheridoMap, long idOperador, Map environment ) throws Exception;

  public String storePas( Map datosDTO, long idOperador, Map environment ) throws Exception;

  public List getUsedEntitiesByAdherent( long idOperador, Map environment ) throws Exception;

  public boolean canBeStored( Map servicioAdheridoMap, long idOperador, Map environment ) throws Exception;

  /**
   * The long parameter is named idOperador here, while the remote interface names it idAdherente.
   */
  public List searchByAdherentId( long idOperador, Map environment ) throws Exception;

  public Map getOperatorPreference( Long operatorId, Map environment ) throws Exception;

  public void setOperatorPreference( Map operadorDto, Long accountId, Map environment ) throws Exception;

  /**
   * confirm and sendToSign take the same map type and both return a Long.
   */
  public Long confirm( Map transferenciaDto, Map environment ) throws Exception;

  public Long sendToSign( Map transferenciaDto, Map environment ) throws Exception;

  public String adherirPASConBase( String rubro, String subrubro, String nrocuenta, String importeCuota,
                                   String fecVenc, Map environment ) throws ApplicationException, Exception;

  public Collection getDeudaPAS( String identificadorSoporte, String fecha, String estado,
                                    String indicadorEstados, String subrubro, Map environment )
    throws Exception, ApplicationException;

  public Map searchPASByIdCode( String identificadorSoporte, String subrubro, Map environment )
    throws Exception;

  /**
   * Identifies the PAS by a Long idPas together with nroCuenta and subrubroBuscado; motivoBaja and
   * icodoper are passed as plain Strings.
   */
  public void deletePAS( Long idPas, String nroCuenta, String motivoBaja, String icodoper, String subrubroBuscado,
                         Map environment )
    throws Exception;

  public Collection getPayments( String buleanoImprimir, String idPropio, Map environment )
    throws Exception, ApplicationException;

  /**
   * Declares only PaymentException, so any other checked failure in an implementation must reach
   * the caller as PaymentException or as an unchecked exception.
   */
  public void storePayment( Map chequePagadoDto, Map environment ) throws PaymentException;

  public Map getPayment( String nuptChequeDoble, Map environment ) throws Exception, ApplicationException;

}

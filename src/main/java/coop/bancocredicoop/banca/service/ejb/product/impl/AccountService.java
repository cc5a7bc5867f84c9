/*
 * Declares the remote account service: beyond what it inherits from CRUDService, it searches
 * accounts by adherent, operator or number, lists account types by system name, reads schemes,
 * exclusive components and operators for an entity subcode, reports rejected cheques and rejection
 * details, and returns balances for a list of account ids or a CuentaDTO for one id. Every method
 * except retrieve declares RemoteException; retrieve declares no checked exception at all.
 */
package coop.bancocredicoop.banca.service.ejb.product.impl;

import com.dorberio.cbank.domain.product.cuentas.Account;

import coop.bancocredicoop.banca.service.utilities.CRUDService;
import coop.bancocredicoop.dto.adherente.CuentaDTO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface AccountService extends CRUDService
{

  public List searchAllWithoutReprogAccountTypeBySystemName( String systemName, Map environment )
    throws Exception, RemoteException;

  public List searchByAdherentId( Long adherentId, Map environment )
    throws Exception, RemoteException;

  public List searchByOperatorId( Long operatorId, Map environment )
    throws Exception, RemoteException;

  /**
   * Returns a Map; the overload below adds a Long cuentaId, and AccountServiceLocal declares both
   * forms too.
   */
  public Map searchByNumber( String codigoEntidad, String numeroCuenta, String cuentaCoordinada, Map environment )
    throws Exception, RemoteException;

  public Map searchByNumber( String codigoEntidad, String numeroCuenta, String cuentaCoordinada, Long cuentaId, Map environment )
    throws Exception, RemoteException;

  public List getChequesPropiosRechazados( String numCtaBancoXCoop, String numCtaRechazante, Map environment,
                                           String bancoCode, String idAdherente ) throws Exception, RemoteException;

  public List getDetalleMotivoRechazo( String idRechazo, String tipoValor, Map environment )
    throws Exception, RemoteException;

  public List getChequesTercerosRechazados( String idAdherente, Map environment )
    throws Exception, RemoteException;

  public List getEsquemas( String subCodigoEntidad, Map environment )
    throws Exception, RemoteException;

  public List getComponentesExclusivos( String subCodigoEntidad, String idEsquemaFirma, Map environment )
    throws Exception, RemoteException;

  public List getOperadores( String subCodigoEntidad, Map environment )
    throws Exception, RemoteException;

  /**
   * Here environment is a String, not a Map, as it also is for retrieveEquivalenceCode.
   */
  public String getAccountTypeDescription( String accountTypeCode, String environment )
    throws Exception, RemoteException;

  public List searchPesosAccountTypeBySystemName( String systemName, Map environment )
    throws Exception, RemoteException;

  /**
   * Its parameter is named resumenId, while AccountServiceLocal.retrieve names it cuentaId and
   * declares ProgramException.
   */
  public Account retrieve( Long resumenId );

  public String retrieveEquivalenceCode( String accountTypeCode, String environment ) throws Exception, RemoteException;

  /**
   * The only method with a generic parameter, a List of Long account ids, yet it returns a raw
   * Collection.
   */
  public Collection getSaldos( List<Long> listIdCuentas, Map environment ) throws Exception, RemoteException;
  
  public CuentaDTO getAccount(Long accountId) throws Exception, RemoteException; 
}

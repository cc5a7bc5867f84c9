/*
 * Declares the in-container account service. Unlike AccountService it does not extend CRUDService
 * and declares store itself. It adds lookups that return domain objects: a SignatureScheme by
 * firmaId, an AccountTypeEquivalence by system code and name, and a List of accounts by ids. No
 * method declares RemoteException.
 */
package coop.bancocredicoop.banca.service.ejb.product.impl;

import com.dorberio.cbank.domain.bank.AccountTypeEquivalence;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;

import coop.bancocredicoop.common.exception.ProgramException;

import java.util.List;
import java.util.Map;

public interface AccountServiceLocal
{
  public void store( Map objetoDto, Map environment ) throws Exception;

  public List searchAllWithoutReprogAccountTypeBySystemName( String systemName, Map environment )
    throws Exception;

  public Map searchByNumber( String codigoEntidad, String numeroCuenta, String cuentaCoordinada, Map environment )
    throws Exception;

  public Map searchByNumber( String codigoEntidad, String numeroCuenta, String cuentaCoordinada, Long cuentaId, Map environment )
    throws Exception;

  public List getEsquemas( String subCodigoEntidad,Map environment )
    throws Exception;

  public SignatureScheme getEsquema( Long firmaId )
    throws Exception;

  /**
   * Same name as AccountService.getComponentesExclusivos, but its parameters are nroCuenta and
   * tipoRegistro instead of subCodigoEntidad and idEsquemaFirma.
   */
  public List getComponentesExclusivos( String nroCuenta, String tipoRegistro, Map environment )
    throws Exception;

 public List getOperadores( String numeroCuenta, Map environment )
    throws Exception;

  public AccountTypeEquivalence searchAccountTypeBySystemCodeAndSystemName( String accountTypeCode, String systemName )
    throws Exception;

  /**
   * The second String is named systemName here, where AccountService calls it environment.
   */
  public String retrieveEquivalenceCode( String accountTypeCode, String systemName ) throws Exception;
  
  public Account retrieve( Long cuentaId ) throws ProgramException;
  
  public List searchPesosAccountTypeBySystemName( String systemName, Map environment ) throws Exception;
  
  public List getCuentasPorIds( List<Long> listIdCuentas, Map environment ) throws Exception;
}

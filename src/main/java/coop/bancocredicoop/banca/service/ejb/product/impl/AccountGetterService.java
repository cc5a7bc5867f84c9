/*
 * Declares the remote queries on one account: its details, recent movements, balances and
 * movements between two dates, Cabal24 consumption, securities and cheque queries, benefits, and
 * CBU lookups in both directions. Most queries come in two forms, one keyed by a Long account id
 * and one taking a HashMap of account details, the same type getAccountDetails returns, so a
 * caller can fetch details once and reuse them. Nearly every method also takes an environment Map.
 * Results are raw Collections, Lists and HashMaps, so their element types are set by the
 * implementation, not by these signatures.
 */
package coop.bancocredicoop.banca.service.ejb.product.impl;

import com.dorberio.cbank.domain.dto.consultas.ConsultaChequesDTO;
import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.MessageException;

import coop.bancocredicoop.common.domain.cuenta.CBU;
import coop.bancocredicoop.common.domain.numeric.Numeric;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface AccountGetterService
{
  public HashMap getAccountDetails( Long idAccount, Map environment ) throws ApplicationException;

  /**
   * Builds the details from seven separate codes instead of an id, and unlike the Long overload
   * takes no environment Map and may also throw RemoteException.
   */
  public HashMap getAccountDetails( String accountNumber, String idAdherent, String branchCode, String accountTypeCode,
    String markCode, String offsetCode, String chargeTypeCode ) throws RemoteException, ApplicationException;

  public Collection getLastMovements( HashMap accountDetails, Map environment )
    throws RemoteException, Exception;

  public Collection getLastMovements( Long idAccount, Map environment ) throws RemoteException, Exception;

  public Collection getConsumosCabal24( HashMap accountDetails, String fechaCorte, String vinoTica, String pagoMinimo,
                                        Map environment )
    throws RemoteException, MessageException, ApplicationException;

  public Collection getConsumosCabal24( Long idAccount, String adherent, String branchCode, String accountCode,
                                        Map environment )
    throws MessageException, ApplicationException;

  /**
   * Only this overload accepts pasar_terminales; the Long overload below leaves that choice to the
   * implementation, and both take the date range as Strings whose format the type does not fix.
   */
  public List getSaldosMovimientos( HashMap accountDetails, String fecha_desde, String fecha_hasta,
                                    boolean pasar_terminales, Map environment )throws RemoteException, Exception;

  public List getSaldosMovimientos( Long idAccount, String fecha_desde, String fecha_hasta, Map environment )
    throws RemoteException, Exception;

  public Collection getGestionValores( Map mapaDto, Map environment ) throws RemoteException, ApplicationException, Exception;

  public Collection getChequesPendientes( String idAdherent, Map environment ) throws RemoteException, ApplicationException;

  public Collection getBeneficios( HashMap accountDetails, String fechaInicial, String fechaFinal, String nroCuenta,
                                   Map environment ) throws RemoteException, ApplicationException;

  public Collection getChequesIngresadosxCamara( ConsultaChequesDTO mapaDto, Map environment ) throws RemoteException, Exception;

  public Collection getCbu( HashMap accountDetails, String nroCuenta, String nroAdherente, String tipoRegistro,
                            Map environment ) throws RemoteException, ApplicationException;

  /**
   * Unlike the overload above, returns a single CBU for an adherent; getCuentaByCBU below maps a
   * CBU back to a Long account id.
   */
  public CBU getCbu( Numeric idAdherent, Map environment ) throws Exception;

  public Long getCuentaByCBU( CBU cbu, Map environment ) throws Exception;

  /**
   * Takes no arguments and declares no checked exceptions.
   */
  public Integer getCantRegistrosXMovimientos();

}

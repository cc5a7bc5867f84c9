/*
 * Declares the in-container counterpart of the AccountGetterService queries, with matching names
 * and parameters but no RemoteException in any throws clause. For details, movements and Cabal24
 * consumption it offers only the forms that take separate codes or an account-details HashMap, not
 * the Long account-id overloads, so a local caller works from the details map that
 * getAccountDetails returns. getSaldosMovimientos keeps both forms, and
 * getCantRegistrosXMovimientos is not declared here.
 */
package coop.bancocredicoop.banca.service.ejb.product.impl;

import com.dorberio.cbank.domain.dto.consultas.ConsultaChequesDTO;
import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.MessageException;

import coop.bancocredicoop.common.domain.cuenta.CBU;
import coop.bancocredicoop.common.domain.numeric.Numeric;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface AccountGetterServiceLocal
{
  public HashMap getAccountDetails( String accountNumber, String idAdherent, String branchCode, String accountTypeCode,
    String markCode, String offsetCode, String chargeTypeCode ) throws ApplicationException;

  public Collection getLastMovements( HashMap accountDetails, Map environment )
    throws Exception;

  public Collection getConsumosCabal24( HashMap accountDetails, String fechaCorte, String vinoTica, String pagoMinimo,
                                        Map environment )
    throws MessageException, ApplicationException;

  public List getSaldosMovimientos( HashMap accountDetails, String fecha_desde, String fecha_hasta,
                                    boolean pasar_terminales, Map environment )throws Exception;

  /**
   * The only query here keyed by a Long account id; it takes no pasar_terminales flag, unlike the
   * overload above.
   */
  public List getSaldosMovimientos( Long idAccount, String fecha_desde, String fecha_hasta, Map environment )
    throws Exception;

  public Collection getGestionValores( Map mapaDto, Map environment ) throws ApplicationException, Exception;

  public Collection getChequesPendientes( String idAdherent, Map environment ) throws ApplicationException;

  public Collection getBeneficios( HashMap accountDetails, String fechaInicial, String fechaFinal, String nroCuenta,
                                   Map environment ) throws ApplicationException;

  public Collection getChequesIngresadosxCamara( ConsultaChequesDTO mapaDto, Map environment ) throws Exception;

  /**
   * Returns a Collection, whereas the overload below returns one CBU for an adherent.
   */
  public Collection getCbu( HashMap accountDetails, String nroCuenta, String nroAdherente, String tipoRegistro,
                            Map environment ) throws ApplicationException;

  public CBU getCbu( Numeric idAdherent, Map environment ) throws Exception;

  public Long getCuentaByCBU( CBU cbu, Map environment ) throws Exception;

}

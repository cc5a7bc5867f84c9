/*
 * Declares the in-container version of the Account-based queries in AccountRESUQueryService, with
 * the same methods and parameters and no RemoteException. Two throws clauses differ from the
 * remote ones: getChequesIngresadosxCamara adds ApplicationException and
 * getChequesPropiosRechazados adds BusinessException.
 */
package coop.bancocredicoop.banca.service.ejb.product.impl;

import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.framework.exceptions.ApplicationException;

import coop.bancocredicoop.common.exception.BusinessException;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface AccountRESUQueryServiceLocal
{
  public List getSaldosMovimientos( Account cuenta, String fecha_desde, String fecha_hasta,
                                    Map environment )
    throws Exception;

  public List getSaldosMovimientos( Account cuenta, String fecha_desde, String fecha_hasta,
                                    boolean pasar_terminales, Map environment )
    throws Exception;

  public Collection getLastMovements( Account cuenta, Map environment )
    throws Exception;

  public Collection getGestionValores( Account cuenta, String fecha, String numValores, String tipoMoneda,
                                       Map environment )
    throws ApplicationException, Exception;

  /**
   * Declares only ApplicationException, so an implementation cannot throw any other checked
   * exception through it.
   */
  public Collection getChequesPendientes( Account cuenta, Map environment )
    throws ApplicationException;

  public Collection getChequesIngresadosxCamara( String hasta, Account cuenta, Date fdesde,
                                                 Date fhasta, Map environment )
    throws ApplicationException, Exception;

  /**
   * Exception already covers BusinessException, so a caller that wants to handle BusinessException
   * on its own must catch it before Exception.
   */
  public List getChequesPropiosRechazados( String fechaRechazoDesde, Account cuenta, Map environment,
                                           String bancoCode, String idAdherente ) throws BusinessException,
    ApplicationException, Exception;

  public List getChequesTercerosRechazados( Account cuenta, Map environment )
    throws ApplicationException, Exception;

  public Integer getCantRegistrosXMovimientos();

}

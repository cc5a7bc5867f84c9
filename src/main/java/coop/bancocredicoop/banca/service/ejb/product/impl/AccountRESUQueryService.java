/*
 * Declares remote queries that work on an Account domain object rather than an id or a details
 * map: balances and movements over a date range, the latest movements, getGestionValores, pending
 * cheques, getChequesIngresadosxCamara, and own and third-party rejected cheques. Each method that
 * takes arguments takes an environment Map and declares RemoteException next to Exception or
 * ApplicationException.
 */
package coop.bancocredicoop.banca.service.ejb.product.impl;

import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.framework.exceptions.ApplicationException;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface AccountRESUQueryService
{
  public List getSaldosMovimientos( Account cuenta, String fecha_desde, String fecha_hasta,
                                    Map environment )
    throws Exception, RemoteException;

  public List getSaldosMovimientos( Account cuenta, String fecha_desde, String fecha_hasta,
                                    boolean pasar_terminales, Map environment )
    throws Exception, RemoteException;

  public Collection getLastMovements( Account cuenta, Map environment )
    throws Exception, RemoteException;

  public Collection getGestionValores( Account cuenta, String fecha, String numValores, String tipoMoneda,
                                       Map environment )
    throws ApplicationException, Exception, RemoteException;

  public Collection getChequesPendientes( Account cuenta, Map environment )
    throws ApplicationException, RemoteException;

  /**
   * Mixes a String hasta with a Date range fdesde to fhasta; what the String means is left to the
   * implementation.
   */
  public Collection getChequesIngresadosxCamara( String hasta, Account cuenta, Date fdesde,
                                                 Date fhasta, Map environment )
    throws Exception, RemoteException;

  /**
   * Also takes a rejection start date, a bank code and an adherent id as Strings, and the
   * environment Map sits in the middle of the parameter list, so argument order differs from the
   * other methods.
   */
  public List getChequesPropiosRechazados( String fechaRechazoDesde, Account cuenta, Map environment,
                                           String bancoCode, String idAdherente ) throws ApplicationException, Exception, RemoteException;

  public List getChequesTercerosRechazados( Account cuenta, Map environment )
    throws ApplicationException, Exception, RemoteException;

  /**
   * Takes no arguments and declares no checked exceptions, unlike every other method here.
   */
  public Integer getCantRegistrosXMovimientos();

}

/*
 * Remote interface for VEP operations: generating a token, finding an adherent's CUIT, listing its
 * taxpayers and its pending and paid VEPs, deleting one VEP by number, and resolving an operator
 * value from adherent and operator ids. Because it extends java.rmi.Remote, each method declares
 * RemoteException, as RMI requires.
 */
package coop.bancocredicoop.banca.service.ejb.pas.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

public abstract interface VepService extends Remote
{
  /**
   * The four leading strings (CUIT, user, adherent id and operator id) repeat in every method that
   * returns LinkResultDTO. The other two methods take their ids as Long instead.
   */
  public abstract LinkResultDTO generarToken(String cuit, String usuario, String idAdherente, String idOperador)
    throws Exception, RemoteException, BusinessException;

  public abstract String retrieveCuitAdherenteVEP(Long idAdherente)
    throws Exception, RemoteException, BusinessException;

  public abstract LinkResultDTO consultaContribuyentesAdh(String cuit, String usuario, String idAdherente, String idOperador)
    throws Exception, RemoteException, BusinessException;

  public abstract LinkResultDTO consultaVepsPendientes(String cuit, String usuario, String idAdherente, String idOperador, Map filtros)
    throws Exception, RemoteException, BusinessException;

  public abstract LinkResultDTO eliminarVep(String cuit, String usuario, String idAdherente, String idOperador, String nroVep)
    throws Exception, RemoteException, BusinessException;

  public abstract LinkResultDTO consultaVepsPagados(String cuit, String usuario, String idAdherente, String idOperador, Map filtros)
    throws Exception, RemoteException, BusinessException;

  public abstract String getOperadorAfip(Long idAdherente, Long idOperador)
    throws RemoteException, Exception;
}

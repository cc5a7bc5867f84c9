/*
 * Local counterpart of VepService, with the same seven methods and arguments but no
 * RemoteException. Every method declares Exception, so callers must handle any checked exception,
 * and the BusinessException also listed adds no further obligation.
 */
package coop.bancocredicoop.banca.service.ejb.pas.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;

import java.util.Map;

public abstract interface VepServiceLocal
{
  public abstract LinkResultDTO generarToken(String cuit, String usuario, String idAdherente, String idOperador)
    throws Exception, BusinessException;

  public abstract String retrieveCuitAdherenteVEP(Long idAdherente)
    throws Exception, BusinessException;

  public abstract LinkResultDTO consultaContribuyentesAdh(String cuit, String usuario, String idAdherente, String idOperador)
    throws Exception, BusinessException;

  /**
   * filtros is a raw Map whose keys and values are untyped here, in both the pending and the paid
   * VEP queries.
   */
  public abstract LinkResultDTO consultaVepsPendientes(String cuit, String usuario, String idAdherente, String idOperador, Map filtros)
    throws Exception, BusinessException;

  public abstract LinkResultDTO eliminarVep(String cuit, String usuario, String idAdherente, String idOperador, String nroVep)
    throws Exception, BusinessException;

  public abstract LinkResultDTO consultaVepsPagados(String cuit, String usuario, String idAdherente, String idOperador, Map filtros)
    throws Exception, BusinessException;

  public abstract String getOperadorAfip(Long idAdherente, Long idOperador)
    throws Exception;
}

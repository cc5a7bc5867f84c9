/*
 * Local counterpart of the payment-agenda query, without RemoteException. It adds a lookup of the
 * service-payment parameters for one adherent, whose throws Exception clause makes callers handle
 * any checked exception.
 */
package coop.bancocredicoop.banca.service.ejb.pas.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;
import coop.bancocredicoop.dto.serviciosadheridos.ParamPagoServiciosDTO;

import java.util.Map;

public abstract interface PagoServicioServiceLocal
{
  public abstract LinkResultDTO consultaAgendaPagos(String usuario, Long idAdherente, Map parametros)
    throws BusinessException;

  public abstract ParamPagoServiciosDTO getPagoServicioDTO(Long idAdherente)
    throws Exception;
}

/*
 * Declares one query of scheduled payments for a user and an adherent, driven by a parameter map
 * and returning a LinkResultDTO. Callers must handle RemoteException.
 */
package coop.bancocredicoop.banca.service.ejb.pas.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;

import java.rmi.RemoteException;
import java.util.Map;

public abstract interface PagoServicioService
{
  public abstract LinkResultDTO consultaAgendaPagos(String usuario, Long idAdherente, Map parametros)
    throws RemoteException, BusinessException;
}

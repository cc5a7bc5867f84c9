/*
 * Remote contract for remote-deposit operators, all keyed by a Long id. The three yes/no checks
 * declare BusinessException, and the other methods declare RemoteException. Every method also
 * declares Exception, so callers must still catch Exception.
 */
package coop.credicoop.banca.service.ws.fiserv.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.fiserv.DepositoRemotoOperDTO;

import java.rmi.RemoteException;

public interface DepositoRemotoService {

    public void storeOperador(DepositoRemotoOperDTO operadorRemoto)
        throws RemoteException, Exception;

    public void deleteOperador(Long idOperadorRemoto)
        throws RemoteException, Exception;

    public DepositoRemotoOperDTO getOperadorRemotoById(Long idOperadorRemoto)
        throws RemoteException, Exception;

    /**
     * Returns a Boolean wrapper, not a primitive, and so do the other two checks.
     */
    public Boolean existeOperadorRemoto(Long idOperadorRemoto)
        throws BusinessException, Exception;

    public Boolean esAdministrador(Long idOperadorRemoto)
        throws BusinessException, Exception;

    public Boolean esOperadorDeCuentasRemotas(Long idOperadorRemoto)
        throws BusinessException, Exception;

    public String getLocalizacion(Long idOperadorRemoto)
        throws RemoteException, Exception;

    /**
     * Takes the operator DTO plus two separate ids, one for the logged-in administrator and one
     * for the operator the action touched.
     */
    public void guardarLogAdminDepositosRemotos(DepositoRemotoOperDTO operador,
    		Long idAdminLogueado, Long idOperadorOperacion)
    throws RemoteException, Exception;

}

package coop.bancocredicoop.common.batch;

import coop.bancocredicoop.common.exception.BusinessException;

import java.rmi.RemoteException;

/**
 * Unit of batch work for one operation type; RemoteException lets implementations delegate to
 * remote services.
 */
public interface TipoOperacionProcesable {
	/**
	 * Se procesan las operaciones correspondientes a este tipo operaci&oacute;n
	 * @throws RemoteException
	 * @throws BusinessException
	 */
	public void procesarOperaciones() throws RemoteException, BusinessException;
}

/*
 * Remote batch contract with two execute variants and corregirEstadoOperaciones, which takes a
 * list of Long operation ids and declares no checked exceptions.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.utils.interfaces.BatchOperation;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface CorrectorEstadoOperacionesService extends BatchOperation {
	public void execute() throws RemoteException, Exception;

	public void execute(Map params) throws RemoteException, Exception;

	public void corregirEstadoOperaciones(List<Long> operaciones);

}

/*
 * Hook contract with two callbacks on an Operacion, beforeStore and afterOperacion, each able to
 * throw any Exception.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones;

import com.dorberio.cbank.domain.operaciones.Operacion;

public interface StoreOperationCall {

	public void beforeStore(Operacion operacion) throws Exception;

	public void afterOperacion(Operacion operacion) throws Exception;
}

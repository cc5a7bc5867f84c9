/*
 * Local batch contract adding two calls that each take a single loaded Operacion and return
 * nothing.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.operaciones.Operacion;

public interface DiferidosOperationServiceLocal extends BatchOperationServiceLocal {

	public void procesarOperacion(Operacion theOperation);

	public void actualizarOperacion(Operacion theOperation);

}

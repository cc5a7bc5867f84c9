/*
 * No-op StoreOperationCall whose two hooks do nothing. It holds no DTO or loggerMap.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones;

import com.dorberio.cbank.domain.operaciones.Operacion;

public class NullStoreOperationCallImpl implements StoreOperationCall {

	@Override
	public void afterOperacion(Operacion operacion) throws Exception {
	}

	@Override
	public void beforeStore(Operacion operacion) throws Exception {
	}

}

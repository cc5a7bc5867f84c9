/*
 * Runs after an operation is stored, for a TransferenciaAlExteriorDTO. It stamps the operation id
 * on the DTO as idBanca, saves the DTO through TransferenciasAlExteriorServiceLocal, records the
 * returned id as tebiId on the operation's first Tef, then sends the DTO to BPM. Unlike the other
 * comex hooks here, it saves no files first. beforeStore does nothing, and no exception is caught.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones;

import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;

import coop.bancocredicoop.banca.service.ejb.comex.impl.TransferenciasAlExteriorServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.dto.comex.tae.TransferenciaAlExteriorDTO;

public class TEBIStoreOperationCallImpl extends StoreOperationCallImpl {

	/** identificador de clase serializable */
	private static final long serialVersionUID = 1L;


	@Override
	public void beforeStore(Operacion operacion) throws Exception {
		// Sin implementacion
	}

	@Override
	public void afterOperacion(Operacion operacion) throws Exception {
				
		TransferenciasAlExteriorServiceLocal transferenciasAlExteriorService = (TransferenciasAlExteriorServiceLocal) 
				ServiceLocator.getInstance().getEJBInstanceByName("TransferenciasAlExteriorServiceEJB/local");
		
		TransferenciaAlExteriorDTO transferenciaAlExteriorDTO = (TransferenciaAlExteriorDTO) dto; 
		
		// The Tef is fetched before anything is saved, so an operation with no Tefs fails with
		// NoSuchElementException before the transfer is stored.
		Tef tef = ((Tef) operacion.getTefs().iterator().next());
	
		transferenciaAlExteriorDTO.setIdBanca(operacion.getId());
		
		Long tebiId = transferenciasAlExteriorService.guardarTransferenciaAlExterior(transferenciaAlExteriorDTO, operacion, loggerMap);

		OperacionServiceLocal operacionService = (OperacionServiceLocal) 
				ServiceLocator.getInstance().getEJBInstanceByName("OperacionServiceEJB/local");
		// tebiId is written before sendToBPM, so it remains on the Tef even if the BPM call fails.
		operacionService.setTefField(tef, "tebiId", tebiId.toString());		
		
		transferenciasAlExteriorService.sendToBPM(transferenciaAlExteriorDTO, operacion, loggerMap);					
	}
}

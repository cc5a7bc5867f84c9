/*
 * Runs after an operation is stored, for a PagoMercaderiaEmbarcadaDTO. It saves the DTO's files
 * under the operation id, stores the DTO, records the stored id as pmeId on the operation's first
 * Tef, then sends the DTO to BPM. beforeStore does nothing. No exception is caught, so a failure
 * stops the remaining steps and reaches the caller.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones;

import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;

import coop.bancocredicoop.banca.service.ejb.comex.impl.PagoMercaderiaEmbarcadaServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.dto.despachos.PagoMercaderiaEmbarcadaDTO;

public class PMEStoreOperationCallImpl extends StoreOperationCallImpl {

	/** identificador de clase serializable */
	private static final long serialVersionUID = 1L;


	@Override
	public void beforeStore(Operacion operacion) throws Exception {
		// Sin istruccion
	}

	@Override
	public void afterOperacion(Operacion operacion) throws Exception {
				
		PagoMercaderiaEmbarcadaServiceLocal pagoMercaderiaEmbarcadaService = (PagoMercaderiaEmbarcadaServiceLocal) 
				ServiceLocator.getInstance().getEJBInstanceByName("PagoMercaderiaEmbarcadaServiceEJB/local");

		PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO =  (PagoMercaderiaEmbarcadaDTO) dto;
		
		pagoMercaderiaEmbarcadaService.saveArchivos(pagoMercaderiaEmbarcadaDTO, operacion.getId());
		
		// The Tef is fetched before storing, so an operation without Tefs fails after the files
		// are saved but before the DTO is stored.
		Tef tef = ((Tef) operacion.getTefs().iterator().next());
				
		Long pmeId = pagoMercaderiaEmbarcadaService.storePagoMercaderiaEmbarcada(pagoMercaderiaEmbarcadaDTO);

		OperacionServiceLocal operacionService = (OperacionServiceLocal) 
				ServiceLocator.getInstance().getEJBInstanceByName("OperacionServiceEJB/local");
		operacionService.setTefField(tef, "pmeId", pmeId.toString());
		
		pagoMercaderiaEmbarcadaService.sendToBPM(pagoMercaderiaEmbarcadaDTO, operacion, loggerMap);		
	}
}

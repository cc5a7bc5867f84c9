/*
 * Runs after an operation is stored, for a SeguimientoAnticipoPrefinDTO. It saves the DTO's files
 * under the operation id, stores the DTO, and writes the returned id as sappID on the first Tef.
 * It then sends the DTO to BPM and, when BPM returns an instance number, writes it as bpmResult.
 * Every SeguimientoAnticPrefinServiceLocal call receives the loggerMap held by the base class.
 * beforeStore does nothing, and no exception is caught.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones;

import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;

import coop.bancocredicoop.banca.service.ejb.comex.impl.SeguimientoAnticPrefinServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.dto.comex.sap.SeguimientoAnticipoPrefinDTO;

public class SAPStoreOperationCallImpl extends StoreOperationCallImpl {

	/** identificador de clase serializable */
	private static final long serialVersionUID = 1L;


	@Override
	public void beforeStore(Operacion operacion) throws Exception {
		// Sin implementación
	}

	@Override
	public void afterOperacion(Operacion operacion) throws Exception {
		
		SeguimientoAnticPrefinServiceLocal seguimientoAnticipoPrefinService = (SeguimientoAnticPrefinServiceLocal) 
				ServiceLocator.getInstance().getEJBInstanceByName("SeguimientoAnticPrefinServiceEJB/local");

		SeguimientoAnticipoPrefinDTO seguimientoAnticipoPrefinDTO =  (SeguimientoAnticipoPrefinDTO) dto; 

		seguimientoAnticipoPrefinService.saveArchivos(seguimientoAnticipoPrefinDTO, operacion.getId(), loggerMap);
		
		Tef tef = ((Tef) operacion.getTefs().iterator().next());
		
		Long sappId = seguimientoAnticipoPrefinService.storeSeguimientoAnticipoPrefinanciacion(seguimientoAnticipoPrefinDTO, loggerMap);

		OperacionServiceLocal operacionService = (OperacionServiceLocal) 
				ServiceLocator.getInstance().getEJBInstanceByName("OperacionServiceEJB/local");
		// sappID is written before the BPM call, so it stays on the Tef even if sendToBPM then
		// fails. A null sappId would throw NullPointerException here.
		operacionService.setTefField(tef, "sappID", sappId.toString());
		
		Long instancia = seguimientoAnticipoPrefinService.sendToBPM(seguimientoAnticipoPrefinDTO, operacion, loggerMap);
		
		if (instancia != null) {
			operacionService.setTefField(tef, "bpmResult", instancia.toString());
		}
	}
}

/*
 * Runs after an operation is stored. It saves an OperacionDTO's files under the operation id and
 * sends the DTO to BPM through PagoAnticipadoServiceLocal. The returned instance string is stored
 * as externalServiceOperationName on the operation's first Tef. No store step returns an id here,
 * and no exception is caught.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones;

import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;

import coop.bancocredicoop.banca.service.ejb.comex.impl.PagoAnticipadoServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;

public class PagoAnticipadoStoreOperationCallImpl extends StoreOperationCallImpl {

	private static final long serialVersionUID = 1L;

	@Override
	public void beforeStore(Operacion operacion) throws Exception {
		// Sin implementación.		
	}

	@Override
	public void afterOperacion(Operacion operacion) throws Exception {
		
		PagoAnticipadoServiceLocal pagoAnticipadoService = (PagoAnticipadoServiceLocal) 
				ServiceLocator.getInstance().getEJBInstanceByName("PagoAnticipadoServiceEJB/local");

		OperacionDTO operacionDTO =  (OperacionDTO) dto;
		
		pagoAnticipadoService.saveArchivos(operacionDTO, operacion.getId());
		
		Tef tef = ((Tef) operacion.getTefs().iterator().next());
		
		OperacionServiceLocal operacionService = (OperacionServiceLocal) 
				ServiceLocator.getInstance().getEJBInstanceByName("OperacionServiceEJB/local");
		
		String instancia = pagoAnticipadoService.sendToBPM(operacionDTO, operacion, loggerMap);
		
		// A null instancia from sendToBPM leaves the Tef untouched. The Tef is read before the BPM
		// call, so an operation without Tefs fails before BPM is contacted.
		if (instancia != null) {
			operacionService.setTefField(tef, "externalServiceOperationName", instancia);
		}

	}
}

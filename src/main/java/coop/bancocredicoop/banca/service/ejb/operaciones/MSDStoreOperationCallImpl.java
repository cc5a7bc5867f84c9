/*
 * Runs after an operation is stored. It saves each despacho file of a MercaderiaSinDespachoDTO,
 * stores the DTO with the first Tef's id and the source account's sucursal, and writes the
 * resulting id to that Tef as msdId. It then sends the DTO to BPM. Only IOException is caught,
 * logged and rethrown; beforeStore does nothing.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones;

import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;

import coop.bancocredicoop.banca.service.ejb.comex.impl.MercaderiaSinDespachoServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.despachos.DespachoDTO;
import coop.bancocredicoop.dto.despachos.MercaderiaSinDespachoDTO;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

public class MSDStoreOperationCallImpl extends StoreOperationCallImpl {

	/** identificador de clase serializable */
	private static final long serialVersionUID = 1L;

	private static Logger log4j = Logger.getLogger(MSDStoreOperationCallImpl.class);
	
	@Override
	public void beforeStore(Operacion operacion) {
		// Sin implementación
	}

	@Override
	public void afterOperacion(Operacion operacion) throws Exception {
		try {

			MercaderiaSinDespachoServiceLocal mercaderiaSinDespachoService = (MercaderiaSinDespachoServiceLocal) ServiceLocator
					.getInstance().getEJBInstanceByName("MercaderiaSinDespachoServiceEJB/local");

			MercaderiaSinDespachoDTO mercaderiaSinDespachoDTO = (MercaderiaSinDespachoDTO) dto;

			List<DespachoDTO> despachos = CollectionFactory.createList();
			
			// This prefix is shared by every despacho file: operation id 15 and nroOperacion 7
			// give tmp_15_7.
			String archPrefijo = "tmp_" + operacion.getId() + "_" + mercaderiaSinDespachoDTO.getNroOperacion();
			
			for(DespachoDTO despachoDTO : mercaderiaSinDespachoDTO.getDespachos()) {
				// The loop collects the DespachoDTO that saveArchivo returns, not the one passed
				// in, so the list set below replaces the originals in the same order.
				despachoDTO = mercaderiaSinDespachoService.saveArchivo(despachoDTO, archPrefijo, mercaderiaSinDespachoDTO);
				despachos.add(despachoDTO);
			}
			mercaderiaSinDespachoDTO.setDespachos(despachos);

			Tef tef = ((Tef) operacion.getTefs().iterator().next());
		
	
			mercaderiaSinDespachoDTO.setTefId(tef.getId());
			mercaderiaSinDespachoDTO.setSucursal(operacion.getSourceAccount().getSucursal());
		
			// The Tef id and sucursal must be set before storing. The returned id is turned into a
			// string, so a null id would throw NullPointerException.
			Long msdId = mercaderiaSinDespachoService.storeMercaderiaSinDespacho(mercaderiaSinDespachoDTO);

			OperacionServiceLocal operacionService = (OperacionServiceLocal) ServiceLocator
					.getInstance().getEJBInstanceByName("OperacionServiceEJB/local");
			operacionService.setTefField(tef, "msdId", msdId.toString());

			// BPM is called last, after msdId is on the Tef. The dto field is the same object
			// whose despachos were replaced above.
			mercaderiaSinDespachoService.sendToBPM((MercaderiaSinDespachoDTO) dto, operacion, loggerMap);

		} catch (IOException e) {
			log4j.error("", e);
			
			throw e;
		}
	}
}

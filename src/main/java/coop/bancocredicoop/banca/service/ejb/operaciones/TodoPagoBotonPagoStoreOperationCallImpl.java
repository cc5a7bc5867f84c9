/*
 * After an operation is stored and processed, saves the adhesion data held in the inherited dto
 * field under the operation's id, then writes the returned adhesion id onto the operation's first
 * TEF. No work runs before the store.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones;

import com.dorberio.cbank.domain.dto.todoPago.TodoPagoAdhesionBotonPagoDTO;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.todoPago.impl.TodoPagoServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;

public class TodoPagoBotonPagoStoreOperationCallImpl extends StoreOperationCallImpl {

	private static final long serialVersionUID = 1L;

	/**
	 * Left empty, so nothing is prepared before the operation is stored.
	 */
	@Override
	public void beforeStore(Operacion operacion) throws Exception {
	}

	@Override
	public void afterOperacion(Operacion operacion) throws Exception {
		TodoPagoServiceLocal todoPagoService = (TodoPagoServiceLocal) ServiceLocator.getInstance().getEJBInstanceByName("TodoPagoServiceEJB/local");
		TodoPagoAdhesionBotonPagoDTO todoPagoAdhesionBotonPagoDTO = (TodoPagoAdhesionBotonPagoDTO) dto;
		// Needs operacion.getId() to be set; the returned id must be non-null or toString below
		// throws NullPointerException.
		Long idAdhesion = todoPagoService.storeTodoPagoAdhesionBotonPagoDTO(todoPagoAdhesionBotonPagoDTO, operacion.getId());
		// Only the first TEF gets the id; an operation with no TEFs makes next() throw
		// NoSuchElementException.
		Tef tef = (Tef) operacion.getTefs().iterator().next();
		OperacionServiceLocal operacionService = (OperacionServiceLocal) ServiceLocator.getInstance().getEJBInstanceByName("OperacionServiceEJB/local");

		operacionService.setTefField(tef, "idAdhesionBotonPago", idAdhesion.toString());
	}
}

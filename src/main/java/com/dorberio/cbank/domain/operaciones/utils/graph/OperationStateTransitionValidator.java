package com.dorberio.cbank.domain.operaciones.utils.graph;

import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;

import java.util.Map;

/**
 * Checks a state change of an operation against the workflow of its type.
 */
public final class OperationStateTransitionValidator {

	private OperationStateTransitionValidator() {
	}

	/**
	 * An operation with no state yet may take any state; otherwise the new state must be a
	 * successor of the current one in the operation's workflow. A current state missing from the
	 * workflow allows no change.
	 */
	public static boolean isValid(Operacion operacion, EstadoOperacion actual, EstadoOperacion nuevo) {
		// The new state is not checked at all here, and may even be null.
		if (actual == null) {
			return true;
		}
		Map workFlow = WorkFlowFinder.getInstance().locateWF(operacion);
		// The workflow map is keyed by the business PK of the state's type, not by the state's own
		// id.
		Node node = (Node) workFlow.get(actual.getTipoEstado().getBusinessPK());
		// Past the first state, nuevo must not be null.
		return node != null && node.leadsTo(nuevo.getTipoEstado().getBusinessPK());
	}
}

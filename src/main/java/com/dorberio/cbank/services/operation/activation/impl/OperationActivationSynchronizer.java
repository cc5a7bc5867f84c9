/*
 * Keeps one process-wide registry of operation ids that are currently being sent to HOST, and uses
 * it as a lock. addOperation claims an id, or throws OperationAlreadySentException if the id is
 * already claimed. removeOperation releases the id. Both methods synchronize on the shared
 * instance, so the check and the insert happen as one step.
 */
package com.dorberio.cbank.services.operation.activation.impl;

import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Clase que mantiene las operaciones que están siendo enviadas a HOST para procesar
 * Se usa como LOCK.
 * Se implementa como SINGLETON.
 */
public class OperationActivationSynchronizer {

	private static OperationActivationSynchronizer instance = null;
	
	/**
	 * Maps each operation id to the message given when it was claimed. An id stays here until
	 * removeOperation is called for the same operation.
	 */
	private Map operationsBeingSend;
	
	private OperationActivationSynchronizer() {
		operationsBeingSend = CollectionFactory.createMap();

	}
	
	public static OperationActivationSynchronizer getInstance() {
		// The class-level lock means concurrent first calls create exactly one instance.
		synchronized (OperationActivationSynchronizer.class) {
			if (instance == null) {
				instance = new OperationActivationSynchronizer();
			}
		}
		
		return instance;
	}
	
	public void addOperation(Operacion operation, String mensaje) throws OperationAlreadySentException {
		synchronized (this) {
			
			Logger.getLogger(OperationActivationSynchronizer.class).info("[OperationActivationSynchronizer] -> LOCK, idOperacion=" + operation.getId() + " mensajeDelLock=" + mensaje);
			
			// A second claim for the same id fails rather than overwriting the first, so two
			// senders cannot work on one operation at once.
			if (operationsBeingSend.containsKey(operation.getId())) {
				throw new OperationAlreadySentException(operation.getId());
			} else {
				operationsBeingSend.put(operation.getId(), mensaje);
			}
		}
	}
	
	public void removeOperation(Operacion operation) {
		synchronized (this) {
			// A null operation is only logged as an error, so an unlock attempt never throws.
			if (operation != null) {
				Logger.getLogger(OperationActivationSynchronizer.class).info("[OperationActivationSynchronizer] -> UNLOCK, idOperacion=" + operation.getId());
				operationsBeingSend.remove(operation.getId());
			} else {
				Logger.getLogger(OperationActivationSynchronizer.class).error("[OperationActivationSynchronizer] -> UNLOCK, quiso remover una operacion en null");
			}
		}
	}

}

package com.dorberio.cbank.domain.utils.interfaces;

import java.util.Map;

/**
 * Defines the method that must be implemented by all batch operations.
 */
public interface BatchOperation {
	
	
	/**
	 * Executes this batch operation
	 */ 
	public void execute() throws Exception;
	
	/**
	 * Parameterised form of execute(). The map is raw, so its keys and value types are set only by
	 * the caller and the implementation.
	 */
	public void execute(Map params) throws Exception;
}

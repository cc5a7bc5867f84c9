package com.dorberio.cbank.service.ejb;

import com.dorberio.cbank.service.ServiceEnabled;

/**
 * Defines a class that its implemnt can invoke
 * services stored in EJBs by reflection.
 *
 */

public interface ServiceEjbEnabled extends ServiceEnabled {

	/**
	 * Receives the caller this object uses to invoke EJB methods.
	 */
	void setServiceEjbCaller(ServiceEjbCaller serviceEjbCaller);
}

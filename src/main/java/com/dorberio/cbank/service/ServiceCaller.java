/*
 * A named service that runs a BusinessServiceSpec and returns its result, or throws
 * BusinessException.
 */
package com.dorberio.cbank.service;

import coop.bancocredicoop.common.exception.BusinessException;

public interface ServiceCaller extends ServiceEnabled {

	public Object call(BusinessServiceSpec serviceSpec)
			throws BusinessException;

}

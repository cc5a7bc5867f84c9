/*
 * Base for named services that can look up other registered services through the application's
 * service manager.
 */
package com.dorberio.cbank.service;

import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.util.application.ApplicationConf;

public abstract class ServiceEnabledImpl implements ServiceEnabled {

	/**
	 * Any exception from the lookup or the cast is rethrown as a ProgramException that carries the
	 * original message and the requested name.
	 */
	protected ServiceEnabled getRegisteredService(String name)
			throws ProgramException {
		try {
			return (ServiceEnabled) ApplicationConf.getInstance()
					.getServiceManager().lookupService(name);
		} catch (Exception e) {
			throw ExceptionFactory.createProgramException(e.getMessage())
					.addInfo("servicio buscado ", name);

		}
	}

	public abstract String getName();

}

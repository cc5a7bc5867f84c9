package coop.bancocredicoop.service.core.transform;

import coop.bancocredicoop.common.exception.ServiceException;

/**
 * Checks a back end's answer and turns an error reply into an exception; otherwise hands the
 * answer on.
 */
public abstract class BackendServiceErrorProcessor {

	/**
	 * Throws for an error reply; otherwise returns the answer it was given.
	 */
	public abstract Object process(Object response) throws ServiceException;
}

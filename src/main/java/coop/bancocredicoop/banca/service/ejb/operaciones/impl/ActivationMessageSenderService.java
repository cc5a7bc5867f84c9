package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import java.util.Map;

/**
 * Remote view of the activation sender; it carries ids rather than domain objects.
 */
public interface ActivationMessageSenderService {

	/**
	 * Sends an activation message to host.
	 * 
	 * @param idOperation
	 *            operation id
	 * @param idOperator
	 *            operator id
	 * @param params
	 *            key=name of the parameter, value=value of the parameter.
	 */
	public void sendActivationMessageToHost(Long idOperation, Long idOperator,
			Map params) throws Exception;
}

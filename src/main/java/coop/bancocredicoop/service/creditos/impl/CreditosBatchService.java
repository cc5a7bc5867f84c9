package coop.bancocredicoop.service.creditos.impl;

import java.util.Map;

/**
 * Batch processing of pending loan instalment payments.
 */
public interface CreditosBatchService {

	/**
	 * Declares Exception, so callers must catch or rethrow any failure.
	 */
	public void procesarPagoCuotaPendiente(Long operacionId, Map loggerMap) throws Exception;

	public void cerrarOperacionPagoCuotaPendiente(Long operacionId, Map loggerMap) throws Exception;
}

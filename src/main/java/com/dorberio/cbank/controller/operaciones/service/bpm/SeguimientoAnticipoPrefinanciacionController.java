/*
 * Adds only a pre-activation check to the BPM flow: previoActivar asks
 * SeguimientoAnticPrefinServiceLocal to validate the current operation and turns any returned code
 * into a BusinessException that stops activation. getRequest and callConnector return null, and
 * tratarBusinessException, sendMail, tratarRespuestaExterna, updateOperacion, posteriorActivar and
 * the three backend-error handlers have empty bodies. The service is found by a JNDI-style name
 * instead of by class, so that name has to match how the bean is deployed.
 */
package com.dorberio.cbank.controller.operaciones.service.bpm;

import com.dorberio.cbank.controller.operaciones.service.BPMController;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.comex.impl.SeguimientoAnticPrefinServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.text.StringUtils;

import java.io.Serializable;
import java.util.Map;

public class SeguimientoAnticipoPrefinanciacionController extends
		BPMController {

	private static LoggerBI logger = LoggerBI.getLogger(SeguimientoAnticipoPrefinanciacionController.class);

	protected SeguimientoAnticPrefinServiceLocal seguimientoAnticPrefinEJB = null;
	
	public SeguimientoAnticipoPrefinanciacionController() throws Exception {
		super();
		try {
			// The lookup uses a fixed name string, and any failure is logged and rethrown, so the
			// controller is not created without the service.
			seguimientoAnticPrefinEJB = (SeguimientoAnticPrefinServiceLocal) ServiceLocator.getInstance()
					.getEJBInstanceByName("SeguimientoAnticPrefinServiceEJB/local");
		} catch (Exception e) {
			logger.error("", null, e);
			throw e;
		}
	}

	/**
	 * The body is empty, so this controller changes no operation state when a business error
	 * reaches it.
	 */
	protected void tratarBusinessException(BusinessException businessException) throws Exception {
		
	}

	protected void sendMail() throws ServiceException, Exception {
		
	}
	protected void tratarRespuestaExterna(Serializable rtaDTO) throws Exception {}

	@Override
	protected void previoActivar() throws Exception {
		Operacion operacion = this.getOperacion();
		Map loggerMap = this.getLoggerMap();

		// An empty or null code means the operation passed validation, while a non-empty one, for
		// example a message code, becomes the BusinessException that stops activation.
		String codigoRespuesta = seguimientoAnticPrefinEJB.validarDatosOperacionActivacion(operacion, loggerMap);

		if (StringUtils.isNotEmpty(codigoRespuesta))
			throw ExceptionFactory.createBusinessException(codigoRespuesta);
	}

	/**
	 * Returns null without contacting any service, and getRequest also returns null, so nothing is
	 * sent to an external system.
	 */
	protected Serializable callConnector(DataTransferObject request, TransactionLogEvent transactionEvent, Map loggerMap)
			throws Exception {
		return null;
	}
	
	protected DataTransferObject getRequest() throws Exception {
		return null;
	}
	
	protected void updateOperacion() throws Exception {}

	protected void posteriorActivar() throws Exception {}

	protected void tratarBackendWarningException(BackendWarningException backEndWarningException) throws Exception {}

	protected void tratarBackendErrorException(BackendErrorException backEndException) throws Exception {}

	protected void tratarASSETBackendErrorException(ASSETBackendErrorException assetBackEndException) throws Exception {}
}

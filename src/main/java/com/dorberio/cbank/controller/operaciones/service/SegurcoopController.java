/*
 * Activates SEGURCOOP insurance requests by asking the quote service to activate the policy tied
 * to the operation. previoActivar rejects an operation whose business date is more than 10 days
 * from today; it first marks the operation sent to process and then throws a BusinessException.
 * activar registers the operation with OperationActivationSynchronizer and marks it sent to
 * process. It then reads the Segurcoop operation number from the operation's TEF and sends an
 * ActivacionPolizaDTO carrying the subclass's policy branch. Depending on the answer, it either
 * moves the operation to processing by host or rejects it with the service's status texts.
 */
package com.dorberio.cbank.controller.operaciones.service;

import com.dorberio.cbank.common.SystemsMessagesCodes;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.dto.cotizador.poliza.ActivacionPolizaDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.ActivacionPolizaResponseDTO;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.services.operation.activation.impl.OperationActivationSynchronizer;

import coop.bancocredicoop.banca.auditoria.MonitorAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.DateUtils;
import coop.credicoop.banca.service.http.cotizador.impl.CotizadorService;
import coop.credicoop.banca.service.http.cotizador.impl.CotizadorServiceLocal;

import java.io.Serializable;
import java.util.Map;

/**
 * Clase base para implementar la funcionalidad para procesar una Operacion de SEGURCOOP.
 */
public abstract class SegurcoopController extends OperacionController {

    private static LoggerBI logger = LoggerBI.getLogger(SegurcoopController.class);

    /**
     * Quote service used by activar; it stays null if the lookup in the constructor fails.
     */
    protected CotizadorServiceLocal servicioCotizacionEJB = null;

    protected SegurcoopController() {
        try {
            servicioCotizacionEJB = (CotizadorServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(CotizadorService.class);
        } catch (ServiceException e) {
            logger.error("", e);
        }
    }

    /**
     * Activa la operacion correspondiente.
     *
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    @Override
    public void activar() throws Exception {

        Operacion operacion = getOperacion();
        Operador operador = getOperador();
        Map loggerMap = getLoggerMap();
        TransactionLogEvent event = null;
        StringBuffer messageBuffer;
        String[] responseErrors;
        ActivacionPolizaDTO poliza;
        ActivacionPolizaResponseDTO response = null;
        String rejectedStateMessage = null;
        Long operacionSegurcoop = null;
        Tef uniqueTef;
		int i;
		String operationStateMessageCode;

		// Records whether addOperation succeeded, so the finally block only removes an operation
		// that was actually registered.
		boolean registrada = false;
		try {
			// Registered before any state change so the operation counts as in activation; once
			// registered, the finally block removes it, even when an exception escapes.
			OperationActivationSynchronizer.getInstance().addOperation(
					operacion, "ENVIADO_SegurcoopController");
			registrada = true;

			operationStateMessageCode = SystemsMessagesCodes.makeBCCLBICode(SystemsMessagesCodes.BCCLBI_OPER_EN_PROCESAMIENTO_POR_HOST);
            operacionSettingsEJB.setOperationStateSentToProcess(operacion, operador, operationStateMessageCode, loggerMap);

            uniqueTef = getTef();
            // The TEF field holds the Segurcoop operation number as text. Long.valueOf throws
            // NumberFormatException if it is not numeric; that exception is not caught here, but
            // the finally block still runs.
            operacionSegurcoop = Long.valueOf(operacionEJB.getTefField(uniqueTef.getId(), "operacionSegurcoop"));

            // The DTO links both sides: operacion is the Segurcoop number, opebanca is the bank's
            // own operation id, ramo comes from the subclass, and estadoact asks for activation.
            poliza = new ActivacionPolizaDTO();
            poliza.setRamo(getRamaPoliza());
            poliza.setOperacion(operacionSegurcoop);
            poliza.setOpebanca(operacion.getId());
            poliza.setEstadoact("ACTIVAR");

            response = servicioCotizacionEJB.activarPoliza(poliza);

            // On success the operation only advances to processing by host, and no rejection is
            // recorded.
            if (response.isStatusSuccess()) { // Estado OK
                operationStateMessageCode = SystemsMessagesCodes.makeBCCLBICode(SystemsMessagesCodes.BCCLBI_OPER_EN_PROCESAMIENTO_POR_HOST);
                operacionSettingsEJB.setOperationStateInProcessingByHost(operacion, operador, operationStateMessageCode, loggerMap);
            } else {
                messageBuffer = new StringBuffer();
                messageBuffer.append("Error al activar la Solicitud de Seguro en Segurcoop: ");

                responseErrors = response.getStatustext();

                // Each status text is followed by " - ", so texts "A" and "B" give "Error al
                // activar la Solicitud de Seguro en Segurcoop: A - B - ".
                for (i = 0; i < responseErrors.length; i++) {
                    messageBuffer.append(responseErrors[i]).append(" - ");
                }

                // The rejection message is capped at 100 characters. The fixed prefix takes 54 of
                // them, so only the first 46 characters of the joined status texts survive,
                // possibly cut mid-word.
                rejectedStateMessage = messageBuffer.length() > 100 ? messageBuffer.substring(0, 100) : messageBuffer.toString();
                operacionEJB.rechazarOperacion(operacion.getId(), operador.getId(), rejectedStateMessage, loggerMap);
            }
         } catch (BusinessException e) {
			// Only a BusinessException is logged here, with the operation and logger map, and it
			// is rethrown unchanged; other exceptions go straight to the finally block.
			logger.error("Error al activar Operacion de Solicitud de Seguros. "
					+ e.getMessage(), operacion, loggerMap, e);
			throw e;
		} finally {
			if (event != null) {
				loggerServiceEJB.save(event);
			}
			// Runs on both normal and exceptional exit, so a registered operation does not stay in
			// the synchronizer after activar returns or throws.
			if (registrada) {
				OperationActivationSynchronizer.getInstance().removeOperation(operacion);
			}
			// Transactional monitoring runs on every exit (success, rejection or exception), but
			// only for operation types flagged for it.
			if (operacion.getTipoOperacion().getMonitoreoTransaccional()) {
	        	(new MonitorAuditoria()).monitorearTransaccion(
	        			operacion.getId(), operacion.getAdherenteId(), getLoggerMap());
			}
		}

    }

	@Override
	public void validarOperacionRetenida() throws Exception {
	}

    /**
     * Valida las condiciones para activar una Operacion de Solicitud de Seguros.
     *
     * @throws Exception
     */
	@Override
    public void previoActivar() throws Exception {

        Operacion		operacion;
        Operador		operador;
        Map				loggerMap;

        String operationStateMessageCode;
        // Limit compared against DateUtils.subtract(business date, today); only a result strictly
        // greater than 10 causes rejection.
        int validPeriod = 10;

        operacion = getOperacion();
        operador = getOperador();
		loggerMap = getLoggerMap();

		if (DateUtils.subtract(operacion.getFechaNegocio(), DateUtils.getToday()) > validPeriod) {
			logger.info("La operacion expiro; Se rechaza.", operacion, loggerMap);

			// The operation is first put in the sent-to-process state and then rejected with the
			// exceeded-days code.
			operationStateMessageCode = SystemsMessagesCodes.makeBCCLBICode(SystemsMessagesCodes.BCCLBI_OPER_EN_PROCESAMIENTO_POR_HOST);
            operacionSettingsEJB.setOperationStateSentToProcess(operacion, operador, operationStateMessageCode, loggerMap);

			operationStateMessageCode = SystemsMessagesCodes.makeBCCLBICode(SystemsMessagesCodes.BCCLBI_OPER_RECHAZADA_EXCESO_DIAS_CREAR_ACTIVAR);
			operacionEJB.rechazarOperacion(operacion.getId(), operador.getId(), operationStateMessageCode, loggerMap);

			// Thrown after the rejection is stored, so the caller sees a business error while the
			// operation is already rejected.
			throw ExceptionFactory.createBusinessException("segurcoop.cotizador.error.activacion.periodo");
		}
    }

    /**
     * Procesa posterioridades a la activacion de una Operacion de Solicitud de Seguros.
     */
    @Override
    public void posteriorActivar() throws Exception {}

	@Override
    protected void tratarBusinessException(BusinessException bex) throws Exception {}

    /**
     * Policy branch sent as ramo in the activation request built by activar.
     */
    protected abstract String getRamaPoliza();

    @Override
    protected void tratarBackendWarningException(BackendWarningException bwex) throws Exception {}

    @Override
    protected void tratarBackendErrorException(BackendErrorException beex) throws Exception {}

    @Override
    protected void tratarASSETBackendErrorException(ASSETBackendErrorException abeex) throws Exception {}

    @Override
    protected void tratarRespuestaExterna(Serializable response) throws Exception {}

    /**
     * activar calls the quote service directly, so the generic request and connector steps both
     * return null here.
     */
    @Override
    protected DataTransferObject getRequest() throws Exception {
        return null;
    }

    @Override
    protected Serializable callConnector(DataTransferObject request, TransactionLogEvent transactionLogger, Map loggerMap) throws Exception {
        return null;
    }

    @Override
    protected void updateOperacion() throws Exception {}

	@Override
    protected void sendMail() throws ServiceException, Exception {}
}

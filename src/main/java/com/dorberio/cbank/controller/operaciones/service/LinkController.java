package com.dorberio.cbank.controller.operaciones.service;

import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;
import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionesDiferidasLinkService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionesDiferidasLinkServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;

/**
 * Controller comun a las operaciones de Links
 * 
 */
abstract public class LinkController extends OperacionController {
    private static LoggerBI logger = LoggerBI.getLogger(LinkController.class);

    protected OperacionesDiferidasLinkServiceLocal operacionesDiferidasLinkEJB = null;

    /**
     * Metodo a implementar en la subclase
     * 
     */
    @Override
    public void previoActivar() throws Exception {
    }

    /**
     * Metodo a implementar en la subclase
     * 
     */
    @Override
    public void posteriorActivar() throws Exception {
    }

    /**
     * Obtiene el EJB que procesa las operaciones diferidas de Link
     * 
     * @throws Exception
     */
    public OperacionesDiferidasLinkServiceLocal getOperacionesDiferidasLinkEJB() throws Exception {
        // The EJB is looked up lazily on first use and then cached in the field; a failed lookup
        // throws and leaves the field null for a retry.
        if (operacionesDiferidasLinkEJB == null) {
            operacionesDiferidasLinkEJB = (OperacionesDiferidasLinkServiceLocal) ServiceLocator.getInstance()
                    .getLocalEJBInstance(OperacionesDiferidasLinkService.class);
        }
        return operacionesDiferidasLinkEJB;

    }

    /**
     * Excepcion de Banca para las operaciones de Link
     * 
     */
    @Override
    protected void tratarBusinessException(BusinessException exception) throws Exception {
        logger.error("Error de negocio de Link", getOperacion(), getLoggerMap(), exception);
        throw exception;
    }

    /**
     * Excepcion de Backend para las operaciones de Link
     * 
     */
    @Override
    protected void tratarBackendErrorException(BackendErrorException exception) throws Exception {
        // Se rechaza la operacion
        String messageCodeForStateOperation = exception.getCode();
        // The backend error code becomes the rejection state code and is carried in the rethrown
        // exception, so the rejection is stored before the caller sees it.
        operacionEJB.rechazarOperacion(getOperacion().getId(), getOperador().getId(), messageCodeForStateOperation,
                getLoggerMap());

        throw new OperationRejectedByHostException(exception.getCode(), exception.getMessage());
    }

    /**
     * No se envia mail
     */
    @Override
    protected void sendMail() throws ServiceException, Exception {
    }

    /**
     * No implementados dado que se envian los mensajes por JCAPS/ACI
     * 
     */
    @Override
    protected void tratarBackendWarningException(BackendWarningException exception) throws Exception {
    }

    @Override
    protected void tratarASSETBackendErrorException(ASSETBackendErrorException exception) throws Exception {
    }

    /**
     * No se actualiza la operacion dado que es hecho por los metodos de operacionesDiferidasLinkEJB
     * 
     */
    @Override
    protected void updateOperacion() throws Exception {
    }

    /**
     * Se intenta recuperar el estado de la operacion
     * 
     * @param exception
     * @throws Exception
     */
    protected void recuperarEstadoOperacion(Exception exception) throws Exception {
        logger.info("Se intenta recuperar el estado de la operacion.", getOperacion(), getLoggerMap());
        // The state is asked again without sending, by passing Boolean.FALSE; a null state or one
        // still "sent to process" means the result is unknown, so the original exception is
        // wrapped and thrown. Any other state counts as recovered and returns normally.
        Long estado = getOperacionesDiferidasLinkEJB().procesarOperacionTransferenciaOnline(
                getOperacion().getId(), Boolean.FALSE);
        if (estado == null
                || PKConstants.ESTADO_OPERACION_ENVIADA_A_PROCESO.equals(estado)) {
            throw new Exception("operation.activation.error", exception);
        }
    }
}

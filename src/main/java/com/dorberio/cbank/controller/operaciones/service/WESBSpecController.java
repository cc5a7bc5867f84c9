/*
 * Serves as the base for controllers that use the titulos service. Each instance looks up the
 * local TitulosService EJB when constructed. Business, backend-warning and backend-error
 * exceptions are rethrown unchanged rather than handled. updateOperacion assigns and persists the
 * next mainframe sequence number, and subclasses must supply the handling for
 * TitulosBackendErrorException.
 */
package com.dorberio.cbank.controller.operaciones.service;

import com.dorberio.cbank.framework.exceptions.esb.TitulosBackendErrorException;

import coop.bancocredicoop.banca.service.ejb.connector.impl.esb.titulos.impl.TitulosService;
import coop.bancocredicoop.banca.service.ejb.connector.impl.esb.titulos.impl.TitulosServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;

public abstract class WESBSpecController extends OperacionController {

    /**
     * Instance logger keyed by getClass(), so its messages carry the concrete subclass name.
     */
    private final LoggerBI logger = LoggerBI.getLogger(getClass());

    protected TitulosServiceLocal titulosServiceEJB = null;

    public WESBSpecController() {
        try {
            titulosServiceEJB = (TitulosServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(TitulosService.class);
        } catch (Exception e) {
            // Any lookup failure is only logged, and titulosServiceEJB then stays null.
            logger.error("", null, e);
        }
    }

    @Override
    public void posteriorActivar() throws Exception {
    }

    @Override
    public void updateOperacion() throws Exception {
        getOperacion().setSequenceNumber(getMainFrameSequenceNextValue().longValue());
        operacionEJB.updateOperacion(getOperacion().getId(), getOperacion().getSequenceNumber(), null, null);
    }

    @Override
    protected void tratarBusinessException(BusinessException bex) throws Exception {
        // Rethrown as is, so the same exception reaches whoever invoked the handler; the warning
        // and error handlers below behave alike.
        throw bex;
    }

    @Override
    protected void tratarBackendWarningException(BackendWarningException bwex) throws Exception {
        throw bwex;
    }

    @Override
    protected void tratarBackendErrorException(BackendErrorException beex) throws Exception {
        throw beex;
    }

    @Override
    protected void sendMail() throws ServiceException, Exception {
    }

    /**
     * Redeclared abstract, so each concrete subclass must supply its own handling.
     */
    @Override
    protected abstract void tratarTitulosBackendErrorException(TitulosBackendErrorException bex) throws Exception;
}

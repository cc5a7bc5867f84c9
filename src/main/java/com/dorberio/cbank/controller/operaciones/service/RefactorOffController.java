/*
 * Provides an operation controller that does no work. Every lifecycle hook and exception handler
 * has an empty body, the request and connector calls yield null, and procesar always fails with
 * RefactorOffException. Whatever drives this controller through procesar therefore gets that
 * exception instead of any backend call, while the other steps pass through without side effects.
 */
package com.dorberio.cbank.controller.operaciones.service;

import com.dorberio.cbank.framework.exceptions.RefactorOffException;
import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;

import java.io.Serializable;
import java.util.Map;

public class RefactorOffController extends OperacionController {

    @Override
    protected void updateOperacion() throws Exception {
    }

    @Override
    public void preparar() throws Exception {
    }

    @Override
    protected void previoActivar() throws Exception {
    }

    @Override
    public void procesar(TransactionLogEvent event) throws Exception {
        // Thrown on every call, whatever the event; nothing is logged or sent before it.
        throw new RefactorOffException();
    }

    @Override
    protected void posteriorActivar() throws Exception {
    }

    @Override
    protected DataTransferObject getRequest() throws Exception {
        // No request is built, so a caller gets null here.
        return null;
    }

    @Override
    protected Serializable callConnector(DataTransferObject request, TransactionLogEvent transactionLogger, Map loggerMap) throws Exception {
        // No connector is contacted and no response exists, so null is returned and the logger map
        // and event are left untouched.
        return null;
    }

    @Override
    protected void tratarRespuestaExterna(Serializable response) throws Exception {
    }

    @Override
    protected void tratarBusinessException(BusinessException bex) throws Exception {
    }

    @Override
    protected void tratarBackendWarningException(BackendWarningException bwex) throws Exception {
    }

    @Override
    protected void tratarBackendErrorException(BackendErrorException beex) throws Exception {
    }

    @Override
    protected void tratarASSETBackendErrorException(ASSETBackendErrorException abeex) throws Exception {
    }

    @Override
    protected void sendMail() throws ServiceException, Exception {
    }
}

/*
 * Serves as the base for SIPCT operation controllers. Each instance looks up the local
 * payment-providers check EJB once, on construction, and keeps it in a protected field for
 * subclasses. The activation hooks, error handlers, mail step and external-response handler shown
 * here are all empty, so subclasses override only the steps they need.
 */
package com.dorberio.cbank.controller.operaciones.service;

import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;

import coop.bancocredicoop.banca.service.ejb.pago.impl.PaymentProvidersCheckService;
import coop.bancocredicoop.banca.service.ejb.pago.impl.PaymentProvidersCheckServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;

import java.io.Serializable;

/**
 * Clase base para implementar la activación de una Operacion de SIPCT.
 */
public abstract class SIPCTController extends OperacionController {

    private static LoggerBI logger = LoggerBI.getLogger(SIPCTController.class);
    /**
     * Stays null when the lookup in the constructor fails, so subclasses using it can meet a
     * missing service.
     */
    protected PaymentProvidersCheckServiceLocal paymentProvidersCheckEJB = null;

    public SIPCTController() {
        try {
            paymentProvidersCheckEJB = (PaymentProvidersCheckServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(PaymentProvidersCheckService.class);
        } catch (ServiceException e) {
            // A ServiceException from the locator is only logged with an empty message, and
            // construction still succeeds.
            logger.error("", e);
        }
    }
    @Override
    public void posteriorActivar() throws Exception {}
    @Override
    public void previoActivar() throws Exception {}
    @Override
    protected void updateOperacion() throws Exception {}
    @Override
    protected void tratarBackendWarningException(BackendWarningException bwex) throws Exception {}
    @Override
    protected void tratarBackendErrorException(BackendErrorException beex) throws Exception {}
    @Override
    protected void tratarASSETBackendErrorException(ASSETBackendErrorException abeex) throws Exception {}
	@Override
	protected void sendMail() throws ServiceException, Exception {}	
	@Override
	protected void tratarRespuestaExterna(Serializable response) throws Exception {}
}

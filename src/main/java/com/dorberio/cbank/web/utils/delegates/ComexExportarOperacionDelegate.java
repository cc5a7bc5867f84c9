/*
 * Forwards calls made after an operation is activated to a service object that is looked up once,
 * through the ServiceLocator, when this object is built. Each method passes its arguments
 * unchanged to that object, so callers get its behavior and exceptions as they are. The lookup
 * must succeed during construction, or no instance is created.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.comex.impl.ComexExportarOperacionService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;

import java.rmi.RemoteException;
import java.util.Map;

public class ComexExportarOperacionDelegate implements ComexExportarOperacionService {

    /**
     * Set only in the constructor. A failed lookup throws before any method can run, so methods
     * never see this as null on a built instance.
     */
    ComexExportarOperacionService comexExportarOperacionService ;

    public ComexExportarOperacionDelegate() {
        try {
            comexExportarOperacionService = (ComexExportarOperacionService) ServiceLocator.getInstance().getEJBInstance(ComexExportarOperacionService.class);
        } catch (ServiceException excep) {
            // The constructor declares no checked exceptions, so the checked ServiceException is
            // wrapped in the unchecked exception built here. Its message names the service by its
            // short class name, and the original failure is kept as the cause.
            throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: " + ClassUtils.getShortName(ComexExportarOperacionService.class), excep);
        }
    }

    @Override
    public void generarReporteDespuesActivarOperacionPME(String operationId, Long operatorId, Map loggerMap) throws Exception, RemoteException {
      comexExportarOperacionService.generarReporteDespuesActivarOperacionPME(operationId, operatorId, loggerMap);
    }
    
    @Override
    public void generarReporteDespuesActivarOperacionSLOP(String operationId, Long operatorId, Map loggerMap) throws Exception, RemoteException {
      comexExportarOperacionService.generarReporteDespuesActivarOperacionSLOP(operationId, operatorId, loggerMap);
    }

    @Override
    public void generarReporteDespuesActivarOperacionPAGANTIC(Long operationId, Long operatorId, Map loggerMap) throws Exception, RemoteException {
      comexExportarOperacionService.generarReporteDespuesActivarOperacionPAGANTIC(operationId, operatorId, loggerMap);
    }

    @Override
    public void generarReporteDespuesActivarOperacionSAP(String operationId, Long operatorId, Map loggerMap) throws Exception, RemoteException {
      comexExportarOperacionService.generarReporteDespuesActivarOperacionSAP(operationId, operatorId, loggerMap);
    }

    @Override
    public void generarReporteDespuesActivarOperacionTEBI(String operationId, Long operatorId, Map loggerMap) throws Exception, RemoteException {
      comexExportarOperacionService.generarReporteDespuesActivarOperacionTEBI(operationId, operatorId, loggerMap);
    }
}

/*
 * Forwards PagoServicioService calls to an implementation looked up through ServiceLocator when
 * the delegate is constructed. The delegate implements the same interface, so callers can use it
 * wherever that type is expected, and consultaAgendaPagos hands its arguments to the looked-up
 * instance unchanged and returns its result as is.
 */
package coop.bancocredicoop.service.delegates.pagoServicios;

import coop.bancocredicoop.banca.service.ejb.pas.impl.PagoServicioService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;
import coop.bancocredicoop.dto.serviciosadheridos.OperacionPasDTO;

import java.rmi.RemoteException;
import java.util.Map;

public class PagoServiciosDelegate implements PagoServicioService {

    private PagoServicioService pagoServicioService;

    public PagoServiciosDelegate() {

        // A lookup failure is rethrown as an unchecked program exception naming the interface's
        // short class name and keeping the ServiceException as cause, so construction fails
        // instead of leaving the field null.
        try {
            ServiceLocator serviceLocator = ServiceLocator.getInstance();
            this.pagoServicioService = (PagoServicioService) serviceLocator
                    .getEJBInstance(PagoServicioService.class);

        } catch (ServiceException e) {
            String message = "Se produjo una falla al intentar obtener el EJB asociado al servicio: "
                    + ClassUtils.getShortName(PagoServicioService.class);
            RuntimeException businessException = ExceptionFactory
                    .createProgramException(message, e);
            throw businessException;
        }
    }

    @Override
    public LinkResultDTO consultaAgendaPagos(String cuitAdhe, Long opeCuitAut, Map loggerMap) throws RemoteException, BusinessException {
        return pagoServicioService.consultaAgendaPagos(cuitAdhe, opeCuitAut, loggerMap);
    }

    public Long sendToSign(OperacionPasDTO operacion, Map loggerMap) throws Exception, RemoteException {
        throw new UnsupportedOperationException();
    }


}

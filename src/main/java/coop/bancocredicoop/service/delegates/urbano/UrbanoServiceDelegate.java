/*
 * Forwards the two Urbano banking operations to an EJB that implements the same interface. The EJB
 * is looked up once, through the service locator, when the delegate is built. Because callers
 * depend only on UrbanoBancaService, the delegate and the bean can be used in place of each other.
 * Each call passes its argument through unchanged and lets RemoteException, ServiceException or
 * BusinessException propagate as thrown.
 */
package coop.bancocredicoop.service.delegates.urbano;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.dto.urbano.ConfirmacionRepactadoUrbanoDTO;
import coop.bancocredicoop.dto.urbano.DatosRepactadoUrbanoDTO;
import coop.bancocredicoop.dto.urbano.PiezaPostalUrbanoDTO;
import coop.bancocredicoop.service.ws.urbano.UrbanoBancaService;

import java.rmi.RemoteException;

public class UrbanoServiceDelegate implements UrbanoBancaService {

    private UrbanoBancaService urbanoService;

    /**
     * The lookup happens eagerly in the constructor. A ServiceException from the locator is
     * rethrown as a program exception whose message names the interface's short class name, so a
     * failed lookup makes construction fail instead of yielding a delegate.
     */
    public UrbanoServiceDelegate() {
        try {
            this.urbanoService = (UrbanoBancaService) ServiceLocator.getInstance()
                    .getEJBInstance(UrbanoBancaService.class);

        } catch (ServiceException e) {
            throw ExceptionFactory.createProgramException(
                    "Se produjo una falla al intentar obtener el EJB asociado al servicio: "
                            + ClassUtils.getShortName(UrbanoBancaService.class), e);
        }

    }

    /**
     * Returns exactly what the bean returns, including null if the bean gives null.
     */
    public PiezaPostalUrbanoDTO buscarPiezaPostal(String numeroPiezaPostal) throws RemoteException, ServiceException {
        return urbanoService.buscarPiezaPostal(numeroPiezaPostal);
    }

    public ConfirmacionRepactadoUrbanoDTO enviarRepactado(DatosRepactadoUrbanoDTO datosRepactadoDTO)
            throws RemoteException, BusinessException {
        return urbanoService.enviarRepactado(datosRepactadoDTO);
    }
}

/*
 * Gives callers access to postal-piece operations: searching the pieces linked to a ClaveBupDTO,
 * storing repactado data and loading a file of issued cards. A PiezaPostalService is obtained from
 * ServiceLocator when the delegate is built, every method forwards to it, and no state other than
 * that reference is kept.
 */
package coop.bancocredicoop.service.delegates.piezapostal;

import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;

import coop.bancocredicoop.banca.service.ejb.piezaspostales.impl.PiezaPostalService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.dto.repactadotarjetas.PiezaPostalDTO;
import coop.bancocredicoop.dto.urbano.DatosRepactadoUrbanoDTO;

import java.rmi.RemoteException;
import java.util.List;

public class PiezaPostalDelegate {

    private PiezaPostalService piezaPostalService;

    public PiezaPostalDelegate() {
        // If the lookup throws ServiceException it is wrapped into an unchecked program exception
        // whose message carries the short class name of PiezaPostalService, so a delegate never
        // exists without its service.
        try {
            ServiceLocator serviceLocator = ServiceLocator.getInstance();
            this.piezaPostalService = (PiezaPostalService) serviceLocator
                    .getEJBInstance(PiezaPostalService.class);

        } catch (ServiceException e) {
            String message = "Se produjo una falla al intentar obtener el EJB asociado al servicio: "
                    + ClassUtils.getShortName(PiezaPostalService.class);
            RuntimeException businessException = ExceptionFactory
                    .createProgramException(message, e);
            throw businessException;
        }
    }

    /**
     * Busca las piezas postales asociadas a un bup del cliente
     * 
     * @param bup
     * @return las piezas postales encontradas
     * @throws RemoteException
     * @throws Exception
     */
    public List<PiezaPostalDTO> buscarPiezasPostales(ClaveBupDTO bup)
            throws RemoteException, Exception {
        return this.piezaPostalService.buscarPiezasPostales(bup);
    }

    /**
     * Almacena los datos de la pieza postal al ser devuelta por el correo
     * 
     * @param repactado
     * @throws RemoteException
     * @throws Exception
     */
    public void repactadoPiezaPostal(DatosRepactadoUrbanoDTO repactado)
            throws RemoteException, Exception {
        // The delegate method name differs from the service one: repactadoPiezaPostal calls
        // datosRepactadoPiezaPostal.
        this.piezaPostalService.datosRepactadoPiezaPostal(repactado);
    }

    public void cargarTarjetasEmitidas(String pathArchivoTarjetasCabal) throws RemoteException,
            Exception {
        // Only the path string is passed on; the delegate neither opens nor checks the file.
        this.piezaPostalService.cargarTarjetasEmitidas(pathArchivoTarjetasCabal);
    }
}

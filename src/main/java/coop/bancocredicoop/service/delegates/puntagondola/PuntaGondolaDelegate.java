/*
 * Exposes PuntaGondola maintenance and the list lookups that support it by forwarding each call to
 * a PuntaGondolaService implementation. The service is looked up through ServiceLocator in the
 * constructor and held in a single field, and every method returns the service result without
 * changes.
 */
package coop.bancocredicoop.service.delegates.puntagondola;

import coop.bancocredicoop.banca.service.ejb.puntagondola.impl.PuntaGondolaService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.puntagondola.PuntaGondolaDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public class PuntaGondolaDelegate implements PuntaGondolaService {
    private PuntaGondolaService service;

    /**
     * The ServiceException from the lookup is declared rather than wrapped, so a failed lookup
     * stops construction and the caller must handle it.
     */
    public PuntaGondolaDelegate() throws ServiceException {
        super();
        ServiceLocator locator = ServiceLocator.getInstance();
        service = (PuntaGondolaService)locator.getEJBInstance(PuntaGondolaService.class);
    }

    public void guardarPuntaGondola(PuntaGondolaDTO puntaGondola)
            throws RemoteException, Exception {
        service.guardarPuntaGondola(puntaGondola);

    }

    /**
     * Two obtenerPuntaGondola overloads exist: this one takes package and segment ids and returns
     * a list, while the single-argument one returns one PuntaGondolaDTO for the selected package.
     */
    public List<PuntaGondolaDTO> obtenerPuntaGondola(String idPaquete, String idSegmento)
            throws RemoteException, Exception {
        return service.obtenerPuntaGondola(idPaquete, idSegmento);
    }

    public List getListaPaquetes() throws RemoteException, Exception {
        return service.getListaPaquetes();
    }

    public List getListaSegmentos() throws RemoteException, Exception {
        return service.getListaSegmentos();
    }

    public List getListaComponentes(String nombrePaquete)
            throws RemoteException, Exception {
        return service.getListaComponentes(nombrePaquete);
    }

    public List getListaMonedas(Map loggerMap) throws RemoteException, Exception {
        return service.getListaMonedas(loggerMap);
    }

    public List obtenerPuntaGondolaPrimerosSeis(String idPaquete,
            String idSegmento,boolean todos) throws RemoteException, Exception {
        return service.obtenerPuntaGondolaPrimerosSeis(idPaquete, idSegmento,todos);

    }

    public String validarPuntaGondola(PuntaGondolaDTO puntaGondola)
            throws RemoteException, Exception {
        return service.validarPuntaGondola(puntaGondola);

    }

    /**
     * Declares only RemoteException, unlike the other methods, so callers need no generic
     * Exception handler here.
     */
    public void eliminarPuntaGondola(String idPuntaGondola)
            throws RemoteException {
        service.eliminarPuntaGondola(idPuntaGondola);
    }

    public List getListaTiposCertificados(String codigoMoneda) throws RemoteException, Exception{
        return this.service.getListaTiposCertificados(codigoMoneda);
    }
    
    public PuntaGondolaDTO obtenerPuntaGondola(String idPaqueteSeleccionado) throws RemoteException, Exception {
   		return service.obtenerPuntaGondola(idPaqueteSeleccionado);
   	}
}

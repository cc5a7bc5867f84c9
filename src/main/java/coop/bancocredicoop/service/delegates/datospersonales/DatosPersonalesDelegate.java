/*
 * Gives callers the personal-data operations of a service that the ServiceLocator finds. These
 * cover reading and updating data keyed by a ClaveBupDTO, fetching lookup lists and handling alert
 * changes. The service is looked up once in the constructor and stored. Every method then calls
 * the service method of the same name with its arguments unchanged and returns its result; the two
 * void methods return nothing.
 */
package coop.bancocredicoop.service.delegates.datospersonales;

import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;

import coop.bancocredicoop.banca.service.ejb.datospersonales.impl.DatosPersonalesService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.datospersonales.DatosPersonalesDTO;
import coop.bancocredicoop.dto.datospersonales.DomicilioDatosPersonalesDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public class DatosPersonalesDelegate implements DatosPersonalesService {

    /**
     * Assigned only in the constructor, and every method below calls through it.
     */
    private DatosPersonalesService service;
    
    public DatosPersonalesDelegate() throws ServiceException {
        // Any ServiceException from the lookup leaves the constructor as is, without being wrapped
        // or logged.
        service = (DatosPersonalesService) ServiceLocator.getInstance()
                .getEJBInstance(DatosPersonalesService.class);
    }

    @Override
    public DatosPersonalesDTO obtenerDatosPersonales(ClaveBupDTO claveBupAdherente, 
            String entidad) throws RemoteException, Exception {
        return service.obtenerDatosPersonales(claveBupAdherente, entidad);
    }

    /**
     * The raw lists here are returned exactly as the service builds them, so their element types
     * are defined by the service, not by this class.
     */
    @Override
    public List obtenerListaCompaniasCel() throws RemoteException {
        return service.obtenerListaCompaniasCel();
    }

    @Override
    public List obtenerListaPaises() throws Exception {
        return service.obtenerListaPaises();
    }

    @Override
    public List obtenerListaProvincias() throws RemoteException {
        return service.obtenerListaProvincias();
    }

    @Override
    public List obtenerListaTipoDatoAdicional() throws RemoteException,
            Exception {
        return service.obtenerListaTipoDatoAdicional();
    }

    @Override
    public List obtenerListaTiposDomicilio() throws Exception {
        return service.obtenerListaTiposDomicilio();
    }

    @Override
    public List obtenerListaTiposTelefono() throws RemoteException, Exception {
        return service.obtenerListaTiposTelefono();
    }

    @Override
    public List obtenerListaUsosMail() throws RemoteException, Exception {
        return service.obtenerListaUsosMail();
    }

    @Override
    public List actualizarDatosPersonales(
            DatosPersonalesDTO datosPersonalesDTO, ClaveBupDTO claveBupAdherente, String codigoOperadorId)
            throws RemoteException, Exception {
        return service.actualizarDatosPersonales(datosPersonalesDTO, claveBupAdherente, codigoOperadorId);
    }

    /**
     * This call takes the same three arguments as chequearCambiosAlertas below but returns
     * nothing, so a caller that needs the resulting List must use that method. Only
     * RemoteException is declared here.
     */
    @Override
    public void actualizarCambiosAlertas(DatosPersonalesDTO datosPersonalesDTO, 
            ClaveBupDTO claveBupAdherente, String codigoOperadorId) throws RemoteException {
        service.actualizarCambiosAlertas(datosPersonalesDTO, claveBupAdherente, codigoOperadorId);
        
    }

    @Override
    public List chequearCambiosAlertas(DatosPersonalesDTO datosPersonalesDTO, 
            ClaveBupDTO claveBupAdherente, String codigoOperadorId) throws RemoteException {
        return service.chequearCambiosAlertas(datosPersonalesDTO, claveBupAdherente, codigoOperadorId);
    }

    /**
     * The operationsId list and loggerMap are passed through untouched; this class neither reads
     * nor copies them.
     */
    @Override
    public void capturarMailSeguro(String mailSeguro, List operationsId,
            Map loggerMap) throws RemoteException, Exception {
        service.capturarMailSeguro(mailSeguro, operationsId, loggerMap);
    }

    @Override
    public List<DomicilioDatosPersonalesDTO> obtenerListaDomicilios(
            ClaveBupDTO claveBupAdherente) throws Exception {
        return service.obtenerListaDomicilios(claveBupAdherente);
    }

}

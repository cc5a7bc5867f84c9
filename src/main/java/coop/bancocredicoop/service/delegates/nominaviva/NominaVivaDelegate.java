/*
 * Passes record storage, record search, BPM instance creation, third-party account updates and
 * EmpleadoCPDTO requests to a service that the ServiceLocator finds. The constructor looks up the
 * service once. If the lookup fails, it wraps the ServiceException without logging it. Each method
 * then forwards its arguments unchanged and returns the service's result, so service exceptions
 * reach the caller as thrown.
 */
package coop.bancocredicoop.service.delegates.nominaviva;

import com.dorberio.cbank.framework.exceptions.nomina.viva.RespuestaBancaException;

import coop.bancocredicoop.banca.service.ejb.nominaviva.impl.NominaVivaService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.dto.nominaviva.EmpleadoCPDTO;
import coop.bancocredicoop.dto.nominaviva.NominaVivaConsultaFiltroDTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 
 * @see NominaVivaService
 * 
 */
public class NominaVivaDelegate implements NominaVivaService {

    private static Logger logger = Logger.getLogger(NominaVivaDelegate.class);
    private NominaVivaService nominaVivaService;

    public NominaVivaDelegate() {
        try {
            nominaVivaService = (NominaVivaService) ServiceLocator.getInstance()
                .getEJBInstance(NominaVivaService.class);
        } catch (ServiceException e) {
            // Nothing is logged here, so the only trace of the failure is this exception. It must
            // be unchecked because the constructor declares no throws clause.
            throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: " + ClassUtils.getShortName(NominaVivaService.class), e);
        }
    }

    /**
     * The ArrayList is handed over as it is; what the service reads from it or changes in it is up
     * to the service.
     */
    public void almacenarRegistrosNominaViva(Long cabeceroPkId, ArrayList listAttributes) throws BusinessException, RemoteException {
        nominaVivaService.almacenarRegistrosNominaViva(cabeceroPkId, listAttributes);
    }

    @Override
    public String crearInstanciaBPM(Long cabeceroPkId, Long empresaId, Long nominaAltaCabeceroId,
            String convenio, String filial, String cuenta, String tipoPersonal, String cointit, String personaApellidoCompleto,
            String personaNombreCompleto, String areaTelefonoLineaCorta, String telefonoLineaCorta,
            String areaTelefonoLineaCelular, String telefonoLineaCelular, String correoElectronicoPrincipal) throws BusinessException,
            RemoteException {
        // All fifteen arguments are passed on in the order received. Three are Longs and twelve
        // are Strings, so a swapped pair of Strings would still compile and reach the service
        // unnoticed.
        return nominaVivaService.crearInstanciaBPM(cabeceroPkId, empresaId, nominaAltaCabeceroId, convenio, filial, cuenta, tipoPersonal, cointit,
                personaApellidoCompleto, personaNombreCompleto, areaTelefonoLineaCorta, telefonoLineaCorta, 
                areaTelefonoLineaCelular, telefonoLineaCelular, correoElectronicoPrincipal);
    }

    public List buscarRegistrosNominaViva(NominaVivaConsultaFiltroDTO filtroDTO, String orderBy) throws BusinessException, RemoteException {
        return nominaVivaService.buscarRegistrosNominaViva(filtroDTO, orderBy);
    }

    /**
     * This call declares RespuestaBancaException rather than BusinessException, so callers must
     * catch a different checked exception here than for the other methods.
     */
    public void actualizarNominaVivaCuentasTercero(String objectName) throws RespuestaBancaException, RemoteException {
        nominaVivaService.actualizarNominaVivaCuentasTercero(objectName);
    }
    
    public void almacenarSolicitudCuentaEmpleadoCP(EmpleadoCPDTO empleadoCPDTO) throws BusinessException, RemoteException {
        nominaVivaService.almacenarSolicitudCuentaEmpleadoCP(empleadoCPDTO);
    }

}

/*
 * Wraps the remote MercaderiaSinDespachoService so web code can call it like a local object. The
 * constructor looks up the EJB once through the ServiceLocator singleton and keeps it in a field.
 * Each method then passes its arguments straight to that EJB and returns its result. No checks,
 * caching or conversion happen in between, so remote and service exceptions reach the caller as
 * thrown. A failed lookup ends construction with a program exception, so a caller never holds a
 * delegate whose service field was left unset by the constructor.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.banca.service.ejb.comex.impl.MercaderiaSinDespachoService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.dto.despachos.DespachoDTO;
import coop.bancocredicoop.dto.despachos.MercaderiaSinDespachoDTO;
import coop.bancocredicoop.dto.despachos.OperacionMSDDTO;
import coop.bancocredicoop.gdp.rdoc.facade.ServiceResponseDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public class MercaderiaSinDespachoDelegate implements MercaderiaSinDespachoService{

    /**
     * Assigned only in the constructor and read by every method; the delegate keeps no other
     * state, so one instance can be reused for repeated calls.
     */
    private MercaderiaSinDespachoService msdService;
    
    /**
     * The lookup runs here rather than lazily, so any failure to reach the EJB surfaces when the
     * delegate is created, not on the first business call.
     */
    public MercaderiaSinDespachoDelegate(){
        try {
            msdService = 
             (MercaderiaSinDespachoService)
              ServiceLocator.getInstance()
                .getEJBInstance(MercaderiaSinDespachoService.class);
            
        } catch (ServiceException excep) {
        	// The checked ServiceException is rethrown as whatever ExceptionFactory builds, with
        	// the interface's short class name added to the message; this lets the constructor
        	// declare no checked exception, unlike some sibling delegates.
        	throw ExceptionFactory
            .createProgramException
              ("Se produjo una falla al intentar obtener el EJB asociado al servicio: " + ClassUtils
               .getShortName 
                 (MercaderiaSinDespachoService.class),
                  excep);
        }
    }

    /**
     * Returns the Long the service gives back for the stored record, unchanged.
     */
    @Override
    public Long storeMercaderiaSinDespacho(MercaderiaSinDespachoDTO msdDTO) throws Exception,
                                                                                    RemoteException {
        return msdService.storeMercaderiaSinDespacho(msdDTO);
    }

    @Override
    public MercaderiaSinDespachoDTO searchMercaderiaSinDespacho(Long msdId) throws Exception,
                                                                                    RemoteException {
        return msdService.searchMercaderiaSinDespacho(msdId);
    }

    /**
     * Looks the record up by operation id instead of its own id; whatever the service returns,
     * including any empty result, reaches the caller as is.
     */
    @Override
    public MercaderiaSinDespachoDTO searchMercaderiaSinDespachoByOperationId(Long operationId) throws Exception,
                                                                                    RemoteException {
        return msdService.searchMercaderiaSinDespachoByOperationId(operationId);
    }

    /**
     * The prefix is passed through untouched; the returned DespachoDTO is the service's, not the
     * argument.
     */
    @Override
    public DespachoDTO saveArchivo(DespachoDTO despachoDTO, String archPrefijo) throws Exception,
                                                                                     RemoteException {
        return msdService.saveArchivo(despachoDTO, archPrefijo);
    }

    /**
     * The whole list and the date string go in a single remote call.
     */
    @Override
    public void updateArchivos(List<DespachoDTO> despachos,
                               String fechaHabil) throws Exception, RemoteException {
        msdService.updateArchivos(despachos, fechaHabil);
    }

    /**
     * Both date bounds stay strings here; their format is whatever the service expects.
     */
    @Override
    public List<OperacionMSDDTO> searchMSDOperations(String fechaActivacionDesde,
                                                             String fechaActivacionHasta) throws Exception,
                                                                                                 RemoteException {
        return msdService.searchMSDOperations(fechaActivacionDesde, fechaActivacionHasta);
    }

    @Override
    public Boolean isPendienteDeActivacion(Long id) throws Exception,
                                                             RemoteException {
        return msdService.isPendienteDeActivacion(id);
    }

    /**
     * The raw Map for logging is forwarded as given.
     */
    @Override
    public void sendToBPM(MercaderiaSinDespachoDTO msd,
                          Operacion operacion,
                          Map loggerMap) throws Exception, RemoteException {
        msdService.sendToBPM(msd, operacion, loggerMap);
    }

    /**
     * Returns the ServiceResponseDTO imported from the gdp.rdoc.facade package.
     */
    @Override
    public ServiceResponseDTO activarInstanciaBPM(Long instancia,
                                                  Boolean activarInstancia) throws Exception,
                                                                                   RemoteException {
        return msdService.activarInstanciaBPM(instancia, activarInstancia);
    }

    /**
     * The return type is written in full because the simple name ServiceResponseDTO already refers
     * to the imported facade class; this method and the previous one take the same arguments but
     * return different types.
     */
    @Override
    public coop.bancocredicoop.dto.rdoc.ServiceResponseDTO activarBPM(Long instancia,
                                                  Boolean activarInstancia) throws Exception,
                                                                                   RemoteException {
        return msdService.activarBPM(instancia, activarInstancia);
    }

    /**
     * The logger map comes first here, before the operation and operator ids, unlike most methods
     * in this class.
     */
    @Override
    public void activarOperacionAdministrarMSDByIdOPeracionIdOperador(Map loggerMap,
                                                                      Long idOperacion,
                                                                      Long idOperador) throws Exception,
                                                                                             RemoteException {
        msdService.activarOperacionAdministrarMSDByIdOPeracionIdOperador(loggerMap, idOperacion, idOperador);
    }
}

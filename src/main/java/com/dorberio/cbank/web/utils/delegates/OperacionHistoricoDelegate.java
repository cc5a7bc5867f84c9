/*
 * Passes historical operation queries from web code to the OperacionHistoricoService EJB. init,
 * called from the constructor, looks the EJB up once, and a lookup ServiceException escapes from
 * the constructor. The query methods forward their ids, filter maps and logger maps as given and
 * return the EJB's List, Map, DTO or Long unchanged.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.framework.exceptions.MalformedOperationException;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionHistoricoService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.operaciones.OperacionHistoricaDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public class OperacionHistoricoDelegate implements OperacionHistoricoService{

    /**
     * Package-private and only set by init; the null initializer is replaced whenever construction
     * succeeds.
     */
    OperacionHistoricoService operacionHistoricoEJB = null;
    
	public OperacionHistoricoDelegate() throws ServiceException {
	    init();
	}

	private void init() throws ServiceException {
        operacionHistoricoEJB = (OperacionHistoricoService) ServiceLocator.getInstance().
                getEJBInstance(OperacionHistoricoService.class);
    }

    /**
     * The filter map is forwarded as is, so the service decides which keys it reads.
     */
    @Override
    public List getOperacionesByAdherente(Long adherenteId,
                                          Long operadorId, Map fieldsToFilterMap, Map loggerMap) throws RemoteException, MalformedOperationException, Exception {
        return operacionHistoricoEJB.getOperacionesByAdherente(adherenteId, operadorId, fieldsToFilterMap, loggerMap);
    }

    @Override
    public Map getOperacionDetail(Long operacionId, Map loggerMap) throws RemoteException, MalformedOperationException, Exception {
        return operacionHistoricoEJB.getOperacionDetail(operacionId, loggerMap);
    }
    
    /**
     * Unlike getOperacionDetail, this method takes the operation id as a String.
     */
    @Override
    public OperacionHistoricaDTO getOperationHis(String operacionId) throws RemoteException, Exception{
        return operacionHistoricoEJB.getOperationHis(operacionId);
    }
    
    /**
     * The filter is a raw Map, so its keys and values are not checked here.
     */
    @Override
    public java.util.List<OperacionHistoricaDTO> obtenerValoresParaReporte(java.util.Map filter) throws RemoteException, Exception{
        return operacionHistoricoEJB.obtenerValoresParaReporte(filter);
    }
    
    /**
     * The primitive long parameter cannot be null, so callers holding a Long must unbox it first,
     * which throws NullPointerException if that Long is null.
     */
    @Override
    public Long obtenerAdhId(long idOperacion) throws Exception {
        return operacionHistoricoEJB.obtenerAdhId(idOperacion);
    }
    
    @Override
    public java.util.Map crearCamposTabla(java.util.List lista, Long idTipoOperacion) throws MalformedOperationException, Exception{
        return null;
    }
}

/*
 * Declares the remote read-side contract for operations: type and state lookups, pending, prepared
 * and detailed operation views, branch filtering, service limits and pending transfer
 * authorizations. Almost all methods take and return raw Map and List, so the keys and element
 * types belong to the implementation. Every method declares RemoteException, which marks this as
 * the interface seen by remote callers, while OperacionViewServiceLocal offers the same queries
 * without it.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.framework.exceptions.MalformedOperationException;

import coop.bancocredicoop.dto.operaciones.DetalleOperacionDTO;
import coop.bancocredicoop.dto.operaciones.TipoOperacionDTO;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface OperacionViewService {

    public List searchAllTipoEstado(Map qryParams) throws RemoteException, Exception;

    public List searchAllTipoOperacion(Map qryParams) throws RemoteException, Exception;

    public List searchTipoOperacionByIndividuo(Map qryParams) throws RemoteException, Exception;

    public List searchTipoOperacionByEmpresa(Map qryParams) throws RemoteException, Exception;

    /**
     * Unlike the other type searches, this one takes the adherent id as its own argument and
     * returns typed TipoOperacionDTO elements.
     */
    public List<TipoOperacionDTO> searchTipoOperacionByAdherente(Long id, Map qryParams) throws RemoteException, Exception;
    
    /**
     * Takes query filters and paging settings as two separate maps and returns a Map rather than a
     * List.
     */
    public Map viewActividadAdherente(Map qryParams,
			Map pagingParams) throws RemoteException, Exception;

    public List viewOpersPendientes(Map qryParams) throws RemoteException, Exception;

    /**
     * Overload of the single-map version that also receives paging data, passed first.
     */
    public List viewOpersPendientes(Map pagingData, Map qryParams) throws RemoteException, Exception;

    public List viewOpersPendientesByAdherente(Long idAdherente, Map qryParams) throws RemoteException, Exception;

    public Map viewOperacionDetail(Long idOperacion, Map qryParams) throws RemoteException, Exception;

    /**
     * The date range comes as two Date arguments, not as map entries.
     */
    public List viewOpersPreparadas(Long idAdherente, Map pagingData, Date desde, Date hasta) throws RemoteException, Exception;

    /**
     * Header and body views of one operation take the same id and paging map; the header comes
     * back as a List, the body as a Map.
     */
    public List viewOperHeader(Long id, Map pagingParams) throws Exception, MalformedOperationException, RemoteException;

    public Map viewOperBody(Long id, Map pagingParams) throws Exception, MalformedOperationException, RemoteException;

    public List viewOpers(List idOperaciones, Map qryParams) throws RemoteException, Exception;

    public Map getCompleteDetail(Long idOperacion, Map qryParams) throws Exception, MalformedOperationException, RemoteException;

    /**
     * Both the operation id and the result are Strings.
     */
    public String getMostAdvancedOperationStateDetail(String idOperacion) throws RemoteException, Exception;
    
    /**
     * The class and field to filter on are passed by name, as strings.
     */
    public Map applyBranchesFilter(Map inParam, String idClassName, String codeField, Map parameters) throws RemoteException, Exception;
    
    public Map getLimiteServicioView(Long idAdherente, Map pagingParams) throws RemoteException, Exception ;
    
    public Boolean mustShowStatusObservations(String idEstado) throws RemoteException, Exception;
    
    public List getTransfPendientesAutorizar(Map pagingData, Map qryParams) throws RemoteException, Exception;
    
    public List<DetalleOperacionDTO> getOperacionUnicaTefAttr(final Long idOperacion, final Map qryParams) throws Exception;

}

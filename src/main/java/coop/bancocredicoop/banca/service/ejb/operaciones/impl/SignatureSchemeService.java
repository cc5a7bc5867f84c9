/*
 * Declares the remote contract for querying CRECER signatures on an operation: listing the active
 * signers and checking whether a given signer or signature scheme relationship is active. Ids are
 * passed as Numeric, and every method can throw RemoteException.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.dto.baja.firmantes.FirmanteCRECERDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface SignatureSchemeService {
    
    /**
     * Returns typed FirmanteCRECERDTO elements, whereas the two checks below return a Boolean.
     */
    public List<FirmanteCRECERDTO> getFirmantesActivosCRECER(Numeric operacionId, Map inParams) throws RemoteException, Exception;
    
    public Boolean esFirmanteActivoCRECER(Numeric firmanteId, Numeric operacionId, Map inParams) throws RemoteException, Exception;
    
    public Boolean esEsquemaActivoCRECER(Numeric schemeRelationshipId,Numeric operacionId, Map inParams) throws RemoteException, Exception;

}

/*
 * Declares the local signature contract: the three CRECER queries of the remote interface, with
 * Exception only, plus two ways of getting an operation's signers keyed by a Long id. One way
 * returns a new typed list; the other fills a list supplied by the caller.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.dto.baja.firmantes.FirmanteCRECERDTO;
import coop.bancocredicoop.esb.integration.plazofijo.domain.FirmanteImpl;

import java.util.List;
import java.util.Map;

public interface SignatureSchemeServiceLocal {
    
    public List<FirmanteImpl> getFirmantes(Long operacionId, Map inParams) throws Exception;

    /**
     * Returns nothing, so results reach the caller only through the list passed in.
     */
    public void getFirmantes(Long operacionId, List firmantes, Map inParams) throws Exception;    
    
    public List<FirmanteCRECERDTO> getFirmantesActivosCRECER(Numeric operacionId, Map inParams) throws Exception;
    
    public Boolean esFirmanteActivoCRECER(Numeric firmanteId, Numeric operacionId, Map inParams) throws Exception;
    
    public Boolean esEsquemaActivoCRECER(Numeric schemeRelationshipId, Numeric operacionId, Map inParams) throws Exception;
    
}

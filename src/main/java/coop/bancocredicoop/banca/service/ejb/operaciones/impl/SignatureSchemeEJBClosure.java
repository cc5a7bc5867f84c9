/*
 * Commons Collections Closure that turns each signer map it visits into a ClaveBupDTO and appends
 * it to the list handed to its constructor. The caller keeps its own reference to that list and
 * reads the collected DTOs after iterating.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.Closure;

class SignatureSchemeEJBClosure implements Closure {
    
    final List firmantes;
    final SignatureSchemeEJB signatureSchemeEJB;        
 
    
    SignatureSchemeEJBClosure(SignatureSchemeEJB bean, List firmantes) {
        
        signatureSchemeEJB = bean;
        this.firmantes = firmantes;
    }

    /**
     * Expects a map with "nroDoc", "provDoc" and a nested "tipoDoc" map holding "businessPK"; if
     * any of these is missing, the toString call throws NullPointerException. Document number
     * "123" with province "1" becomes a DTO carrying those same strings.
     */
    public void execute(Object inputMap) {
        
        Map inputMapAux = (Map) inputMap;                
        Map tipoDocMap = (Map)inputMapAux.get("tipoDoc");        
        
        ClaveBupDTO claveBupDTO = new ClaveBupDTO();
        claveBupDTO.setTipoDoc(tipoDocMap.get("businessPK").toString());
        claveBupDTO.setNumeroDoc(inputMapAux.get("nroDoc").toString());
        claveBupDTO.setCodProvincia(inputMapAux.get("provDoc").toString());

        // Mutates the shared list, so one closure instance accumulates across every element it is
        // applied to.
        firmantes.add(claveBupDTO);

    }
}

/*
 * Commons Collections Predicate that matches a FirmanteCRECERDTO only by comparing its key to the
 * given ClaveBup text, with no check on how the signer operates.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.dto.baja.firmantes.FirmanteCRECERDTO;

import org.apache.commons.collections.Predicate;

class SignatureSchemeEJBClosure3 implements Predicate {
 
    final ClaveBup claveBup;
    final SignatureSchemeEJB signatureSchemeEJB;
    
    SignatureSchemeEJBClosure3(SignatureSchemeEJB bean, ClaveBup claveBup) {
        signatureSchemeEJB = bean;
        this.claveBup = claveBup;
    }

    public boolean evaluate(Object object) {
        FirmanteCRECERDTO claveFirmanteDTO = (FirmanteCRECERDTO) object;
        
        // The comparison uses equals and is case sensitive; a null key on the element throws
        // NullPointerException.
        if(claveFirmanteDTO.getClaveBup().equals(claveBup.getText())){
            return true;
        }           
        return false;
    }
}

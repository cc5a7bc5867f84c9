/*
 * Commons Collections Predicate that picks, from FirmanteCRECERDTO elements, the signer whose key
 * equals the given ClaveBup text and whose way of operating is in
 * SignatureSchemeEJB.FORMA_OPERAR_INDISTINTA.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.dto.baja.firmantes.FirmanteCRECERDTO;

import org.apache.commons.collections.Predicate;

class SignatureSchemeEJBClosure2 implements Predicate {

    final ClaveBup claveBup;
    final SignatureSchemeEJB signatureSchemeEJB;
    
    SignatureSchemeEJBClosure2(SignatureSchemeEJB bean, ClaveBup claveBup) {
        signatureSchemeEJB = bean;
        this.claveBup = claveBup;
    }

    /**
     * A non-FirmanteCRECERDTO element throws ClassCastException, and a null getClaveBup throws
     * NullPointerException.
     */
    public boolean evaluate(Object object) {
        FirmanteCRECERDTO claveFirmanteDTO = (FirmanteCRECERDTO) object;
        
        // Both conditions must hold; a matching key with another way of operating evaluates to
        // false.
        if(claveFirmanteDTO.getClaveBup().equals(claveBup.getText()) && 
           SignatureSchemeEJB.FORMA_OPERAR_INDISTINTA.contains(claveFirmanteDTO.getFormaOperarFirmante())){
            return true;
        }           
        return false;
    }
}

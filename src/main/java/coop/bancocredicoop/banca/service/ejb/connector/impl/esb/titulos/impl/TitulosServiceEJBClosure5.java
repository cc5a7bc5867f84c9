/*
 * Predicate that accepts a SaldoCuentaFciDTO whose fund code equals the stored fondo ignoring
 * case, so "abc" matches "ABC".
 */
package coop.bancocredicoop.banca.service.ejb.connector.impl.esb.titulos.impl;

import com.dorberio.cbank.domain.dto.connector.esb.titulos.SaldoCuentaFciDTO;

import org.apache.commons.collections.Predicate;

class TitulosServiceEJBClosure5 implements Predicate {
    final String fondo;
    final TitulosServiceEJB owner;
 
   /**
     * Matches FCI balances by fund code, ignoring case.
     */
    TitulosServiceEJBClosure5( TitulosServiceEJB owner, String fondo) {
        super();
        this.owner = owner;
        this.fondo = fondo;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean evaluate( final Object obj ) {
    	final SaldoCuentaFciDTO saldoCuenta = (SaldoCuentaFciDTO)obj;
    	final String codMae = saldoCuenta.getFondo();
        // A null fund on the balance throws NullPointerException, while a null stored fondo only
        // gives false.
        if(codMae.equalsIgnoreCase(fondo))
        	return true;
        	
        return false;
       }
    
    
}

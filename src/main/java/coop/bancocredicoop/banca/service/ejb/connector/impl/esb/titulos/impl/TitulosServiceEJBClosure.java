/*
 * A Commons Collections Predicate that accepts a Map only when its "number", "sucursal" and "type"
 * entries equal the account number, branch and type given at construction.
 */
package coop.bancocredicoop.banca.service.ejb.connector.impl.esb.titulos.impl;

import java.util.Map;

import org.apache.commons.collections.Predicate;

class TitulosServiceEJBClosure implements Predicate {
    final String nroCta;
    final String sucursalCta;
    final String tipoCta;
    final TitulosServiceEJB owner;
    
   /**
     * Matches account maps by number, branch and type.
     */
    TitulosServiceEJBClosure( TitulosServiceEJB owner, String nroCta, String sucursalCta, String tipoCta ) {
        super();
        this.owner = owner;
        this.nroCta = nroCta;
        this.sucursalCta = sucursalCta;
        this.tipoCta = tipoCta;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean evaluate( final Object obj ) {
    	// Any object that is not a Map makes this cast throw ClassCastException.
    	final Map cuentaOp = (Map)obj;
    	final String nroCtaOp = (String)cuentaOp.get("number");
        final String sucursalCtaOp = (String)cuentaOp.get("sucursal");
        final String tipoCtaOp = (String)cuentaOp.get("type");
        // equals is called on the stored values, so a missing map entry just gives false, but a
        // null stored value throws NullPointerException.
        if(nroCta.equals(nroCtaOp) 
        		&& sucursalCta.equals(sucursalCtaOp) 
        		&& tipoCta.equals(tipoCtaOp)){
        	return true;
        }
        return false;
       }
    
}

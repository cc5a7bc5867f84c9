/*
 * Predicate that accepts a Cuenta whose account number, branch and type equal the strings given at
 * construction. The number and branch are first turned to text with toString.
 */
package coop.bancocredicoop.banca.service.ejb.connector.impl.esb.titulos.impl;

import coop.bancocredicoop.esb.integration.titulos.domain.Cuenta;

import org.apache.commons.collections.Predicate;

class TitulosServiceEJBClosure2 implements Predicate {
    final String numberVinculada;
    final String sucursalVinculada;
    final String tipoVinculada;
    final TitulosServiceEJB owner;
    
   /**
     * Matches linked accounts by number, branch and type.
     */
    TitulosServiceEJBClosure2( TitulosServiceEJB owner, String number, String sucursalCuentaVinculada, String tipoCuentaVinculada) {
        super();
        this.owner = owner;
        this.numberVinculada = number;
        this.sucursalVinculada = sucursalCuentaVinculada;
        this.tipoVinculada = tipoCuentaVinculada;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean evaluate( final Object obj ) {
    	final Cuenta cuenta = (Cuenta)obj;
    	// The match is on text, so if getNumeroCuenta() gives 7, a stored "007" does not match. A
    	// null number, branch or type throws NullPointerException.
    	final String nroCta = cuenta.getNumeroCuenta().toString();
        final String sucursalCta = cuenta.getSucursalCuenta().toString();
        final String tipoCta = cuenta.getTipoCuenta();
        if(nroCta.equals(numberVinculada) 
        		&& sucursalCta.equals(sucursalVinculada) 
        		&& tipoCta.equals(tipoVinculada)){
        	return true;
        }
        return false;
       }
    
}

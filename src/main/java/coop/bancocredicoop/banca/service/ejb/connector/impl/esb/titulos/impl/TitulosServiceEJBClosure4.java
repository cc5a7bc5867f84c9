package coop.bancocredicoop.banca.service.ejb.connector.impl.esb.titulos.impl;

import coop.bancocredicoop.esb.integration.titulos.domain.ConsultaSaldoCuenta;

import org.apache.commons.collections.Predicate;

/**
 * Predicate over balance queries matching only account number and branch; account type is ignored.
 */
class TitulosServiceEJBClosure4 implements Predicate {
  	 /** Número de la cuenta comitente de este servicio */
	   final String numberComitente;
	   
	   /** Sucursal de la cuenta comitente de este servicio */
	   final String sucursalComitente;	   

	   final TitulosServiceEJB owner;
	 
	   /**
	     * Matches balance queries by account number and branch.
	     */
	    TitulosServiceEJBClosure4( TitulosServiceEJB owner, String number, String sucursalCuenta) {
	        super();
	        this.owner = owner;
	        this.numberComitente = number;
	        this.sucursalComitente = sucursalCuenta; 
	    }

	    /**
	     * {@inheritDoc}
	     */
	    @Override
	    public boolean evaluate( final Object obj ) {
	    	final ConsultaSaldoCuenta cuenta = (ConsultaSaldoCuenta)obj;
	    	// Reads through getCuentaBI(), so a query without that account throws a
	    	// NullPointerException.
	    	final String nroCta = cuenta.getCuentaBI().getNumeroCuenta().toString();
	        final String sucursalCta = cuenta.getCuentaBI().getSucursalCuenta().toString();
	        if(nroCta.equals(numberComitente) 
	        		&& sucursalCta.equals(sucursalComitente)){
	        	return true;
	        }
	        return false;
	       }
};

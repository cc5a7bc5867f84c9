/*
 * Predicate that keeps only the Operador whose id equals the id given at construction. When the
 * service's loggerActivated flag is set, it logs each match through the static logger of
 * PaqueteServiceEJB.
 */
package coop.bancocredicoop.banca.service.ejb.paquete.impl;

import com.dorberio.cbank.domain.adherente.Operador;

import org.apache.commons.collections.Predicate;

class PaqueteServiceEJBClosure2 implements Predicate {
	final Long idOperador;
	final PaqueteServiceEJB paqueteServiceEJB;
	
	PaqueteServiceEJBClosure2( PaqueteServiceEJB servicio, Long idOperadorBuscado ) {
		super();
		paqueteServiceEJB = servicio;
		idOperador = idOperadorBuscado;
	}
	
	@Override
	public boolean evaluate( Object pOperator ) {
		Operador operador = (Operador)pOperator;
    	
    	// Operador's id is the receiver of equals, so a null idOperador matches nothing.
    	if( operador.getId().equals( idOperador ) ) {
    		
    		if( paqueteServiceEJB.loggerActivated ) {
    			PaqueteServiceEJB.logger.info( "   El id [" + idOperador + "] pertenece al adherente - Se incluye para el procesamiento" );
    		}
    		
    		return true;
    	}
    	
    	return false;
	}
}

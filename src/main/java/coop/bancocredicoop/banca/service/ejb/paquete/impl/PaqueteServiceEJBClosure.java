/*
 * Tests whether an operator's function can be reached through a set of package components, for use
 * as a commons-collections Predicate. evaluate casts its argument to FunctionOperator and hands
 * that operator's id to verificarExistenciaFuncion, which walks each ComponentOperator's component
 * and then that component's functions, comparing ids with equals.
 */
package coop.bancocredicoop.banca.service.ejb.paquete.impl;

import com.dorberio.cbank.domain.component.ComponentOperator;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.FunctionOperator;

import java.util.Iterator;
import java.util.Set;

import org.apache.commons.collections.Predicate;

class PaqueteServiceEJBClosure implements Predicate {
	final Set componentes;
	final PaqueteServiceEJB paqueteServiceEJB;
	
	PaqueteServiceEJBClosure( PaqueteServiceEJB servicio, Set componentesOperadores ) {
		super();
		paqueteServiceEJB = servicio;
		componentes = componentesOperadores;
	}
	
	@Override
	public boolean evaluate( Object pComponenteOperador ) {
		FunctionOperator functionOperator = (FunctionOperator)pComponenteOperador;
    	
    	return verificarExistenciaFuncion( componentes, functionOperator.getId() ); 
	}
	
	/**
	 * Returns true at the first function whose id equals pidFuncion, and false once everything has
	 * been scanned. An empty set, components without functions, or a null pidFuncion
	 * (Long.equals(null) is false) all give false.
	 */
	private boolean verificarExistenciaFuncion( Set pComponentesOperadores, Long pidFuncion ) {
    
    	Iterator iteratorComponentesOperadores = pComponentesOperadores.iterator();
    	
    	// SE RECORREN LOS COMPONENTES DEL PAQUETE
    	while( iteratorComponentesOperadores.hasNext() ) {
    		ComponentOperator componentOperator = (ComponentOperator)iteratorComponentesOperadores.next();
    		
    		Iterator iteratorFunctionsOperador = componentOperator.getComponent().getFunctions().iterator();
    		
    		// SE RECORREN LAS FUNCIONES QUE TIENE CADA COMPONENTE
    		while( iteratorFunctionsOperador.hasNext() ) {
    			Function function = (Function)iteratorFunctionsOperador.next();
    		
    			if( function.getId().equals( pidFuncion ) )
    				return true;
    		}
    	}
    	
    	return false;
    }
}

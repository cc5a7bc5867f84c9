/*
 * Builds the set of components an operator should have under a package and removes optional ones
 * from an operator's set. For each package component, seleccionarComponentesParaOperador looks for
 * the operator entry with the same component id; mandatory components are kept, with limits raised
 * to the package's where the component carries limits, or created enabled when missing. Optional
 * package components never reach the result. quitarComponentesOpcionalesAOperador separately
 * filters an operator set in place by component id.
 */
package coop.bancocredicoop.banca.service.ejb.paquete.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.ComponentOperator;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.limit.Limit;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Iterator;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

/**
 * Patron de Diseno: Strategy 
 * 
 * Clase que implementa el metodo seleccionarComponentesParaOperador 
 * Recibe como parametro el conjunto de componentes segun un operador y los componentes del paquete
 * y retorna un conjunto de componentes asignables al operador
 * 
 *
 */
class AsignacionComponentesAOperador{

	/**
	 * Operacion para cambiar los valores maximos en base a monedas: para cada limite del operador se toma
	 * el limite del paquete de la misma moneda si este es mas alto
	 */
	private void asignarLimitesMayoresAComponenteOperador(ComponentOperator componenteOperador, PackageComponent componentePaquete){
		Iterator limitesIt = componenteOperador.getServiceLimits().iterator();
		while(limitesIt.hasNext()){
			final Limit limiteComponenteOperador = (Limit)limitesIt.next();
			// find returns the first package limit with the same currency business key, or null,
			// so a package currency the operator lacks adds no limit.
			Limit limiteComponentePaquete = (Limit) CollectionUtils.find(componentePaquete.getBankLimits(), new Predicate(){

				public boolean evaluate(Object obj) {
					Limit limiteComponentePaquete = (Limit) obj;
					if(limiteComponentePaquete.getCurrency().getBusinessPK().equals(limiteComponenteOperador.getCurrency().getBusinessPK())){
						return true;
					}
					return false;
				}
				
			});
			if(limiteComponentePaquete != null){
				// Limits only rise: operator 500 against package 800 becomes 800, while 900
				// against 800 stays 900.
				if(limiteComponenteOperador.getAmount() < limiteComponentePaquete.getAmount()){
					limiteComponenteOperador.setAmount(limiteComponentePaquete.getAmount());
				}
			}
		}
	}
	
	protected ComponentOperator crearComponente(Component componentePaquete){
		ComponentOperator compOp = new ComponentOperator();
		// New entries start enabled; no limits are set on them here.
		compOp.setEnabled(new Boolean(true));
		compOp.setComponent(componentePaquete);
		return compOp;
	}
	
	protected Set seleccionarComponentesParaOperador(Operador operador,Set componentesOperador, Set componentesPaquete) throws CloneNotSupportedException{
		Set componentesSeleccionados = CollectionFactory.createSet();
		ComponentOperator componenteOperador;
		Iterator comPaqIt =componentesPaquete.iterator();
		
		while(comPaqIt.hasNext()){
			final PackageComponent packageComponent = (PackageComponent) comPaqIt.next();
			// Matching is by component id only, ignoring enabled state and limits.
			componenteOperador = (ComponentOperator) CollectionUtils.find(componentesOperador, new Predicate(){
				
				
				public boolean evaluate(Object obj) {
					ComponentOperator componenteOperador = (ComponentOperator)obj;
					if(componenteOperador.getComponent().getId().equals(packageComponent.getComponent().getId())){
						return true;
					}
					return false;
				}
				
			});
			if(componenteOperador!=null){
				if(!packageComponent.getOptional()){
					if(packageComponent.getComponent().getLimit()){
						asignarLimitesMayoresAComponenteOperador(componenteOperador, packageComponent);
					}
					// The existing object is reused, so the limit changes above also show in the
					// caller's operator set.
					componentesSeleccionados.add(componenteOperador);
				}
			}else{
				if(!packageComponent.getOptional()){
					componenteOperador = crearComponente(packageComponent.getComponent()); 
					componentesSeleccionados.add(componenteOperador);
				}
			}
		}
		return componentesSeleccionados;
	}

	/**
	 * Funcion que quita del conjunto del operador los componentes opcionales indicados
	 */
	protected void quitarComponentesOpcionalesAOperador(Set componentesOperador, final Set componentesOpcionales){
		// filter drops each element whose predicate returns false, changing componentesOperador in
		// place; an entry goes when its component id equals any id in componentesOpcionales.
		CollectionUtils.filter(componentesOperador, new Predicate(){
			
			public boolean evaluate(Object obj) {
				ComponentOperator componenteOperador = (ComponentOperator)obj;
				Iterator comOpcIt = componentesOpcionales.iterator();
				while(comOpcIt.hasNext()){
					Component componenteOpcional = (Component)comOpcIt.next();
					if(componenteOperador.getComponent().getId().equals(componenteOpcional.getId())){
						return false;
					}
				}
				return true;
			}
			
		});
		
	}
	
}

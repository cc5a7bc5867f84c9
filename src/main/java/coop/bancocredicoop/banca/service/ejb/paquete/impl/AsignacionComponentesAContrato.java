package coop.bancocredicoop.banca.service.ejb.paquete.impl;

import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.limit.Limit;

import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Iterator;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

/**
 * Patron de Diseno: Strategy 
 * 
 * Clase que implementa el metodo seleccionarComponentesParaContrato 
 * Recibe como parametro el conjunto de componentes de un contrato y los componentes del paquete
 * y retorna un conjunto de componentes asignables al contrato
 * 
 *
 */
class AsignacionComponentesAContrato{

	/**
	 * Components created here start with price 0.0, today's purchase date and optional set to
	 * false.
	 */
	protected ContractComponent crearComponenteEnContrato(PackageComponent componentePaquete){
		ContractComponent contractComponent = new ContractComponent();
		contractComponent.setPrice(new Double(0.0));
		contractComponent.setPurchaseDate(DateUtils.getToday());
		contractComponent.setOptional(Boolean.FALSE);
		contractComponent.setPackageComponent(componentePaquete);
		return contractComponent;
	}
	
	/**
	 * Metodo que recibe un Conjunto de Componentes del Contrato de COCOS Y Un Conjunto de Componentes del Paquete
	 * Recorre todos los Componentes del Paquete y compara con los del Contrato	
	 * En base a eso obtiene los componentes que hay que asignarle a un contrato
	 */
	protected Set seleccionarComponentesParaContrato(Set componentesContrato, Set componentesPaquete) {
		// Only mandatory package components make it into the result. Contract components whose
		// package component is optional are left out, not kept.
		Set componentesSeleccionados = CollectionFactory.createSet();
		ContractComponent contractComponent;
		Iterator comPaqIt =componentesPaquete.iterator();
		
		while(comPaqIt.hasNext()){
			final PackageComponent packageComponent = (PackageComponent) comPaqIt.next();
			// Components are matched by the Component id, not by object identity. If several
			// contract components share an id, only the first one found is used.
			contractComponent = (ContractComponent) CollectionUtils.find(componentesContrato, new Predicate(){
				
				
				public boolean evaluate(Object obj) {
					ContractComponent componenteContrato = (ContractComponent)obj;
					// Assumes every contract component has a package component and a component;
					// otherwise this throws NullPointerException.
					return componenteContrato.getPackageComponent().getComponent().getId().equals(packageComponent.getComponent().getId());
				}
				
			});
			if(contractComponent!=null){
				if(!packageComponent.getOptional()){
					// The package component is re-pointed and limits are raised only for
					// components that carry limits. Other matches are reused as they are.
					if(packageComponent.getComponent().getLimit()){
						contractComponent.setPackageComponent(packageComponent);
						asignarLimitesMayoresAComponenteEnContrato(contractComponent, packageComponent);
					}
					// The existing contract component is reused and changed in place, so the
					// changes are visible through componentesContrato as well.
					componentesSeleccionados.add(contractComponent);
				}
			}else{
				if(!packageComponent.getOptional()){
					contractComponent = crearComponenteEnContrato(packageComponent); 
					componentesSeleccionados.add(contractComponent);
				}
			}
		}
		return componentesSeleccionados;
	}
	
	/**
	 * Operacion para cambiar los valores maximos en base a monedas: para cada limite del contrato se toma
	 * el limite del paquete de la misma moneda si este es mas alto
	 */
	private void asignarLimitesMayoresAComponenteEnContrato(ContractComponent componenteContrato, PackageComponent componentePaquete){
		// Limits are matched by the currency business key. Example: contract USD 100 against
		// package USD 250 becomes 250; a package USD 50 leaves 100. Contract limits with no
		// package limit in that currency are not touched.
		Iterator limitesIt = componenteContrato.getMaxAuthorizedLimits().iterator();
		while(limitesIt.hasNext()){
			final Limit limiteComponenteContrato = (Limit)limitesIt.next();
			Limit limiteComponentePaquete = (Limit) CollectionUtils.find(componentePaquete.getBankLimits(), new Predicate(){

				public boolean evaluate(Object obj) {
					Limit limiteComponentePaquete = (Limit) obj;
					if(limiteComponentePaquete.getCurrency().getBusinessPK().equals(limiteComponenteContrato.getCurrency().getBusinessPK())){
						return true;
					}
					return false;
				}
				
			});
			if(limiteComponentePaquete != null){
				if(limiteComponenteContrato.getAmount() < limiteComponentePaquete.getAmount()){
					limiteComponenteContrato.setAmount(limiteComponentePaquete.getAmount());
				}
			}
		}
	}

	/**
	 * Funcion que quita del contrato los componentes opcionales que no estan en el paquete nuevo.
	 * Retorna el conjunto resultante y agrega los componentes quitados a componentesOpcionalesQuitados.
	 */
	protected Set quitarComponentesOpcionalesAlPaqueteContratado(Set componentesContrato, Set packageComponentNuevos, Set componentesOpcionalesQuitados){
		// Removes optional contract components whose component id is missing from the new package.
		// Each removed component is added to componentesOpcionalesQuitados.
		Iterator compIt = null;
		ContractComponent contractComponent;
		PackageComponent packageComponent;
		Set componentesContratoClone = CollectionFactory.createSet();
		// The copy is taken before iterating, so the returned set and the input end up with the
		// same members after the removals.
		componentesContratoClone.addAll(componentesContrato);
		
		for(compIt = componentesContrato.iterator();compIt.hasNext();){
			contractComponent = (ContractComponent)compIt.next();
			
			if(contractComponent.getOptional()){
				final ContractComponent compTemp = contractComponent;
				packageComponent = (PackageComponent)CollectionUtils.find(packageComponentNuevos, new Predicate(){

					public boolean evaluate(Object obj) {
						
						PackageComponent packageComponent = (PackageComponent)obj;
						if(packageComponent.getComponent().getId().equals(compTemp.getPackageComponent().getComponent().getId())){
							return true;
						}
						return false;
					
					}
					
				});
				if(packageComponent == null){
					componentesContratoClone.remove(contractComponent);
					componentesOpcionalesQuitados.add(contractComponent.getPackageComponent().getComponent());
					// Removing through the iterator also shrinks the caller's componentesContrato
					// while the loop runs, without ConcurrentModificationException.
					compIt.remove();
				}
			}
		}
		return componentesContratoClone;
	}

}

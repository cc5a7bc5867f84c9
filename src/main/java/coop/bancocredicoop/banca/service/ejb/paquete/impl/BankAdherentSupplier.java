package coop.bancocredicoop.banca.service.ejb.paquete.impl;

import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.contrato.ComponenteNuevoDTO;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;

/**
 * Patron de Dise√±o: Abstract Factory
 * 
 * Clase cuya responsabilidad sea proveer la lista de adherentes y agregar los componentes a los mismos adherentes
 * 
 * 
 */
public class BankAdherentSupplier extends AdherentSupplier {
	
	/**
	 * Given to the constructor, which reads it: the supplier is built with new, so the container
	 * never injects this field.
	 */
	@EJB
	PaqueteServiceLocal paqueteServiceEJB;
	
	/**
	 * Identificadores de los adherentes a modificar, obtenidos a traves de una consulta
	 */
	List<String> adherentes = new ArrayList<String>();

	/**
	 * Constructor de la clase.
	 */
	public BankAdherentSupplier(PaqueteServiceLocal paqueteServiceEJB,List<ComponenteNuevoDTO> componentesNuevos,boolean addPerfil,boolean loggerActivated)  throws Exception {
		super();
		this.paqueteServiceEJB = paqueteServiceEJB;
		this.componentesNuevos = componentesNuevos;
		this.addPerfil = addPerfil;
		this.loggerActivated = loggerActivated;
		// Adherents are loaded during construction, so service failures surface as constructor
		// exceptions.
		this.provideAdherents();
	}

	private void provideAdherents() throws Exception {
		adherentes = paqueteServiceEJB.proveerAdherentes();
	}
	
	
	@Override
	protected void agregarComponentesNuevos() throws ServiceException,Exception{
		if(loggerActivated){
			logger.info("Cantidad de Adherentes especificados a modificar: " + adherentes.size());
			logger.info("Adherentes y Operadores a modificar:");
		}
		if (!adherentes.isEmpty()) {
			for (String adhIdMF: adherentes) {
				// indexOf returns the first match, so a duplicated id reports the same position
				// twice. Mode 0 and an empty set are passed on each call.
				paqueteServiceEJB.agregarComponentesAAdherente(adhIdMF, CollectionFactory.createSet(), 
																componentesNuevos, 
																adherentes.indexOf(adhIdMF), 
																adherentes.size(),
																0,
																addPerfil,
																loggerActivated);
			}
		}else {
			logger.warn("No se encontraron adherentes activos dentro del rango especificado");
		}
	}
}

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
public class PackageAdherentSupplier extends AdherentSupplier {
	
	/**
	 * Given to the constructor, which reads it: the supplier is built with new, so the container
	 * never injects this field.
	 */
	@EJB
	PaqueteServiceLocal paqueteServiceEJB;
	
	Long idPaquete;
	
	/**
	 * Identificadores de los adherentes a modificar, obtenidos a traves de una consulta
	 */
	List<String> adherentes = new ArrayList<String>();

	/**
	 * Constructor de la clase.
	 */
	protected PackageAdherentSupplier(PaqueteServiceLocal paqueteServiceEJB,long idPaquete,List<ComponenteNuevoDTO> componentesNuevos,boolean addPerfil,boolean loggerActivated)  throws Exception {
		super();
		this.paqueteServiceEJB = paqueteServiceEJB;
		this.componentesNuevos = componentesNuevos;
		this.addPerfil = addPerfil;
		this.loggerActivated = loggerActivated;
		this.idPaquete = idPaquete;
		this.provideAdherents();
	}

	private void provideAdherents() throws Exception {
		adherentes = paqueteServiceEJB.proveerAdherentes(idPaquete);
	}
	
	
	@Override
	protected void agregarComponentesNuevos() throws ServiceException,Exception{
		if(loggerActivated){
			logger.info("Cantidad de Adherentes especificados a modificar: " + adherentes.size());
			logger.info("Adherentes y Operadores a modificar:");
		}
		if (!adherentes.isEmpty()) {
			for (String adhIdMF: adherentes) {
				// Same as the bank supplier except mode 1. A duplicated id gets the index of its
				// first occurrence.
				paqueteServiceEJB.agregarComponentesAAdherente(adhIdMF, CollectionFactory.createSet(), 
																componentesNuevos, 
																adherentes.indexOf(adhIdMF), 
																adherentes.size(),
																1,
																addPerfil,
																loggerActivated);
			}
		}else {
			// The log message mentions a range, but this supplier filters by package.
			logger.warn("No se encontraron adherentes activos dentro del rango especificado");
		}
	}
}

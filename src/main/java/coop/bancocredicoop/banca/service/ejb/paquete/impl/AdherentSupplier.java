package coop.bancocredicoop.banca.service.ejb.paquete.impl;

import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.contrato.ComponenteNuevoDTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Patron de Dise√±o: Abstract Factory
 * 
 * Es la clase abstracta con las operaciones comunes para todos los objetos proveedores de adherentes
 * 
 * 
 */
abstract class AdherentSupplier {

	/**
	 * Static logger shared by every supplier subclass; output is gated per instance by
	 * loggerActivated.
	 */
	protected static final Logger logger = Logger.getLogger(AdherentSupplier.class);

	/**
	 * Subclass constructors replace this list with the one passed in, so the list is shared with
	 * the caller, not copied.
	 */
	protected List<ComponenteNuevoDTO> componentesNuevos = new ArrayList<ComponenteNuevoDTO>();
	protected boolean addPerfil = false;
	protected boolean loggerActivated = false;

	protected abstract void agregarComponentesNuevos() throws ServiceException, Exception;

	/**
	 * Final so every supplier logs progress the same way; it writes nothing unless loggerActivated
	 * is true.
	 */
	protected final void informarAdherenteEnProcesamiento(String idMainframe, String razonSocial) {
		if (loggerActivated) {
			logger.info("    Procesando al adherente[" + idMainframe + "-" + razonSocial + "]");
		}
	}

}

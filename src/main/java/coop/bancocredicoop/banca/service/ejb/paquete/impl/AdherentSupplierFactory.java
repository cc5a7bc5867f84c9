package coop.bancocredicoop.banca.service.ejb.paquete.impl;

import coop.bancocredicoop.dto.contrato.AdherenteAProcesarDTO;
import coop.bancocredicoop.dto.contrato.ComponenteNuevoDTO;
import coop.bancocredicoop.dto.contrato.ModoTrabajoDTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Patron de Dise√±o: Abstract Factory
 * 
 * Es la clase Factory donde se entrega el objeto concreto proveedor de adherentes de acuerdo a como se quieran
 * proveer adherentes
 * 
 * 
 */
class AdherentSupplierFactory {

	/**
	 * Datos del Modo de trabajo.
	 */
	private ModoTrabajoDTO mtDTO;

	/**
	 * The package service's container view, given to each supplier built here.
	 */
	private PaqueteServiceLocal paqueteServiceEJB;

	private Logger logger = Logger.getLogger(AdherentSupplierFactory.class);

	/**
	 * Lista de adherentes a modificar, en el caso de que la opcion de provision de adherentes sea 3 Adherentes
	 * Especificos
	 */
	private List<AdherenteAProcesarDTO> adherentesAProcesar = new ArrayList<AdherenteAProcesarDTO>();

	/**
	 * Lista de componentes que se van a agregar
	 */
	private List<ComponenteNuevoDTO> componentesNuevos = new ArrayList<ComponenteNuevoDTO>();

	// Tipos de proveedores de adherentes
	private static final int ADHERENTES_BANCA = 0;
	/**
	 * These values must match the modo returned by ModoTrabajoDTO.getModo(); any other value falls
	 * through to the specific-adherents supplier.
	 */
	private static final int ADHERENTES_POR_PAQUETE = 1;
	private static final int ADHERENTES_POR_RANGO = 2;
	private static final int ADHERENTES_ESPECIFICOS = 3;

	/**
	 * Keeps references to the caller's lists rather than copies, so later changes by the caller
	 * are seen by the suppliers built here.
	 */
	protected AdherentSupplierFactory(PaqueteServiceLocal paqueteServiceEJB, ModoTrabajoDTO mtDTO, List<AdherenteAProcesarDTO> adherentesAProcesar, List<ComponenteNuevoDTO> componentesNuevos) {
		super();
		this.paqueteServiceEJB = paqueteServiceEJB;
		this.mtDTO = mtDTO;
		this.adherentesAProcesar = adherentesAProcesar;
		this.componentesNuevos = componentesNuevos;
	}

	/**
	 * Picks the supplier for the mode. The Bank and Package suppliers query their adherents inside
	 * the constructor, so creating one already hits the service.
	 */
	protected AdherentSupplier createAdherentSupplier() throws Exception {
		if (mtDTO.isLogActivo()) {
			logger.info("Configuracion de corrida indicada");
		}
		try {
			// Each case returns, so there is no fall-through between modes.
			switch (mtDTO.getModo()) {
			case ADHERENTES_BANCA:
				if (mtDTO.isLogActivo()) {
					logger.info("Modo de trabajo = ADHRENTES_BANCA");
					logger.info("Agregar perfil = " + mtDTO.isAddPerfil());
				}
				return new BankAdherentSupplier(paqueteServiceEJB, componentesNuevos, mtDTO.isAddPerfil(), mtDTO.isLogActivo());
			case ADHERENTES_POR_PAQUETE:
				if (mtDTO.isLogActivo()) {
					logger.info("Modo de trabajo = ADHRENTES_POR_PAQUETE");
					logger.info("Paquete de trabajo = " + mtDTO.getIdPaq());
					logger.info("Agregar perfil = " + mtDTO.isAddPerfil());
				}
				return new PackageAdherentSupplier(paqueteServiceEJB, mtDTO.getIdPaq(), componentesNuevos, mtDTO.isAddPerfil(), mtDTO.isLogActivo());
			case ADHERENTES_POR_RANGO:
				if (mtDTO.isLogActivo()) {
					logger.info("Modo de trabajo = ADHRENTES_POR_PAQUETE_POR_RANGO");
					logger.info("Paquete de trabajo = " + mtDTO.getIdPaq());
					logger.info("Agregar perfil = " + mtDTO.isAddPerfil());
				}
				// The range mode also needs getRangos() and getIdPaq() to be set on the DTO.
				return new RangeAdherentSupplier(paqueteServiceEJB, mtDTO.getRangos(), mtDTO.getIdPaq(), componentesNuevos, mtDTO.isAddPerfil(), mtDTO.isLogActivo());
			case ADHERENTES_ESPECIFICOS:
				if (mtDTO.isLogActivo()) {
					logger.info("Modo de trabajo = ADHRENTES_ESPECIFICOS");
					logger.info("Agregar perfil = " + mtDTO.isAddPerfil());
				}
				SpecificAdherentSupplier supplier = new SpecificAdherentSupplier(paqueteServiceEJB, adherentesAProcesar, componentesNuevos, mtDTO.isAddPerfil(),
						mtDTO.isLogActivo());
				return supplier;
			}
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		}
		//Si no existe esa opcion se retorna la provision de Adherentes especificos (3)
		return new SpecificAdherentSupplier(paqueteServiceEJB, adherentesAProcesar, componentesNuevos, mtDTO.isAddPerfil(), mtDTO.isLogActivo());
	}
}

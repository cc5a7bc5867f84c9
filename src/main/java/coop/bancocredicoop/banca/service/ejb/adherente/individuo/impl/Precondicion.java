/*
 * Base for the enrollment checks: a check rejects by calling registrarPrecondicion and returning
 * false. That method optionally stamps today's fechaProcesoAlta, sets the message and saves
 * through the local enrollment service, which the constructor looks up. A failed lookup throws a
 * program exception, and subclasses assign logger and inactivaRegistro after super().
 */
package coop.bancocredicoop.banca.service.ejb.adherente.individuo.impl;

import com.dorberio.cbank.domain.adherente.AltaAutomaticaAdherenteBPI;

import coop.bancocredicoop.banca.localtxds.impl.DataSourceServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.DateUtils;

import org.apache.log4j.Logger;

public abstract class Precondicion {
	
	
	
	protected DataSourceServiceLocal dataSourceServiceLocal;
	
	/**
	 * Read only when registrarPrecondicion runs, so a subclass may change it per call as long as
	 * it does so beforehand.
	 */
	protected boolean inactivaRegistro;
	
	protected abstract boolean check (AltaAutomaticaAdherenteBPI adherenteIndividuo) throws Exception;
	
	protected AltaAdherenteIndividuoServiceLocal altaAdherenteIndividuoServiceLocal;
	
	
	public Precondicion (){
		inactivaRegistro = false;
		try {
			altaAdherenteIndividuoServiceLocal = (AltaAdherenteIndividuoServiceLocal)ServiceLocator
					.getInstance().getLocalEJBInstance(AltaAdherenteIndividuoService.class);
		} catch (Exception e) {
			// las subclases asignan el logger despues de este constructor
			Logger.getLogger(Precondicion.class).error("", e);
			throw ExceptionFactory.createProgramException("Error instanciando [" + AltaAdherenteIndividuoService.class.getSimpleName() + 
					"] en [" + Precondicion.class.getSimpleName() + "]", e);
		}
	}
	
	/**
	 * Final so the order stays fixed: the date is decided and the message set before the request
	 * is saved.
	 */
	protected final void registrarPrecondicion(AltaAutomaticaAdherenteBPI adherenteIndividuo, String mensajeTabla) {
		desactivarRegistro (adherenteIndividuo);
		adherenteIndividuo.setMsgProcesoAlta(mensajeTabla);
		altaAdherenteIndividuoServiceLocal.registrarProcesoAlta(adherenteIndividuo);
	}
	
	protected void desactivarRegistro (AltaAutomaticaAdherenteBPI adherenteIndividuo) {
		if (inactivaRegistro) {
			adherenteIndividuo.setFechaProcesoAlta(DateUtils.getToday());
		}
	}
	
	protected Logger logger;
}

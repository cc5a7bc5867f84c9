/*
 * Abstract base for the checks that an automatic company enrollment record must pass. Subclasses
 * implement check and getMessage. When a record is rejected, a subclass calls
 * registrarPrecondicion, which can stamp the processing date, write a line to the rejection file
 * and record the message through the enrollment service. The constructor looks that service up.
 * The logger and the data source are left for subclasses to assign.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import com.dorberio.cbank.domain.adherente.AltaAutomaticaAdherenteEmpresa;

import coop.bancocredicoop.banca.localtxds.impl.DataSourceServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.DateUtils;

import org.apache.log4j.Logger;

/*****************************************************************************************************************
 * 
 * Clase superpadre para todas las condiciones de alta
 * 
 *****************************************************************************************************************
 */
abstract class Precondicion {

	protected Logger logger;
	protected DataSourceServiceLocal dataSourceServiceLocal;
	
	/**
	 * By default each rejection is written to the file and the record's date is left unset. A
	 * subclass changes these flags to alter that.
	 */
	protected boolean registraRechazo = true;
	protected boolean inactivaRegistro = false;
	
	protected AltaAdherenteEmpresaServiceLocal altaAdherenteEmpresaServiceLocal;
	
	protected ArchivoRechazo archivoRechazo = new ArchivoRechazo();
	
	
	protected abstract boolean check(AltaAutomaticaAdherenteEmpresa adLega) throws Exception;
	
	protected abstract String getMessage(AltaAutomaticaAdherenteEmpresa adLega);


	
	/**
	 * If the service lookup fails, the error is logged through a logger named after this class and
	 * rethrown as a program exception, so no instance is created without the service.
	 */
	public Precondicion() {
		
		try {
			
			altaAdherenteEmpresaServiceLocal = (AltaAdherenteEmpresaServiceLocal) ServiceLocator.getInstance()
			.getLocalEJBInstance(AltaAdherenteEmpresaService.class);

		} catch (Exception e) {

			// el logger de las subclases todavia no esta asignado durante este constructor
			Logger.getLogger(Precondicion.class).error("", e);
			throw ExceptionFactory.createProgramException("Error instanciando ["+ AltaAdherenteEmpresaService.class.getSimpleName() + "] en [" +
					Precondicion.class.getSimpleName() + "]", e);

		}
	}	
	
	/**
	 * The order is fixed: stamp the date, write to the file, then record the message in the
	 * service. It is final, so subclasses cannot reorder these steps. When allowLog is true, the
	 * subclass must already have assigned logger.
	 */
	protected final void registrarPrecondicion(AltaAutomaticaAdherenteEmpresa adLega, String mensajeTabla, String mensajeArchivoRechazo, boolean allowLog) {

		this.desactivarRegistro(adLega, inactivaRegistro);
		registrarRechazoEnArchivo(adLega, mensajeArchivoRechazo);		
		altaAdherenteEmpresaServiceLocal.registrarProcesoAlta(adLega, mensajeTabla);
		
		if(allowLog)
			logger.error(mensajeTabla);
		
	}
	
	protected void registrarRechazoEnArchivo(AltaAutomaticaAdherenteEmpresa adLega, String mensajeArchivoRechazo) {
		
		if(registraRechazo) {
			// The account number is shown as its first six characters, a slash and the seventh:
			// "1234567" becomes "123456/7". A number shorter than seven characters makes substring
			// throw.
			archivoRechazo.registrarRechazo(	adLega.getSucursalCuenta().getCode(), 
					adLega.getTipoCuenta().getShortDescription(),
					adLega.getNumeroCuenta().substring(0, 6) + "/" + adLega.getNumeroCuenta().substring(6, 7),
					adLega.getTipoDocumento().getBusinessPK(), 
					adLega.getNumeroDocumento(), 
					adLega.getEmisorDocumento().getBusinessPK(), 
					mensajeArchivoRechazo);
		}
	}

	/**
	 * Sets fechaProcesoAlta to today only when the flag passed in is true. registrarPrecondicion
	 * passes the inactivaRegistro field.
	 */
	protected void desactivarRegistro(AltaAutomaticaAdherenteEmpresa adLega, boolean inactivaRegistro) {
		
		if (inactivaRegistro) {
			adLega.setFechaProcesoAlta(DateUtils.getToday());
		}
	}
	
	
	
}

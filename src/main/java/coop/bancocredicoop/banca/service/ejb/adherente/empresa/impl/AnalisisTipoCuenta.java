/*
 * Accepts only checking or savings accounts. check compares the account type's cbank code with the
 * two allowed codes. Any other code records the precondition with inactivaRegistro set and returns
 * false.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import com.dorberio.cbank.domain.adherente.AltaAutomaticaAdherenteEmpresa;
import com.dorberio.cbank.domain.utils.PKConstants;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * El atributo tipoCuenta debe ser Caja de Ahorro o Cuenta Corriente.
 * 
 */
class AnalisisTipoCuenta extends Precondicion {
	private String mensajeArchivoRechazo = MensajesProcesoAltaAutomaticaEmpresa.ANALISIS_TIPO_CUENTA;		
	
	protected AnalisisTipoCuenta() {
		super();
		this.logger = Logger.getLogger(AnalisisTipoCuenta.class);
		this.inactivaRegistro = true;
	}
	
	@Override
	protected boolean check(AltaAutomaticaAdherenteEmpresa adherenteEmpresa) throws Exception {
		// equals is called on the cbank code, so the account type and its code must be non-null.
		if (!adherenteEmpresa.getTipoCuenta().getCbankCode().equals(PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE) && 
			!adherenteEmpresa.getTipoCuenta().getCbankCode().equals(PKConstants.TIPO_CUENTA_CAJA_AHORRO)) {
			super.registrarPrecondicion(adherenteEmpresa, getMessage(adherenteEmpresa), mensajeArchivoRechazo, true);
			return false;
		}
		return true;
	}

	@Override
	protected String getMessage(AltaAutomaticaAdherenteEmpresa adherenteEmpresa) {
		// The branch is zero-padded to three digits, so branch 5 and account 123456 give "La
		// cuenta: 005-<type code>-123456: ...".
		return "La cuenta: " + 	StringUtils.leftPad(adherenteEmpresa.getSucursalCuenta().getBusinessPK().toString(), 3, "0") + "-" + 
				adherenteEmpresa.getTipoCuenta().getCbankCode() + "-" + 
				adherenteEmpresa.getNumeroCuenta() + ": " + adherenteEmpresa.getTipoCuenta().getShortDescription() + " debe ser una CA$ o CC$";
	}

}

/*
 * Request that carries an idCuenta string together with Numeric bank, canal, CBU, currency,
 * account-number and cuit values, and string codes for the novedad, acreditación and account type.
 * No getter exists, so each field is written only through its setter and read only by
 * serialization or reflection.
 */
package coop.bancocredicoop.esb.integration.billetera.cuenta;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class AdministrarCBUBancosRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * idCuenta is a String here but a Numeric in MailConfirmacionCuentaRequest, so a value cannot
	 * be moved between the two without conversion.
	 */
	private String idCuenta;
	private Numeric banco;
	private Numeric canal;
	private Numeric cbu;
	private Numeric monedaCuenta;
	private Numeric nroCuenta;
	private String tipoNovedad;
	private Numeric cuit;
	private String tipoAcreditacion;
	private String tipoCuenta;

	public void setIdCuenta(String idCuenta) {
		this.idCuenta = idCuenta;
	}

	public void setBanco(Numeric banco) {
		this.banco = banco;
	}

	public void setCanal(Numeric canal) {
		this.canal = canal;
	}

	public void setCbu(Numeric cbu) {
		this.cbu = cbu;
	}

	public void setMonedaCuenta(Numeric monedaCuenta) {
		this.monedaCuenta = monedaCuenta;
	}

	public void setNroCuenta(Numeric nroCuenta) {
		this.nroCuenta = nroCuenta;
	}

	public void setTipoNovedad(String tipoNovedad) {
		this.tipoNovedad = tipoNovedad;
	}

	public void setCuit(Numeric cuit) {
		this.cuit = cuit;
	}

	public void setTipoAcreditacion(String tipoAcreditacion) {
		this.tipoAcreditacion = tipoAcreditacion;
	}

	public void setTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
	}
}

/*
 * Carries the data of a third-party account linked to an adherent: the beneficiary, the CBU and
 * its alias, the account number, the CUIT/CUIL with its type, document data, and an identifier
 * kept as a string. Most members are plain accessors. The exception is setCuitlTipo, which also
 * looks up the type's description in TiposIdentificacionLaboralWellKnownInstanceHome and stores it
 * in cuitlTipoDesc.
 */
package coop.bancocredicoop.dto.adherente;

import com.dorberio.cbank.web.utils.wellknowninstance.KeyValue;
import com.dorberio.cbank.web.utils.wellknowninstance.TiposIdentificacionLaboralWellKnownInstanceHome;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class CuentaTerceroDTO implements DataTransferObject {
	private static final long serialVersionUID = 655309216756660585L;

	private Long idAdh;

	private String beneficiario;

	private String cbu;

	private String numeroCuenta;

	private String cuitl;

	private String legajo;

	/**
	 * Has no setter; it is written only by setCuitlTipo and stays null until that method is first
	 * called.
	 */
	private String cuitlTipoDesc;

	private Short cuitlTipo;

	private Long idCtaTercero;

	private String cuenta;

	private String EMail;

	private String tipoDocumento;

	private String numeroDocumento;

	private String idCtaEncriptada;

	private Short tipoTransferencia;

	/**
	 * Is set on its own and is not derived from cuitl.
	 */
	private String cuilCuitFomateado;

	private String cbuAlias;

	public Long getIdAdh() {
		return this.idAdh;
	}

	public void setIdAdh(Long idAdh) {
		this.idAdh = idAdh;
	}

	public String getBeneficiario() {
		return this.beneficiario;
	}

	public void setBeneficiario(String beneficiario) {
		this.beneficiario = beneficiario;
	}

	public String getCbu() {
		return this.cbu;
	}

	public void setCbu(String cbu) {
		this.cbu = cbu;
	}

	public String getNumeroCuenta() {
		return this.numeroCuenta;
	}

	public void setNumeroCuenta(String numeroCuenta) {
		this.numeroCuenta = numeroCuenta;
	}

	public String getCuitlTipoDesc() {
		return this.cuitlTipoDesc;
	}

	public Short getCuitlTipo() {
		return this.cuitlTipo;
	}

	/**
	 * Sets the type and, in the same step, recomputes its description, so the two fields always
	 * change together.
	 */
	public void setCuitlTipo(Short cuitlTipo) {
		this.cuitlTipo = cuitlTipo;
		// The description is cleared first, so a null type or an unknown code leaves an empty
		// string instead of the description of an earlier type.
		this.cuitlTipoDesc = "";
		if (cuitlTipo != null) {
			// The lookup takes the code as text. For example, a Short of 2 is searched as "2".
			KeyValue valor = TiposIdentificacionLaboralWellKnownInstanceHome
					.findIdLaboralByCode(cuitlTipo.toString());
			// If the lookup finds nothing, the empty string set above is kept.
			if (valor != null) {
				this.cuitlTipoDesc = valor.getDescription();
			}
		}
	}

	public String getCuitl() {
		return this.cuitl;
	}

	public void setCuitl(String cuitl) {
		this.cuitl = cuitl;
	}

	public String getLegajo() {
		return this.legajo;
	}

	public void setLegajo(String legajo) {
		this.legajo = legajo;
	}

	public Long getIdCtaTercero() {
		return this.idCtaTercero;
	}

	public void setIdCtaTercero(Long idCtaTercero) {
		this.idCtaTercero = idCtaTercero;
	}

	public String getCuenta() {
		return this.cuenta;
	}

	public void setCuenta(String cuenta) {
		this.cuenta = cuenta;
	}

	public String getEMail() {
		return this.EMail;
	}

	public void setEMail(String EMail) {
		this.EMail = EMail;
	}

	public String getTipoDocumento() {
		return this.tipoDocumento;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getNumeroDocumento() {
		return this.numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getIdCtaEncriptada() {
		return this.idCtaEncriptada;
	}

	public void setIdCtaEncriptada(String idCtaEncriptada) {
		this.idCtaEncriptada = idCtaEncriptada;
	}

	public Short getTipoTransferencia() {
		return this.tipoTransferencia;
	}

	public void setTipoTransferencia(Short tipoTransferencia) {
		this.tipoTransferencia = tipoTransferencia;
	}

	public String getCuilCuitFomateado() {
		return this.cuilCuitFomateado;
	}

	public void setCuilCuitFomateado(String cuilCuitFomateado) {
		this.cuilCuitFomateado = cuilCuitFomateado;
	}

	public String getCbuAlias() {
		return this.cbuAlias;
	}

	public void setCbuAlias(String cbuAlias) {
		this.cbuAlias = cbuAlias;
	}
}

/*
 * Mutable bean with private fields and a getter/setter pair for each field. It has no constructor
 * logic or validation, so every field stays null until its setter is called.
 */
package com.dorberio.cbank.domain.dto.paymentProvidersCheck;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.math.BigDecimal;
import java.util.Calendar;

public class ChequeDTO implements DataTransferObject {

	/**
	 * Fixed serialization version; change it only when old serialized forms must stop being
	 * readable.
	 */
	private static final long serialVersionUID = 1L;
	
	private String cuit;
	private String beneficiario;
	/**
	 * Calendar is mutable and the setter stores the reference passed, so later changes to that
	 * Calendar also show through this object.
	 */
	private Calendar fechaPago;
	/**
	 * The amount is a BigDecimal, while DatosProcesarSipctDTO keeps its total as a Double, so
	 * summing these amounts into that total needs a conversion.
	 */
	private BigDecimal importe;
	private String sucursalRetiro;
	private Long idEmpresa;
	private Integer idRegistro;
	/**
	 * Stored as given, with no format check.
	 */
	private String emailBeneficiario;
	
	public String getCuit() {
		return cuit;
	}
	public void setCuit(String cuit) {
		this.cuit = cuit;
	}
	public String getBeneficiario() {
		return beneficiario;
	}
	public void setBeneficiario(String beneficiario) {
		this.beneficiario = beneficiario;
	}
	public Calendar getFechaPago() {
		return fechaPago;
	}
	public void setFechaPago(Calendar fechaPago) {
		this.fechaPago = fechaPago;
	}
	public BigDecimal getImporte() {
		return importe;
	}
	public void setImporte(BigDecimal importe) {
		this.importe = importe;
	}
	public String getSucursalRetiro() {
		return sucursalRetiro;
	}
	public void setSucursalRetiro(String sucursalRetiro) {
		this.sucursalRetiro = sucursalRetiro;
	}
	public Long getIdEmpresa() {
		return idEmpresa;
	}
	public void setIdEmpresa(Long idEmpresa) {
		this.idEmpresa = idEmpresa;
	}
	public Integer getIdRegistro() {
		return idRegistro;
	}
	public void setIdRegistro(Integer idRegistro) {
		this.idRegistro = idRegistro;
	}
	public String getEmailBeneficiario() {
		return emailBeneficiario;
	}
	public void setEmailBeneficiario(String emailBeneficiario) {
		this.emailBeneficiario = emailBeneficiario;
	}
}

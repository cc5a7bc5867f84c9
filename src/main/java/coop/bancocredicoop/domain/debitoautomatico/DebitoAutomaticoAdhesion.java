/*
 * Describes one automatic-debit enrolment: the account it charges, the company it is tied to
 * through rubro, company and sub-company codes, the client identification code, the payment type
 * and a validity period. The full constructor fills everything except id and fechaHasta, so a
 * newly built enrolment has no id and no end date until the setters supply them.
 */
package coop.bancocredicoop.domain.debitoautomatico;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;

public class DebitoAutomaticoAdhesion implements Persistible {

	private Long id;
	private Date fechaDesde;
	private Date fechaHasta;
	private String codigoIdentificacion;
	private Long codigoRubro;
	private String codigoEmpresa;
	private Long codigoSubEmpresa;
	private String tipoPago;
	/**
	 * Refers to the charged account by its id rather than holding the account object.
	 */
	private Long cuentaId;
	
	/**
	 * Leaves every field null, for code that fills the object through setters.
	 */
	public DebitoAutomaticoAdhesion() {
		
	}
	
	public DebitoAutomaticoAdhesion(Date fechaDesde, String codigoIdentificacion, Long codigoRubro, String codigoEmpresa,
			Long codigoSubEmpresa, String tipoPago, Long cuentaId) {
		super();
		this.fechaDesde = fechaDesde;
		this.codigoIdentificacion = codigoIdentificacion;
		this.codigoRubro = codigoRubro;
		this.codigoEmpresa = codigoEmpresa;
		this.codigoSubEmpresa = codigoSubEmpresa;
		this.tipoPago = tipoPago;
		this.cuentaId = cuentaId;
	}
	public String getCodigoEmpresa() {
		return codigoEmpresa;
	}
	public void setCodigoEmpresa(String codigoEmpresa) {
		this.codigoEmpresa = codigoEmpresa;
	}
	public String getCodigoIdentificacion() {
		return codigoIdentificacion;
	}
	public void setCodigoIdentificacion(String codigoIdentificacion) {
		this.codigoIdentificacion = codigoIdentificacion;
	}
	public Long getCodigoRubro() {
		return codigoRubro;
	}
	public void setCodigoRubro(Long codigoRubro) {
		this.codigoRubro = codigoRubro;
	}
	public Long getCodigoSubEmpresa() {
		return codigoSubEmpresa;
	}
	public void setCodigoSubEmpresa(Long codigoSubEmpresa) {
		this.codigoSubEmpresa = codigoSubEmpresa;
	}
	public Long getCuentaId() {
		return cuentaId;
	}
	public void setCuentaId(Long cuentaId) {
		this.cuentaId = cuentaId;
	}
	public Date getFechaDesde() {
		return fechaDesde;
	}
	public void setFechaDesde(Date fechaDesde) {
		this.fechaDesde = fechaDesde;
	}
	public Date getFechaHasta() {
		return fechaHasta;
	}
	public void setFechaHasta(Date fechaHasta) {
		this.fechaHasta = fechaHasta;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getTipoPago() {
		return tipoPago;
	}
	public void setTipoPago(String tipoPago) {
		this.tipoPago = tipoPago;
	}

}

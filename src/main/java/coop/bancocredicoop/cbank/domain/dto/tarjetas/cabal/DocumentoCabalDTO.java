/*
 * Holds the data of one card document: account and product, the recipient's person and
 * postal-address DTOs, closing, content-range and due dates, balances and a minimum payment. It is
 * a plain mutable holder whose getters and setters store and return references directly. Its
 * toString prints every field by reflection.
 */
package coop.bancocredicoop.cbank.domain.dto.tarjetas.cabal;

import com.dorberio.cbank.domain.dto.buzonelec.DomicilioPostalDTO;
import com.dorberio.cbank.domain.dto.buzonelec.PersonaDTO;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

public class DocumentoCabalDTO implements DataTransferObject {

	private String cuentaProducto;
	private DomicilioPostalDTO domicilioPostal;
	private String estado;
	/**
	 * Date is mutable, and the accessors copy it neither on the way in nor on the way out, so
	 * changing a Date obtained from a getter also changes this object.
	 */
	private Date fechaCierreActual;
	private Date fechaContenidoDesde;
	private Date fechaContenidoHasta;
	private Integer id;
	/**
	 * Amounts are Double wrappers and stay null until set, so unboxing them without a check throws
	 * NullPointerException.
	 */
	private Double pagoMinimo;
	private PersonaDTO persona;
	private Boolean piezaUnica;
	private Double saldoActualDolares;
	private Double saldoActualPesos;
	private String sucursalRemitente;
	private Date fechaVencimiento;
	private String encode;
	private String descripcionProducto;

	public String getCuentaProducto() {
		return this.cuentaProducto;
	}

	public void setCuentaProducto(String cuentaProducto) {
		this.cuentaProducto = cuentaProducto;
	}

	public DomicilioPostalDTO getDomicilioPostal() {
		return this.domicilioPostal;
	}

	public void setDomicilioPostal(DomicilioPostalDTO domicilioPostal) {
		this.domicilioPostal = domicilioPostal;
	}

	public String getEstado() {
		return this.estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public Date getFechaCierreActual() {
		return this.fechaCierreActual;
	}

	public void setFechaCierreActual(Date fechaCierreActual) {
		this.fechaCierreActual = fechaCierreActual;
	}

	public Date getFechaContenidoDesde() {
		return this.fechaContenidoDesde;
	}

	public void setFechaContenidoDesde(Date fechaContenidoDesde) {
		this.fechaContenidoDesde = fechaContenidoDesde;
	}

	public Date getFechaContenidoHasta() {
		return this.fechaContenidoHasta;
	}

	public void setFechaContenidoHasta(Date fechaContenidoHasta) {
		this.fechaContenidoHasta = fechaContenidoHasta;
	}

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Double getPagoMinimo() {
		return this.pagoMinimo;
	}

	public void setPagoMinimo(Double pagoMinimo) {
		this.pagoMinimo = pagoMinimo;
	}

	public PersonaDTO getPersona() {
		return this.persona;
	}

	public void setPersona(PersonaDTO persona) {
		this.persona = persona;
	}

	/**
	 * Returns the Boolean wrapper, which is null until setPiezaUnica runs, so callers must check
	 * for null before using it in a condition.
	 */
	public Boolean isPiezaUnica() {
		return this.piezaUnica;
	}

	public void setPiezaUnica(Boolean piezaUnica) {
		this.piezaUnica = piezaUnica;
	}

	public Double getSaldoActualDolares() {
		return this.saldoActualDolares;
	}

	public void setSaldoActualDolares(Double saldoActualDolares) {
		this.saldoActualDolares = saldoActualDolares;
	}

	public Double getSaldoActualPesos() {
		return this.saldoActualPesos;
	}

	public void setSaldoActualPesos(Double saldoActualPesos) {
		this.saldoActualPesos = saldoActualPesos;
	}

	public String getSucursalRemitente() {
		return this.sucursalRemitente;
	}

	public void setSucursalRemitente(String sucursalRemitente) {
		this.sucursalRemitente = sucursalRemitente;
	}

	public Date getFechaVencimiento() {
		return this.fechaVencimiento;
	}

	public void setFechaVencimiento(Date fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}

	/**
	 * ToStringBuilder walks this object's declared fields by reflection, so any new field appears
	 * in the output without editing this method. Nested DTOs print through their own toString.
	 */
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	public String getEncode() {
		return encode;
	}

	public void setEncode(String encode) {
		this.encode = encode;
	}

	public String getDescripcionProducto() {
		return descripcionProducto;
	}

	public void setDescripcionProducto(String descripcionProducto) {
		this.descripcionProducto = descripcionProducto;
	}
	
}

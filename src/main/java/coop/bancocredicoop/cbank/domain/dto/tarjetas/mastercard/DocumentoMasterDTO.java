/*
 * Holds fifteen values, typed as strings, Calendar dates, two BigDecimal amounts, boxed numbers
 * and flags, and two nested DTOs, with no logic of its own. Values go in through the
 * fourteen-argument constructor or one setter at a time, and come back out through matching
 * getters. Every setter stores the reference it receives, and every getter returns that same
 * reference. A caller that later changes one of those Calendars, the persona or the postal address
 * therefore also changes what this object holds. No field is validated, so any of them can be
 * null.
 */
package coop.bancocredicoop.cbank.domain.dto.tarjetas.mastercard;

import com.dorberio.cbank.domain.dto.buzonelec.DomicilioPostalDTO;
import com.dorberio.cbank.domain.dto.buzonelec.PersonaDTO;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.math.BigDecimal;
import java.util.Calendar;

public class DocumentoMasterDTO implements DataTransferObject {

	private String cuentaProducto;
	private DomicilioPostalDTO domicilioPostal;
	private String estado;
	private Calendar fechaCierreActual;
	/**
	 * Nothing here checks that fechaContenidoDesde comes before fechaContenidoHasta; the order is
	 * whatever the caller supplies.
	 */
	private Calendar fechaContenidoDesde;
	private Calendar fechaContenidoHasta;
	private Integer id;
	private PersonaDTO persona;
	/**
	 * A boxed Boolean, so it has three states: true, false, and null when never set.
	 */
	private Boolean piezaUnica;
	/**
	 * The dollar and peso balances are independent fields; neither is computed from or checked
	 * against the other.
	 */
	private BigDecimal saldoActualDolares;
	private BigDecimal saldoActualPesos;
	private String sucursalRemitente;
	private Calendar fechaCierreProx;
	private Calendar fechaVencimiento;
	/**
	 * The only field the full constructor does not take, so it stays null until setEncode is
	 * called.
	 */
	private String encode;

	/**
	 * Leaves every field null, including the Boolean, Integer and BigDecimal ones. Unboxing
	 * getPiezaUnica or getId into a primitive would then throw NullPointerException.
	 */
	public DocumentoMasterDTO() { }

	/**
	 * Arguments are positional and several share a type: five are Calendar, two are BigDecimal and
	 * three are String. Swapping fechaContenidoDesde and fechaContenidoHasta, or the dollar and
	 * peso balances, still compiles and quietly stores each value in the wrong field.
	 */
	public DocumentoMasterDTO(String cuentaProducto, DomicilioPostalDTO domicilioPostal, String estado, Calendar fechaCierreActual, Calendar fechaContenidoDesde, Calendar fechaContenidoHasta, Integer id,
							  PersonaDTO persona, Boolean piezaUnica, BigDecimal saldoActualDolares, BigDecimal saldoActualPesos, String sucursalRemitente, Calendar fechaCierreProx,
							  Calendar fechaVencimiento) {

		this.cuentaProducto = cuentaProducto;
		this.domicilioPostal = domicilioPostal;
		this.estado = estado;
		this.fechaCierreActual = fechaCierreActual;
		this.fechaContenidoDesde = fechaContenidoDesde;
		this.fechaContenidoHasta = fechaContenidoHasta;
		this.id = id;
		this.persona = persona;
		this.piezaUnica = piezaUnica;
		this.saldoActualDolares = saldoActualDolares;
		this.saldoActualPesos = saldoActualPesos;
		this.sucursalRemitente = sucursalRemitente;
		this.fechaCierreProx = fechaCierreProx;
		this.fechaVencimiento = fechaVencimiento;
	}

	public String getCuentaProducto() {

		return cuentaProducto;
	}

	public void setCuentaProducto(String cuentaProducto) {

		this.cuentaProducto = cuentaProducto;
	}

	public DomicilioPostalDTO getDomicilioPostal() {

		return domicilioPostal;
	}

	public void setDomicilioPostal(DomicilioPostalDTO domicilioPostal) {

		this.domicilioPostal = domicilioPostal;
	}

	public String getEstado() {

		return estado;
	}

	public void setEstado(String estado) {

		this.estado = estado;
	}

	public Calendar getFechaCierreActual() {

		return fechaCierreActual;
	}

	/**
	 * Keeps the Calendar object itself, so later changes made through the caller's reference show
	 * up here too.
	 */
	public void setFechaCierreActual(Calendar fechaCierreActual) {

		this.fechaCierreActual = fechaCierreActual;
	}

	public Calendar getFechaContenidoDesde() {

		return fechaContenidoDesde;
	}

	public void setFechaContenidoDesde(Calendar fechaContenidoDesde) {

		this.fechaContenidoDesde = fechaContenidoDesde;
	}

	public Calendar getFechaContenidoHasta() {

		return fechaContenidoHasta;
	}

	public void setFechaContenidoHasta(Calendar fechaContenidoHasta) {

		this.fechaContenidoHasta = fechaContenidoHasta;
	}

	public Integer getId() {

		return id;
	}

	public void setId(Integer id) {

		this.id = id;
	}

	public PersonaDTO getPersona() {

		return persona;
	}

	public void setPersona(PersonaDTO persona) {

		this.persona = persona;
	}

	public Boolean getPiezaUnica() {

		return piezaUnica;
	}

	public void setPiezaUnica(Boolean piezaUnica) {

		this.piezaUnica = piezaUnica;
	}

	public BigDecimal getSaldoActualDolares() {

		return saldoActualDolares;
	}

	public void setSaldoActualDolares(BigDecimal saldoActualDolares) {

		this.saldoActualDolares = saldoActualDolares;
	}

	public BigDecimal getSaldoActualPesos() {

		return saldoActualPesos;
	}

	public void setSaldoActualPesos(BigDecimal saldoActualPesos) {

		this.saldoActualPesos = saldoActualPesos;
	}

	public String getSucursalRemitente() {

		return sucursalRemitente;
	}

	public void setSucursalRemitente(String sucursalRemitente) {

		this.sucursalRemitente = sucursalRemitente;
	}

	public Calendar getFechaCierreProx() {
		return fechaCierreProx;
	}

	public void setFechaCierreProx(Calendar fechaCierreProx) {
		this.fechaCierreProx = fechaCierreProx;
	}

	public Calendar getFechaVencimiento() {
		return fechaVencimiento;
	}

	public void setFechaVencimiento(Calendar fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}

	public String getEncode() {

		return encode;
	}

	/**
	 * The only way to give encode a value, since no constructor sets it.
	 */
	public void setEncode(String encode) {

		this.encode = encode;
	}

}

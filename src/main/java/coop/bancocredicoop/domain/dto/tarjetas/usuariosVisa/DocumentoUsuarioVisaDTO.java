/*
 * Describes one card statement entry: the product account, postal address and holder, closing,
 * content and due dates, balances in pesos and dollars, state, sending branch and a single-piece
 * flag. The nested DomicilioPostalDTO and PersonaDTO are held by reference, so this entry shares
 * whatever objects the setters receive.
 */
package coop.bancocredicoop.domain.dto.tarjetas.usuariosVisa;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.domain.dto.DomicilioPostalDTO;
import coop.bancocredicoop.domain.dto.PersonaDTO;

import java.math.BigDecimal;
import java.util.Calendar;

public class DocumentoUsuarioVisaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String cuentaProducto;
	private DomicilioPostalDTO domicilioPostal;
	private String estado;
	/**
	 * Each Calendar is mutable and returned as stored, so a caller that calls add or set on it
	 * changes the date held here. fechaCierreActual and fechaCierreProx are independent, and
	 * nothing orders them.
	 */
	private Calendar fechaCierreActual;
	private Calendar fechaCierreProx;
	/**
	 * fechaContenidoDesde and fechaContenidoHasta are separate fields; no check keeps desde at or
	 * before hasta.
	 */
	private Calendar fechaContenidoDesde;
	private Calendar fechaContenidoHasta;
	private Calendar fechaVencimiento;
	private Integer id;
	private PersonaDTO persona;
	/**
	 * BigDecimal keeps decimal amounts exact, so 10.10 stays 10.10. The two currencies are
	 * separate and are never converted here. Compare amounts with compareTo, because equals also
	 * compares scale, which makes 10.1 and 10.10 unequal.
	 */
	private BigDecimal saldoActualDolares;
	private BigDecimal saldoActualPesos;
	private String sucursalRemitente;
	/**
	 * Primitive boolean, so it defaults to false and is never null, unlike the boxed fields; its
	 * getter is therefore named isPiezaUnica.
	 */
	private boolean piezaUnica;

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

	public void setFechaCierreActual(Calendar fechaCierreActual) {
		this.fechaCierreActual = fechaCierreActual;
	}

	public Calendar getFechaCierreProx() {
		return fechaCierreProx;
	}

	public void setFechaCierreProx(Calendar fechaCierreProx) {
		this.fechaCierreProx = fechaCierreProx;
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

	public Calendar getFechaVencimiento() {
		return fechaVencimiento;
	}

	public void setFechaVencimiento(Calendar fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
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

	public boolean isPiezaUnica() {
		return piezaUnica;
	}

	public void setPiezaUnica(boolean piezaUnica) {
		this.piezaUnica = piezaUnica;
	}
}

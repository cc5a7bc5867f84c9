/*
 * Gathers the parameters of a service payment: the account to debit, the debt and reference data,
 * the amount, the user, the concept and ente codes, plus descriptive fields and entry flags. Most
 * fields declared on the last three field lines have only setters, so within this class their
 * values are read back only through toString, which lists every field by reflection. Amounts,
 * dates and codes are all held as strings, so nothing here parses or formats them.
 */
package coop.bancocredicoop.dto.serviciosadheridos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ParamPagoServiciosDTO implements DataTransferObject{
	
	private static final long serialVersionUID = 1L;
	
	private String referencia;
	private String cuentaNumero;
	private String cuentaTipo;
	private String codigoDeuda;
	/**
	 * This text field is separate from the boolean ingresoReferencia, and setting one does not
	 * change the other.
	 */
	private String ingReferencia;
	private String importe;
	private String usuario;
	private String codigoConcepto;
	private String codigoEnte;
	/**
	 * conBase and pagoConBase are two independent flags. isConBase reads only conBase, and
	 * setPagoConBase never affects it.
	 */
	private boolean conBase;
	private boolean ingresoReferencia;
	private boolean pagoConBase, multiplesConceptos, ingresoImporte;
	/**
	 * nuevoImporte is kept apart from importe, and neither setter touches the other field.
	 */
	private String cuentaEstado, cuentaDebitoCredito, cuentaDescripcion, cuentaMoneda, nuevoImporte, descripcion;
	/**
	 * fechaVencimiento is plain text here, unlike the Calendar due date in PagoDTO, so its format
	 * is whatever the caller sets.
	 */
	private String descripcionConcepto, tipoPago, fechaVencimiento, cuotaAnio, codigoAbreviado, textoIngreso, discrecional;
	
	public String getReferencia() {
		return referencia;
	}
	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}
	public String getCuentaNumero() {
		return cuentaNumero;
	}
	public void setCuentaNumero(String cuentaNumero) {
		this.cuentaNumero = cuentaNumero;
	}
	public String getCuentaTipo() {
		return cuentaTipo;
	}
	public void setCuentaTipo(String cuentaTipo) {
		this.cuentaTipo = cuentaTipo;
	}
	public String getCodigoDeuda() {
		return codigoDeuda;
	}
	public void setCodigoDeuda(String codigoDeuda) {
		this.codigoDeuda = codigoDeuda;
	}
	public String getIngReferencia() {
		return ingReferencia;
	}
	public void setIngReferencia(String ingReferencia) {
		this.ingReferencia = ingReferencia;
	}
	public String getImporte() {
		return importe;
	}
	public void setImporte(String importe) {
		this.importe = importe;
	}
	public String getUsuario() {
		return usuario;
	}
	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}
	public String getCodigoConcepto() {
		return codigoConcepto;
	}
	public void setCodigoConcepto(String codigoConcepto) {
		this.codigoConcepto = codigoConcepto;
	}
	public String getCodigoEnte() {
		return codigoEnte;
	}
	public void setCodigoEnte(String codigoEnte) {
		this.codigoEnte = codigoEnte;
	}
	public boolean isConBase() {
		return conBase;
	}
	public void setConBase(boolean conBase) {
		this.conBase = conBase;
	}
	public boolean isIngresoReferencia() {
		return ingresoReferencia;
	}
	public void setIngresoReferencia(boolean ingresoReferencia) {
		this.ingresoReferencia = ingresoReferencia;
	}
	public void setCuentaEstado(String cuentaEstado) {
		this.cuentaEstado = cuentaEstado;
	}
	public void setCuentaDebitoCredito(String cuentaDebitoCredito) {
		this.cuentaDebitoCredito = cuentaDebitoCredito;
	}
	public void setCuentaDescripcion(String cuentaDescripcion) {
		this.cuentaDescripcion = cuentaDescripcion;
	}
	public void setCuentaMoneda(String cuentaMoneda) {
		this.cuentaMoneda = cuentaMoneda;
	}
	public void setNuevoImporte(String nuevoImporte) {
		this.nuevoImporte = nuevoImporte;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public void setDescripcionConcepto(String descripcionConcepto) {
		this.descripcionConcepto = descripcionConcepto;
	}
	public void setTipoPago(String tipoPago) {
		this.tipoPago = tipoPago;
	}
	public void setPagoConBase(boolean pagoConBase) {
		this.pagoConBase = pagoConBase;
	}
	public void setMultiplesConceptos(boolean multiplesConceptos) {
		this.multiplesConceptos = multiplesConceptos;
	}
	public void setIngresoImporte(boolean ingresoImporte) {
		this.ingresoImporte = ingresoImporte;
	}
	public void setFechaVencimiento(String fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}
	public void setCuotaAnio(String cuotaAnio) {
		this.cuotaAnio = cuotaAnio;
	}
	public void setCodigoAbreviado(String codigoAbreviado) {
		this.codigoAbreviado = codigoAbreviado;
	}
	public void setTextoIngreso(String textoIngreso) {
		this.textoIngreso = textoIngreso;
	}
	public void setDiscrecional(String discrecional) {
		this.discrecional = discrecional;
	}
	/**
	 * This overload stores the int as its decimal text, so 305 becomes "305" and -7 becomes "-7".
	 * Leading zeros cannot survive the int, so a code written 0042 is stored as "42". It replaces
	 * any value set through the String overload.
	 */
	public void setCodigoDeuda(int codigoDeuda) {
		this.codigoDeuda = String.valueOf(codigoDeuda);
	}
	
	/**
	 * Each field shows the value last set, or null or false for fields never set.
	 */
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

}

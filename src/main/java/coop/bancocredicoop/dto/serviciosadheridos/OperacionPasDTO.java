/*
 * Carries the fields of one operation: card and account identifiers, the account's currency, an
 * amount and a new amount, several dates, entity and concept codes, and the entry flags for
 * reference and amount. Every amount and date is a String, so formatting and parsing belong to
 * whoever fills or reads the object. The flags are Boolean wrappers that start null rather than
 * false. Apart from accessors there is no behavior and only the implicit constructor, so the
 * caller sets fields one at a time.
 */
package coop.bancocredicoop.dto.serviciosadheridos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class OperacionPasDTO implements DataTransferObject{

	private String tarjeta;
	private String cuentaDescripcion;
	private String cuentaDescripcionCorta;
	private String cuentaOrigen;
	private String cuentaBanco;
	private String cuentaSucursal;
	/**
	 * The only numeric field. As a Long it is null until set, and unboxing an unset value to long
	 * throws NullPointerException.
	 */
	private Long cuentaId;
	private String cuentaConFormato;
	/**
	 * Both amounts are text and are never parsed here. String comparison is not numeric, so "90"
	 * compares greater than "100".
	 */
	private String importe;
	private String nuevoImporte;
	private String paisMonedaCuentaOrigen;
	private String codMonedaCuentaOrigen;
	private String desMonedaCuentaOrigen;
	private String simboloMonedaCuenteOrigen;
	/**
	 * These dates are Strings in whatever format the producer used. Because the class never parses
	 * them, sorting them as strings matches date order only for a year-first format.
	 */
	private String fechaNegocio;
	private String fechaActivacion;
	private String anotacionPersonal;
	private String identificador;
	
	/**
	 * A String here, while DetalleVencimientoDTO holds a Calendar, so moving a due date between
	 * the two needs explicit formatting or parsing by the caller.
	 */
	private String fechaVencimiento;
	
	private String codEnte;
	private String desEnte;
	private String cuotaAnio;
	private String codigoAbreviado;
	private String tipoEnte;
	private String descripcionConcepto;
	private String codigoConcepto;
	/**
	 * Boolean wrappers, unlike the primitive flags of DetalleVencimientoDTO. Copying from there
	 * into here autoboxes, but copying an unset value back unboxes null and throws
	 * NullPointerException. Each read must therefore treat null as its own case.
	 */
	private Boolean conBase;
	/**
	 * Public, unlike its neighbours, so code can read or assign it without the accessors. The
	 * getter and setter act on this same field, so each path sees the other's writes. The same
	 * holds for discrecional, textoIngreso and referencia.
	 */
	public String codDeuda;
	public String discrecional;
	private Boolean multiplesConceptos;
	private Boolean ingresoImporte;
	public String textoIngreso;
	public String referencia;
	private Boolean ingresoReferencia;
	private String tipoPago;
	
	
	public String getReferencia() {
		return referencia;
	}
	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}
	public String getTextoIngreso() {
		return textoIngreso;
	}
	public void setTextoIngreso(String textoIngreso) {
		this.textoIngreso = textoIngreso;
	}
	public Boolean getIngresoReferencia() {
		return ingresoReferencia;
	}
	public void setIngresoReferencia(Boolean ingresoReferencia) {
		this.ingresoReferencia = ingresoReferencia;
	}
	public String getCodDeuda() {
		return codDeuda;
	}
	public void setCodDeuda(String codDeuda) {
		this.codDeuda = codDeuda;
	}
	public Boolean getConBase() {
		return conBase;
	}
	public void setConBase(Boolean conBase) {
		this.conBase = conBase;
	}
	
	public String getDiscrecional() {
		return discrecional;
	}
	public void setDiscrecional(String discrecional) {
		this.discrecional = discrecional;
	}

	public Boolean getIngresoImporte() {
		return ingresoImporte;
	}
	public void setIngresoImporte(Boolean ingresoImporte) {
		this.ingresoImporte = ingresoImporte;
	}
	public Boolean getMultiplesConceptos() {
		return multiplesConceptos;
	}
	public void setMultiplesConceptos(Boolean multiplesConceptos) {
		this.multiplesConceptos = multiplesConceptos;
	}
	public String getTipoPago() {
		return tipoPago;
	}
	public void setTipoPago(String tipoPago) {
		this.tipoPago = tipoPago;
	}
	public String getTarjeta() {
		return tarjeta;
	}
	public void setTarjeta(String tarjeta) {
		this.tarjeta = tarjeta;
	}
	/**
	 * Kept beside importe with no link between them; setting one leaves the other as it was.
	 */
	public String getNuevoImporte() {
		return nuevoImporte;
	}
	public void setNuevoImporte(String nuevoImporte) {
		this.nuevoImporte = nuevoImporte;
	}
	public String getAnotacionPersonal() {
		return anotacionPersonal;
	}
	public void setAnotacionPersonal(String anotacionPersonal) {
		this.anotacionPersonal = anotacionPersonal;
	}
	public String getCodEnte() {
		return codEnte;
	}
	public void setCodEnte(String codEnte) {
		this.codEnte = codEnte;
	}
	public String getCodigoAbreviado() {
		return codigoAbreviado;
	}
	public void setCodigoAbreviado(String codigoAbreviado) {
		this.codigoAbreviado = codigoAbreviado;
	}
	public String getCodMonedaCuentaOrigen() {
		return codMonedaCuentaOrigen;
	}
	public void setCodMonedaCuentaOrigen(String codMonedaCuentaOrigen) {
		this.codMonedaCuentaOrigen = codMonedaCuentaOrigen;
	}
	public String getCuentaBanco() {
		return cuentaBanco;
	}
	public void setCuentaBanco(String cuentaBanco) {
		this.cuentaBanco = cuentaBanco;
	}
	public String getCuentaConFormato() {
		return cuentaConFormato;
	}
	public void setCuentaConFormato(String cuentaConFormato) {
		this.cuentaConFormato = cuentaConFormato;
	}
	public String getCuentaDescripcion() {
		return cuentaDescripcion;
	}
	public void setCuentaDescripcion(String cuentaDescripcion) {
		this.cuentaDescripcion = cuentaDescripcion;
	}
	public String getCuentaDescripcionCorta() {
		return cuentaDescripcionCorta;
	}
	public void setCuentaDescripcionCorta(String cuentaDescripcionCorta) {
		this.cuentaDescripcionCorta = cuentaDescripcionCorta;
	}
	public Long getCuentaId() {
		return cuentaId;
	}
	public void setCuentaId(Long cuentaId) {
		this.cuentaId = cuentaId;
	}
	public String getCuentaOrigen() {
		return cuentaOrigen;
	}
	public void setCuentaOrigen(String cuentaOrigen) {
		this.cuentaOrigen = cuentaOrigen;
	}
	public String getCuentaSucursal() {
		return cuentaSucursal;
	}
	public void setCuentaSucursal(String cuentaSucursal) {
		this.cuentaSucursal = cuentaSucursal;
	}
	public String getCuotaAnio() {
		return cuotaAnio;
	}
	public void setCuotaAnio(String cuotaAnio) {
		this.cuotaAnio = cuotaAnio;
	}
	public String getDescripcionConcepto() {
		return descripcionConcepto;
	}
	public void setDescripcionConcepto(String descripcionConcepto) {
		this.descripcionConcepto = descripcionConcepto;
	}
	public String getDesEnte() {
		return desEnte;
	}
	public void setDesEnte(String desEnte) {
		this.desEnte = desEnte;
	}
	public String getDesMonedaCuentaOrigen() {
		return desMonedaCuentaOrigen;
	}
	public void setDesMonedaCuentaOrigen(String desMonedaCuentaOrigen) {
		this.desMonedaCuentaOrigen = desMonedaCuentaOrigen;
	}
	public String getFechaActivacion() {
		return fechaActivacion;
	}
	public void setFechaActivacion(String fechaActivacion) {
		this.fechaActivacion = fechaActivacion;
	}
	public String getFechaNegocio() {
		return fechaNegocio;
	}
	public void setFechaNegocio(String fechaNegocio) {
		this.fechaNegocio = fechaNegocio;
	}
	
	public String getFechaVencimiento() {
		return fechaVencimiento;
	}
	public void setFechaVencimiento(String fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}
	public String getIdentificador() {
		return identificador;
	}
	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}
	public String getImporte() {
		return importe;
	}
	public void setImporte(String importe) {
		this.importe = importe;
	}
	public String getPaisMonedaCuentaOrigen() {
		return paisMonedaCuentaOrigen;
	}
	public void setPaisMonedaCuentaOrigen(String paisMonedaCuentaOrigen) {
		this.paisMonedaCuentaOrigen = paisMonedaCuentaOrigen;
	}
	public String getSimboloMonedaCuenteOrigen() {
		return simboloMonedaCuenteOrigen;
	}
	public void setSimboloMonedaCuenteOrigen(String simboloMonedaCuenteOrigen) {
		this.simboloMonedaCuenteOrigen = simboloMonedaCuenteOrigen;
	}
	public String getTipoEnte() {
		return tipoEnte;
	}
	public void setTipoEnte(String tipoEnte) {
		this.tipoEnte = tipoEnte;
	}
	/**
	 * Set separately from descripcionConcepto, and nothing keeps the code and the description
	 * matched.
	 */
	public String getCodigoConcepto() {
		return codigoConcepto;
	}
	public void setCodigoConcepto(String codigoConcepto) {
		this.codigoConcepto = codigoConcepto;
	}
	
	
	
	
}

/*
 * Carries the status of one postal piece. It holds the piece id, the current estado with its date
 * and a fechaIngresoUrbano date, and a motivo with its text. It also holds the recipient name and
 * address, the product id and description, the bank branch code and description, a repactado
 * marker, and an error code with description. All twenty fields are Strings, so dates, codes and
 * flags arrive unparsed and unvalidated.
 */
package coop.bancocredicoop.dto.urbano;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class PiezaPostalUrbanoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The error fields sit beside the data fields in the same object, and nothing here links them.
	 * A reader must check codigoError itself before relying on the rest.
	 */
	private String codigoError;
	private String descripcionError;
	private String descripcionSucursalBanco;
	/**
	 * The address fields match those of DatosRepactadoUrbanoDTO by name and type, except that this
	 * class has no domicilioTransversal.
	 */
	private String domicilioCalle;
	private String domicilioCodigoPostal;
	private String domicilioLocalidad;
	private String domicilioNumero;
	private String domicilioPisoDto;
	private String domicilioProvincia;
	/**
	 * estado and fechaEstado belong together. fechaEstado is a String, so comparing two of them as
	 * dates needs parsing in the sender's format; plain string ordering is only chronological for
	 * year-first layouts.
	 */
	private String estado;
	private String fechaEstado;
	private String fechaIngresoUrbano;
	/**
	 * motivo and textoMotivo are separate Strings with nothing keeping them consistent.
	 */
	private String motivo;
	private String nombre;
	private String piezaPostal;
	/**
	 * productoId is a String, not a number, so ids with leading zeros or letters pass through
	 * exactly as given.
	 */
	private String productoDescripcion;
	private String productoId;
	/**
	 * repactado is a String rather than a Boolean, and its values are not checked here, so the
	 * reader decides what each value means.
	 */
	private String repactado;
	/**
	 * sucursalBanco and descripcionSucursalBanco are kept separately, like codigoTipoSucursal and
	 * descTipoSucursal in SucursalDTO, and can drift apart if only one is set.
	 */
	private String sucursalBanco;
	private String textoMotivo;

	public String getCodigoError() {
		return codigoError;
	}

	public void setCodigoError(String codigoError) {
		this.codigoError = codigoError;
	}

	public String getDescripcionError() {
		return descripcionError;
	}

	public void setDescripcionError(String descripcionError) {
		this.descripcionError = descripcionError;
	}

	public String getDescripcionSucursalBanco() {
		return descripcionSucursalBanco;
	}

	public void setDescripcionSucursalBanco(String descripcionSucursalBanco) {
		this.descripcionSucursalBanco = descripcionSucursalBanco;
	}

	public String getDomicilioCalle() {
		return domicilioCalle;
	}

	public void setDomicilioCalle(String domicilioCalle) {
		this.domicilioCalle = domicilioCalle;
	}

	public String getDomicilioCodigoPostal() {
		return domicilioCodigoPostal;
	}

	public void setDomicilioCodigoPostal(String domicilioCodigoPostal) {
		this.domicilioCodigoPostal = domicilioCodigoPostal;
	}

	public String getDomicilioLocalidad() {
		return domicilioLocalidad;
	}

	public void setDomicilioLocalidad(String domicilioLocalidad) {
		this.domicilioLocalidad = domicilioLocalidad;
	}

	public String getDomicilioNumero() {
		return domicilioNumero;
	}

	public void setDomicilioNumero(String domicilioNumero) {
		this.domicilioNumero = domicilioNumero;
	}

	public String getDomicilioPisoDto() {
		return domicilioPisoDto;
	}

	public void setDomicilioPisoDto(String domicilioPisoDto) {
		this.domicilioPisoDto = domicilioPisoDto;
	}

	public String getDomicilioProvincia() {
		return domicilioProvincia;
	}

	public void setDomicilioProvincia(String domicilioProvincia) {
		this.domicilioProvincia = domicilioProvincia;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getFechaEstado() {
		return fechaEstado;
	}

	public void setFechaEstado(String fechaEstado) {
		this.fechaEstado = fechaEstado;
	}

	public String getFechaIngresoUrbano() {
		return fechaIngresoUrbano;
	}

	public void setFechaIngresoUrbano(String fechaIngresoUrbano) {
		this.fechaIngresoUrbano = fechaIngresoUrbano;
	}

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getPiezaPostal() {
		return piezaPostal;
	}

	public void setPiezaPostal(String piezaPostal) {
		this.piezaPostal = piezaPostal;
	}

	public String getProductoDescripcion() {
		return productoDescripcion;
	}

	public void setProductoDescripcion(String productoDescripcion) {
		this.productoDescripcion = productoDescripcion;
	}

	public String getProductoId() {
		return productoId;
	}

	public void setProductoId(String productoId) {
		this.productoId = productoId;
	}

	public String getRepactado() {
		return repactado;
	}

	public void setRepactado(String repactado) {
		this.repactado = repactado;
	}

	public String getSucursalBanco() {
		return sucursalBanco;
	}

	public void setSucursalBanco(String sucursalBanco) {
		this.sucursalBanco = sucursalBanco;
	}

	public String getTextoMotivo() {
		return textoMotivo;
	}

	public void setTextoMotivo(String textoMotivo) {
		this.textoMotivo = textoMotivo;
	}
}

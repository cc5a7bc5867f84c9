/*
 * Holder for one postal piece record tied to a card: card brand and product, document type and
 * number, the piece identifier, export date, emission type, branch code and name, the card string
 * and the senalRetencion value. It implements DataTransferObject and exposes each field through a
 * plain getter and setter with no checks or conversions.
 */
package coop.bancocredicoop.dto.repactadotarjetas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

public class PiezaPostalDTO implements DataTransferObject {
    
	private static final long serialVersionUID = 1L;
    
    private String marcaTarjeta;
    private String producto;
    private String tipoDocumento;
    /**
     * Held as a Long, so leading zeros cannot be represented: 00123456 and 123456 are the same
     * value here.
     */
    private Long numeroDocumento;
    private String pieza;
    /**
     * Stored by reference, so changing the Date passed to setFechaExportacion afterwards also
     * changes this object.
     */
    private Date fechaExportacion;
    private String tipoEmision;
    private String sucursal;
    private String sucursalNombre;
    private String tarjeta;
    private String senalRetencion;

	public String getMarcaTarjeta() {
		return marcaTarjeta;
	}

	public void setMarcaTarjeta(String marcaTarjeta) {
		this.marcaTarjeta = marcaTarjeta;
	}

	public String getProducto() {
		return producto;
	}

	public void setProducto(String producto) {
		this.producto = producto;
	}

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public Long getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(Long numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getPieza() {
		return pieza;
	}

	public void setPieza(String pieza) {
		this.pieza = pieza;
	}

	public Date getFechaExportacion() {
		return fechaExportacion;
	}

	public void setFechaExportacion(Date fechaExportacion) {
		this.fechaExportacion = fechaExportacion;
	}

	public String getTipoEmision() {
		return tipoEmision;
	}

	public void setTipoEmision(String tipoEmision) {
		this.tipoEmision = tipoEmision;
	}

	public String getSucursal() {
		return sucursal;
	}

	public void setSucursal(String sucursal) {
		this.sucursal = sucursal;
	}

	public String getSucursalNombre() {
		return sucursalNombre;
	}

	public void setSucursalNombre(String sucursalNombre) {
		this.sucursalNombre = sucursalNombre;
	}

	public String getTarjeta() {
		return tarjeta;
	}

	public void setTarjeta(String tarjeta) {
		this.tarjeta = tarjeta;
	}

	public String getSenalRetencion() {
		return senalRetencion;
	}

	public void setSenalRetencion(String senalRetencion) {
		this.senalRetencion = senalRetencion;
	}

	/**
	 * Static accessor for the serialVersionUID constant; it always returns 1L and reads no
	 * instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
    
}

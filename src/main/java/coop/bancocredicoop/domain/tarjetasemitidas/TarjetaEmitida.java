/*
 * Describes one issued card (brand, product, holder document, branch, emission type, retention
 * signal), and its identity is the pieza value alone. equals and hashCode both look only at pieza.
 * Two instances with the same pieza but different other fields therefore count as one element in a
 * HashSet, or as one key in a HashMap.
 */
package coop.bancocredicoop.domain.tarjetasemitidas;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class TarjetaEmitida implements Serializable, Persistible {

	/**
	 * serial version id
	 */
	private static final long serialVersionUID = 1L;

	private String marcaTarjeta;
	
	private String producto;
	
	private String tipoDocumento;
	
	/**
	 * Numeric, while tipoDocumento is text, so leading zeros of a document number are not kept.
	 */
	private Long numeroDocumento;
	
	/**
	 * The only field that takes part in equality and hashing. Changing it after the object is
	 * placed in a hash-based collection leaves the object filed under its old hash.
	 */
	private String pieza;
	
	private Date fechaExportacion;

	private String tipoEmision;
	
	private String sucursal;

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

	@Override
	public int hashCode() {
		// The hash is built from pieza only, the same field that equals compares.
		return new HashCodeBuilder().append(getPieza()).toHashCode();
	}

	/**
	 * Los criterios de equals son los siguientes: solo si el número de pieza es
	 * el mismo
	 */
	@Override
	public boolean equals(Object obj) {
		// The argument is cast without an instanceof check, and getPieza() is called on this
		// object directly. Callers are therefore expected to pass another TarjetaEmitida and to
		// have set pieza first.
		TarjetaEmitida tarjetaEmitida = (TarjetaEmitida) obj;
		return getPieza().equals(tarjetaEmitida.getPieza());
	}
}

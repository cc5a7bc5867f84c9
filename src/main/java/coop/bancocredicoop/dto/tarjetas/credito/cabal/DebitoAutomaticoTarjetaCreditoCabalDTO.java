/*
 * Describes one automatic debit charged to a credit card: the merchant's name, number, category,
 * phone and address, plus the billing date, amount, last card digits and a name. It is a plain
 * bean with no logic; each value is returned exactly as it was set.
 */
package coop.bancocredicoop.dto.tarjetas.credito.cabal;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.numeric.Numeric;

import java.util.Date;

public class DebitoAutomaticoTarjetaCreditoCabalDTO implements DataTransferObject {
	
	private static final long serialVersionUID = 1L;
	
	private String nombreComercio;
	/**
	 * Uses the project's Numeric type, while MovimientoCuentaTarjetaCreditoCabalDTO keeps the
	 * merchant number as Integer. Code that moves data between the two must convert it.
	 */
	private Numeric nroComercio;
	private String descripcionRubroComercio;
	private String nroTelComercio;
	private String domicilioComercio;
	private Date fechaFacturacion;
	private Double importe;
	/**
	 * Stored as an Integer, so leading zeros are lost: card digits "0123" come back as 123. Pad
	 * the value to four digits when showing it.
	 */
	private Integer tarjetaUltimosCuatroNum;
	private String nombre;
	
	public String getNombreComercio() {
		return nombreComercio;
	}
	public void setNombreComercio(String nombreComercio) {
		this.nombreComercio = nombreComercio;
	}
	public Numeric getNroComercio() {
		return nroComercio;
	}
	public void setNroComercio(Numeric nroComercio) {
		this.nroComercio = nroComercio;
	}
	public String getDescripcionRubroComercio() {
		return descripcionRubroComercio;
	}
	public void setDescripcionRubroComercio(String descripcionRubroComercio) {
		this.descripcionRubroComercio = descripcionRubroComercio;
	}
	public String getNroTelComercio() {
		return nroTelComercio;
	}
	public void setNroTelComercio(String nroTelComercio) {
		this.nroTelComercio = nroTelComercio;
	}
	public String getDomicilioComercio() {
		return domicilioComercio;
	}
	public void setDomicilioComercio(String domicilioComercio) {
		this.domicilioComercio = domicilioComercio;
	}
	public Date getFechaFacturacion() {
		return fechaFacturacion;
	}
	public void setFechaFacturacion(Date fechaFacturacion) {
		this.fechaFacturacion = fechaFacturacion;
	}
	public Double getImporte() {
		return importe;
	}
	public void setImporte(Double importe) {
		this.importe = importe;
	}
	public Integer getTarjetaUltimosCuatroNum() {
		return tarjetaUltimosCuatroNum;
	}
	public void setTarjetaUltimosCuatroNum(Integer tarjetaUltimosCuatroNum) {
		this.tarjetaUltimosCuatroNum = tarjetaUltimosCuatroNum;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

}

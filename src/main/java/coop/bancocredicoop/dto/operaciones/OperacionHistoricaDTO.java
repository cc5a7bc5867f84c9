/*
 * Holds one historical operation for display as a mutable bean whose scalar fields are all
 * Strings, so numbers, dates and amounts arrive already formatted and are neither parsed nor
 * checked here. Beside them it carries a set of TefHistoricaDTO entries through getTefs and
 * setTefs. No field is derived from another, and the accessors can be called in any order.
 */
package coop.bancocredicoop.dto.operaciones;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Set;

public class OperacionHistoricaDTO implements DataTransferObject {

	/**
	 * Kept as text, so the value is returned exactly as it was set, with no numeric conversion.
	 */
	private String nroOperacion;
	private String tipoOperDescr;
	private String fechaActivacion;
	private String estadoDescr;
	private String cuentaOrigen;
	private String fechaPago;
	private String moneda;
	private String importe;
	private String print;
	private String nroAdherente;
	private String msgEstado;

	/**
	 * Stays null until setTefs is called; the getter returns the stored set itself, so changes a
	 * caller makes to it are seen by this object.
	 */
	private Set<TefHistoricaDTO> tefs;

	public String getPrint() {
		return print;
	}

	public void setPrint(String print) {
		this.print = print;
	}

	public OperacionHistoricaDTO() {
		super();
	}	
	
	public String getNroOperacion() {
		return nroOperacion;
	}

	public void setNroOperacion(String nroOperacion) {
		this.nroOperacion = nroOperacion;
	}

	public String getTipoOperDescr() {
		return tipoOperDescr;
	}

	public void setTipoOperDescr(String tipoOperDescr) {
		this.tipoOperDescr = tipoOperDescr;
	}

	public String getFechaActivacion() {
		return fechaActivacion;
	}

	public void setFechaActivacion(String fechaActivacion) {
		this.fechaActivacion = fechaActivacion;
	}

	public String getEstadoDescr() {
		return estadoDescr;
	}

	public void setEstadoDescr(String estadoDescr) {
		this.estadoDescr = estadoDescr;
	}

	public String getCuentaOrigen() {
		return cuentaOrigen;
	}

	public void setCuentaOrigen(String cuentaOrigen) {
		this.cuentaOrigen = cuentaOrigen;
	}

	public String getFechaPago() {
		return fechaPago;
	}

	public void setFechaPago(String fechaPago) {
		this.fechaPago = fechaPago;
	}

	public String getMoneda() {
		return moneda;
	}

	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}

	public String getImporte() {
		return importe;
	}

	public void setImporte(String importe) {
		this.importe = importe;
	}

	public Set<TefHistoricaDTO> getTefs() {
		return tefs;
	}

	public void setTefs(Set<TefHistoricaDTO> tefs) {
		this.tefs = tefs;
	}

	public String getNroAdherente() {
		return nroAdherente;
	}

	public void setNroAdherente(String nroAdherente) {
		this.nroAdherente = nroAdherente;
	}

	public String getMsgEstado() {
		return msgEstado;
	}

	public void setMsgEstado(String msgEstado) {
		this.msgEstado = msgEstado;
	}

}

/*
 * Describes one kind of request item: alias, description, id, a cost, whether several may be
 * requested, a hostFS value and a tipoChequera string.
 */
package coop.bancocredicoop.dto.solicitudes;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class TipoItemSolicitudDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String alias;
	/**
	 * Boxed Boolean, so null means unset rather than false.
	 */
	private Boolean allowMultiples;
	/**
	 * costo is a Float, a binary floating-point value, so amounts such as 0.1 are not held
	 * exactly. Totals summed over many items can drift by small fractions.
	 */
	private Float costo;
	private String descripcion;
	private String hostFS;
	private Long id;
	private String tipoChequera;

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public Boolean getAllowMultiples() {
		return allowMultiples;
	}

	public void setAllowMultiples(Boolean allowMultiples) {
		this.allowMultiples = allowMultiples;
	}

	public Float getCosto() {
		return costo;
	}

	public void setCosto(Float costo) {
		this.costo = costo;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getHostFS() {
		return hostFS;
	}

	public void setHostFS(String hostFS) {
		this.hostFS = hostFS;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTipoChequera() {
		return tipoChequera;
	}

	public void setTipoChequera(String tipoChequera) {
		this.tipoChequera = tipoChequera;
	}
}

/*
 * Transfer object grouping several identifiers for one record, a Long id, a String idMainframe and
 * a Long idPersonaT24, plus correoSeguro and razonSocial Strings.
 */
package coop.bancocredicoop.dto.banca.adherente;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class AdherenteDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String correoSeguro;
	private Long id;
	/**
	 * The identifiers differ in type, String here and Long for the other two, so they cannot be
	 * compared or swapped without conversion.
	 */
	private String idMainframe;
	private Long idPersonaT24;
	private String razonSocial;

	public String getCorreoSeguro() {
		return correoSeguro;
	}

	public void setCorreoSeguro(String correoSeguro) {
		this.correoSeguro = correoSeguro;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getIdMainframe() {
		return idMainframe;
	}

	public void setIdMainframe(String idMainframe) {
		this.idMainframe = idMainframe;
	}

	public Long getIdPersonaT24() {
		return idPersonaT24;
	}

	public void setIdPersonaT24(Long idPersonaT24) {
		this.idPersonaT24 = idPersonaT24;
	}

	public String getRazonSocial() {
		return razonSocial;
	}

	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}
}

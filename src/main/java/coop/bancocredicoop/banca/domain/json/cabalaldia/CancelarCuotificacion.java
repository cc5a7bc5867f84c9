package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The Class CancelarCuotificacion.
 * 
 */
public class CancelarCuotificacion extends Cuenta {
	/**
	 * Inherits CUENTA and COMPONENTE from Cuenta, so the JSON also carries those keys alongside
	 * ID, CUOTAS_RESTANTES and PAN.
	 */
	private static final long serialVersionUID = 1L;

	@JsonProperty("ID")
	private String id;

	/**
	 * Remaining instalments travel as a String, so no numeric range is enforced here.
	 */
	@JsonProperty("CUOTAS_RESTANTES")
	private String cuotasRestantes;

	@JsonProperty("PAN")
	private String pan;

	/**
	 * Id getter.
	 * 
	 * @return Id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Id setter.
	 * 
	 * @param id
	 *            Id
	 */
	public void setId(final String id) {
		this.id = id;
	}

	/**
	 * Cuotas restantes getter.
	 * 
	 * @return Cuotas restantes
	 */
	public String getCuotasRestantes() {
		return cuotasRestantes;
	}

	/**
	 * Cuotas restantes setter.
	 * 
	 * @param cuotasRestantes
	 *            Cuotas restantes
	 */
	public void setCuotasRestantes(final String cuotasRestantes) {
		this.cuotasRestantes = cuotasRestantes;
	}

	/**
	 * Pan getter.
	 * 
	 * @return Pan
	 */
	public String getPan() {
		return pan;
	}

	/**
	 * Pan setter.
	 * 
	 * @param pan
	 *            Pan
	 */
	public void setPan(final String pan) {
		this.pan = pan;
	}

}

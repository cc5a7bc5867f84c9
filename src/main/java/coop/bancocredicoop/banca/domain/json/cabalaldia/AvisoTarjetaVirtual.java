package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The Class AvisoTarjetaVirtual.
 * 
 */
public class AvisoTarjetaVirtual extends IdentificacionCuenta implements Serializable {
	/**
	 * Bumping this value breaks Java deserialization of instances serialized with the old value;
	 * Jackson JSON mapping is unaffected by it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The JSON keys come from these annotations, not the field names, so renaming a field leaves
	 * the wire format unchanged.
	 */
	@JsonProperty("PAN")
	private String pan;

	@JsonProperty("LIMITE")
	private Long limite;

	/**
	 * Boxed so an absent VTO stays null instead of defaulting to zero.
	 */
	@JsonProperty("VTO")
	private Integer vencimiento;

	/**
	 * PAN getter.
	 * 
	 * @return PAN
	 */
	public String getPan() {
		return pan;
	}

	/**
	 * PAN setter.
	 * 
	 * @param pan
	 *            PAN
	 */
	public void setPan(final String pan) {
		this.pan = pan;
	}

	/**
	 * Limite getter.
	 * 
	 * @return Limite
	 */
	public Long getLimite() {
		return limite;
	}

	/**
	 * Limite setter.
	 * 
	 * @param limite
	 *            Limite
	 */
	public void setLimite(final Long limite) {
		this.limite = limite;
	}

	/**
	 * Vencimiento getter.
	 * 
	 * @return Vencimiento
	 */
	public Integer getVencimiento() {
		return vencimiento;
	}

	/**
	 * Vencimiento setter.
	 * 
	 * @param vencimiento
	 *            Vencimiento
	 */
	public void setVencimiento(final Integer vencimiento) {
		this.vencimiento = vencimiento;
	}

}

package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One limit entry, bound from the key ID, which maps to idRubro, and from DESCRIPCION, which maps
 * to descripcionRubro.
 */
public class Limite implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long, so a missing key leaves null here rather than 0; unboxing without a check can
	 * throw.
	 */
	@JsonProperty("LIMITE")
	private Long limite;
	@JsonProperty("LIMITE_MINIMO")
	private Long limiteMinimo;
	@JsonProperty("LIMITE_MAXIMO")
	private Long limiteMaximo;
	/**
	 * Integer, whereas Rubro-related ids in DetalleCuotificacion are strings; the key ID maps to
	 * idRubro here.
	 */
	@JsonProperty("ID")
	private Integer idRubro;
	@JsonProperty("DESCRIPCION")
	private String descripcionRubro;

	public Limite() {

	}

	/**
	 * @return el LIMITE
	 */
	public Long getLimite() {
		return limite;
	}

	/**
	 * @param limite
	 * el LIMITE a establecer
	 */
	public void setLimite(Long limite) {
		this.limite = limite;
	}

	/**
	 * @return el LIMITE_MINIMO
	 */
	public Long getLimiteMinimo() {
		return limiteMinimo;
	}

	/**
	 * @param limiteMinimo
	 * el LIMITE_MINIMO a establecer
	 */
	public void setLimiteMinimo(Long limiteMinimo) {
		this.limiteMinimo = limiteMinimo;
	}

	/**
	 * @return el LIMITE_MAXIMO
	 */
	public Long getLimiteMaximo() {
		return limiteMaximo;
	}

	/**
	 * @param limiteMaximo
	 * el LIMITE_MAXIMO a establecer
	 */
	public void setLimiteMaximo(Long limiteMaximo) {
		this.limiteMaximo = limiteMaximo;
	}

	/**
	 * @return el idRubro
	 */
	public Integer getIdRubro() {
		return idRubro;
	}

	/**
	 * @param idRubro
	 * el idRubro a establecer
	 */
	public void setIdRubro(Integer idRubro) {
		this.idRubro = idRubro;
	}

	/**
	 * @return el descripcionRubro
	 */
	public String getDescripcionRubro() {
		return descripcionRubro;
	}

	/**
	 * @param descripcionRubro
	 * el descripcionRubro a establecer
	 */
	public void setDescripcionRubro(String descripcionRubro) {
		this.descripcionRubro = descripcionRubro;
	}

}

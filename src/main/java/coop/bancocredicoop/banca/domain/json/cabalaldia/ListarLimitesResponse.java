package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Carries a minimum and maximum at the top level as well as on each Limite entry; both use the
 * same keys.
 */
public class ListarLimitesResponse extends CabalResponse {

	private static final long serialVersionUID = 1L;

	@JsonProperty("LIMITES")
	private List<Limite> limites;
	/**
	 * Boxed, so these are null when the key is absent.
	 */
	@JsonProperty("LIMITE_MINIMO")
	private Long limiteMinimo;
	@JsonProperty("LIMITE_MAXIMO")
	private Long limiteMaximo;

	public ListarLimitesResponse() {

	}

	/**
	 * @return el limites
	 */
	public List<Limite> getLimites() {
		return limites;
	}

	/**
	 * @param limites
	 * el limites a establecer
	 */
	public void setLimites(List<Limite> limites) {
		this.limites = limites;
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

}

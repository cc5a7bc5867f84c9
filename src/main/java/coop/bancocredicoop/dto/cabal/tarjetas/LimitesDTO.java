/*
 * Holds a list of Limite entries together with a limiteMinimo and a limiteMaximo bound; each
 * accessor only reads or writes its field.
 */
package coop.bancocredicoop.dto.cabal.tarjetas;

import coop.bancocredicoop.banca.domain.json.cabalaldia.Limite;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;

public class LimitesDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private List<Limite> limites;

	/**
	 * Boxed Long, so an absent bound stays null, and assigning it to a long then throws
	 * NullPointerException. No check ties the bounds to each other or to the listed entries.
	 */
	private Long limiteMinimo;

	private Long limiteMaximo;

	public List<Limite> getLimites() {
		return limites;
	}

	public void setLimites(List<Limite> limites) {
		this.limites = limites;
	}

	public Long getLimiteMinimo() {
		return limiteMinimo;
	}

	public void setLimiteMinimo(Long limiteMinimo) {
		this.limiteMinimo = limiteMinimo;
	}

	public Long getLimiteMaximo() {
		return limiteMaximo;
	}

	public void setLimiteMaximo(Long limiteMaximo) {
		this.limiteMaximo = limiteMaximo;
	}
}

/*
 * Groups a card account's statements and its limits into two sets. The getters return the very set
 * objects passed to the setters, so changes made through a getter also show up in this object.
 * Both stay null until set.
 */
package coop.bancocredicoop.dto.tarjetas.credito.cabal;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Set;

public class InformacionCuentaTarjetaCreditoCablaDTO implements DataTransferObject{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * This class does not override equals, so set elements compare by identity and two statements
	 * with equal values are both kept. Iteration order depends on the Set implementation the
	 * caller supplies.
	 */
	private Set<LiquidacionTarjetaCreditoCabalDTO> listaLiquidacionTarjetaCreditoCabalDTOs;
	private Set<LimiteTarjetaCreditoCabalDTO> listaLimiteTarjetaCreditoCabalDTOs;

	public Set<LiquidacionTarjetaCreditoCabalDTO> getListaLiquidacionTarjetaCreditoCabalDTOs() {
		return listaLiquidacionTarjetaCreditoCabalDTOs;
	}

	public void setListaLiquidacionTarjetaCreditoCabalDTOs(
			Set<LiquidacionTarjetaCreditoCabalDTO> listaLiquidacionTarjetaCreditoCabalDTOs) {
		this.listaLiquidacionTarjetaCreditoCabalDTOs = listaLiquidacionTarjetaCreditoCabalDTOs;
	}

	/**
	 * @return the listaLimiteTarjetaCreditoCabalDTOs
	 */
	public Set<LimiteTarjetaCreditoCabalDTO> getListaLimiteTarjetaCreditoCabalDTOs() {
		return listaLimiteTarjetaCreditoCabalDTOs;
	}

	/**
	 * @param listaLimiteTarjetaCreditoCabalDTOs the listaLimiteTarjetaCreditoCabalDTOs to set
	 */
	public void setListaLimiteTarjetaCreditoCabalDTOs(
			Set<LimiteTarjetaCreditoCabalDTO> listaLimiteTarjetaCreditoCabalDTOs) {
		this.listaLimiteTarjetaCreditoCabalDTOs = listaLimiteTarjetaCreditoCabalDTOs;
	}

}

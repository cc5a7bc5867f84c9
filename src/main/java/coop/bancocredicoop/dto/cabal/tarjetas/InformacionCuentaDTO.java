/*
 * Groups three pieces of account data whose types come from banca.domain.json.cabalaldia: a list
 * of limits, a list of liquidations and a single cuotificación object. The accessors store and
 * return those references unchanged, so the lists are shared with whoever set them.
 */
package coop.bancocredicoop.dto.cabal.tarjetas;

import coop.bancocredicoop.banca.domain.json.cabalaldia.CuotificacionInformacionCuenta;
import coop.bancocredicoop.banca.domain.json.cabalaldia.LimiteInformacionCuenta;
import coop.bancocredicoop.banca.domain.json.cabalaldia.LiquidacionInformacionCuenta;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;

public class InformacionCuentaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts null, and null is distinct from an empty list. Callers iterating limites or
	 * liquidaciones must check for null first.
	 */
	private List<LimiteInformacionCuenta> limites;

	private List<LiquidacionInformacionCuenta> liquidaciones;

	/**
	 * A single object rather than a list, unlike the other two fields; it is null until set.
	 */
	private CuotificacionInformacionCuenta cuotificacion;

	public List<LimiteInformacionCuenta> getLimites() {
		return limites;
	}

	public void setLimites(List<LimiteInformacionCuenta> limites) {
		this.limites = limites;
	}

	public List<LiquidacionInformacionCuenta> getLiquidaciones() {
		return liquidaciones;
	}

	public void setLiquidaciones(List<LiquidacionInformacionCuenta> liquidaciones) {
		this.liquidaciones = liquidaciones;
	}

	public CuotificacionInformacionCuenta getCuotificacion() {
		return cuotificacion;
	}

	public void setCuotificacion(CuotificacionInformacionCuenta cuotificacion) {
		this.cuotificacion = cuotificacion;
	}
}

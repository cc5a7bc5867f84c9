package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Account summary body, nested in InformacionCuentaResponse under INFORMACIONCUENTA.
 */
public class InformacionCuenta implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both lists stay null when their key is absent, so callers must check them before iterating.
	 */
	@JsonProperty("LIMITES")
	private List<LimiteInformacionCuenta> limites;
	@JsonProperty("LIQUIDACIONES")
	private List<LiquidacionInformacionCuenta> liquidaciones;
	/**
	 * Unlike the other two fields this is a single object, not a list.
	 */
	@JsonProperty("CUOTIFICACION")
	private CuotificacionInformacionCuenta cuotificacion;

	public InformacionCuenta() {

	}

	/**
	 * @return el limites
	 */
	public List<LimiteInformacionCuenta> getLimites() {
		return limites;
	}

	/**
	 * @param limites
	 * el limites a establecer
	 */
	public void setLimites(List<LimiteInformacionCuenta> limites) {
		this.limites = limites;
	}

	/**
	 * @return el liquidaciones
	 */
	public List<LiquidacionInformacionCuenta> getLiquidaciones() {
		return liquidaciones;
	}

	/**
	 * @param liquidaciones
	 * el liquidaciones a establecer
	 */
	public void setLiquidaciones(List<LiquidacionInformacionCuenta> liquidaciones) {
		this.liquidaciones = liquidaciones;
	}

	/**
	 * @return el cuotificacion
	 */
	public CuotificacionInformacionCuenta getCuotificacion() {
		return cuotificacion;
	}

	/**
	 * @param cuotificacion
	 * el cuotificacion a establecer
	 */
	public void setCuotificacion(CuotificacionInformacionCuenta cuotificacion) {
		this.cuotificacion = cuotificacion;
	}

}

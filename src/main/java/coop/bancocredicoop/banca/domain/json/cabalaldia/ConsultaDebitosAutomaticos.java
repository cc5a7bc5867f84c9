package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The Class ConsultaDebitosAutomaticos.
 * 
 */
public class ConsultaDebitosAutomaticos implements Serializable {
	/**
	 * Has no NON_NULL, so null dates are written as explicit JSON nulls.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive long and int, so CUENTA and COMPONENTE are always sent, 0 when never set.
	 */
	@JsonProperty("CUENTA")
	private long cuenta;
	
	@JsonProperty("COMPONENTE")
	private int componente;
	
	/**
	 * Date range bounds go as plain Strings; their format and ordering are not checked here.
	 */
	@JsonProperty("FECHA_DESDE")
	private String fechaDesde;
	
	@JsonProperty("FECHA_HASTA")
	private String fechaHasta;

	/**
	 * Cuenta getter
	 * 
	 * @return
	 */
	public long getCuenta() {
		return cuenta;
	}

	/**
	 * Cuenta setter.
	 * 
	 * @param cuenta
	 */
	public void setCuenta(long cuenta) {
		this.cuenta = cuenta;
	}

	/**
	 * Componente getter.
	 * 
	 * @return
	 */
	public int getComponente() {
		return componente;
	}

	/**
	 * Componente setter.
	 * 
	 * @param componente
	 */
	public void setComponente(int componente) {
		this.componente = componente;
	}

	/**
	 * Fecha Desde getter.
	 * 
	 * @return
	 */
	public String getFechaDesde() {
		return fechaDesde;
	}

	/**
	 * Fecha Desde setter.
	 * 
	 * @param fechaDesde
	 */
	public void setFechaDesde(String fechaDesde) {
		this.fechaDesde = fechaDesde;
	}

	/**
	 * Fecha Hasta geter.
	 * 
	 * @return
	 */
	public String getFechaHasta() {
		return fechaHasta;
	}

	/**
	 * Fecha Hasta setter.
	 * 
	 * @param fechaHasta
	 */
	public void setFechaHasta(String fechaHasta) {
		this.fechaHasta = fechaHasta;
	}

}

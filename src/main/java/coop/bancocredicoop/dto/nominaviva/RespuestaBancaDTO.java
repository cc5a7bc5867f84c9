/*
 * Carries the result for one loaded record. Operation and load-record ids identify it, followed by
 * the same set of values for the account and for the fondo de cese laboral: status, opening date,
 * branch, type, number and CBU. All values are stored raw, whereas NominaVivaDTO's setters derive
 * descriptions and formatted CBUs from the same kind of data. Unlike the other DTOs here, it
 * implements neither Serializable nor DataTransferObject.
 */
package coop.bancocredicoop.dto.nominaviva;

import java.util.Date;

/**
 * Clase contenedora de los datos que vendran en la respuesta desde banca. 
 *
 */
public class RespuestaBancaDTO {

	/**
	 * Together with idRegistroCarga, the only identifying values; every other field describes one
	 * of the two accounts.
	 */
	private Long idOperacion;

	private Long idRegistroCarga;

	/**
	 * Kept as the raw status code; no mapping to a description is done here.
	 */
	private String estadoCuenta;

	private Date fechaAltaCuenta;

	private String sucursalCuenta;

	private String tipoCuenta;	

	private String numeroCuenta;
	
	/**
	 * The field name starts with an uppercase letter, so its accessors are getCBUCuenta and
	 * setCBUCuenta, and the setter's parameter is cBUCuenta.
	 */
	private String CBUCuenta;

	/**
	 * The fund values match the account values one for one, with the same types.
	 */
	private String estadoFondoCeseLaboral;

	private Date fechaAltaFondoCeseLaboral;

	private String sucursalFondoCeseLaboral;

	private String tipoCuentaFondoCeseLaboral;	

	private String numeroFondoCeseLaboral;
	
	private String CBUFondoCeseLaboral;

	public Long getIdOperacion() {
		return idOperacion;
	}

	/**
	 * Receives the value under the parameter name idOperador and stores it as idOperacion.
	 */
	public void setIdOperacion(Long idOperador) {
		this.idOperacion = idOperador;
	}

	public Long getIdRegistroCarga() {
		return idRegistroCarga;
	}

	public void setIdRegistroCarga(Long idRegistroCarga) {
		this.idRegistroCarga = idRegistroCarga;
	}
	

	public Date getFechaAltaCuenta() {
		return fechaAltaCuenta;
	}

	public void setFechaAltaCuenta(Date fechaAltaCuenta) {
		this.fechaAltaCuenta = fechaAltaCuenta;
	}

	public String getSucursalCuenta() {
		return sucursalCuenta;
	}

	public void setSucursalCuenta(String sucursalCuenta) {
		this.sucursalCuenta = sucursalCuenta;
	}

	public String getTipoCuenta() {
		return tipoCuenta;
	}

	public void setTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
	}

	public String getNumeroCuenta() {
		return numeroCuenta;
	}

	public void setNumeroCuenta(String numeroCuenta) {
		this.numeroCuenta = numeroCuenta;
	}

	public String getCBUCuenta() {
		return CBUCuenta;
	}

	public void setCBUCuenta(String cBUCuenta) {
		CBUCuenta = cBUCuenta;
	}

	public String getEstadoCuenta() {
		return estadoCuenta;
	}

	public void setEstadoCuenta(String estadoCuenta) {
		this.estadoCuenta = estadoCuenta;
	}

	public String getEstadoFondoCeseLaboral() {
		return estadoFondoCeseLaboral;
	}

	public void setEstadoFondoCeseLaboral(String estadoFondoCeseLaboral) {
		this.estadoFondoCeseLaboral = estadoFondoCeseLaboral;
	}

	public Date getFechaAltaFondoCeseLaboral() {
		return fechaAltaFondoCeseLaboral;
	}

	public void setFechaAltaFondoCeseLaboral(Date fechaAltaFondoCeseLaboral) {
		this.fechaAltaFondoCeseLaboral = fechaAltaFondoCeseLaboral;
	}

	public String getSucursalFondoCeseLaboral() {
		return sucursalFondoCeseLaboral;
	}

	public void setSucursalFondoCeseLaboral(String sucursalFondoCeseLaboral) {
		this.sucursalFondoCeseLaboral = sucursalFondoCeseLaboral;
	}

	public String getTipoCuentaFondoCeseLaboral() {
		return tipoCuentaFondoCeseLaboral;
	}

	public void setTipoCuentaFondoCeseLaboral(String tipoCuentaFondoCeseLaboral) {
		this.tipoCuentaFondoCeseLaboral = tipoCuentaFondoCeseLaboral;
	}

	public String getNumeroFondoCeseLaboral() {
		return numeroFondoCeseLaboral;
	}

	public void setNumeroFondoCeseLaboral(String numeroFondoCeseLaboral) {
		this.numeroFondoCeseLaboral = numeroFondoCeseLaboral;
	}

	public String getCBUFondoCeseLaboral() {
		return CBUFondoCeseLaboral;
	}

	public void setCBUFondoCeseLaboral(String cBUFondoCeseLaboral) {
		CBUFondoCeseLaboral = cBUFondoCeseLaboral;
	}

	
	
}

package coop.bancocredicoop.dto.operator;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.numeric.Numeric;

/**
 * Plain holder for one account's attributes as seen by an operator. No setter checks or converts
 * its input, so every field may be null until set.
 */
public class AtributosOperadorCuentaDTO
		implements DataTransferObject {

	/**
	 * Bump this if the serialized field layout changes, since the class is sent as a
	 * DataTransferObject.
	 */
	private static final long serialVersionUID = 1L;

	private Numeric tipoCuenta;
	private String tipoCuentaDescripcion;
	private String sucursal;
	private String numeroCuenta;
	/**
	 * The three flags are Boolean objects, not primitives, so null stays distinct from false;
	 * unboxing them into a boolean throws when unset.
	 */
	private Boolean consulta;
	private Boolean opera;
	private Boolean firma;

	public AtributosOperadorCuentaDTO() {
		super();
	}

	/**
	 * @return the tipoCuenta
	 */
	public Numeric getTipoCuenta() {
		return tipoCuenta;
	}

	/**
	 * @param tipoCuenta the tipoCuenta to set
	 */
	public void setTipoCuenta(Numeric tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
	}

	/**
	 * @return the tipoCuentaDescripcion
	 */
	public String getTipoCuentaDescripcion() {
		return tipoCuentaDescripcion;
	}

	/**
	 * @param tipoCuentaDescripcion the tipoCuentaDescripcion to set
	 */
	public void setTipoCuentaDescripcion(String tipoCuentaDescripcion) {
		this.tipoCuentaDescripcion = tipoCuentaDescripcion;
	}

	/**
	 * @return the sucursal
	 */
	public String getSucursal() {
		return sucursal;
	}

	/**
	 * @param sucursal the sucursal to set
	 */
	public void setSucursal(String sucursal) {
		this.sucursal = sucursal;
	}

	/**
	 * @return the numeroCuenta
	 */
	public String getNumeroCuenta() {
		return numeroCuenta;
	}

	/**
	 * @param numeroCuenta the numeroCuenta to set
	 */
	public void setNumeroCuenta(String numeroCuenta) {
		this.numeroCuenta = numeroCuenta;
	}

	/**
	 * @return the consulta
	 */
	public Boolean getConsulta() {
		return consulta;
	}

	/**
	 * @param consulta the consulta to set
	 */
	public void setConsulta(Boolean consulta) {
		this.consulta = consulta;
	}

	/**
	 * @return the opera
	 */
	public Boolean getOpera() {
		return opera;
	}

	/**
	 * @param opera the opera to set
	 */
	public void setOpera(Boolean opera) {
		this.opera = opera;
	}

	/**
	 * @return the firma
	 */
	public Boolean getFirma() {
		return firma;
	}

	/**
	 * @param firma the firma to set
	 */
	public void setFirma(Boolean firma) {
		this.firma = firma;
	}

}

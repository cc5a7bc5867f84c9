package coop.bancocredicoop.dto.titulos;

import java.io.Serializable;

/**
 * This class implements Serializable directly, not DataTransferObject like the other DTOs in this
 * package, so code that expects a DataTransferObject will not accept it.
 */
public class ConsultaPdfDocumentoTituloDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String sucursal;
	private String numeroCuenta;
	private Integer idDocumento;
	/**
	 * This is a primitive boolean, so it defaults to false and can never be null, unlike the boxed
	 * fields beside it.
	 */
	private boolean imprimible;
		
	/**
	 * @return Returns the sucursal.
	 */
	public String getSucursal() {
		return this.sucursal;
	}
	/**
	 * @param sucursal The sucursal to set.
	 */
	public void setSucursal(String sucursal) {
		this.sucursal = sucursal;
	}
	/**
	 * @return Returns the numeroCuenta.
	 */
	public String getNumeroCuenta() {
		return this.numeroCuenta;
	}
	/**
	 * @param numeroCueta The numeroCueta to set.
	 */
	public void setNumeroCuenta(String numeroCueta) {
		this.numeroCuenta = numeroCueta;
	}
	/**
	 * @return Returns the idDocumento.
	 */
	public Integer getIdDocumento() {
		return this.idDocumento;
	}
	/**
	 * @param idDocumento The idDocumento to set.
	 */
	public void setIdDocumento(Integer idDocumento) {
		this.idDocumento = idDocumento;
	}
	/**
	 * @return the imprimible
	 */
	public boolean isImprimible() {
		return imprimible;
	}
	/**
	 * @param imprimible the imprimible to set
	 */
	public void setImprimible(boolean imprimible) {
		this.imprimible = imprimible;
	}
		
}

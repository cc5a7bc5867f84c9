package coop.bancocredicoop.dto.comex;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Holds nroOperacion and clase as boxed Integers, so either one reads as null until its setter is
 * called.
 */
public class CobranzaLetraTesinDTO implements DataTransferObject {
	
	private Integer nroOperacion;
	private Integer clase;
	/**
	 * @return the nroOperacion
	 */
	public Integer getNroOperacion() {
		return nroOperacion;
	}
	/**
	 * @param nroOperacion the nroOperacion to set
	 */
	public void setNroOperacion(Integer nroOperacion) {
		this.nroOperacion = nroOperacion;
	}
	/**
	 * @return the clase
	 */
	public Integer getClase() {
		return clase;
	}
	/**
	 * @param clase the clase to set
	 */
	public void setClase(Integer clase) {
		this.clase = clase;
	}	
	
}

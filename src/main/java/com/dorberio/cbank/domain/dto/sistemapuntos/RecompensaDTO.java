package com.dorberio.cbank.domain.dto.sistemapuntos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * cantidad is a boxed Integer and may be null; it is not checked for being positive.
 */
public class RecompensaDTO implements DataTransferObject
{

    private static final long serialVersionUID = 4723638875701267836L;

    private String idRecompensa;

	private Integer cantidad;

	private String rubro;

	/**
	 * @return the idRecompensa
	 */
	public String getIdRecompensa() {
		return idRecompensa;
	}

	/**
	 * @param idRecompensa the idRecompensa to set
	 */
	public void setIdRecompensa(String idRecompensa) {
		this.idRecompensa = idRecompensa;
	}

	/**
	 * @return the cantidad
	 */
	public Integer getCantidad() {
		return cantidad;
	}

	/**
	 * @param cantidad the cantidad to set
	 */
	public void setCantidad(Integer cantidad) {
		this.cantidad = cantidad;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getRubro() {
		return rubro;
	}

	public void setRubro(String rubro) {
		this.rubro = rubro;
	}

}

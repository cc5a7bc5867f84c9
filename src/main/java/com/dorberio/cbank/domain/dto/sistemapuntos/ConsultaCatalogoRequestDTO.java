package com.dorberio.cbank.domain.dto.sistemapuntos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Both filters are boxed Long, so either one may be null when left unset.
 */
public class ConsultaCatalogoRequestDTO extends AbstractRequestDTO implements DataTransferObject
{

    private static final long serialVersionUID = 215665081438250808L;

    private Long idRubro;

    private Long idRango;

	/**
	 * @return the idRubro
	 */
	public Long getIdRubro() {
		return idRubro;
	}

	/**
	 * @param idRubro the idRubro to set
	 */
	public void setIdRubro(Long idRubro) {
		this.idRubro = idRubro;
	}

	/**
	 * @return the idRango
	 */
	public Long getIdRango() {
		return idRango;
	}

	/**
	 * @param idRango the idRango to set
	 */
	public void setIdRango(Long idRango) {
		this.idRango = idRango;
	}


}

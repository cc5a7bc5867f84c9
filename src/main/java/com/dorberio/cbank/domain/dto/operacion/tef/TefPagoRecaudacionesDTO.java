/*
 * Implements DTOTef with a fixed TEF type of 19, plus an origin account and an amount that are
 * null until set.
 */
package com.dorberio.cbank.domain.dto.operacion.tef;

public class TefPagoRecaudacionesDTO implements DTOTef{
	
	/**
	 * The class has no setter for this field, so every instance reports type 19.
	 */
	private Long tipoTefId = new Long(19);

	private Long cuentaOrigenId = null;
	
	private Double monto = null;

	public Long getCuentaOrigenId() {
		return cuentaOrigenId;
	}

	public void setCuentaOrigenId(Long cuentaOrigenId) {
		this.cuentaOrigenId = cuentaOrigenId;
	}

	public Long getTipoTefId() {
		return tipoTefId;
	}

	public Double getMonto() {
		return monto;
	}

	public void setMonto(Double monto) {
		this.monto = monto;
	}
}

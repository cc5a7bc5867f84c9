/*
 * Read-only response pairing a Status with a BcclEASConsMovCtasType whose list holds
 * MBCCLEASConsMovCtasDetailType entries; each level may be null.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.cuenta;

import java.io.Serializable;

public class ConsultaMovimientosCuentaResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private Status status;
	private BcclEASConsMovCtasType bcclEASConsMovCtasType;

	public Status getStatus() {
		return status;
	}

	public BcclEASConsMovCtasType getBcclEASConsMovCtasType() {
		return bcclEASConsMovCtasType;
	}
}

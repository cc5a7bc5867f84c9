package coop.bancocredicoop.esb.integration.crecerxxi.cuenta;

import java.io.Serializable;

public class ConsultaMovimientosCuentaResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;
	private String bcclEASConsMovCtasType;

	public String getStatus() {
		return status;
	}

	public String getBcclEASConsMovCtasType() {
		return bcclEASConsMovCtasType;
	}
}

/*
 * Response with a status, an existeUsuario string and a list of CuentasBilleteraResponse entries;
 * the list is null if nothing was deserialized into it, and the getter returns that same instance.
 */
package coop.bancocredicoop.esb.integration.billetera.cuenta;

import java.io.Serializable;
import java.util.List;

public class ConsultarCuentaResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;
	private String existeUsuario;
	private List<CuentasBilleteraResponse> cuentas;

	public String getStatus() {
		return status;
	}

	public String getExisteUsuario() {
		return existeUsuario;
	}

	public List<CuentasBilleteraResponse> getCuentas() {
		return cuentas;
	}
}

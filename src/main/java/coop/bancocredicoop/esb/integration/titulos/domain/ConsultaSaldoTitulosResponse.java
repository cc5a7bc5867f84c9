/*
 * Balance response holding a typed list of ConsultaSaldoCuenta and two Strings, all read-only.
 * Values arrive only through reflection or deserialization.
 */
package coop.bancocredicoop.esb.integration.titulos.domain;

import java.io.Serializable;
import java.util.List;

public class ConsultaSaldoTitulosResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ConsultaSaldoCuenta> cuentasTitulos;
	private String encuestaVigente;
	private String perfilInversor;

	public List<ConsultaSaldoCuenta> getCuentasTitulos() {
		return cuentasTitulos;
	}

	public String getEncuestaVigente() {
		return encuestaVigente;
	}

	public String getPerfilInversor() {
		return perfilInversor;
	}
}

/*
 * Request keyed by person data rather than by idCuenta: it carries the bank code plus
 * tipoDocumento, nroDocumento and genero.
 */
package coop.bancocredicoop.esb.integration.billetera.cuenta;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class ConsultaCuentaRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric banco;
	private String tipoDocumento;
	private Numeric nroDocumento;
	private String genero;

	public void setBanco(Numeric banco) {
		this.banco = banco;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	/**
	 * nroDocumento is Numeric while tipoDocumento and genero are Strings, the same types
	 * AltaCuentaRequest uses for these three fields.
	 */
	public void setNroDocumento(Numeric nroDocumento) {
		this.nroDocumento = nroDocumento;
	}

	public void setGenero(String genero) {
		this.genero = genero;
	}
}

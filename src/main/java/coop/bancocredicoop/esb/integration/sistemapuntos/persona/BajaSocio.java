/*
 * Write-only pair of Numeric nroCuentaPuntos and sistSolicitante, wrapped by BajaSocioXmlRequest;
 * with no getters, both values are read only through reflection or serialization.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.persona;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class BajaSocio implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric nroCuentaPuntos;
	private String sistSolicitante;

	public void setNroCuentaPuntos(Numeric nroCuentaPuntos) {
		this.nroCuentaPuntos = nroCuentaPuntos;
	}

	public void setSistSolicitante(String sistSolicitante) {
		this.sistSolicitante = sistSolicitante;
	}
}

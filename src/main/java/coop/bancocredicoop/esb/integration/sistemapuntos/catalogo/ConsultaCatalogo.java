/*
 * Write-only payload: setters store idRango, idRubro and sistSolicitante, but nothing here reads
 * them back, so they leave the object only through reflection or serialization.
 * ConsultaCatalogoXmlRequest wraps it.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.catalogo;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class ConsultaCatalogo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric idRango;
	private Numeric idRubro;
	private String sistSolicitante;

	public void setIdRango(Numeric idRango) {
		this.idRango = idRango;
	}

	public void setIdRubro(Numeric idRubro) {
		this.idRubro = idRubro;
	}

	public void setSistSolicitante(String sistSolicitante) {
		this.sistSolicitante = sistSolicitante;
	}
}

/*
 * Code and description pair, the element type of arrayErrores in ConsultarReferenciaReturn; it is
 * read-only here.
 */
package coop.bancocredicoop.esb.integration.djai;

import java.io.Serializable;

public class CodigoDescripcion implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String descripcion;

	public String getCodigo() {
		return codigo;
	}

	public String getDescripcion() {
		return descripcion;
	}
}

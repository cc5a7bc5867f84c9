package coop.bancocredicoop.esb.integration.djai;

import java.io.Serializable;

/**
 * Reference made of a type and a code, both text; only the code can be read back.
 */
public class Referencia implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tipo;
	private String codigo;

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
}

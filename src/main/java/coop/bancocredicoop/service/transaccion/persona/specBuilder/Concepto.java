/*
 * A concept identified only by its codigo string, with equality and hashing both based on it, so
 * instances work as keys in hash maps and sets.
 */
package coop.bancocredicoop.service.transaccion.persona.specBuilder;

import java.io.Serializable;

public class Concepto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigo;

	public Concepto() {
	}

	public Concepto(String codigo) {
		this.codigo = codigo;
	}

	@Override
	public boolean equals(Object obj) {
		// A null codigo equals only another null codigo; for example, new Concepto("A") equals new
		// Concepto("A") but not new Concepto(null).
		return obj instanceof Concepto && (codigo == null ? ((Concepto) obj).codigo == null : codigo.equals(((Concepto) obj).codigo));
	}

	@Override
	public int hashCode() {
		// A null codigo hashes to 0, which keeps hashCode consistent with equals.
		return codigo == null ? 0 : codigo.hashCode();
	}
}

/*
 * Read-only holder of two strings, a boxed Integer and eight Numeric values; with no setter or
 * constructor, all fields stay null until filled from outside.
 */
package coop.bancocredicoop.esb.integration.cabal;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class TCComponenteResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String titTarjeta;
	private Integer tarjeta;
	private String numeroComponente;
	/**
	 * The eight Numeric fields form a grid by suffix: Pes or Dol, with or without Ant, and with or
	 * without Cuo, giving every combination once; for example, impDisDolAntCuo carries all three
	 * parts and impDisPes carries only Pes.
	 */
	private Numeric impDisPes;
	private Numeric impDisPesCuo;
	private Numeric impDisPesAnt;
	private Numeric impDisPesAntCuo;
	private Numeric impDisDol;
	private Numeric impDisDolCuo;
	private Numeric impDisDolAnt;
	private Numeric impDisDolAntCuo;

	public String getTitTarjeta() {
		return titTarjeta;
	}

	public Integer getTarjeta() {
		return tarjeta;
	}

	public String getNumeroComponente() {
		return numeroComponente;
	}

	public Numeric getImpDisPes() {
		return impDisPes;
	}

	public Numeric getImpDisPesCuo() {
		return impDisPesCuo;
	}

	public Numeric getImpDisPesAnt() {
		return impDisPesAnt;
	}

	public Numeric getImpDisPesAntCuo() {
		return impDisPesAntCuo;
	}

	public Numeric getImpDisDol() {
		return impDisDol;
	}

	public Numeric getImpDisDolCuo() {
		return impDisDolCuo;
	}

	public Numeric getImpDisDolAnt() {
		return impDisDolAnt;
	}

	public Numeric getImpDisDolAntCuo() {
		return impDisDolAntCuo;
	}
}

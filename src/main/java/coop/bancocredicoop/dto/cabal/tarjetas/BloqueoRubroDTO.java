/*
 * Bundles pan and componente with a list of RubroDTO entries, each of which carries its own
 * bloqueado flag.
 */
package coop.bancocredicoop.dto.cabal.tarjetas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;

public class BloqueoRubroDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String pan;

	private int componente;

	/**
	 * Stored and returned by reference exactly as given, so setter, getter and caller all share
	 * one list, and null stays null.
	 */
	private List<RubroDTO> rubros;

	public String getPan() {
		return pan;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public int getComponente() {
		return componente;
	}

	public void setComponente(int componente) {
		this.componente = componente;
	}

	public List<RubroDTO> getRubros() {
		return rubros;
	}

	public void setRubros(List<RubroDTO> rubros) {
		this.rubros = rubros;
	}
}

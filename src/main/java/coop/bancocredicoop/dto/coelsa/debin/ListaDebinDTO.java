/*
 * Wraps a list of debins; the field is null until set, not an empty list.
 */
package coop.bancocredicoop.dto.coelsa.debin;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;

public class ListaDebinDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private List<DebinDTO> debines;

	public List<DebinDTO> getDebines() {
		return debines;
	}

	public void setDebines(List<DebinDTO> debines) {
		this.debines = debines;
	}
}

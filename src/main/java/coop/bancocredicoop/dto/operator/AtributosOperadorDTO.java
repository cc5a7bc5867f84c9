/*
 * Groups an operator id with a list of FuncionDTO functions and a list of
 * AtributosOperadorCuentaDTO account attributes. Both lists start null and are stored by
 * reference. Nothing here copies, filters or deduplicates them, and the getters return the same
 * lists.
 */
package coop.bancocredicoop.dto.operator;

import java.util.List;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.dto.funciones.FuncionDTO;

public class AtributosOperadorDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Long operadorId;
	private List<FuncionDTO> funciones;
	private List<AtributosOperadorCuentaDTO> cuentas;

	public Long getOperadorId() {
		return operadorId;
	}

	public void setOperadorId(Long operadorId) {
		this.operadorId = operadorId;
	}

	public List<FuncionDTO> getFunciones() {
		return funciones;
	}

	public void setFunciones(List<FuncionDTO> funciones) {
		this.funciones = funciones;
	}

	public List<AtributosOperadorCuentaDTO> getCuentas() {
		return cuentas;
	}

	public void setCuentas(List<AtributosOperadorCuentaDTO> cuentas) {
		this.cuentas = cuentas;
	}
}

/*
 * Links one field code to a list of ValorPosibleDTO values from this package.
 */
package coop.bancocredicoop.dto.mensajes.alertas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;

public class ConfiguracionServicioDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String codigoCampo;
	/**
	 * The list is kept by reference, with no copy and no check for null or duplicates.
	 */
	private List<ValorPosibleDTO> valores;

	public String getCodigoCampo() {
		return codigoCampo;
	}

	public void setCodigoCampo(String codigoCampo) {
		this.codigoCampo = codigoCampo;
	}

	public List<ValorPosibleDTO> getValores() {
		return valores;
	}

	public void setValores(List<ValorPosibleDTO> valores) {
		this.valores = valores;
	}
}

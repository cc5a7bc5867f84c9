/*
 * Pairs a country code with a SWIFT code as two strings, with no length or format checks.
 */
package coop.bancocredicoop.dto.comex.tae;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class SwiftTesinDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String codigoPais;

	/**
	 * Null until set, and stored exactly as given, including its letter case.
	 */
	private String codigoSwift;

	public String getCodigoPais() {
		return codigoPais;
	}

	public void setCodigoPais(String codigoPais) {
		this.codigoPais = codigoPais;
	}

	public String getCodigoSwift() {
		return codigoSwift;
	}

	public void setCodigoSwift(String codigoSwift) {
		this.codigoSwift = codigoSwift;
	}
}

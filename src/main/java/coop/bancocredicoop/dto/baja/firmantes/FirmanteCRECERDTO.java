/*
 * Transfer object with two Strings, claveBup and formaOperarFirmante, set and read directly with
 * no checks; both start null.
 */
package coop.bancocredicoop.dto.baja.firmantes;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class FirmanteCRECERDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Held as a String, so no numeric conversion is applied to the key.
	 */
	private String claveBup;
	private String formaOperarFirmante;

	public String getClaveBup() {
		return claveBup;
	}

	public void setClaveBup(String claveBup) {
		this.claveBup = claveBup;
	}

	public String getFormaOperarFirmante() {
		return formaOperarFirmante;
	}

	public void setFormaOperarFirmante(String formaOperarFirmante) {
		this.formaOperarFirmante = formaOperarFirmante;
	}
}

/*
 * Serializable wrapper around a single ClaveBup, set through its one setter; it offers no getter.
 */
package coop.bancocredicoop.esb.integration.common.specbuilder;

import coop.bancocredicoop.common.domain.banco.ClaveBup;
import java.io.Serializable;

public class NumOpFirmanteClaveBup implements Serializable {

	private static final long serialVersionUID = 1L;

	private ClaveBup claveBup;

	public void setClaveBup(ClaveBup claveBup) {
		this.claveBup = claveBup;
	}
}

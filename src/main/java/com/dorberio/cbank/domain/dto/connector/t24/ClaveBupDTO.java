/*
 * Extends the same-named class from coop.bancocredicoop.dto.crecer, written with its full name in
 * the extends clause so it does not clash with this class's own name. Each constructor only passes
 * its arguments on to that parent.
 */
package com.dorberio.cbank.domain.dto.connector.t24;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.banco.ClaveBup;

public class ClaveBupDTO extends coop.bancocredicoop.dto.crecer.ClaveBupDTO implements DataTransferObject {
      
	private static final long serialVersionUID = 5093476147230262113L;

	public ClaveBupDTO(String tipoDoc, String numeroDoc, String codProvincia) {
		super(tipoDoc, numeroDoc, codProvincia);
	}
	
	public ClaveBupDTO(ClaveBup claveBup){
		super(claveBup);
	}

	public ClaveBupDTO() {
		super();
	}
}

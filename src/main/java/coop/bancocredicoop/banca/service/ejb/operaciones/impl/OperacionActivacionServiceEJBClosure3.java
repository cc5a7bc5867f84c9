/*
 * Turns an operator held as a Map into a ClaveBupDTO and appends it to the list given at
 * construction. Running it over several maps fills that shared list in iteration order, so the
 * list must accept additions.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.Closure;

class OperacionActivacionServiceEJBClosure3 implements Closure {
	final List firmantes;
	final OperacionActivacionServiceEJB operacionActivacionServiceEJB;
	OperacionActivacionServiceEJBClosure3(OperacionActivacionServiceEJB operacionActivacionServiceEJB, List firmantes) {
		this.operacionActivacionServiceEJB = operacionActivacionServiceEJB;
		this.firmantes = firmantes;
	}

	public void execute(Object obj) {
		Map operadorMap = (Map) obj;
		Map tipoDocMap = (Map) operadorMap.get("tipoDoc");
		ClaveBupDTO claveBupOperadorDTO = new ClaveBupDTO();
		// Expects the keys tipoDoc (itself a Map holding businessPK), nroDoc and provDoc; any
		// missing value throws NullPointerException on toString.
		claveBupOperadorDTO.setTipoDoc(tipoDocMap.get("businessPK").toString());
		claveBupOperadorDTO.setNumeroDoc(operadorMap.get("nroDoc").toString());
		claveBupOperadorDTO.setCodProvincia(operadorMap.get(
				"provDoc").toString());
		firmantes.add(claveBupOperadorDTO);
	}
}

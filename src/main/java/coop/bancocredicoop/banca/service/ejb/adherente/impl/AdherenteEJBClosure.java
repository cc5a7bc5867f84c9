/*
 * A Commons Collections Transformer that turns each ThirdPartyAccount into the map returned by its
 * toHashMap, for use when transforming whole collections.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.cbank.domain.product.cuentas.ThirdPartyAccount;

import org.apache.commons.collections.Transformer;

/** 
 * Transforma una cuenta de tercero en su representacion como Map.
*/
class AdherenteEJBClosure implements Transformer {
	AdherenteEJBClosure(AdherenteEJB adherenteEJB) {
		this.adherenteEJB = adherenteEJB;
	}
	final AdherenteEJB adherenteEJB;
	@SuppressWarnings("unchecked")
	public Object transform(Object object) {
		// Any element that is not a ThirdPartyAccount makes this cast throw ClassCastException.
		ThirdPartyAccount t = (ThirdPartyAccount) object;
		return t.toHashMap();
	}

}

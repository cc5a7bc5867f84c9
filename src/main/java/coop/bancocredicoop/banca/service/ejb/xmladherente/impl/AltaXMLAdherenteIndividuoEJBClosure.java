/*
 * Predicate that accepts a ContractComponent when the id of the component behind its package
 * component equals the stored component id.
 */
package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

import com.dorberio.cbank.domain.component.contract.ContractComponent;

import org.apache.commons.collections.Predicate;

class AltaXMLAdherenteIndividuoEJBClosure implements Predicate {

	final Long idComponente;
	final AltaXMLAdherenteIndividuoEJB altaXMLAdherenteIndividuoEJB;

	AltaXMLAdherenteIndividuoEJBClosure(AltaXMLAdherenteIndividuoEJB altaXMLAdherenteIndividuoEJB, Long idComponente)
	{
		this.altaXMLAdherenteIndividuoEJB = altaXMLAdherenteIndividuoEJB;
		this.idComponente = idComponente;
	}
	
	@Override
	public boolean evaluate(Object objeto) {

		ContractComponent cc = (ContractComponent) objeto;

		Long idComponenteContrato = cc.getPackageComponent().getComponent().getId();
		// A null stored id matches only components whose id is also null, instead of throwing. A
		// null package component or component still throws above.
		if (idComponente == null ? idComponenteContrato == null : idComponente.equals(idComponenteContrato))
			return true;

		return false;
	}
}

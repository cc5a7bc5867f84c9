/*
 * Predicate that accepts a CommissionSection only when no ContractCommissionSection in the stored
 * set matches it for the stored package id. A match needs the same package id, the same component
 * id, the same section and the same amount. evaluate walks the whole set and returns false at the
 * first match, otherwise true. An empty set therefore accepts every section.
 */
package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

import com.dorberio.cbank.domain.component.contract.CommissionSection;
import com.dorberio.cbank.domain.component.contract.ContractCommissionSection;

import java.util.Iterator;
import java.util.Set;

import org.apache.commons.collections.Predicate;

class AltaXMLAdherenteEJBClosure implements Predicate {

	final Set comisionesContrato;
	final Long idPaq;
	final AltaXMLAdherenteEJB altaXMLAdherenteEJB;
	
	AltaXMLAdherenteEJBClosure(AltaXMLAdherenteEJB altaXMLAdherenteEJB, Set comisionesContrato, Long idPaq)
	{
		this.altaXMLAdherenteEJB = altaXMLAdherenteEJB;
		this.comisionesContrato = comisionesContrato;
		this.idPaq = idPaq;
	}

	@Override
	public boolean evaluate(Object objeto) {
		CommissionSection cs = (CommissionSection) objeto;
		Iterator ccsIt = comisionesContrato.iterator();
		while (ccsIt.hasNext()) {
			ContractCommissionSection ccs = (ContractCommissionSection) ccsIt.next();
			// A contract entry with a null package, component, section or amount throws
			// NullPointerException here, because equals is called on the contract side.
			if (ccs.getPackage_().getId().equals(idPaq)
					&& ccs.getComponent().getId().equals(cs.getPackageComponent().getComponent().getId())
					&& ccs.getSection().equals(cs.getSection()) && ccs.getAmount().equals(cs.getAmount()))
				return false;
		}
		return true;
	}
}

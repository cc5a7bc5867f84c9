/*
 * Commons Collections Predicate that tests a CommissionSection against one captured
 * ContractCommissionSection and package id. A collection filter or search can use it to find the
 * matching section.
 */
package coop.bancocredicoop.banca.service.ejb.contrato.impl;

import com.dorberio.cbank.domain.component.contract.CommissionSection;
import com.dorberio.cbank.domain.component.contract.ContractCommissionSection;

import org.apache.commons.collections.Predicate;

class ContratoServiceEJBClosure implements Predicate {
    final ContractCommissionSection contractCommissionSection;
    final Long idPaquete;
    final ContratoServiceEJB contratoServiceEJB;

    ContratoServiceEJBClosure(ContratoServiceEJB contratoServiceEJB, ContractCommissionSection contractCommissionSection,
                               Long idPaquete) {
        this.contratoServiceEJB = contratoServiceEJB;
        this.contractCommissionSection = contractCommissionSection;
        this.idPaquete = idPaquete;
    }

    @Override
    public boolean evaluate(Object o) {
        // The cast throws ClassCastException for any element that is not a CommissionSection.
        CommissionSection comision = (CommissionSection) o;
        // All four checks must hold, and && stops at the first failure. The first check compares
        // only captured fields, so a mismatch, e.g. idPaquete 5 against package id 7, rejects
        // every element.
        if (contractCommissionSection.getPackage_().getId().equals(idPaquete) &&
                contractCommissionSection.getComponent().getId().equals(comision.getPackageComponent().getComponent().getId()) &&
                contractCommissionSection.getSection().equals(comision.getSection()) &&
                contractCommissionSection.getAmount().equals(comision.getAmount())) {
            return true;
        }
        return false;
    }
}

/*
 * Predicate that accepts an AccountTypeEquivalence when its system code is contained in the owning
 * service's tiposCuentaHabilitados. The list is read on every call, so later changes to it affect
 * the result.
 */
package coop.bancocredicoop.banca.service.ejb.prestamo.impl;

import com.dorberio.cbank.domain.bank.AccountTypeEquivalence;

import org.apache.commons.collections.Predicate;

/** Acepta los tipos de cuenta cuyo código de sistema está entre los admitidos. */
class PrestamosServiceEJBClosure4 implements Predicate
{
    final PrestamosServiceEJB prestamosServiceEJB;
    
    PrestamosServiceEJBClosure4(PrestamosServiceEJB prestamosServiceEJB)
    {
        super();
        this.prestamosServiceEJB = prestamosServiceEJB;
    }
    
    @Override
    public boolean evaluate(Object tipoCuenta)
    {
        return this.prestamosServiceEJB.tiposCuentaHabilitados
        .contains(((AccountTypeEquivalence)tipoCuenta).getSystemCode());
    }
}

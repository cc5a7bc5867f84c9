package coop.bancocredicoop.banca.service.ejb.prestamo.impl;

import com.dorberio.cbank.domain.bank.AccountTypeEquivalence;

import org.apache.commons.collections.Predicate;

/** Acepta los tipos de cuenta cuyo código de sistema está entre los admitidos. */
class PrestamosServiceEJBClosure3 implements Predicate
{
    final PrestamosServiceEJB prestamosServiceEJB;
    
    PrestamosServiceEJBClosure3(PrestamosServiceEJB prestamosServiceEJB)
    {
        super();
        this.prestamosServiceEJB = prestamosServiceEJB;
    }
    
    @Override
    public boolean evaluate(Object tipoCuenta)
    {
        // Membership is tested against the tiposCuentaHabilitados list of the service on every call.
        // Elements that are not AccountTypeEquivalence throw ClassCastException.
        return this.prestamosServiceEJB.tiposCuentaHabilitados
        .contains(((AccountTypeEquivalence)tipoCuenta).getSystemCode());
    }
}

/*
 * Captures two strings at construction and tests each candidate against them in evaluate, for use
 * with commons-collections utilities that accept a Predicate.
 */
package coop.bancocredicoop.banca.service.ejb.altasmasivas.impl;

import coop.bancocredicoop.dto.nominaviva.NominaVivaConvenioDTO;

import org.apache.commons.collections.Predicate;

/**
 * Selects the convenio matching the given formatted account number and filial.
 */
class AltasMasivasServiceEJBClosure
    implements Predicate
{

    final String cuentaNumeroFormateada;
    final String filialConvenio;
    final AltasMasivasServiceEJB altasMasivasServiceEJB;

    public boolean evaluate(Object object)
    {
        // Casts without a check, so an element of another type throws ClassCastException. A null
        // getter result throws NullPointerException, while a null captured string just makes the
        // match fail; the filial is compared only once the account matches.
        if(((NominaVivaConvenioDTO)object).getCuentaEmpresaNumeroFormateada().equals(cuentaNumeroFormateada) && ((NominaVivaConvenioDTO)object).getFilialConvenio().equals(filialConvenio))
            return true;
        return false;
    }

    AltasMasivasServiceEJBClosure(AltasMasivasServiceEJB ejb, String cuentaNumeroFormateada, String filialConvenio)
    {
        this.altasMasivasServiceEJB = ejb;
        this.cuentaNumeroFormateada = cuentaNumeroFormateada;
        this.filialConvenio = filialConvenio;
    }
}

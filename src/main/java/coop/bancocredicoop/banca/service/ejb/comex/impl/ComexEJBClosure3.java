/*
 * A predicate that picks out, from a collection of CuentaDto objects, the foreign-trade account
 * whose type, branch and number match the three values captured at construction.
 */
package coop.bancocredicoop.banca.service.ejb.comex.impl;

import coop.bancocredicoop.xt.dtos.personas.CuentaDto;

import org.apache.commons.collections.Predicate;

class ComexEJBClosure3 implements Predicate {
    
    final Integer tipoCta;
    final Long sucursal;
    final Long nroCtaBI;
    final ComexEJB comexEJB;

    /**
     * Constructor
     * 
     * @param comexEJB
     */
    ComexEJBClosure3(ComexEJB comexEJB, Integer tipoCta, 
            Long sucursal, Long nroCtaBI) {
        this.comexEJB = comexEJB;
        this.tipoCta = tipoCta;
        this.sucursal = sucursal;
        this.nroCtaBI = nroCtaBI;
    }

    @Override
    public boolean evaluate(Object object) {
        CuentaDto cuentaDTO = (CuentaDto) object;
        // The checks short-circuit in order, so a non-comex account is rejected before any key
        // comparison, and a null key throws NullPointerException on intValue only when a comex
        // account is reached.
        return cuentaDTO.isCuentaComExt()
                && cuentaDTO.getTipo() == tipoCta.intValue()
                && cuentaDTO.getCasa() == sucursal.intValue()
                && cuentaDTO.getNumero() == nroCtaBI.intValue();
    }
    
}

/*
 * Commons-collections predicate over TramoDTO elements that compares each rate as a double. A rate
 * of exactly 0.0 is rejected. Elements of any other type throw ClassCastException.
 */
package coop.bancocredicoop.banca.service.ejb.plazofijo.impl;

import com.dorberio.cbank.domain.dto.connector.esb.TramoDTO;

import org.apache.commons.collections.Predicate;

/** Acepta los tramos con tasa positiva. */
class PlazoFijoServiceEJBClosure implements Predicate
{
    final PlazoFijoServiceEJB plazoFijoServiceEJB;
    
    PlazoFijoServiceEJBClosure(PlazoFijoServiceEJB plazoFijoServiceEJB)
    {
        super();
        this.plazoFijoServiceEJB = plazoFijoServiceEJB;
    }
    
    @Override
    public boolean evaluate(Object o)
    {
        TramoDTO tramoDTO = (TramoDTO)o;

        return tramoDTO.getTasa().doubleValue() > 0.0D;
    }
}

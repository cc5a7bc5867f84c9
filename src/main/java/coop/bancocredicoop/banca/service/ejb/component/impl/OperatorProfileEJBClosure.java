/*
 * Commons Collections predicate that rejects exactly one operator profile, the one whose business
 * key equals the stored string.
 */
package coop.bancocredicoop.banca.service.ejb.component.impl;

import com.dorberio.cbank.domain.adherente.OperatorProfile;

import org.apache.commons.collections.Predicate;

/**
 * Descarta el perfil cuya clave de negocio coincide con el perfil dado.
 */
class OperatorProfileEJBClosure
    implements Predicate
{

    /**
     * Casts the element to OperatorProfile, so non-profile elements throw ClassCastException; a
     * null business key throws NullPointerException.
     */
    public boolean evaluate(Object funcion)
    {
        OperatorProfile perfilComparar = (OperatorProfile)funcion;
        if(perfilComparar.getBusinessPK().equals(perfil))
            return false;
        else
            return true;
    }

    final String perfil;
    final OperatorProfileEJB owner;

    OperatorProfileEJBClosure(OperatorProfileEJB owner, String s)
    {
        this.owner = owner;
        perfil = s;
    }
}

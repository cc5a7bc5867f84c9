/*
 * Commons Collections predicate that rejects every operator profile whose business key appears in
 * the stored list of key strings.
 */
package coop.bancocredicoop.banca.service.ejb.component.impl;

import com.dorberio.cbank.domain.adherente.OperatorProfile;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.Predicate;

/**
 * Descarta los perfiles cuya clave de negocio figura en la lista dada.
 */
class OperatorProfileEJBClosure2
    implements Predicate
{

    /**
     * With keys ["A","B"], a profile keyed "B" yields false and one keyed "C" yields true; an
     * empty list keeps every profile.
     */
    public boolean evaluate(Object perfil)
    {
        OperatorProfile perfilComparar = (OperatorProfile)perfil;
        boolean comparacion = false;
        Iterator itPerfiles = perfiles.iterator();
        // Linear scan that stops at the first matching key or when the iterator is exhausted.
        do
        {
            if(!itPerfiles.hasNext())
                break;
            String perfilSinAdministrador = (String)itPerfiles.next();
            if(perfilComparar.getBusinessPK().equals(perfilSinAdministrador))
            {
                comparacion = true;
                break;
            }
        } while(true);
        // Negated so matches are rejected when used as a filter.
        return !comparacion;
    }

    final List perfiles;
    final OperatorProfileEJB owner;

    OperatorProfileEJBClosure2(OperatorProfileEJB owner, List list)
    {
        this.owner = owner;
        perfiles = list;
    }
}

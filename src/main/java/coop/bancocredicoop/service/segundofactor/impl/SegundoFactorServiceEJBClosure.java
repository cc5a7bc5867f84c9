/*
 * Findeable bound to one personaId. addParameters puts that id into the given map under the key
 * "personaId". buildQuery asks the owning EJB for the named query "segundo.factor.by.persona.id"
 * against Operacion, using whatever map it receives.
 */
package coop.bancocredicoop.service.segundofactor.impl;

import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.common.util.application.repository.IQuery;
import coop.bancocredicoop.dao.Findeable;

import java.util.Map;

class SegundoFactorServiceEJBClosure implements Findeable {

    final String personaId;

    final SegundoFactorServiceEJB ejb;

    SegundoFactorServiceEJBClosure(SegundoFactorServiceEJB ejb, String personaId) {
        this.ejb = ejb;
        this.personaId = personaId;
    }

    public void addParameters(Map paramMap) {
        // Map.put replaces any value already stored under "personaId".
        paramMap.put("personaId", personaId);
    }

    public IQuery buildQuery(Map params) {
        return ejb.buildNamedQuery(Operacion.class, "segundo.factor.by.persona.id", params);
    }

}

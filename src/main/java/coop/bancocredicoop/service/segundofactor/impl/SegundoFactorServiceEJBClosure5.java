/*
 * Findeable bound to one codigo, for the named query "limites.segundo.factor.vigente.by.codigo".
 * It differs from the plain by-codigo closure only in the query name it hands to the EJB.
 */
package coop.bancocredicoop.service.segundofactor.impl;

import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.common.util.application.repository.IQuery;
import coop.bancocredicoop.dao.Findeable;

import java.util.Map;

class SegundoFactorServiceEJBClosure5 implements Findeable {

    final String codigo;

    final SegundoFactorServiceEJB ejb;

    SegundoFactorServiceEJBClosure5(SegundoFactorServiceEJB ejb, String codigo) {
        this.ejb = ejb;
        this.codigo = codigo;
    }

    public void addParameters(Map paramMap) {
        // Map.put overwrites a previous "codigo" value in the caller's map.
        paramMap.put("codigo", codigo);
    }

    public IQuery buildQuery(Map params) {
        return ejb.buildNamedQuery(Operacion.class, "limites.segundo.factor.vigente.by.codigo", params);
    }

}

/*
 * Findeable bound to a codigo and a start date, for the named query
 * "limites.segundo.factor.by.codigo.fecha". addParameters writes both keys, "codigo" and
 * "fechaDesde", and buildQuery hands the given map to the owning EJB against Operacion.
 */
package coop.bancocredicoop.service.segundofactor.impl;

import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.common.util.application.repository.IQuery;
import coop.bancocredicoop.dao.Findeable;

import java.util.Date;
import java.util.Map;

class SegundoFactorServiceEJBClosure6 implements Findeable {

    final String codigo;

    final Date fechaDesde;

    final SegundoFactorServiceEJB ejb;

    SegundoFactorServiceEJBClosure6(SegundoFactorServiceEJB ejb, String codigo, Date fechaDesde) {
        this.ejb = ejb;
        this.codigo = codigo;
        // The Date reference is kept as given, so later changes to that Date object show up in the
        // value put into the map.
        this.fechaDesde = fechaDesde;
    }

    public void addParameters(Map paramMap) {
        paramMap.put("codigo", codigo);
        // Both keys are written on every call, replacing earlier values; a null fechaDesde is
        // stored as a null entry.
        paramMap.put("fechaDesde", fechaDesde);
    }

    public IQuery buildQuery(Map params) {
        return ejb.buildNamedQuery(Operacion.class, "limites.segundo.factor.by.codigo.fecha", params);
    }

}

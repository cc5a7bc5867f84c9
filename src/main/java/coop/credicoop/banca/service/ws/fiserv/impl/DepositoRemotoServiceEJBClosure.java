package coop.credicoop.banca.service.ws.fiserv.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.fiserv.DepositoRemotoCuenta;

import coop.bancocredicoop.common.util.application.repository.IQuery;
import coop.bancocredicoop.dao.Findeable;
import coop.bancocredicoop.dto.fiserv.DepositoRemotoCtaDTO;

import java.util.Map;

/**
 * Busqueda de la cuenta remota de un operador.
 */
class DepositoRemotoServiceEJBClosure
    implements Findeable
{

    /**
     * Fixed at construction; addParameters always sends these same two values.
     */
    final Long operadorRemotoId;
    final DepositoRemotoCtaDTO depositoRemotoCtaDTO;
    final DepositoRemotoServiceEJB ejb;

    DepositoRemotoServiceEJBClosure(DepositoRemotoServiceEJB ejb,
        Long operadorRemotoId, DepositoRemotoCtaDTO depositoRemotoCta)
    {
        this.ejb = ejb;
        this.operadorRemotoId = operadorRemotoId;
        this.depositoRemotoCtaDTO = depositoRemotoCta;

    }

    public IQuery buildQuery(Map parameters)
    {
        // The query is built under the name "cuentasremotas.search.cuenta" for
        // DepositoRemotoCuenta results, so the parameter names below must match that query.
        NamedQuery namedQuery = new NamedQuery(DepositoRemotoCuenta.class, "cuentasremotas.search.cuenta");
        namedQuery.setParameters(parameters);
        return namedQuery;
    }

    public void addParameters(Map parameters)
    {
        // Keys "operador" and "cuenta" must match the named query's parameters; the DTO must be
        // non-null or this throws.
        parameters.put("operador", operadorRemotoId);
        parameters.put("cuenta", depositoRemotoCtaDTO.getIdCuenta());
    }
}

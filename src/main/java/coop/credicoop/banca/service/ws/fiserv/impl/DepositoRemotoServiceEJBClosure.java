package coop.credicoop.banca.service.ws.fiserv.impl;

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
        // The query is built through the EJB under the name "cuentasremotas.search.cuenta" for
        // DepositoRemotoCuenta results, so the parameter names below must match that query.
        return DepositoRemotoServiceEJB._access$000(ejb, DepositoRemotoCuenta.class, "cuentasremotas.search.cuenta", parameters);
    }

    public void addParameters(Map parameters)
    {
        // Keys "operador" and "cuenta" must match the named query's parameters; the DTO must be
        // non-null or this throws.
        parameters.put("operador", operadorRemotoId);
        parameters.put("cuenta", depositoRemotoCtaDTO.getIdCuenta());
    }
}

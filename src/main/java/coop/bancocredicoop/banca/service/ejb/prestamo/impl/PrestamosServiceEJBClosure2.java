/*
 * Findeable that looks up an Operacion by its input equivalence. addParameters puts the bank code
 * under "cbankCode" and the system name under "systemName" into the caller's map. buildQuery then
 * wraps that same map in the named query "equivalence.input".
 */
package coop.bancocredicoop.banca.service.ejb.prestamo.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.common.util.application.repository.IQuery;
import coop.bancocredicoop.dao.Findeable;

import java.util.Map;

/** Busca la operación por su equivalencia de entrada. */
class PrestamosServiceEJBClosure2 implements Findeable
{
    final String bankCode;
    final String systemName;
    final PrestamosServiceEJB prestamosServiceEJB;
    
    PrestamosServiceEJBClosure2(PrestamosServiceEJB prestamosServiceEJB, String bankCode, String systemName)
    {
        super();
        this.prestamosServiceEJB = prestamosServiceEJB;
        this.bankCode = bankCode;
        this.systemName = systemName;
    }
    
    @Override
    public void addParameters(Map parameters)
    {
        // The key is "cbankCode", not the field name, so it has to match the parameter name the
        // named query expects. Any earlier value under these keys is overwritten.
        parameters.put("cbankCode", this.bankCode);
        parameters.put("systemName", this.systemName);
    }
    
    @Override
    public IQuery buildQuery(Map parameters)
    {
        return new NamedQuery(Operacion.class, "equivalence.input",
                                               parameters);
    }
}

package coop.bancocredicoop.banca.service.ejb.prestamo.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.common.util.application.repository.IQuery;
import coop.bancocredicoop.dao.Findeable;

import java.util.Map;

/** Busca la operación por su equivalencia de salida. */
class PrestamosServiceEJBClosure implements Findeable
{
    /**
     * These values are copied into the query parameters on each call to addParameters, under the
     * keys "systemCode" and "systemName".
     */
    final String systemCode;
    final String systemName;
    final PrestamosServiceEJB prestamosServiceEJB;
    
    PrestamosServiceEJBClosure(PrestamosServiceEJB prestamosServiceEJB, String systemCode, String systemName)
    {
        super();
        this.prestamosServiceEJB = prestamosServiceEJB;
        this.systemCode = systemCode;
        this.systemName = systemName;
    }
    
    @Override
    public void addParameters(Map parameters)
    {
        // Existing entries with these keys in the caller's map are overwritten.
        parameters.put("systemCode", this.systemCode);
        parameters.put("systemName", this.systemName);
    }
    
    @Override
    public IQuery buildQuery(Map parameters)
    {
        // Builds the query named "equivalence.output" over Operacion. It is given the parameters
        // already filled in by addParameters.
        return new NamedQuery(Operacion.class, "equivalence.output",
                                               parameters);
    }
}

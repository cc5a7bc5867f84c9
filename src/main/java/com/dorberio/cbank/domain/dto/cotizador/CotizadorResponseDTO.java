/*
 * Abstract base for response objects, carrying two Long values, a success flag and a status text
 * kept as one string; subclasses add their own payload on top.
 */
package com.dorberio.cbank.domain.dto.cotizador;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.text.StringUtils;

public abstract class CotizadorResponseDTO implements DataTransferObject
{
    private Long operacion;

    private Long presupuesto;
    /**
     * Defaults to false until setStatusSuccess is called.
     */
    private boolean statusSuccess;
    /**
     * Stored as one string; only getStatustext splits it, on the "|" separator.
     */
    private String statustext;
    
    public boolean isStatusSuccess()
    {
        return statusSuccess;
    }

    public void setStatusSuccess(boolean statusSuccess)
    {
        this.statusSuccess = statusSuccess;
    }


    public String[] getStatustext()
    {
        // A null text gives null rather than an empty array, so callers must check for null.
        if (this.statustext != null) {
            return StringUtils.split(this.statustext, "|");
        }
        return null;
    }

    public void setStatustext(String statustext)
    {
        this.statustext = statustext;
    }

    /**
     * Final, like the other Long accessors, so subclasses cannot override them.
     */
    public final Long getPresupuesto()
    {
        return presupuesto;
    }

    public final void setPresupuesto(Long presupuesto)
    {
        this.presupuesto = presupuesto;
    }

    public final Long getOperacion()
    {
        return operacion;
    }

    public final void setOperacion(Long operacion)
    {
        this.operacion = operacion;
    }
}

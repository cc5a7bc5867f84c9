/*
 * Holds two string values, ajcod and ajdes, behind final getters and setters, so a subclass cannot
 * change how they are read or written; unset fields are null.
 */
package com.dorberio.cbank.domain.dto.cotizador.parametros;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class AjusteDTO implements DataTransferObject
{
    private String ajcod;
    private String ajdes;

    public final String getAjcod()
    {
        return ajcod;
    }

    public final void setAjcod(String ajcod)
    {
        this.ajcod = ajcod;
    }

    public final String getAjdes()
    {
        return ajdes;
    }

    public final void setAjdes(String ajdes)
    {
        this.ajdes = ajdes;
    }
    
}

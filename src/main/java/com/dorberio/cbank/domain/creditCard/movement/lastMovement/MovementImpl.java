/*
 * Mutable bean implementing Movement. Each getter returns what its setter last stored, with no
 * validation or conversion, and every field starts as null. toString renders the four strings on
 * tab-indented lines and appends the Store's own toString when one is set.
 */
package com.dorberio.cbank.domain.creditCard.movement.lastMovement;

import com.dorberio.cbank.domain.creditCard.store.Store;

import org.apache.log4j.Logger;

public class MovementImpl  implements Movement
{
    /**
     * Shared by all instances and used only by toString.
     */
    static private Logger logger = Logger.getLogger(MovementImpl.class);
    
    private String importe;
    private String fecha;
    private String ticket;
    private String tipoMoneda;
    private Store store;

    public String getImporte(){return importe;}
    public void setImporte(String importe)
    {
            this.importe = importe;
    }

    public String getFecha(){return fecha;}
    public void setFecha(String fecha)
    {
            this.fecha = fecha;
    }

    public String getTicket(){return ticket;}
    public void setTicket(String ticket)
    {
            this.ticket = ticket;
    }
    
    public String getTipoMoneda(){return tipoMoneda;}
    public void setTipoMoneda(String tipoMoneda)
    {
            this.tipoMoneda = tipoMoneda;
    }

    public Store getStore()
    {
            return store;
    }

    public void setStore(Store store)
    {
            this.store = store;
    }

    public String toString()
    {
        StringBuffer stringBuffer = new StringBuffer();
        
        stringBuffer.append("\n");
        stringBuffer.append("\t MovementImplImpl:\n");
        stringBuffer.append("\t\t importe=" + importe + "\n");
        stringBuffer.append("\t\t fecha=" + fecha + "\n");
        stringBuffer.append("\t\t fecha=" + ticket + "\n");
        stringBuffer.append("\t\t tipoMoneda=" + tipoMoneda + "\n");
        // When no Store is attached, nothing is appended for it and the absence is only logged at
        // info level, so the rendered text ends after the tipoMoneda line.
        if(store!=null)
            stringBuffer.append("\t\t Store=" + store.toString());
        else logger.info(" Store nulllllll" );

        return stringBuffer.toString();			
    }



}

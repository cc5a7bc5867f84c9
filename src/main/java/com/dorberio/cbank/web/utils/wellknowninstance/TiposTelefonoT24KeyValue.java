/*
 * Extends KeyValue with an integer priority, which is set through the constructor.
 */
package com.dorberio.cbank.web.utils.wellknowninstance;

public class TiposTelefonoT24KeyValue extends KeyValue {

    private static final long serialVersionUID = 1L;
    private int prioridad = 0;
    
    public TiposTelefonoT24KeyValue(final String code, final String description, final int prioridad) {
        super(code, description);
        this.prioridad = prioridad;
    }
    
    public int getPrioridad() {
        return this.prioridad;
    }
    
    /**
     * Takes a byte, which Java widens to int, so only values from -128 to 127 can be set this way.
     */
    public void setPrioridad(final byte prioridad) {
        this.prioridad = prioridad;
    }
    
    
}

/*
 * Carries two global Boolean settings, named for disabling and for mandatory enabling of the
 * second factor; each may be TRUE, FALSE or null, and both start as null.
 */
package coop.bancocredicoop.dto.segundofactor;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ParametrosGlobalesSegundoFactorDTO implements DataTransferObject{
    
    /**
     * Package-private, so other classes in this package can read or change the field directly,
     * bypassing the accessors.
     */
    Boolean deshabilitacionSegundoFactor = null;
    Boolean habilitacionObligatoriaSegundoFactor = null; 
    
    public ParametrosGlobalesSegundoFactorDTO() {
        super();
    }
    
    public ParametrosGlobalesSegundoFactorDTO(Boolean deshabilitacionSegundoFactor, Boolean habilitacionObligatoriaSegundoFactor) {
        super();
        this.deshabilitacionSegundoFactor = deshabilitacionSegundoFactor;
        this.habilitacionObligatoriaSegundoFactor = habilitacionObligatoriaSegundoFactor;
    }
    
    /**
     * 
     * @return Returns the deshabilitacionSegundoFactor.
     */
    public Boolean getDeshabilitacionSegundoFactor() {
        // Returns the wrapper as is; assigning a null result to a primitive boolean unboxes it and
        // throws NullPointerException, so callers must handle the unset case.
        return deshabilitacionSegundoFactor;
    }
    /**
     * 
     * @param deshabilitacionSegundoFactor The deshabilitacionSegundoFactor to set.
     */
    public void setDeshabilitacionSegundoFactor(Boolean deshabilitacionSegundoFactor) {
        this.deshabilitacionSegundoFactor = deshabilitacionSegundoFactor;
    }
    /**
     * 
     * @return Returns the habilitacionObligatoriaSegundoFactor.
     */
    public Boolean getHabilitacionObligatoriaSegundoFactor() {
        return habilitacionObligatoriaSegundoFactor;
    }
    /**
     * 
     * @param habilitacionObligatoriaSegundoFactor The habilitacionObligatoriaSegundoFactor to set.
     */
    public void setHabilitacionObligatoriaSegundoFactor(Boolean habilitacionObligatoriaSegundoFactor) {
        this.habilitacionObligatoriaSegundoFactor = habilitacionObligatoriaSegundoFactor;
    }

}

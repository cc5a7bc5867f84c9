/*
 * Pairs two collections, named for operation counts and for hour counts, in one
 * DataTransferObject; both are raw Collection types, so the compiler fixes no element type and
 * readers must cast what they take out.
 */
package coop.bancocredicoop.dto.segundofactor;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Collection;

public class ByPassCombosDTO implements DataTransferObject {
    /**
     * Explicit serial version; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 7919476980096351352L;

    private Collection comboCantidadOperaciones;
    private Collection comboCantidadHoras; 
    
    /**
     * The only constructor, so every instance needs both collections up front; the references are
     * kept, not copied.
     */
    public ByPassCombosDTO(Collection comboCantidadOperaciones, Collection comboCantidadHoras) {
        super();
        this.comboCantidadOperaciones = comboCantidadOperaciones;
        this.comboCantidadHoras = comboCantidadHoras;
    }

   /**
    * 
    * @return Returns the comboCantidadOperaciones.
    */
    public Collection getComboCantidadOperaciones() {
        return comboCantidadOperaciones;
    }

    /**
     * 
     * @param comboCantidadOperaciones The comboCantidadOperaciones to set.
     */
    public void setComboCantidadOperaciones(Collection comboCantidadOperaciones) {
        this.comboCantidadOperaciones = comboCantidadOperaciones;
    }
    /**
     * 
     * @return Returns the comboCantidadHoras.
     */
    public Collection getComboCantidadHoras() {
        return comboCantidadHoras;
    }
    /**
     * 
     * @param comboCantidadHoras The comboCantidadHoras to set.
     */
    public void setComboCantidadHoras(Collection comboCantidadHoras) {
        this.comboCantidadHoras = comboCantidadHoras;
    }
}

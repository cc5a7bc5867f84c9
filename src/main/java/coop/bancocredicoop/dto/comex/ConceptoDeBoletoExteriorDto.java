/*
 * Carries one concept record: an id, a description, a code and a sector. The only getter that does
 * any work trims the description each time it is read.
 */
package coop.bancocredicoop.dto.comex;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ConceptoDeBoletoExteriorDto implements DataTransferObject {

    private static final long serialVersionUID = 1L;
    private long id;
    private String descripcionBCRA;
    private String codigoBCRA;
    private String sector;

    /**
     * Devuelve la descripcion sin espacios al inicio ni al final
     */
    public String getDescripcionBCRA() {
        // Trims on every read rather than on set, so the field keeps any padding it was given: "
        // Exportaciones  " is returned as "Exportaciones". Calling this while the description is
        // still null throws NullPointerException.
        return this.descripcionBCRA.trim();
    }

    public void setDescripcionBCRA(String descripcionBCRA) {
        this.descripcionBCRA = descripcionBCRA;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCodigoBCRA() {
        return codigoBCRA;
    }

    public void setCodigoBCRA(String codigoBCRA) {
        this.codigoBCRA = codigoBCRA;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }
    
    
    
}

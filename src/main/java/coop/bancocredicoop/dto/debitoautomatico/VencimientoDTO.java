/*
 * Bundles a due date, a record count and a total amount as three strings. All three are set
 * together in the only constructor and can be read or replaced afterwards, and toString prints
 * them by reflection.
 */
package coop.bancocredicoop.dto.debitoautomatico;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import org.apache.commons.lang.builder.ToStringBuilder;

public class VencimientoDTO implements DataTransferObject {
    
    /**
     * Each constructor argument replaces this empty default, so a null argument leaves the field
     * null rather than empty.
     */
    private String fechaVencimiento = "";
    private String cantidadRegistros = "";
    /**
     * The count and the amount stay as text, so their number format is whatever the caller
     * supplied and nothing here parses it.
     */
    private String importeTotal = "";

    public VencimientoDTO(String fechaVencimiento, String cantidadRegistros, String importeTotal) {
        this.fechaVencimiento = fechaVencimiento;
        this.cantidadRegistros = cantidadRegistros;
        this.importeTotal = importeTotal;
    }

    /**
     * @return the cantidadRegistros
     */
    public String getCantidadRegistros() {
        return cantidadRegistros;
    }
    /**
     * @param cantidadRegistros the cantidadRegistros to set
     */
    public void setCantidadRegistros(String cantidadRegistros) {
        this.cantidadRegistros = cantidadRegistros;
    }
    /**
     * @return the fechaVencimiento
     */
    public String getFechaVencimiento() {
        return fechaVencimiento;
    }
    /**
     * @param fechaVencimiento the fechaVencimiento to set
     */
    public void setFechaVencimiento(String fechaVencimiento) {
        this.fechaVencimiento = fechaVencimiento;
    }
    /**
     * @return the importeTotal
     */
    public String getImporteTotal() {
        return importeTotal;
    }
    /**
     * @param importeTotal the importeTotal to set
     */
    public void setImporteTotal(String importeTotal) {
        this.importeTotal = importeTotal;
    }

    @Override
    public String toString() {
        // ToStringBuilder reads every field by reflection and renders the class name, an identity
        // hash and each field as name=value, so new fields appear without editing this method.
        return ToStringBuilder.reflectionToString(this);
    }
}

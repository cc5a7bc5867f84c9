/*
 * Carries one selectable amount as four strings: the raw importe, a formatted version, a
 * description and a code. Declaring this constructor removes Java's default no-argument
 * constructor, so code that needs an empty instance cannot create one.
 */
package coop.bancocredicoop.dto.adhesioncargacredito;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class AdhesionCargaCreditoImporteDTO implements DataTransferObject {

    private static final long serialVersionUID = 1L;
    private String importe;
    private String importeFormateado;
    private String descripcion;
    private String codigo;
    
    /**
     * Fields are assigned directly, not through the setters. importeFormateado is not derived from
     * importe, so the caller must keep the two consistent.
     */
    public AdhesionCargaCreditoImporteDTO(String importe, String importeFormateado, String descripcion, String codigo){
    	this.importe = importe;
    	this.importeFormateado = importeFormateado;
    	this.descripcion = descripcion;
    	this.codigo = codigo;
    }
    
    public String getImporte() {
        return this.importe;
    }

    public void setImporte(String value) {
        this.importe = value;
    }

    public String getImporteFormateado() {
        return this.importeFormateado;
    }

    public void setImporteFormateado(String value) {
        this.importeFormateado = value;
    }

    public String getDescripcion() {
        return this.descripcion;
    }

    public void setDescripcion(String value) {
        this.descripcion = value;
    }

    public String getCodigo() {
        return this.codigo;
    }

    public void setCodigo(String value) {
        this.codigo = value;
    }

}

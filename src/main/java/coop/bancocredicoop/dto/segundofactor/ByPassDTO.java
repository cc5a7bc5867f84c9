package coop.bancocredicoop.dto.segundofactor;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

/**
 * Text fields start as empty strings rather than null, so a default-built instance shows blanks.
 */
public class ByPassDTO implements DataTransferObject {

    private Date fechaDesde;
    private Date fechaHasta;
    private String motivo = "";
    private String operadorInvolucrado = "";
    private String nroOperacionesAutorizadas = "";
    private String nroOperacionesRealizadas = "";

    public ByPassDTO() {
        super();
    }
    
    /**
     * Counts arrive as Long and are kept as text; a null count leaves the empty-string default,
     * for example 5L becomes "5" and null stays "".
     */
    public ByPassDTO(Date fechaDesde, Date fechaHasta, String motivo, String operadorInvolucrado, Long nroOperacionesAutorizadas, Long nroOperacionesRealizadas) {
        super();
        this.fechaDesde = fechaDesde;
        this.fechaHasta = fechaHasta;
        // Unlike the counts, motivo and operadorInvolucrado are assigned as given, so passing null
        // replaces the empty default with null.
        this.motivo = motivo;
        this.operadorInvolucrado = operadorInvolucrado;
        if (nroOperacionesAutorizadas != null) {
            this.nroOperacionesAutorizadas = nroOperacionesAutorizadas.toString();
        }
        if (nroOperacionesRealizadas != null) {
            this.nroOperacionesRealizadas = nroOperacionesRealizadas.toString();
        }
    }
    
    /**
     * 
     * @return Returns the fechaDesde.
     */
    public Date getFechaDesde() {
        return fechaDesde;
    }
    /**
     * 
     * @param fechaDesde The fechaDesde to set.
     */
    public void setFechaDesde(Date fechaDesde) {
        this.fechaDesde = fechaDesde;
    }
    /**
     * 
     * @return Returns the fechaHasta.
     */
    public Date getFechaHasta() {
        return fechaHasta;
    }
    /**
     * 
     * @param fechaHasta The fechaHasta to set.
     */
    public void setFechaHasta(Date fechaHasta) {
        this.fechaHasta = fechaHasta;
    }
    /**
     * 
     * @return Returns the motivo.
     */
    public String getMotivo() {
        return motivo;
    }
    /**
     * 
     * @param motivo The motivo to set.
     */
    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }
    /**
     * 
     * @return Returns the operadorInvolucrado.
     */
    public String getOperadorInvolucrado() {
        return operadorInvolucrado;
    }
    /**
     * 
     * @param operadorInvolucrado The operadorInvolucrado to set.
     */
    public void setOperadorInvolucrado(String operadorInvolucrado) {
        this.operadorInvolucrado = operadorInvolucrado;
    }
    /**
     * 
     * @return Returns the nroOperacionesAutorizadas.
     */
    public String getNroOperacionesAutorizadas() {
        return nroOperacionesAutorizadas;
    }
    /**
     * 
     * @param nroOperacionesAutorizadas The nroOperacionesAutorizadas to set.
     */
    public void setNroOperacionesAutorizadas(String nroOperacionesAutorizadas) {
        this.nroOperacionesAutorizadas = nroOperacionesAutorizadas;
    }
    /**
     * 
     * @return Returns the nroOperacionesRealizadas.
     */
    public String getNroOperacionesRealizadas() {
        return nroOperacionesRealizadas;
    }
    /**
     * 
     * @param nroOperacionesRealizadas The nroOperacionesRealizadas to set.
     */
    public void setNroOperacionesRealizadas(String nroOperacionesRealizadas) {
        this.nroOperacionesRealizadas = nroOperacionesRealizadas;
    }

}

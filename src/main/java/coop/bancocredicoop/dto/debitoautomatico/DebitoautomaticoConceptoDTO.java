/*
 * Carries one debit concept as five fields. They are filled either all at once through the
 * five-argument constructor, or one by one through setters after the empty constructor. No method
 * reads another field or checks a value.
 */
package coop.bancocredicoop.dto.debitoautomatico;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * DTO de un concepto de débito automático.
 * 
 */
public class DebitoautomaticoConceptoDTO implements DataTransferObject {

    /**
     * Boxed Long, so the code may be null, unlike the primitive flag below.
     */
    private Long codigoConcepto;
    private String codigoCompuestoConcepto;
    private String nombreConcepto;
    /**
     * Primitive boolean, so it is false after the empty constructor and can never be null.
     */
    private boolean tipoPagoPosible;
    private String conformacionIdentificador;

    /**
     * Constructor sin argumentos.
     */
    public DebitoautomaticoConceptoDTO() {
        super();
    }
    
    /**
     * Constructor de conveniencia.
     */
    public DebitoautomaticoConceptoDTO(Long codigoConcepto, String nombreConcepto, boolean tipoPagoPosible, String conformacionIdentificador, String codigoConceptoCompuesto) {
        super();
        this.codigoConcepto = codigoConcepto;
        this.nombreConcepto = nombreConcepto;
        this.tipoPagoPosible = tipoPagoPosible;
        this.conformacionIdentificador = conformacionIdentificador;
        // The last constructor argument lands here in codigoCompuestoConcepto, while the second
        // argument is nombreConcepto, so calls must follow the parameter order rather than the
        // field order; for example (1L, "Luz", true, "X", "001-1") yields nombreConcepto "Luz" and
        // codigoCompuestoConcepto "001-1".
        this.codigoCompuestoConcepto = codigoConceptoCompuesto;
    }
    
    public Long getCodigoConcepto() {
        return codigoConcepto;
    }
    public void setCodigoConcepto(Long codigoConcepto) {
        this.codigoConcepto = codigoConcepto;
    }
    public String getConformacionIdentificador() {
        return conformacionIdentificador;
    }
    public void setConformacionIdentificador(String conformacionIdentificador) {
        this.conformacionIdentificador = conformacionIdentificador;
    }
    public String getNombreConcepto() {
        return nombreConcepto;
    }
    public void setNombreConcepto(String nombreConcepto) {
        this.nombreConcepto = nombreConcepto;
    }
    public boolean isTipoPagoPosible() {
        return tipoPagoPosible;
    }
    public void setTipoPagoPosible(boolean tipoPagoPosible) {
        this.tipoPagoPosible = tipoPagoPosible;
    }

    public String getCodigoCompuestoConcepto() {
        return codigoCompuestoConcepto;
    }

    public void setCodigoCompuestoConcepto(String codigoCompuestoConcepto) {
        this.codigoCompuestoConcepto = codigoCompuestoConcepto;
    }
    
    
}

package com.dorberio.cbank.domain.dto.afip;

/**
 * DTO para generacion de volantes pagos.
 */
public class VolantePagadoDTO extends VolanteDTO {

    private String nroTransaccion;

    private String ctaDebito;

    private String codigoSeguridad;

    /**
     * @return the nroTransaccion
     */
    public String getNroTransaccion() {
        return nroTransaccion;
    }

    /**
     * @param nroTransaccion the nroTransaccion to set
     */
    public void setNroTransaccion(String nroTransaccion) {
        this.nroTransaccion = nroTransaccion;
    }

    /**
     * @return the ctaDebito
     */
    public String getCtaDebito() {
        return ctaDebito;
    }

    /**
     * @param ctaDebito the ctaDebito to set
     */
    public void setCtaDebito(String ctaDebito) {
        this.ctaDebito = ctaDebito;
    }

    /**
     * @return the fechaPago
     */
    public String getFechaPago() {
        // This is an alias for the base fecha field. Calling setFecha changes this value as well.
        return super.getFecha();
    }

    /**
     * @param fechaPago the fechaPago to set
     */
    public void setFechaPago(String fechaPago) {
        super.setFecha(fechaPago);
    }

    /**
     * @return the importePagado
     */
    public String getImportePagado() {
        // This is an alias for the base importe field, so the amount and the paid amount can never
        // differ.
        return super.getImporte();
    }

    /**
     * @param importePagado the importePagado to set
     */
    public void setImportePagado(String importePagado) {
        super.setImporte(importePagado);
    }

    public String getCodigoSeguridad() {
        return codigoSeguridad;
    }

    public void setCodigoSeguridad(String codigoSeguridad) {
        this.codigoSeguridad = codigoSeguridad;
    }

}

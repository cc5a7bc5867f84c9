package com.dorberio.cbank.domain.dto.afip;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * DTO base para generacion de volantes.
 */
public class VolanteDTO implements DataTransferObject {

    private Long nroVep;

    private String descripcion;

    private String concepto;

    private String subConcepto;

    private String cuitUsuario;

    private String cuitContribuyente;

    private String periodoFiscal;

    /**
     * This also backs the paid amount in VolantePagadoDTO. Both names read and write the same
     * value.
     */
    private String importe;

    /**
     * The subclasses keep their own dates in this one field: the payment date for a paid slip, the
     * expiration date for a pending one.
     */
    private String fecha;

    private String anticipoCuota;

    /**
     * @return the fecha
     */
    public String getFecha() {
        return fecha;
    }

    /**
     * @param fecha the fecha to set
     */
    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    /**
     * @return the nroVep
     */
    public Long getNroVep() {
        return nroVep;
    }

    /**
     * @param nroVep the nroVep to set
     */
    public void setNroVep(Long nroVep) {
        this.nroVep = nroVep;
    }

    /**
     * @return the descripcion
     */
    public String getDescripcion() {
        return descripcion;
    }

    /**
     * @param descripcion the descripcion to set
     */
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    /**
     * @return the concepto
     */
    public String getConcepto() {
        return concepto;
    }

    /**
     * @param concepto the concepto to set
     */
    public void setConcepto(String concepto) {
        this.concepto = concepto;
    }

    /**
     * @return the subConcepto
     */
    public String getSubConcepto() {
        return subConcepto;
    }

    /**
     * @param subConcepto the subConcepto to set
     */
    public void setSubConcepto(String subConcepto) {
        this.subConcepto = subConcepto;
    }

    /**
     * @return the cuitUsuario
     */
    public String getCuitUsuario() {
        return cuitUsuario;
    }

    /**
     * @param cuitUsuario the cuitUsuario to set
     */
    public void setCuitUsuario(String cuitUsuario) {
        this.cuitUsuario = cuitUsuario;
    }

    /**
     * @return the cuitContribuyente
     */
    public String getCuitContribuyente() {
        return cuitContribuyente;
    }

    /**
     * @param cuitContribuyente the cuitContribuyente to set
     */
    public void setCuitContribuyente(String cuitContribuyente) {
        this.cuitContribuyente = cuitContribuyente;
    }

    /**
     * @return the periodoFiscal
     */
    public String getPeriodoFiscal() {
        return periodoFiscal;
    }

    /**
     * @param periodoFiscal the periodoFiscal to set
     */
    public void setPeriodoFiscal(String periodoFiscal) {
        this.periodoFiscal = periodoFiscal;
    }

    /**
     * @return the importe
     */
    public String getImporte() {
        return importe;
    }

    /**
     * @param importe the importe to set
     */
    public void setImporte(String importe) {
        this.importe = importe;
    }

    /**
     * @return the anticipoCuota
     */
    public String getAnticipoCuota() {
        return anticipoCuota;
    }

    /**
     * @param anticipoCuota the anticipoCuota to set
     */
    public void setAnticipoCuota(String anticipoCuota) {
        this.anticipoCuota = anticipoCuota;
    }

}

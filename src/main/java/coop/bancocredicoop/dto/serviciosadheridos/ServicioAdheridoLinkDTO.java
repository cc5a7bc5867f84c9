/*
 * Describes one service a customer is subscribed to. It holds the ids of the service and of the
 * subscriber, the rubro, ente and abbreviated codes, the ente name, the identification code, a
 * personal note and a validity range from fechaDesde to fechaHasta. It can be created empty and
 * filled through setters, or created complete through the ten-argument constructor.
 * PagosEfectuadosResultDTO embeds it as the service its payments belong to, and
 * ServiciosAdheridosResultDTO holds an array of it.
 */
package coop.bancocredicoop.dto.serviciosadheridos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ServicioAdheridoLinkDTO implements DataTransferObject {
    private Long servicioId;
    private String codigoRubro;
    private String codigoEnte;
    private String codigoAbreviado;
    private String nombreEnte;
    private String codigoIdentificacion;
    private String anotacionPersonal;
    /**
     * Both dates are mutable Date objects, and the getters return them as stored. Nothing checks
     * that fechaDesde comes before fechaHasta, and either may be null.
     */
    private Date fechaDesde;
    private Date fechaHasta;
    private Long adherenteId;

    public ServicioAdheridoLinkDTO() {    
    }

    /**
     * Argument order matters: six neighbouring parameters are Strings, so swapping two of them
     * still compiles. The Date arguments are stored as the same objects the caller passed.
     */
    public ServicioAdheridoLinkDTO(Long servicioId, String codigoRubro, String codigoEnte, String codigoAbreviado,
                                   String nombreEnte, String codigoIdentificacion, String anotacionPersonal,
                                   Date fechaDesde, Date fechaHasta, Long adherenteId) {
        // Explicit call to Object's constructor; it does nothing beyond the call the compiler
        // would add anyway.
        super();
        this.servicioId = servicioId;
        this.codigoRubro = codigoRubro;
        this.codigoEnte = codigoEnte;
        this.codigoAbreviado = codigoAbreviado;
        this.nombreEnte = nombreEnte;
        this.codigoIdentificacion = codigoIdentificacion;
        this.anotacionPersonal = anotacionPersonal;
        this.fechaDesde = fechaDesde;
        this.fechaHasta = fechaHasta;
        this.adherenteId = adherenteId;
    }

    public String getAnotacionPersonal() {
        return anotacionPersonal;
    }

    public void setAnotacionPersonal(String anotacionPersonal) {
        this.anotacionPersonal = anotacionPersonal;
    }

    public String getCodigoEnte() {
        return codigoEnte;
    }

    public void setCodigoEnte(String codigoEnte) {
        this.codigoEnte = codigoEnte;
    }

    public String getCodigoIdentificacion() {
        return codigoIdentificacion;
    }

    public void setCodigoIdentificacion(String codigoIdentificacion) {
        this.codigoIdentificacion = codigoIdentificacion;
    }

    public String getCodigoRubro() {
        return codigoRubro;
    }

    public void setCodigoRubro(String codigoRubro) {
        this.codigoRubro = codigoRubro;
    }

    public Long getServicioId() {
        return servicioId;
    }

    public void setServicioId(Long servicioId) {
        this.servicioId = servicioId;
    }

    /**
     * Builds its text from all fields by reflection, so a newly added field appears in the output
     * without any change here.
     */
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    public String getNombreEnte() {
        return nombreEnte;
    }

    public void setNombreEnte(String nombreEnte) {
        this.nombreEnte = nombreEnte;
    }

    public String getCodigoAbreviado() {
        return codigoAbreviado;
    }

    public void setCodigoAbreviado(String codigoAbreviado) {
        this.codigoAbreviado = codigoAbreviado;
    }

    public Long getAdherenteId() {
        return adherenteId;
    }

    public void setAdherenteId(Long adherenteId) {
        this.adherenteId = adherenteId;
    }

    public Date getFechaDesde() {
        return fechaDesde;
    }

    public void setFechaDesde(Date fechaDesde) {
        this.fechaDesde = fechaDesde;
    }

    public Date getFechaHasta() {
        return fechaHasta;
    }

    public void setFechaHasta(Date fechaHasta) {
        this.fechaHasta = fechaHasta;
    }
}

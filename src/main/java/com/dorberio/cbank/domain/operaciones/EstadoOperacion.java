/*
 * Holds one entry in an operation's state history: when it was created, who acted, the state and
 * action types, a message, the workstation name, a signature flag, the access medium, the
 * second-factor type, an administrator name and a reason for the change.
 * Operacion.addEstadoOperacion collects these entries. Operacion.toHashMap picks out the current
 * entry by comparing each id with the operation's ultimoEstadoId. toDTO copies part of the entry
 * into an EstadoOperacionDTO for callers outside the domain layer.
 */
package com.dorberio.cbank.domain.operaciones;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.medios.MediosDeAcceso;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.dto.operaciones.EstadoOperacionDTO;

import java.util.Date;

public class EstadoOperacion implements Persistible{
    private Long id;
    private Date fechaCreacion;
    private Operador operadorInvolucrado;
    private TipoEstado tipoEstado;
    private TipoAccion tipoAccion;
    private String msg;
    private String nombrePc;
    private Boolean tipoFirma;
    private MediosDeAcceso medio;
    /**
     * The explicit null is the same as the default for a Long field, so no second factor is
     * recorded until the setter is called.
     */
    private Long tipoSegundoFactor = null;
    /**
     * The administrator is kept as a plain string, unlike operadorInvolucrado, which is a full
     * Operador.
     */
    private String operadorInvolucradoAdmin;
    private String motivoCambioEstado;

    // Constructor
    public EstadoOperacion() {
    }
    

    public Date getFechaCreacion() {
        return fechaCreacion;
    }

    public void setFechaCreacion(Date fecha) {
        this.fechaCreacion = fecha;
    }


    public Long getId() {
        return id;
    }

    public Operador getOperadorInvolucrado() {
        return operadorInvolucrado;
    }


    public TipoEstado getTipoEstado() {
        return tipoEstado;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOperadorInvolucrado(Operador operador) {
        this.operadorInvolucrado = operador;
    }

    public void setTipoEstado(TipoEstado estado) {
        this.tipoEstado = estado;
    }

    public TipoAccion getTipoAccion() {
        return tipoAccion;
    }

    public void setTipoAccion(TipoAccion accion) {
        this.tipoAccion = accion;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNombrePc() {
        return nombrePc;
    }

    public void setNombrePc(String nombrePc) {
        this.nombrePc = nombrePc;
    }

    public Boolean getTipoFirma() {
        return tipoFirma;
    }

    public void setTipoFirma(Boolean tipoFirma) {
        this.tipoFirma = tipoFirma;
    }


    public MediosDeAcceso getMedio() {
        return medio;
    }

    public void setMedio(MediosDeAcceso medio) {
        this.medio = medio;
    }


    public Long getTipoSegundoFactor() {
        return tipoSegundoFactor;
    }

    public void setTipoSegundoFactor(Long tipoSegundoFactor) {
        this.tipoSegundoFactor = tipoSegundoFactor;
    
    }



    /**
     * Builds the DTO field by field. The id and creation date are wrapped in Numeric and DateUnit
     * with no null check. The operator, state type and medium are converted through their own
     * toDTO only when they are non-null, and otherwise become null. tipoAccion,
     * operadorInvolucradoAdmin and motivoCambioEstado are not carried into the DTO.
     */
    public EstadoOperacionDTO toDTO() throws Exception{
        EstadoOperacionDTO dto = new EstadoOperacionDTO();
        dto.setId( new Numeric(id));
        dto.setFechaCreacion( new DateUnit(fechaCreacion));
        dto.setOperadorInvolucrado(this.operadorInvolucrado != null ? this.operadorInvolucrado.toDTO() : null);
        dto.setTipoEstado(this.tipoEstado != null? this.tipoEstado.toDTO():null);
        // The names change here: msg becomes mensaje, and nombrePc becomes nombrePcCertificada on
        // the DTO.
        dto.setMensaje(msg);
        dto.setNombrePcCertificada(this.nombrePc);
        dto.setTipoFirma( this.tipoFirma );
        dto.setMedio(this.medio != null?this.medio.toDTO():null);
        dto.setTipoSegundoFactor(this.tipoSegundoFactor);
        return dto;
    }


    public String getOperadorInvolucradoAdmin() {
        return operadorInvolucradoAdmin;
    }


    public void setOperadorInvolucradoAdmin(String operadorInvolucradoAdmin) {
        this.operadorInvolucradoAdmin = operadorInvolucradoAdmin;
    }


    public String getMotivoCambioEstado() {
        return motivoCambioEstado;
    }


    public void setMotivoCambioEstado(String motivoCambioEstado) {
        this.motivoCambioEstado = motivoCambioEstado;
    }
}

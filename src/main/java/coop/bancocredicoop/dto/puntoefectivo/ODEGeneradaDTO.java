/*
 * Holds one entry of the odesGeneradas list in PuntoEfectivoDTO: amount, reference, status, nested
 * account and document objects, creation date and time, expiry and sequence number. Every field is
 * public and the accessors only copy values, so reading or writing a field directly has the same
 * effect. The status has two accessor pairs over one field.
 */
package coop.bancocredicoop.dto.puntoefectivo;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

public class ODEGeneradaDTO implements DataTransferObject {

    /**
     * The amount is kept as text; no parsing or scale handling happens here.
     */
    public String importe;

    public String referencia;

    public String estadoODE;

    public CuentaDTO cuenta;

    public DocumentoDTO documento;

    public Date fechaCreacion;

    public String horaCreacion;

    /**
     * Expiry is a String while fechaCreacion is a Date, so the two cannot be compared without
     * parsing first.
     */
    public String fechaVencimiento;

    public String numeroSecuencia;

    /**
     * Type and number share one String, and nothing here splits or joins them.
     */
    public String tipoNroDocumento;

    public CuentaDTO getCuenta() {

        return cuenta;
    }

    public DocumentoDTO getDocumento() {

        return documento;
    }

    /**
     * Alias of getEstadoODE: both read estadoODE, and setEstado writes the same field as
     * setEstadoODE, so the two names can never disagree.
     */
    public String getEstado() {

        return estadoODE;
    }

    public String getEstadoODE() {

        return estadoODE;
    }

    public Date getFechaCreacion() {

        return fechaCreacion;
    }

    public String getFechaVencimiento() {

        return fechaVencimiento;
    }

    public String getHoraCreacion() {

        return horaCreacion;
    }

    public String getImporte() {

        return importe;
    }

    public String getNumeroSecuencia() {

        return numeroSecuencia;
    }

    public String getReferencia() {

        return referencia;
    }

    public void setCuenta(CuentaDTO cuenta) {

        this.cuenta = cuenta;
    }

    public void setDocumento(DocumentoDTO documento) {

        this.documento = documento;
    }

    public void setEstado(String estado) {

        this.estadoODE = estado;
    }

    public void setEstadoODE(String estadoODE) {

        this.estadoODE = estadoODE;
    }

    public void setFechaCreacion(Date fechaCreacion) {

        this.fechaCreacion = fechaCreacion;
    }

    public void setFechaVencimiento(String fechaVencimiento) {

        this.fechaVencimiento = fechaVencimiento;
    }

    public void setHoraCreacion(String horaCreacion) {

        this.horaCreacion = horaCreacion;
    }

    public void setImporte(String importe) {

        this.importe = importe;
    }

    public void setNumeroSecuencia(String numeroSecuencia) {

        this.numeroSecuencia = numeroSecuencia;
    }

    public void setReferencia(String referencia) {

        this.referencia = referencia;
    }

    /**
     * Devuelve el Tipo y Numero de Documento.
     */
    public String getTipoNroDocumento() {

        return tipoNroDocumento;
    }

    /**
     * Setea el Tipo y Numero de Documento.
     */
    public void setTipoNroDocumento(String tipoNroDoc) {

        this.tipoNroDocumento = tipoNroDoc;
    }

}

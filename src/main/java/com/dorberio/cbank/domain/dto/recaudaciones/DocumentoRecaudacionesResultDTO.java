/*
 * Wraps a batch of collection documents together with a success flag, an exception text, a length
 * value and a version number, all set through the constructor or the setters.
 */
package com.dorberio.cbank.domain.dto.recaudaciones;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class DocumentoRecaudacionesResultDTO implements DataTransferObject {

    private String excepcion;

    /**
     * Boolean wrapper, so it may be null as well as true or false; callers should not unbox it
     * without a check.
     */
    private Boolean exito;

    /**
     * Set independently of resultado; nothing here keeps it equal to the array length.
     */
    private Integer largo;

    /**
     * The array is stored and returned by reference, so writing into the returned array changes
     * this object's contents.
     */
    private DocumentoRecaudacionesDTO[] resultado;

    private Integer version;

    public DocumentoRecaudacionesResultDTO() {
    }

    public DocumentoRecaudacionesResultDTO(String excepcion, Boolean exito,
            Integer largo, DocumentoRecaudacionesDTO[] resultado,
            Integer version) {
        this.excepcion = excepcion;
        this.exito = exito;
        this.largo = largo;
        this.resultado = resultado;
        this.version = version;
    }

    public String getExcepcion() {
        return excepcion;
    }

    public void setExcepcion(String excepcion) {
        this.excepcion = excepcion;
    }

    public Boolean getExito() {
        return exito;
    }

    public void setExito(Boolean exito) {
        this.exito = exito;
    }

    public Integer getLargo() {
        return largo;
    }

    public void setLargo(Integer largo) {
        this.largo = largo;
    }

    public DocumentoRecaudacionesDTO[] getResultado() {
        return resultado;
    }

    public void setResultado(DocumentoRecaudacionesDTO[] resultado) {
        this.resultado = resultado;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}

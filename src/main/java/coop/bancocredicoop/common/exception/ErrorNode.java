package coop.bancocredicoop.common.exception;

import java.io.Serializable;

/**
 * One validation error that a service reported for a field of the request: its code, the field
 * name, the field's position and sub-position among repeated groups, and which groups (address,
 * other phone, mail) it concerns (1 yes, 0 no).
 */
public class ErrorNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private String codigoError;
    private String nombreCampo;
    /**
     * Integer, not int: these stay null until set, unlike the int flags below.
     */
    private Integer posicion;
    private Integer subposition;
    /**
     * The flags are 1 for yes and 0 for no; an int starts at 0, so a flag never set reads as no.
     */
    private int errorDomicilio;
    private int errorOtroTelefono;
    private int errorMail;

    public String getCodigoError() {
        return codigoError;
    }

    public void setCodigoError(String codigoError) {
        this.codigoError = codigoError;
    }

    public String getNombreCampo() {
        return nombreCampo;
    }

    public void setNombreCampo(String nombreCampo) {
        this.nombreCampo = nombreCampo;
    }

    public Integer getPosicion() {
        return posicion;
    }

    public void setPosicion(Integer posicion) {
        this.posicion = posicion;
    }

    public Integer getSubposition() {
        return subposition;
    }

    public void setSubposition(Integer subposition) {
        this.subposition = subposition;
    }

    public int getErrorDomicilio() {
        return errorDomicilio;
    }

    public void setErrorDomicilio(int errorDomicilio) {
        this.errorDomicilio = errorDomicilio;
    }

    public int getErrorOtroTelefono() {
        return errorOtroTelefono;
    }

    public void setErrorOtroTelefono(int errorOtroTelefono) {
        this.errorOtroTelefono = errorOtroTelefono;
    }

    public int getErrorMail() {
        return errorMail;
    }

    public void setErrorMail(int errorMail) {
        this.errorMail = errorMail;
    }
}

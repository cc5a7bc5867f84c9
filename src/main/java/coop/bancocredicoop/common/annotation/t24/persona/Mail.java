package coop.bancocredicoop.common.annotation.t24.persona;

import java.io.Serializable;

import coop.bancocredicoop.common.domain.numeric.Numeric;

/**
 * A mail address of a person in T24, with its use and what the update does with it.
 */
public class Mail implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Address and use are kept as given, with no format check; any field may be null.
     */
    private String correo;
    private String uso;
    /**
     * contador is a Numeric and is never checked or incremented here.
     */
    private Numeric contador;
    private Novedad codNovedad;

    public String getCorreo() {
        return correo;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    public String getUso() {
        return uso;
    }

    public void setUso(String uso) {
        this.uso = uso;
    }

    public Numeric getContador() {
        return contador;
    }

    public void setContador(Numeric contador) {
        this.contador = contador;
    }

    public void setCodNovedad(Novedad codNovedad) {
        this.codNovedad = codNovedad;
    }
}

/*
 * Wraps a Telefono with a counter, a free-text type and a Novedad telling what to do with this
 * phone entry. Fields are only read and written, and the wrapped Telefono is held by reference,
 * not copied.
 */
package coop.bancocredicoop.common.annotation.t24.persona;

import java.io.Serializable;

import coop.bancocredicoop.common.domain.numeric.Numeric;

/**
 * One of the person's other phones in T24, with what the update does with it.
 */
public class TelefonoConContador implements Serializable {

    private static final long serialVersionUID = 1L;

    private Telefono telefono;
    private Numeric counter;
    private String tipo;
    /**
     * Null until set; the action belongs to this wrapper, not to the wrapped Telefono, which has
     * no such field.
     */
    private Novedad codNovedad;

    public Telefono getTelefono() {
        return telefono;
    }

    public void setTelefono(Telefono telefono) {
        this.telefono = telefono;
    }

    public Numeric getCounter() {
        return counter;
    }

    public void setCounter(Numeric counter) {
        this.counter = counter;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public Novedad getCodNovedad() {
        return codNovedad;
    }

    public void setCodNovedad(Novedad codNovedad) {
        this.codNovedad = codNovedad;
    }
}

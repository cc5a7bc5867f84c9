/*
 * A mutable pair of strings with plain accessors. Nothing validates or links them, so either may
 * be null or empty, and each keeps exactly the text it was set to.
 */
package coop.bancocredicoop.common.annotation.t24.persona;

import java.io.Serializable;

/**
 * An extra datum of an address in T24: its type and value.
 */
public class DatoAdicional implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tipoDatoAdicional;
    private String dato;

    public String getTipoDatoAdicional() {
        return tipoDatoAdicional;
    }

    public void setTipoDatoAdicional(String tipoDatoAdicional) {
        this.tipoDatoAdicional = tipoDatoAdicional;
    }

    public String getDato() {
        return dato;
    }

    public void setDato(String dato) {
        this.dato = dato;
    }
}

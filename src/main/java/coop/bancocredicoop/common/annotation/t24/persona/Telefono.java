/*
 * Mutable phone number whose country code, area code, prefix and number are Numeric values and
 * whose status is free text. Each getter and setter only reads or writes its own field, with no
 * formatting, joining or validation. An unset part stays null.
 */
package coop.bancocredicoop.common.annotation.t24.persona;

import java.io.Serializable;

import coop.bancocredicoop.common.domain.numeric.Numeric;

/**
 * A phone number in T24 (area code, number, extension, company).
 */
public class Telefono implements Serializable {

    private static final long serialVersionUID = 1L;

    private String status;
    private Numeric codPais;
    private Numeric codArea;
    private Numeric prefijo;
    /**
     * Numeric, so unlike the String street number of an address it goes through Numeric's own
     * handling.
     */
    private Numeric numero;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Numeric getCodPais() {
        return codPais;
    }

    public void setCodPais(Numeric codPais) {
        this.codPais = codPais;
    }

    public Numeric getCodArea() {
        return codArea;
    }

    public void setCodArea(Numeric codArea) {
        this.codArea = codArea;
    }

    public Numeric getPrefijo() {
        return prefijo;
    }

    public void setPrefijo(Numeric prefijo) {
        this.prefijo = prefijo;
    }

    public Numeric getNumero() {
        return numero;
    }

    public void setNumero(Numeric numero) {
        this.numero = numero;
    }
}

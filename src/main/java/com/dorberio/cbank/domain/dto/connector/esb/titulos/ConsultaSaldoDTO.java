/*
 * Extends ConsultaDTO's operator, mainframe id and company flag with an adherent key, an account
 * number and a species code. It only stores and returns them, and each reads as null until set.
 */
package com.dorberio.cbank.domain.dto.connector.esb.titulos;

import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;

/**
 * The class declares no serialVersionUID of its own; this annotation only silences the compiler
 * warning about that.
 */
@SuppressWarnings("serial")
public class ConsultaSaldoDTO extends ConsultaDTO {

    private ClaveBupDTO adherente;
    private String numeroCuenta;
    private String codigoEspecie;

    public ClaveBupDTO getAdherente() {
        return adherente;
    }

    public void setAdherente(ClaveBupDTO adherente) {
        this.adherente = adherente;
    }

    public String getNumeroCuenta() {
        return numeroCuenta;
    }

    public void setNumeroCuenta(String numeroCuenta) {
        this.numeroCuenta = numeroCuenta;
    }

    public String getCodigoEspecie() {
        return codigoEspecie;
    }

    public void setCodigoEspecie(String codigoEspecie) {
        this.codigoEspecie = codigoEspecie;
    }

}

/*
 * Pairs an account identifier with its account type as two strings. Both fields are public, so
 * callers can bypass the plain getters and setters, which add no checks.
 */
package coop.bancocredicoop.dto.puntoefectivo;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class CuentaDTO implements DataTransferObject {

    public String cuentaPBF;

    public String tipoCuenta;

    public String getCuentaPBF() {

        return cuentaPBF;
    }

    public String getTipoCuenta() {

        return tipoCuenta;
    }

    public void setCuentaPBF(String cuentaPBF) {

        this.cuentaPBF = cuentaPBF;
    }

    public void setTipoCuenta(String tipoCuenta) {

        this.tipoCuenta = tipoCuenta;
    }

}

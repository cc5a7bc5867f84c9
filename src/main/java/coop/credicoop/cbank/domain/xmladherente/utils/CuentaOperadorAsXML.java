/*
 * Snapshot of one operator's access to an account for XML output: the read, operate and sign
 * flags, enabled state, scheme composition and expiration date. The account is not rebuilt here
 * but looked up in the AdherenteAsXML by number and type. The resulting link therefore depends on
 * what the adherente holds when this object is constructed.
 */
package coop.credicoop.cbank.domain.xmladherente.utils;

import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;

import java.util.Date;

public class CuentaOperadorAsXML extends IdentificableTags {
    private CuentaAsXML cuenta;
    private Boolean consulta;
    private Boolean opera;
    private Boolean firma;
    private Boolean habilitada;
    /**
     * Not set by the constructor; only setOperador assigns it, so it is null until then.
     */
    private OperadorAsXML operador;
    private String schemaComposition;
    private Date fechaExpiracion;

    public CuentaOperadorAsXML(OperatorAccounts opAccount, AdherenteAsXML adherente) {
        super(opAccount.getId());
        // cuenta stays null when the operator account has no account. Otherwise it is whatever the
        // adherente lookup returns, keyed by the domain account's getNumeroCuenta and its type.
        if (opAccount.getAccount() != null) {
            cuenta = adherente.obtainAccountByNumberAndType(opAccount.getAccount().getNumeroCuenta(),
                                                            opAccount.getAccount().getType());
        }
        consulta = opAccount.getIsReadable();
        opera = opAccount.getIsWritable();
        firma = opAccount.getIsSignatory();
        habilitada = opAccount.getEnabled();
        schemaComposition = opAccount.getSchemaComposition();
        fechaExpiracion = opAccount.getExpirationDate();
    }


    public Boolean getConsulta() {
        return consulta;
    }


    public void setConsulta(Boolean consulta) {
        this.consulta = consulta;
    }


    public CuentaAsXML getCuenta() {
        return cuenta;
    }


    public void setCuenta(CuentaAsXML cuenta) {
        this.cuenta = cuenta;
    }


    public Boolean getOpera() {
        return opera;
    }


    public void setOpera(Boolean opera) {
        this.opera = opera;
    }


    public Boolean getFirma() {
        return firma;
    }


    public void setFirma(Boolean firma) {
        this.firma = firma;
    }


    public Boolean getHabilitada() {
        return habilitada;
    }


    public void setHabilitada(Boolean habilitada) {
        this.habilitada = habilitada;
    }


    public String getSchemaComposition() {
        return schemaComposition;
    }


    public void setSchemaComposition(String schemaComposition) {
        this.schemaComposition = schemaComposition;
    }


    public OperadorAsXML getOperador() {
        return operador;
    }


    public void setOperador(OperadorAsXML operador) {
        this.operador = operador;
    }


    public Date getFechaExpiracion() {
        return fechaExpiracion;
    }


    public void setFechaExpiracion(Date fechaExpiracion) {
        this.fechaExpiracion = fechaExpiracion;
    }
    
}

/*
 * Holds one direct-debit adhesion record for a Cabal account. It converts the Cabal account number
 * between a 13-character bare form and a 16-character form with '-' and '/' separators. The two
 * static helpers do the slicing, and the two instance getters choose one of them from the shape of
 * nroCuentaCabal, so the field can be stored in either form.
 */
package coop.bancocredicoop.domain.tarjeta.cabal;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;

public class AdhesionDebitoAutomaticoCabal implements Persistible {

    private Long id;    

    /**
     * May hold either the bare or the formatted account number; getCuentaConFormato and
     * getCuentaSinFormato both read it and need it set first.
     */
    private String nroCuentaCabal;
    
    private String nroCuentaDebito;
    
    private String tipoDebito;    
    
    private String accion;    

    private Long idOperacion;    

    private Date fechaSolicitud;    

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNroCuentaCabal() {
        return nroCuentaCabal;
    }

    public void setNroCuentaCabal(String nroCuentaCabal) {
        this.nroCuentaCabal = nroCuentaCabal;
    }

    public String getNroCuentaDebito() {
        return nroCuentaDebito;
    }

    public void setNroCuentaDebito(String nroCuentaDebito) {
        this.nroCuentaDebito = nroCuentaDebito;
    }

    public String getTipoDebito() {
        return tipoDebito;
    }

    public void setTipoDebito(String tipoDebito) {
        this.tipoDebito = tipoDebito;
    }

    public String getAccion() {
        return accion;
    }

    public void setAccion(String accion) {
        this.accion = accion;
    }

    public Long getIdOperacion() {
        return idOperacion;
    }

    public void setIdOperacion(Long idOperacion) {
        this.idOperacion = idOperacion;
    }

    public Date getFechaSolicitud() {
        return fechaSolicitud;
    }

    public void setFechaSolicitud(Date fechaSolicitud) {
        this.fechaSolicitud = fechaSolicitud;
    }

    public static String unformatCuenta(String cuentaformateada)
    {
        // 000-000-000000/0
        StringBuffer sb=new StringBuffer();
        // Input must be at least 16 characters, and positions 3, 7 and 14 are skipped as
        // separators. Example: '123-456-789012/3' gives '1234567890123'.
        sb.append(cuentaformateada.substring(0, 3));
        sb.append(cuentaformateada.substring(4, 7));
        sb.append(cuentaformateada.substring(8, 14));
        sb.append(cuentaformateada.substring(15, 16));

        return sb.toString().trim();
    }

    public static String formatCuenta(String cuentaSinFormato)
    {
        // 000-000-000000/0
        StringBuffer sb=new StringBuffer();
        // Input must be at least 13 characters, and anything after the 13th is dropped. Example:
        // '1234567890123' gives '123-456-789012/3', the inverse of unformatCuenta.
        sb.append(cuentaSinFormato.substring(0, 3)).append("-");
        sb.append(cuentaSinFormato.substring(3, 6)).append("-");
        sb.append(cuentaSinFormato.substring(6, 12)).append("/");
        sb.append(cuentaSinFormato.substring(12, 13));
        return sb.toString().trim();
    }

    public String getCuentaConFormato()
    {
        // A value already holding the "/" separator is returned as stored; otherwise it must hold at least 13 characters.
        if (this.nroCuentaCabal.indexOf('/') >= 0) return this.nroCuentaCabal;
        return formatCuenta(this.nroCuentaCabal);
    }
    public String getCuentaSinFormato()
    {
        // A value shorter than the 16-character formatted shape is returned as stored; otherwise
        // the separators are stripped.
        if (this.nroCuentaCabal.length() < 16) return this.nroCuentaCabal;
        // Example: '123-456-789012/3' has length 16 and is reduced to '1234567890123', while a
        // 13-character bare value never reaches this line.
        return unformatCuenta(this.nroCuentaCabal);
    }
    
}

/*
 * Holds the inputs of a debit: a document type and number, an amount to debit, a personal note, an
 * email address, an account type and number, an expiry date string, a PIN, a reference and a card
 * number. It is filled through setters and handed to a TefVisitor by accept. audit turns it into a
 * log map in which every value is copied as set, except the PIN.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPuntoEfectivoDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefPuntoEfectivoDTO extends TefDTO implements VisitableTefPuntoEfectivoDTO {

    private String tipoDocumento;
    private String nroDocumento;
    /**
     * importeADebitar is the only numeric field; as a boxed Double it may be null, and no sign or
     * range is checked here.
     */
    private Double importeADebitar;

    private String anotacionPersonal;
    private String correoElectronico;

    private String tipoCuenta;
    private String nroCuenta;
    private String fechaVencimiento;
    private String pin;

    private String referencia;

    private String nroTarjeta;

    /**
     * visitor.visit(this) is resolved against this class's static type, so the visitor receives
     * the object as this DTO type.
     */
    public void accept(TefVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Writes eleven entries, one per field, each under its own field name. For pin, the entry is
     * null when no PIN was set and the fixed mask otherwise, so the log still shows whether a PIN
     * was present: a pin of 1234 is logged as ****, and a null pin is logged as null.
     */
    public Map audit() {
        Map logMap = CollectionFactory.createMap();

        logMap.put("tipoDocumento", this.tipoDocumento);
        logMap.put("nroDocumento", this.nroDocumento);
        logMap.put("importeADebitar", this.importeADebitar);
        logMap.put("anotacionPersonal", this.anotacionPersonal);
        logMap.put("correoElectronico", this.correoElectronico);
        logMap.put("tipoCuenta", this.tipoCuenta);
        logMap.put("nroCuenta", this.nroCuenta);
        logMap.put("fechaVencimiento", this.fechaVencimiento);
        // the PIN is a secret and is never written to the audit log
        logMap.put("pin", this.pin == null ? null : "****");
        logMap.put("referencia", this.referencia);
        logMap.put("nroTarjeta", this.nroTarjeta);

        return logMap;
    }

    public String getAnotacionPersonal() {
        return anotacionPersonal;
    }

    public String getCorreoElectronico() {
        return correoElectronico;
    }

    public String getFechaVencimiento() {
        return fechaVencimiento;
    }

    public Double getImporteADebitar() {
        return importeADebitar;
    }

    public String getNroCuenta() {
        return nroCuenta;
    }

    public String getNroDocumento() {
        return nroDocumento;
    }

    /**
     * Returns the PIN as it was set; only audit masks it.
     */
    public String getPin() {
        return pin;
    }

    public String getReferencia() {
        return referencia;
    }

    public String getTipoCuenta() {
        return tipoCuenta;
    }

    public String getTipoDocumento() {
        return tipoDocumento;
    }

    public void setAnotacionPersonal(String anotacionPersonal) {
        this.anotacionPersonal = anotacionPersonal;
    }

    public void setCorreoElectronico(String correoElectronico) {
        this.correoElectronico = correoElectronico;
    }

    public void setFechaVencimiento(String fechaVencimiento) {
        this.fechaVencimiento = fechaVencimiento;
    }

    public void setImporteADebitar(Double importeADebitar) {
        this.importeADebitar = importeADebitar;

    }

    public void setNroCuenta(String nroCuenta) {
        this.nroCuenta = nroCuenta;
    }

    public void setNroDocumento(String nroDocumento) {
        this.nroDocumento = nroDocumento;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * The parameter is named referenciaLink, but the value is stored in referencia and is read
     * back through getReferencia.
     */
    public void setReferencia(String referenciaLink) {
        this.referencia = referenciaLink;
    }

    public void setTipoCuenta(String tipoCuenta) {
        this.tipoCuenta = tipoCuenta;
    }

    public void setTipoDocumento(String tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public String getNroTarjeta() {
        return nroTarjeta;
    }

    public void setNroTarjeta(String nroTarjeta) {
        this.nroTarjeta = nroTarjeta;
    }
}

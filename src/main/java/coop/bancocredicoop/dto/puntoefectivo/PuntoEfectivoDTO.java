/*
 * Groups a header, a result code and description, the pinODE and idODE values, creation and expiry
 * values, paging counters, a list of ODEGeneradaDTO entries, and document, account and amount
 * strings into one object. Every field is public and the accessors only read or assign them, so
 * there is no derived state and no call order. Reference fields are null until set, while the
 * three int paging fields start at 0.
 */
package coop.bancocredicoop.dto.puntoefectivo;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.ArrayList;
import java.util.Date;

public class PuntoEfectivoDTO implements DataTransferObject {

    /**
     * If instances are serialized, this explicit version must stay unchanged for data written
     * earlier to be read back.
     */
    private static final long serialVersionUID = 1L;

    public CabeceraDTO cabecera;

    public String codigoResultado;

    public String descripcionResultado;

    public String pinODE;

    public String idODE;

    /**
     * Only fechaCreacion is a Date; horaCreacion and fechaVencimiento are strings, so the date and
     * the time sit in separate fields of different types.
     */
    public Date fechaCreacion;

    public String horaCreacion;

    public String fechaVencimiento;

    public String numeroSecuencia;

    /**
     * Paging values are stored as given, and nothing checks them against each other or against the
     * list size. For example, 45 in total with 20 per page would need 3 pages, but no page count
     * is computed here.
     */
    public int numeroPagina;

    public int cantidadTotal;

    public int cantidadPorPagina;

    /**
     * Declared as ArrayList rather than List, so callers must supply that concrete class.
     * setOdesGeneradas keeps the caller's list rather than copying it, and the field stays null
     * until set.
     */
    public ArrayList<ODEGeneradaDTO> odesGeneradas;

    public String tipoDocumento;

    public String numeroDoc;

    public String anotacionPersonal;

    public String tipoCuenta;

    public String numeroCuenta;

    /**
     * The amount to debit is kept as text, like importe in ODEGeneradaDTO, and no number is parsed
     * here.
     */
    public String importeDebitar;

    public String getAnotacionPersonal() {

        return anotacionPersonal;
    }

    public CabeceraDTO getCabecera() {

        return cabecera;
    }

    public int getCantidadPorPagina() {

        return cantidadPorPagina;
    }

    public int getCantidadTotal() {

        return cantidadTotal;
    }

    public String getCodigoResultado() {

        return codigoResultado;
    }

    public String getDescripcionResultado() {

        return descripcionResultado;
    }

    public Date getFechaCreacion() {

        return fechaCreacion;
    }

    public String getFechaVencimiento() {

        return fechaVencimiento;
    }

    public String getHoraCreacion() {

        return horaCreacion;
    }

    public String getIdODE() {

        return idODE;
    }

    public String getImporteDebitar() {

        return importeDebitar;
    }

    public String getNumeroCuenta() {

        return numeroCuenta;
    }

    public String getNumeroDoc() {

        return numeroDoc;
    }

    public int getNumeroPagina() {

        return numeroPagina;
    }

    public String getNumeroSecuencia() {

        return numeroSecuencia;
    }

    public String getPinODE() {

        return pinODE;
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

    public void setCabecera(CabeceraDTO cabecera) {

        this.cabecera = cabecera;
    }

    public void setCantidadPorPagina(int cantidadPorPagina) {

        this.cantidadPorPagina = cantidadPorPagina;
    }

    public void setCantidadTotal(int cantidadTotal) {

        this.cantidadTotal = cantidadTotal;
    }

    public void setCodigoResultado(String codigoResultado) {

        this.codigoResultado = codigoResultado;
    }

    public void setDescripcionResultado(String descripcionResultado) {

        this.descripcionResultado = descripcionResultado;
    }

    public void setFechaCreacion(Date fechaCreacion) {

        this.fechaCreacion = fechaCreacion;
    }

    public void setFechaVencimiento(String fechaVencimiento) {

        this.fechaVencimiento = fechaVencimiento;
    }

    public void setHoraCreacion(String horaCreacion) {

        this.horaCreacion = horaCreacion;
    }

    public void setIdODE(String idODE) {

        this.idODE = idODE;
    }

    public void setImporteDebitar(String importeDebitar) {

        this.importeDebitar = importeDebitar;
    }

    public void setNumeroCuenta(String numeroCuenta) {

        this.numeroCuenta = numeroCuenta;
    }

    public void setNumeroDoc(String numeroDoc) {

        this.numeroDoc = numeroDoc;
    }

    public void setNumeroPagina(int numeroPagina) {

        this.numeroPagina = numeroPagina;
    }

    public void setNumeroSecuencia(String numeroSecuencia) {

        this.numeroSecuencia = numeroSecuencia;
    }

    public void setPinODE(String pinODE) {

        this.pinODE = pinODE;
    }

    public void setTipoCuenta(String tipoCuenta) {

        this.tipoCuenta = tipoCuenta;
    }

    public void setTipoDocumento(String tipoDocumento) {

        this.tipoDocumento = tipoDocumento;
    }

    public ArrayList<ODEGeneradaDTO> getOdesGeneradas() {

        return odesGeneradas;
    }

    public void setOdesGeneradas(ArrayList<ODEGeneradaDTO> odes) {

        this.odesGeneradas = odes;
    }

}

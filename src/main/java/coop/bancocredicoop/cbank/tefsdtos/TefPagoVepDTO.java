/*
 * Holds the data of one VEP payment transfer: its number, concept, description and subconcept, the
 * originating, taxpayer and operator CUITs, fiscal period, advance or installment, security code,
 * establishment and amount. No constructor is declared, so every value arrives through setters on
 * an instance whose fields start null. accept passes the object to a TefVisitor for its
 * type-specific visit, and audit copies ten of the fields into a map keyed by field name.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPagoVepDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

/**
 * Only the implicit no-argument constructor exists. Until the setters run, every getter returns
 * null, including getImporte.
 */
public class TefPagoVepDTO extends TefDTO implements VisitableTefPagoVepDTO {

    private String nroVep;
    private String concepto;
    private String descripcion;
    private String subConcepto;
    private String cuitOriginante;
    /**
     * The three CUIT values, for originator, taxpayer and operator, are separate Strings that are
     * stored unformatted and never compared here.
     */
    private String cuitContribuyente;
    private String periodoFiscal;
    private String anticipoCuota;
    /**
     * Stored and returned as passed, and also written by audit under the key "codigoSeguridad".
     */
    private String codigoSeguridad;
    private String establecimiento;
    private String cuitOperador;
    /**
     * The amount is a Double wrapper, so unboxing it before setImporte is called throws
     * NullPointerException.
     */
    private Double importe;

    @Override
    public String getDescripcion() {
        return descripcion;
    }

    @Override
    public void setDescripcion(String descripcion) {

        this.descripcion = descripcion;
    }

    @Override
    public String getSubConcepto() {
        return subConcepto;
    }

    @Override
    public void setSubConcepto(String subConcepto) {

        this.subConcepto = subConcepto;
    }

    @Override
    public String getCuitOriginante() {
        return cuitOriginante;
    }

    @Override
    public void setCuitOriginante(String cuitOriginante) {

        this.cuitOriginante = cuitOriginante;
    }

    @Override
    public String getCuitContribuyente() {
        return cuitContribuyente;
    }

    @Override
    public void setCuitContribuyente(String cuitContribuyente) {

        this.cuitContribuyente = cuitContribuyente;
    }

    @Override
    public String getPeriodoFiscal() {
        return periodoFiscal;
    }

    @Override
    public void setPeriodoFiscal(String periodoFiscal) {

        this.periodoFiscal = periodoFiscal;
    }

    @Override
    public String getAnticipoCuota() {
        return anticipoCuota;
    }

    @Override
    public void setAnticipoCuota(String anticipoCuota) {

        this.anticipoCuota = anticipoCuota;
    }

    @Override
    public String getCodigoSeguridad() {
        return codigoSeguridad;
    }

    @Override
    public void setCodigoSeguridad(String codigoSeguridad) {
        this.codigoSeguridad = codigoSeguridad;
    }

    @Override
    public String getNroVep() {
        return nroVep;
    }

    @Override
    public void setNroVep(String nroVep) {
        this.nroVep = nroVep;
    }

    @Override
    public String getConcepto() {
        return concepto;
    }

    @Override
    public String getEstablecimiento() {
        return establecimiento;
    }

    @Override
    public void setEstablecimiento(String establecimiento) {
        this.establecimiento = establecimiento;
    }

    @Override
    public void setConcepto(String concepto) {
        this.concepto = concepto;
    }

    /**
     * The static type of this selects which visit overload runs. A null visitor throws
     * NullPointerException.
     */
    @Override
    public void accept(TefVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public String getCuitOperador() {
        return this.cuitOperador;
    }

    @Override
    public void setCuitOperador(String cuitOperador) {
        this.cuitOperador = cuitOperador;
    }

    @Override
    public Double getImporte() {
        return importe;
    }

    @Override
    public void setImporte(Double importe) {
        this.importe = importe;
    }

    /**
     * Builds a fresh map from CollectionFactory on each call, with ten entries keyed by field
     * name: nroVep, concepto, descripcion, subConcepto, the three CUITs, periodoFiscal,
     * anticipoCuota and codigoSeguridad. establecimiento and importe are not written, so a
     * transfer of 1200.0 shows no amount in this map. Unset fields are put as null values.
     */
    @Override
    public Map audit() {
        Map logMap = CollectionFactory.createMap();
        logMap.put("nroVep", this.nroVep);
        logMap.put("concepto", this.concepto);
        logMap.put("descripcion", this.descripcion);
        logMap.put("subConcepto", this.subConcepto);
        logMap.put("cuitOriginante", this.cuitOriginante);
        logMap.put("cuitContribuyente", this.cuitContribuyente);
        logMap.put("cuitOperador", this.cuitOperador);
        logMap.put("periodoFiscal", this.periodoFiscal);
        logMap.put("anticipoCuota", this.anticipoCuota);
        logMap.put("codigoSeguridad", this.codigoSeguridad);
        return logMap;
    }
}

/*
 * Carries the data of one deferred supplier-payment transfer as mutable properties. The fields
 * match the deferred salary-payment DTO one for one. It is created empty and filled through
 * setters, or filled at once by the nine-argument constructor. accept gives the object to a
 * TefVisitor so its type-specific visit runs, and audit copies every field except tipoTef into a
 * map keyed by field name.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPagoProveedoresDiferidoDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

/**
 * Extends TefDTO with nine fields. Getters return exactly what the setters or the constructor
 * stored, with no defaults or validation.
 */
public class TefPagoProveedoresDiferidoDTO extends TefDTO implements VisitableTefPagoProveedoresDiferidoDTO {

    private String beneficiario;
    private String tipoCuenta;
    private String descripTipoCuenta;
    private String numeroCuentaFormateada;
    private Double monto;
    private String observaciones;
    private String legajo;
    private String cuit;
    private Long tipoTef;

    /**
     * All fields stay null until set. Callers that unbox getMonto or getTipoTef on a fresh
     * instance get a NullPointerException.
     */
    public TefPagoProveedoresDiferidoDTO() {
    }

    /**
     * Parameter order follows field declaration order. Because seven arguments are Strings, a
     * transposed pair such as tipoCuenta and descripTipoCuenta compiles and is stored without
     * complaint.
     */
    public TefPagoProveedoresDiferidoDTO(String beneficiario, String tipoCuenta, String descripTipoCuenta,
                                                 String numeroCuentaFormateada, Double monto, String observaciones,
                                                 String legajo, String cuit, Long tipoTef) {
        this.beneficiario = beneficiario;
        this.tipoCuenta = tipoCuenta;
        this.descripTipoCuenta = descripTipoCuenta;
        this.numeroCuentaFormateada = numeroCuentaFormateada;
        this.monto = monto;
        this.observaciones = observaciones;
        this.legajo = legajo;
        this.cuit = cuit;
        this.tipoTef = tipoTef;
    }

    /**
     * tipoTef is kept as a Long type code with no check, and it is the only field audit leaves
     * out.
     */
    @Override
    public Long getTipoTef() {
        return tipoTef;
    }

    @Override
    public void setTipoTef(Long tipoTef) {
        this.tipoTef = tipoTef;
    }

    @Override
    public String getBeneficiario() {
        return beneficiario;
    }

    @Override
    public void setBeneficiario(String beneficiario) {
        this.beneficiario = beneficiario;
    }

    @Override
    public String getTipoCuenta() {
        return tipoCuenta;
    }

    @Override
    public void setTipoCuenta(String tipoCuenta) {
        this.tipoCuenta = tipoCuenta;
    }

    @Override
    public String getDescripTipoCuenta() {
        return descripTipoCuenta;
    }

    /**
     * Stores the description exactly as passed, independent of tipoCuenta; nothing keeps the two
     * consistent.
     */
    @Override
    public void setDescripTipoCuenta(String descripTipoCuenata) {
        this.descripTipoCuenta = descripTipoCuenata;
    }

    @Override
    public String getNumeroCuentaFormateada() {
        return numeroCuentaFormateada;
    }

    @Override
    public void setNumeroCuentaFormateada(String numeroCuentaFormateada) {
        this.numeroCuentaFormateada = numeroCuentaFormateada;
    }

    @Override
    public Double getMonto() {
        return monto;
    }

    @Override
    public void setMonto(Double monto) {
        this.monto = monto;
    }

    @Override
    public String getObservaciones() {
        return observaciones;
    }

    @Override
    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    @Override
    public String getLegajo() {
        return legajo;
    }

    @Override
    public void setLegajo(String legajo) {
        this.legajo = legajo;
    }

    @Override
    public String getCuit() {
        return cuit;
    }

    @Override
    public void setCuit(String cuit) {
        this.cuit = cuit;
    }

    /**
     * Overload resolution on the static type of this selects the visitor method for this DTO. A
     * null visitor throws NullPointerException.
     */
    @Override
    public void accept(TefVisitor v){
        v.visit(this);
    }

    /**
     * Returns a fresh map from CollectionFactory on each call, with eight entries whose keys equal
     * the field names. A monto of 250.5 is logged as "monto" -> 250.5, and unset fields go in as
     * null values.
     */
    @Override
    public Map audit() {
        Map logMap = CollectionFactory.createMap();
        logMap.put("beneficiario", this.beneficiario);
        logMap.put("tipoCuenta", this.tipoCuenta);
        logMap.put("descripTipoCuenta", this.descripTipoCuenta);
        logMap.put("numeroCuentaFormateada", this.numeroCuentaFormateada);
        logMap.put("monto", this.monto);
        logMap.put("observaciones", this.observaciones);
        logMap.put("legajo", this.legajo);
        logMap.put("cuit", this.cuit);
        return logMap;
    }
}

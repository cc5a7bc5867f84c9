/*
 * Carries the data of one deferred salary-payment transfer as mutable properties. It is built
 * either empty and filled through setters, or in one step through the nine-argument constructor. A
 * TefVisitor reaches it through accept, which passes this object back so the visit overload chosen
 * for this type runs. audit copies every field except tipoTef into a map keyed by field name.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPagoHaberesDiferidoDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

/**
 * Adds nine transfer-specific fields to the TefDTO base; none of the setters validates or converts
 * its value.
 */
public class TefPagoHaberesDiferidoDTO  extends TefDTO implements VisitableTefPagoHaberesDiferidoDTO {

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
     * Leaves every field null. Because the fields are wrapper types, a caller that unboxes
     * getMonto or getTipoTef before it is set gets a NullPointerException.
     */
    public TefPagoHaberesDiferidoDTO() {
    }

    /**
     * Arguments are positional and in field declaration order. Seven of them are Strings, so
     * swapping two of them, for example legajo and cuit, still compiles and silently stores the
     * wrong values.
     */
    public TefPagoHaberesDiferidoDTO(String beneficiario, String tipoCuenta, String descripTipoCuenta,
                                     String numeroCuentaFormateada, Double monto, String observaciones,
                                     String legajo, String cuit, Long tipoTef)
    {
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
     * tipoTef is stored as given, with no range or null check, and audit does not record it.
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

    @Override
    public void setDescripTipoCuenta(String descripTipoCuenta) {
        this.descripTipoCuenta = descripTipoCuenta;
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
     * Double dispatch: the static type of this decides which TefVisitor visit overload runs. A
     * null visitor throws NullPointerException here.
     */
    @Override
    public void accept(TefVisitor v){
        v.visit(this);
    }

    /**
     * Builds a new map from CollectionFactory on each call, with eight entries. Each key is the
     * field's own name, so a monto of 1500.0 appears as "monto" -> 1500.0. Values are taken as
     * they stand, nulls included.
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

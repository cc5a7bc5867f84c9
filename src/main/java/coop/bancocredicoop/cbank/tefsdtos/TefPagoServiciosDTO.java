/*
 * Carries the data for one service or bill payment. It holds the card, original and new amounts,
 * personal note, identifier, due date, entity and concept codes and descriptions, input flags,
 * payment type, debt code and reference, all as mutable properties. Instances are built empty and
 * filled through setters, or filled at once by the twenty-three-argument constructor. accept
 * returns the object to a TefVisitor for type-specific handling, and audit logs every field except
 * tipoTef into a map keyed by field name.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPagoServiciosDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

/**
 * Adds twenty-three fields to TefDTO. Every accessor is a plain get or set with no validation,
 * formatting or defaulting.
 */
public class TefPagoServiciosDTO extends TefDTO implements VisitableTefPagoServiciosDTO{

    private String tarjeta;

    /**
     * importe and nuevoImporte are separate Doubles. Nothing here computes or compares them, so a
     * caller that changes the amount must set nuevoImporte itself.
     */
    private Double importe;

    private Double nuevoImporte;

    private String anotacionPersonal;

    private String identificador;

    /**
     * The due date is held as a String and never parsed here, so its format is whatever the caller
     * supplies.
     */
    private String fechaVencimiento;

    private String codEnte;

    private String desEnte;

    private String cuotaAnio;

    private String codigoAbreviado;

    private String tipoEnte;

    private String descripcionConcepto;

    private String codigoConcepto;

    /**
     * The four flags are Boolean wrappers and may be null. Code that tests them as primitives, for
     * example if (getConBase()), throws NullPointerException when a flag was never set.
     */
    private Boolean conBase;

    private Boolean multiplesConceptos;

    private Boolean ingresoImporte;

    private Boolean ingresoReferencia;

    private String tipoPago;

    private String codDeuda;

    private String discrecional;

    private String textoIngreso;

    private String referencia;

    private Long tipoTef;

    /**
     * Leaves all twenty-three fields null; later setter calls fill only what each caller needs.
     */
    public TefPagoServiciosDTO(){}

    /**
     * Arguments are positional, in field declaration order. Runs of same-typed parameters, such as
     * the two Doubles, the four Booleans and the long String runs, mean a transposed pair compiles
     * and is stored without error. Any reordering of fields must be matched at every call site.
     */
    public TefPagoServiciosDTO(String tarjeta, Double importe, Double nuevoImporte, String anotacionPersonal,
                               String identificador, String fechaVencimiento, String codEnte, String desEnte, String cuotaAnio,
                               String codigoAbreviado, String tipoEnte, String descripcionConcepto, String codigoConcepto,
                               Boolean conBase, Boolean multiplesConceptos, Boolean ingresoImporte, Boolean ingresoReferencia,
                               String tipoPago, String codDeuda, String discrecional, String textoIngreso, String referencia,
                               Long tipoTef){
        this.tarjeta = tarjeta;
        this.importe = importe;
        this.nuevoImporte = nuevoImporte;
        this.anotacionPersonal = anotacionPersonal;
        this.identificador = identificador;
        this.fechaVencimiento = fechaVencimiento;
        this.codEnte = codEnte;
        this.desEnte = desEnte;
        this.cuotaAnio = cuotaAnio;
        this.codigoAbreviado = codigoAbreviado;
        this.tipoEnte = tipoEnte;
        this.descripcionConcepto = descripcionConcepto;
        this.codigoConcepto = codigoConcepto;
        this.conBase = conBase;
        this.multiplesConceptos = multiplesConceptos;
        this.ingresoImporte = ingresoImporte;
        this.ingresoReferencia = ingresoReferencia;
        this.tipoPago = tipoPago;
        this.codDeuda = codDeuda;
        this.discrecional = discrecional;
        this.textoIngreso = textoIngreso;
        this.referencia = referencia;
        this.tipoTef = tipoTef;
    }

    @Override
    public String getTarjeta(){
        return tarjeta;
    }

    @Override
    public void setTarjeta(String tarjeta){
        this.tarjeta = tarjeta;
    }

    @Override
    public Double getImporte(){
        return importe;
    }

    @Override
    public void setImporte(Double importe){
        this.importe = importe;
    }

    @Override
    public Double getNuevoImporte(){
        return nuevoImporte;
    }

    @Override
    public void setNuevoImporte(Double nuevoImporte){
        this.nuevoImporte = nuevoImporte;
    }

    @Override
    public String getAnotacionPersonal(){
        return anotacionPersonal;
    }

    @Override
    public void setAnotacionPersonal(String anotacionPersonal){
        this.anotacionPersonal = anotacionPersonal;
    }

    @Override
    public String getIdentificador(){
        return identificador;
    }

    @Override
    public void setIdentificador(String identificador){
        this.identificador = identificador;
    }

    @Override
    public String getFechaVencimiento(){
        return fechaVencimiento;
    }

    @Override
    public void setFechaVencimiento(String fechaVencimiento){
        this.fechaVencimiento = fechaVencimiento;
    }

    @Override
    public String getCodEnte(){
        return codEnte;
    }

    @Override
    public void setCodEnte(String codEnte){
        this.codEnte = codEnte;
    }

    @Override
    public String getDesEnte(){
        return desEnte;
    }

    @Override
    public void setDesEnte(String desEnte){
        this.desEnte = desEnte;
    }

    @Override
    public String getCuotaAnio(){
        return cuotaAnio;
    }

    @Override
    public void setCuotaAnio(String cuotaAnio){
        this.cuotaAnio = cuotaAnio;
    }

    @Override
    public String getCodigoAbreviado(){
        return codigoAbreviado;
    }

    @Override
    public void setCodigoAbreviado(String codigoAbreviado){
        this.codigoAbreviado = codigoAbreviado;
    }

    @Override
    public String getTipoEnte(){
        return tipoEnte;
    }

    @Override
    public void setTipoEnte(String tipoEnte){
        this.tipoEnte = tipoEnte;
    }

    @Override
    public String getDescripcionConcepto(){
        return descripcionConcepto;
    }

    @Override
    public void setDescripcionConcepto(String descripcionConcepto){
        this.descripcionConcepto = descripcionConcepto;
    }

    @Override
    public String getCodigoConcepto(){
        return codigoConcepto;
    }

    @Override
    public void setCodigoConcepto(String codigoConcepto){
        this.codigoConcepto = codigoConcepto;
    }

    /**
     * Returns the stored wrapper, which may be null, not a false default.
     */
    @Override
    public Boolean getConBase(){
        return conBase;
    }

    @Override
    public void setConBase(Boolean conBase){
        this.conBase = conBase;
    }

    @Override
    public Boolean getMultiplesConceptos(){
        return multiplesConceptos;
    }

    @Override
    public void setMultiplesConceptos(Boolean multiplesConceptos){
        this.multiplesConceptos = multiplesConceptos;
    }

    @Override
    public Boolean getIngresoImporte(){
        return ingresoImporte;
    }

    @Override
    public void setIngresoImporte(Boolean ingresoImporte){
        this.ingresoImporte = ingresoImporte;
    }

    @Override
    public Boolean getIngresoReferencia(){
        return ingresoReferencia;
    }

    @Override
    public void setIngresoReferencia(Boolean ingresoReferencia){
        this.ingresoReferencia = ingresoReferencia;
    }

    @Override
    public String getTipoPago(){
        return tipoPago;
    }

    @Override
    public void setTipoPago(String tipoPago){
        this.tipoPago = tipoPago;
    }

    @Override
    public String getCodDeuda(){
        return codDeuda;
    }

    @Override
    public void setCodDeuda(String codDeuda){
        this.codDeuda = codDeuda;
    }

    @Override
    public String getDiscrecional(){
        return discrecional;
    }
    @Override
    public void setDiscrecional(String discrecional){
        this.discrecional = discrecional;
    }

    @Override
    public String getTextoIngreso(){
        return this.textoIngreso;
    }

    @Override
    public void setTextoIngreso(String textoIngreso){
        this.textoIngreso = textoIngreso;
    }

    @Override
    public String getReferencia(){
        return this.referencia;
    }

    @Override
    public void setReferencia(String referencia){
        this.referencia = referencia;
    }

    /**
     * tipoTef is the only field not written by audit, so changes to it never show in the logged
     * map.
     */
    @Override
    public Long getTipoTef(){
        return this.tipoTef;
    }

    @Override
    public void setTipoTef(Long tipoTef){
        this.tipoTef = tipoTef;
    }

    /**
     * The static type of this selects the matching visit overload, giving this DTO its own branch
     * in the visitor. A null visitor throws NullPointerException.
     */
    @Override
    public void accept(TefVisitor v){
        v.visit(this);
    };

    /**
     * Builds a new map from CollectionFactory on each call, with twenty-two entries in field
     * declaration order. Keys equal the field names, so an importe of 980.0 appears as "importe"
     * -> 980.0. Null fields are put as null values, and the Boolean flags are logged as objects,
     * not as text.
     */
    @Override
    public Map audit() {
        Map logMap = CollectionFactory.createMap();
        logMap.put("tarjeta", this.tarjeta);
        logMap.put("importe", this.importe);
        logMap.put("nuevoImporte", this.nuevoImporte);
        logMap.put("anotacionPersonal", this.anotacionPersonal);
        logMap.put("identificador", this.identificador);
        logMap.put("fechaVencimiento", this.fechaVencimiento);
        logMap.put("codEnte", this.codEnte);
        logMap.put("desEnte", this.desEnte);
        logMap.put("cuotaAnio", this.cuotaAnio);
        logMap.put("codigoAbreviado", this.codigoAbreviado);
        logMap.put("tipoEnte", this.tipoEnte);
        logMap.put("descripcionConcepto", this.descripcionConcepto);
        logMap.put("codigoConcepto", this.codigoConcepto);
        logMap.put("conBase", this.conBase);
        logMap.put("multiplesConceptos", this.multiplesConceptos);
        logMap.put("ingresoImporte", this.ingresoImporte);
        logMap.put("ingresoReferencia", this.ingresoReferencia);
        logMap.put("tipoPago", this.tipoPago);
        logMap.put("codDeuda", this.codDeuda);
        logMap.put("discrecional", this.discrecional);
        logMap.put("textoIngreso", this.textoIngreso);
        logMap.put("referencia", this.referencia);
        return logMap;
    }
}

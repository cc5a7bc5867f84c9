/*
 * Holds the figures of a loan: an amount, an instalment count and instalment amount, rates and
 * costs as Double values, a rate type, and a proposal id, line and type as strings. All of them
 * are set through setters after default construction. accept hands the object to a TefVisitor, and
 * audit copies every field into a map for logging. Nothing here computes or validates the figures,
 * so they stay exactly as set, nulls included.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPrestamosOnLineDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefPrestamosOnLineDTO extends TefDTO implements VisitableTefPrestamosOnLineDTO {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * These fields have package-private access, so other classes in this package can read and
     * write them directly without going through the setters.
     */
    Double montoPrestamo;
    Integer cantCuotas;
    Double impCuota;
    Double tna;
    Double tea;
    Double cftConIva;
    Double cftSinIva;
    String tipoTasa;
    String idPropuesta;
    String lineaPrestamo;
    String tipoPrestamo;

    
    /**
     * v.visit(this) is bound at compile time to this class's type, so accept has to stay in this
     * class for the visitor to receive it as this DTO type.
     */
    public void accept(TefVisitor v) {
        v.visit(this);
    }
    
    public Double getMontoPrestamo() {
        return montoPrestamo;
    }
    
    public void setMontoPrestamo(Double montoPrestamo) {
        this.montoPrestamo = montoPrestamo;
    }
    
    public Integer getCantCuotas() {
        return cantCuotas;
    }
    
    public void setCantCuotas(Integer cantCuotas) {
        this.cantCuotas = cantCuotas;
    }
    
    public Double getImpCuota() {
        return impCuota;
    }
    
    public void setImpCuota(Double impCuota) {
        this.impCuota = impCuota;
    }
    
    public Double getTna() {
        return tna;
    }
    
    public void setTna(Double tna) {
        this.tna = tna;
    }
    
    public Double getTea() {
        return tea;
    }
    
    public void setTea(Double tea) {
        this.tea = tea;
    }
    
    public Double getCftConIva() {
        return cftConIva;
    }
    
    public void setCftConIva(Double cftConIva) {
        this.cftConIva = cftConIva;
    }
    
    public Double getCftSinIva() {
        return cftSinIva;
    }
    
    public void setCftSinIva(Double cftSinIva) {
        this.cftSinIva = cftSinIva;
    }
    
    public String getTipoTasa() {
        return tipoTasa;
    }
    
    public void setTipoTasa(String tipoTasa) {
        this.tipoTasa = tipoTasa;
    }
    
    /**
     * Copies all eleven fields into a new map. The last two keys follow the accessor spelling,
     * lineaPropuesta and tipoPropuesta, rather than the field names lineaPrestamo and
     * tipoPrestamo, so anything reading the log must look them up under the Propuesta keys.
     */
    public Map audit(){ 
        
        Map logMap = CollectionFactory.createMap();
        
        logMap.put("montoPrestamo", this.montoPrestamo);
        logMap.put("cantCuotas", this.cantCuotas);
        logMap.put("impCuota", this.impCuota);
        logMap.put("tna", this.tna);
        logMap.put("tea", this.tea);
        logMap.put("cftConIva", this.cftConIva);
        logMap.put("cftSinIva", this.cftSinIva);
        logMap.put("tipoTasa", this.tipoTasa);

        logMap.put("idPropuesta", this.idPropuesta);
        logMap.put("lineaPropuesta", this.lineaPrestamo);
        logMap.put("tipoPropuesta", this.tipoPrestamo);
        
        return logMap;
    }

    public String getIdPropuesta() {
        return idPropuesta;
    }

    public void setIdPropuesta(String idPropuesta) {
        this.idPropuesta = idPropuesta;
    }

    /**
     * The LineaPropuesta getter and setter read and write the lineaPrestamo field; in the same
     * way, the TipoPropuesta pair below works on tipoPrestamo.
     */
    public String getLineaPropuesta() {
        return lineaPrestamo;
    }

    public void setLineaPropuesta(String lineaPrestamo) {
        this.lineaPrestamo = lineaPrestamo;
    }

    public String getTipoPropuesta() {
        return tipoPrestamo;
    }

    public void setTipoPropuesta(String tipoPrestamo) {
        this.tipoPrestamo = tipoPrestamo;
    }
}

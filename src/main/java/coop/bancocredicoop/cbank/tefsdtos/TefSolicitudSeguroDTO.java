/*
 * Carries one request's operation number, start of validity (kept as a string, unparsed), sum and
 * monthly and yearly costs as a TefDTO. The accessors are final, so subclasses inherit them
 * unchanged and add only their visitor dispatch. audit reads back through those getters into a
 * fresh map for logging.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudSeguroDTO;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

/**
 * Abstract and declares no accept of its own, so only concrete subclasses such as the family
 * variant can be dispatched to a TefVisitor.
 */
public abstract class TefSolicitudSeguroDTO extends TefDTO implements VisitableTefSolicitudSeguroDTO {
    
    private Long operacionSegurcoop;
    private String vigenciaDesde;
    private Double sumaAsegurada;
    private Double costoMensual;
    private Double costoAnual;
    
    public final Double getCostoMensual() {
        return costoMensual;
    }
    
    public final void setCostoMensual(Double costoMensual) {
        this.costoMensual = costoMensual;
    }
    
    public final Long getOperacionSegurcoop() {
        return operacionSegurcoop;
    }
    
    public final void setOperacionSegurcoop(Long operacionSegurcoop) {
        this.operacionSegurcoop = operacionSegurcoop;
    }
    
    public final Double getSumaAsegurada() {
        return sumaAsegurada;
    }
    
    public final void setSumaAsegurada(Double sumaAsegurada) {
        this.sumaAsegurada = sumaAsegurada;
    }
    
    public final String getVigenciaDesde() {
        return vigenciaDesde;
    }
    
    public final void setVigenciaDesde(String vigenciaDesde) {
        this.vigenciaDesde = vigenciaDesde;
    }
    
    public final Double getCostoAnual() {
        return costoAnual;
    }
    
    public final void setCostoAnual(Double costo) {
        this.costoAnual = costo;
    }
    
    /**
     * Builds a new map on every call, so callers may modify it without touching this object; unset
     * fields go in as null values.
     */
    public Map audit() {
        final Map logMap = CollectionFactory.createMap();
        logMap.put("operacionSegurcoop", getOperacionSegurcoop());
        logMap.put("vigenciaDesde", getVigenciaDesde());
        logMap.put("sumaAsegurada", getSumaAsegurada());
        logMap.put("costoMensual", getCostoMensual());
        // The yearly cost is logged under the generic key "amount", not "costoAnual", so audit
        // readers looking for the amount find it here.
        logMap.put("amount", getCostoAnual());
        return logMap;
    }
}

/*
 * Describes a service with a business key, a description, minimum and maximum amount flags, an
 * alert flag, a subscriber type and a few extra fields. Both the Map constructor and update go
 * through cargarDeMapa, which reads fixed string keys and converts each value from its text form.
 * A caller can therefore build or refresh the object from the same map shape.
 */
package com.dorberio.cbank.domain.agenda;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Map;

public class AgnServicio implements Persistible{
	private Long id;
	private Long businessPK;
	private String descripcion;
	private Boolean conImporteMaximo;
	private Boolean conImporteMinimo;
	private Boolean esAlerta;
	private Boolean porCuenta;
	private Long tipoAdherente;
	private String observacion;
	private Long orden;
	
	public AgnServicio(){
		
	}
    public AgnServicio(Map map) {
        cargarDeMapa(map);
    }
    /**
     * Overwrites only the fields that cargarDeMapa reads, so porCuenta, observacion and orden keep
     * their current values. The id also stays unchanged when the map carries no usable id.
     */
    public void update( Map map ){
       cargarDeMapa(map);
    }

    /**
     * Every key except agendaServicioId must be present, because calling toString on a missing
     * value throws NullPointerException. If that happens, fields assigned earlier in the method
     * keep their new values and later ones are left as they were.
     */
    private void cargarDeMapa(Map map) {
        // An id of null or 0 is treated as absent and leaves this.id as it was. The value must
        // already be a Long, or the cast throws ClassCastException.
        if (map.get("agendaServicioId") != null && !((Long)map.get("agendaServicioId")).equals(new Long(0))){
            this.id =(Long) map.get("agendaServicioId");
        }
        // Long.decode accepts a sign and radix prefixes: "12" gives 12 and "0x1F" gives 31. Text
        // that is not a number throws NumberFormatException.
        this.businessPK = Long.decode(map.get("agendaServicioBusinessPK").toString());
        this.descripcion = map.get("agendaServicioDesc").toString();
        // Boolean(String) is true only for "true" in any letter case, so "TRUE" gives true, while
        // "1" or "yes" gives false.
        this.conImporteMaximo = new Boolean(map.get("agendaServicioImpMax").toString());
        this.conImporteMinimo = new Boolean(map.get("agendaServicioImpMin").toString());
        this.esAlerta = new Boolean(map.get("agendaServicioAlerta").toString());
        this.tipoAdherente = Long.decode(map.get("tipoAdherente").toString());
    }
	
	
	public String getDescripcion() {
		return descripcion;
	}
	
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public Long getBusinessPK() {
		return businessPK;
	}
	
	public void setBusinessPK(Long businessPK) {
		this.businessPK = businessPK;
	}
	
	public Boolean getConImporteMaximo() {
		return conImporteMaximo;
	}
	
	public void setConImporteMaximo(Boolean conImporteMaximo) {
		this.conImporteMaximo = conImporteMaximo;
	}
	
	public Boolean getConImporteMinimo() {
		return conImporteMinimo;
	}
	
	public void setConImporteMinimo(Boolean conImporteMinimo) {
		this.conImporteMinimo = conImporteMinimo;
	}
	
	public Boolean getEsAlerta() {
		return esAlerta;
	}
	
	public void setEsAlerta(Boolean esAlerta) {
		this.esAlerta = esAlerta;
	}
	
	public Boolean getPorCuenta() {
		return porCuenta;
	}
	
	public void setPorCuenta(Boolean porCuenta) {
		this.porCuenta = porCuenta;
	}
	
	public Long getTipoAdherente() {
		return tipoAdherente;
	}
	
	public void setTipoAdherente(Long tipoAdherente) {
		this.tipoAdherente = tipoAdherente;
	}
	
	public String getObservacion() {
		return observacion;
	}
	
	public void setObservacion(String observacion) {
		this.observacion = observacion;
	}
	
	public Long getOrden() {
		return orden;
	}
	
	public void setOrden(Long orden) {
		this.orden = orden;
	}
	
}

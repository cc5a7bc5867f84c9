/*
 * Collects a holder's card request: brand, document type, number and issuer, a limit, a single
 * string for additional persons and a card type. accept sends the object to its TefVisitor
 * overload. audit logs six of the seven fields into a new map.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetaTitularDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefTarjetaTitularDTO extends TefDTO implements VisitableTefTarjetaTitularDTO {
	
	

    private String marca;    
    private String tipoDoc; 
    private String nroDoc;
    private String emisorDoc;
    /**
     * The only numeric field; it is a Double wrapper, so it may be null until set.
     */
    private Double limite;
    /**
     * One string for all additional persons; any splitting into separate documents happens outside
     * this class.
     */
    private String dniAdicionales;
    private String tipoTarjeta;
	private static final long serialVersionUID = -710954023749869652L;
	public String getMarca() {
		return marca;
	}
	public void setMarca(String marca) {
		this.marca = marca;
	}
	public String getTipoDoc() {
		return tipoDoc;
	}
	public void setTipoDoc(String tipoDoc) {
		this.tipoDoc = tipoDoc;
	}
	public String getNroDoc() {
		return nroDoc;
	}
	public void setNroDoc(String nroDoc) {
		this.nroDoc = nroDoc;
	}
	public String getEmisorDoc() {
		return emisorDoc;
	}
	public void setEmisorDoc(String emisorDoc) {
		this.emisorDoc = emisorDoc;
	}
	public Double getLimite() {
		return limite;
	}
	public void setLimite(Double limite) {
		this.limite = limite;
	}
	public String getDniAdicionales() {
		return dniAdicionales;
	}
	/**
	 * The parameter name differs from the field but the value is stored as is.
	 */
	public void setDniAdicionales(String dni_adicionales) {
		this.dniAdicionales = dni_adicionales;
	}
	/* (non-Javadoc)
	 * @see coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetaTitularDTO#accept(coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor)
	 */
	public void accept(TefVisitor v) {
		// Resolves to the visitor's overload for TefTarjetaTitularDTO.
		v.visit(this);
		
	}
	/* (non-Javadoc)
	 * @see coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetaTitularDTO#getTipoTarjeta()
	 */
	public String getTipoTarjeta() {		
		return this.tipoTarjeta;
	}
	/* (non-Javadoc)
	 * @see coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetaTitularDTO#setTipoTarjeta(java.lang.String)
	 */
	public void setTipoTarjeta(String tipoTarjeta) {
		this.tipoTarjeta =  tipoTarjeta;	
	}
	/**
	 * tipoTarjeta is not written to the map, and dniAdicionales appears under the shorter key
	 * "adicionales".
	 */
	public Map audit() {
		Map logMap = CollectionFactory.createMap();
		logMap.put("marca", marca);    
		logMap.put("tipoDoc", tipoDoc); 
		logMap.put("nroDoc", nroDoc);
		logMap.put("emisorDoc", emisorDoc);
		logMap.put("limite", limite);
		logMap.put("adicionales", dniAdicionales);
		return logMap;
	}
   
}
